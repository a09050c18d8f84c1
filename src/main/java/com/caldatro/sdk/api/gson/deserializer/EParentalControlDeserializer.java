/*
 * Resolves an EParentalControl from its integer code through EParentalControl.from. GsonHelper
 * uses it for reads and EParentalControlSerializer for writes.
 */
package com.caldatro.sdk.api.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.caldatro.sdk.api.enumeration.EParentalControl;

import java.lang.reflect.Type;

public class EParentalControlDeserializer implements JsonDeserializer<EParentalControl> {
    @Override
    public EParentalControl deserialize(JsonElement typeValue, Type type, JsonDeserializationContext context) throws JsonParseException {

        // Numbers and numeric strings are both read by getAsInt, and other text throws before the
        // lookup.
        int value = typeValue.getAsInt();
        return EParentalControl.from(value);
    }
}
