/*
 * Gson serializer that writes an EContentState as a JSON primitive built from its getValue()
 * result, not its constant name; a null state returns null instead of an element.
 */
package com.caldatro.sdk.api.gson.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.caldatro.sdk.api.enumeration.EContentState;

import java.lang.reflect.Type;

public class EContentStateSerializer implements JsonSerializer<EContentState> {

    @Override
    public JsonElement serialize(EContentState src, Type typeOfSrc, JsonSerializationContext context) {
        return src != null ? new JsonPrimitive(src.getValue()) : null;
    }

}
