/*
 * Gson serializer that writes an EContentListTypes as a JSON primitive holding its getValue()
 * result instead of the constant name; a null value returns null rather than an element.
 */
package com.caldatro.sdk.api.gson.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.caldatro.sdk.api.enumeration.EContentListTypes;

import java.lang.reflect.Type;

public class EContentListTypesSerializer implements JsonSerializer<EContentListTypes> {

    @Override
    public JsonElement serialize(EContentListTypes src, Type typeOfSrc, JsonSerializationContext context) {
        return src != null ? new JsonPrimitive(src.getValue()) : null;
    }

}
