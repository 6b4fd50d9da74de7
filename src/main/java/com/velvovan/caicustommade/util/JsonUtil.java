/*
 * Turns the text of a JSON array into a list of the given class, mapping each element with one
 * shared Gson. An empty array gives an empty list, a top level that is not an array throws
 * IllegalStateException, and malformed text throws JsonSyntaxException.
 */
package com.velvovan.caicustommade.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:JSON 解析
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> List<T> jsonArrayStringToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
