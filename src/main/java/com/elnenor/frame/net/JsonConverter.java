package com.elnenor.frame.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to objects (Gson). fromJson answers null for text it cannot read.
 */
public class JsonConverter {
    private static final JsonConverter instance = new JsonConverter();
    private final Gson gson = new Gson();

    public static JsonConverter getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
