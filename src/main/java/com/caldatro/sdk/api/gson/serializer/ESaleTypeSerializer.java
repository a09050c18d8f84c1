/*
 * Gson serializer that writes an ESaleType as a JSON primitive built from its getValue() result,
 * not its constant name; a null sale type returns null, not an element.
 */
package com.caldatro.sdk.api.gson.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.caldatro.sdk.api.enumeration.ESaleType;

import java.lang.reflect.Type;

public class ESaleTypeSerializer implements JsonSerializer<ESaleType> {

    @Override
    public JsonElement serialize(ESaleType src, Type typeOfSrc, JsonSerializationContext context) {
        return src != null ? new JsonPrimitive(src.getValue()) : null;
    }

}
