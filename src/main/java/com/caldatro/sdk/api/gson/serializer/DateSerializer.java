/*
 * Gson serializer that writes an ApiDate as a JSON string made by the shared Utils.formatDate
 * formatter, so all ApiDate values share that one format; a null date returns null.
 */
package com.caldatro.sdk.api.gson.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.caldatro.sdk.api.gson.ApiDate;
import com.caldatro.sdk.utils.Utils;

import java.lang.reflect.Type;

public class DateSerializer implements JsonSerializer<ApiDate> {
    @Override
    public JsonElement serialize(ApiDate src, Type typeOfSrc, JsonSerializationContext context) {
        return src != null ? new JsonPrimitive(Utils.formatDate.format(src)) : null;
    }
}
