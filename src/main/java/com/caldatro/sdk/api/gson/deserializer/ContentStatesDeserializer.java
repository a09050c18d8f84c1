/*
 * Builds a ContentStatesModel by hand from one JSON object. It reads the required sale_type and
 * state integers into enums and copies the optional available_ticket and closing_time numbers. It
 * also turns the optional tickets_by_pack object into a map from package id to that package's
 * tickets. The ticket part has its own catch, so a bad ticket entry is logged while the other
 * fields are kept.
 */
package com.caldatro.sdk.api.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.caldatro.sdk.api.enumeration.EContentState;
import com.caldatro.sdk.api.enumeration.ESaleType;
import com.caldatro.sdk.api.model.ContentStatesModel;
import com.caldatro.sdk.api.model.TicketsByPackModel;
import com.caldatro.sdk.api.model.TicketsNoByPackModel;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.utils.Utils;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentStatesDeserializer implements JsonDeserializer<ContentStatesModel> {

    @Override
    public ContentStatesModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject object = json.getAsJsonObject();

        // Both keys must be present. getAsJsonPrimitive returns null for a missing key, and the
        // resulting NullPointerException is not caught here.
        int saleTypeValue = object.getAsJsonPrimitive("sale_type").getAsInt();
        int statesValue = object.getAsJsonPrimitive("state").getAsInt();

        ContentStatesModel contentStates = new ContentStatesModel();
        contentStates.setSaleType(ESaleType.from(saleTypeValue));
        contentStates.setState(EContentState.from(statesValue));

        // When this key is absent, the model keeps its field's default.
        if (object.has("available_ticket")) {
            int ticket = object.getAsJsonPrimitive("available_ticket").getAsInt();
            contentStates.setAvailableTicket(ticket);
        }
        //解析 tickets_by_pack
        if (object.has("tickets_by_pack")) {
            try {
                // Expected shape: a key 12 mapping to an array of objects with ticket_no A1 and an
                // expiry_date. This ends up as map key 12 holding a TicketsByPackModel. Its list
                // contains one TicketsNoByPackModel with package id 12 and ticket number A1.
                JsonObject ticketsObj = object.getAsJsonObject("tickets_by_pack");
                // The object is printed back to text and re-read with a JsonReader so names and
                // arrays can be consumed token by token.
                JsonReader reader = new JsonReader(new StringReader(ticketsObj.toString()));
                reader.beginObject();
                String  ticketNo = null;
                String  expiryDate = null;
                Map<Integer, TicketsByPackModel> ticketsByPackMap = new HashMap<>();
                // The map is attached before it is filled. If parsing fails midway, the entries
                // read so far stay on the model.
                contentStates.setTicketsByPackMap(ticketsByPackMap);
                while (reader.hasNext()) {
                    String packageIdStr = reader.nextName();
                    // Keys must be decimal integers. A key like abc throws NumberFormatException,
                    // which the catch below logs.
                    int packageId = Integer.parseInt(packageIdStr);

                    reader.beginArray();
                    while (reader.hasNext()) {
                        TicketsNoByPackModel ticketNoByPackModel = new TicketsNoByPackModel();
                        ticketNoByPackModel.setPackageId(packageId);
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String subName = reader.nextName();
                            if("ticket_no".equals(subName)) {
                                ticketNo = reader.nextString();
                            } else if("expiry_date".equals(subName)) {
                                expiryDate = reader.nextString();
                            }
                        }
                        reader.endObject();
                        ticketNoByPackModel.setTicketNo(ticketNo);
                        // The expiry text is parsed with the shared Utils.formatDateTime. A parse
                        // failure also ends up in the catch below.
                        ticketNoByPackModel.setExpiryDate(Utils.formatDateTime.parse(expiryDate));
                        TicketsByPackModel ticketsByPackModel = null;
                        // Reuses the package's existing entry, so the second and later tickets in
                        // the same array are appended to one list instead of replacing it.
                        if (ticketsByPackMap.containsKey(packageId)) {
                            ticketsByPackModel = ticketsByPackMap.get(packageId);
                        } else {
                            ticketsByPackModel = new TicketsByPackModel();
                        }
                        List<TicketsNoByPackModel> ticketNoList = ticketsByPackModel.getTicketNoList();
                        if (ticketNoList==null) {
                            ticketNoList = new ArrayList<>();
                        }
                        ticketsByPackModel.setTicketNoList(ticketNoList);
                        ticketNoList.add(ticketNoByPackModel);
                        ticketsByPackMap.put(packageId,ticketsByPackModel);
                    }
                    reader.endArray();
                }
                reader.endObject();
                reader.close();
            } catch (Exception e) {
                AppLog.e("ContentStatesDeserializer", e);
            }
        }
        // Read as a long, and left unset when the key is missing.
        if (object.has("closing_time")) {
            long closingTime = object.getAsJsonPrimitive("closing_time").getAsLong();
            contentStates.setClosingTime(closingTime);
        }

        return contentStates;
    }
}
