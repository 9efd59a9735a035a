// Stand-in for the maker's library com.uama.retrofit.converter.gson: LMGsonConverterFactory (Gson converter that knows the server's envelope).
package com.uama.retrofit.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads and writes JSON with Gson. Every answer of the server is an envelope of the given base class
 * ({status, msg, ...}): an answer that does not read as the wanted type fails with the envelope's msg.
 */
public final class LMGsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson = new Gson();
    private final Class<?> baseBeanClass;

    private LMGsonConverterFactory(Class<?> baseBeanClass) {
        this.baseBeanClass = baseBeanClass;
    }

    public static LMGsonConverterFactory create(Class<?> baseBeanClass) {
        return new LMGsonConverterFactory(baseBeanClass);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) body -> {
            String text;
            try {
                text = body.string();
            } finally {
                body.close();
            }
            JsonElement json;
            try {
                json = JsonParser.parseString(text);
            } catch (JsonParseException e) {
                throw new IOException("服务器返回的不是 JSON", e);
            }
            try {
                return adapter.fromJsonTree(json);
            } catch (JsonParseException | IllegalStateException e) {
                Object envelope = json.isJsonObject() ? gson.fromJson(json, baseBeanClass) : null;
                JsonObject asObject = envelope == null ? null : gson.toJsonTree(envelope).getAsJsonObject();
                String msg = asObject != null && asObject.has("msg") && !asObject.get("msg").isJsonNull()
                        ? asObject.get("msg").getAsString() : e.getMessage();
                throw new IOException(msg, e);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON, adapter.toJson(value));
    }
}
