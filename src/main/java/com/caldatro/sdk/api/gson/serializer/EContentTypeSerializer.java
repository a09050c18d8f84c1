/*
 * Gson serializer that writes an EContentType as a JSON string from its toString() result, not
 * from a getValue() code as the other serializers here do; null returns null.
 */
package com.caldatro.sdk.api.gson.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.caldatro.sdk.api.enumeration.EContentType;

import java.lang.reflect.Type;

public class EContentTypeSerializer implements JsonSerializer<EContentType> {

    @Override
    public JsonElement serialize(EContentType src, Type typeOfSrc, JsonSerializationContext context) {
        return src != null ? new JsonPrimitive(src.toString()) : null;
    }

}
