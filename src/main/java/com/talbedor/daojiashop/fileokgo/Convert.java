/*
 * Holds one Gson instance, shared by every call, that reads a value of the given type, generic
 * types included, from a JsonReader.
 */
package com.talbedor.daojiashop.fileokgo;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson reading for the OkGo callbacks.
 */
public class Convert {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }
}
