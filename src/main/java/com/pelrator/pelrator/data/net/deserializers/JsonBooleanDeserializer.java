/*
 * Reads booleans that arrive either as numbers or as true/false literals.
 */
package com.pelrator.pelrator.data.net.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonBooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt is tried first, so 0 gives false and 1 or 2 give true; a literal true makes
        // getAsInt throw, and the catch falls back to getAsBoolean.
        try {
            return json.getAsInt() != 0;
        }catch (Exception e){
            return json.getAsBoolean();
        }
    }
}
