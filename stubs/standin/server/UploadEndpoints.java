// Stand-in for the app's server: the intake of the items the phone saved for a later upload (the to-upload list).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class UploadEndpoints {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private UploadEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("upload/savedItem", UploadEndpoints::savedItem);
    }

    /**
     * POST upload/savedItem: type (1..7, the kind of saved item), data (the item as a JSON object), imageUrls
     * (JSON array of uploaded image paths, optional). Stores it under records "uploadedItems"; answers its id.
     */
    private static JsonObject savedItem(Map<String, String> params, JsonObject body, StandInServer server) {
        String type = params.get("type") == null ? "" : params.get("type").trim();
        int kind;
        try {
            kind = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return StandInServer.error("101", "缺少参数 type");
        }
        if (kind < 1 || kind > 7) {
            return StandInServer.error("101", "未知的上传类型: " + type);
        }
        JsonElement data;
        try {
            data = JsonParser.parseString(params.get("data") == null ? "" : params.get("data"));
        } catch (JsonParseException e) {
            data = null;
        }
        if (data == null || !data.isJsonObject()) {
            return StandInServer.error("101", "上传内容不正确");
        }
        JsonArray images = new JsonArray();
        String imageUrls = params.get("imageUrls");
        if (imageUrls != null && !imageUrls.trim().isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(imageUrls);
                if (!parsed.isJsonArray()) {
                    return StandInServer.error("101", "图片地址不正确");
                }
                images = parsed.getAsJsonArray();
            } catch (JsonParseException e) {
                return StandInServer.error("101", "图片地址不正确");
            }
        }
        JsonArray items = StandInServer.array(server, "uploadedItems");
        String id = String.valueOf(items.size() + 1);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("type", String.valueOf(kind));
        item.add("data", data);
        item.add("imageUrls", images);
        item.addProperty("uploadTime", LocalDateTime.now().format(DATE_TIME));
        items.add(item);
        return StandInServer.ok(new JsonPrimitive(id));
    }
}
