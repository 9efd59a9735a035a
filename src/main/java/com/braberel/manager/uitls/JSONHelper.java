/*
 * Turns a JSON array into typed objects by parsing the tree first, then letting Gson map each
 * element to cls on its own.
 */
package com.braberel.manager.uitls;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JSONHelper {
    /** The objects of a JSON array; empty for text that is not an array. */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonArray()) return list;
            Gson gson = new Gson();
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(gson.fromJson(item, cls));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
