/*
 * Turns a JSON value holding seconds since the epoch into a Date for Gson.
 */
package com.pelrator.pelrator.data.net.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonDateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Reading the string form accepts both a number and a quoted number; 86400 becomes
        // 86,400,000 ms. A fraction or other text throws NumberFormatException.
        long seconds = Long.parseLong(json.getAsJsonPrimitive().getAsString());

        return new Date(seconds * 1000);
    }
}
