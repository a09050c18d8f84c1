/*
 * Turns an integer code from the JSON into an ETicketStatus using ETicketStatus.from. GsonHelper
 * pairs it with ETicketStatusSerializer for writing.
 */
package com.caldatro.sdk.api.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.caldatro.sdk.api.enumeration.ETicketStatus;

import java.lang.reflect.Type;

public class ETicketStatusDeserializer implements JsonDeserializer<ETicketStatus> {
    @Override
    public ETicketStatus deserialize(JsonElement typeValue, Type type, JsonDeserializationContext context) throws JsonParseException {

        // A fractional value is truncated, so 1.5 becomes 1, while a numeric string such as "1"
        // parses normally.
        int value = typeValue.getAsInt();
        return ETicketStatus.from(value);
    }
}
