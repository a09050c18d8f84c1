/*
 * Turns a JSON date string into an ApiDate using Utils.formatDate. It returns null instead of
 * throwing for empty text, unparseable text or a non-positive time.
 */
package com.caldatro.sdk.api.gson.deserializer;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.caldatro.sdk.api.gson.ApiDate;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.utils.Utils;

import java.lang.reflect.Type;

public class DateDeserializer implements JsonDeserializer<ApiDate> {

    public DateDeserializer() {

    }

    @Override
    public ApiDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ApiDate output = null;
        String dateString = json.getAsString();
        if(!TextUtils.isEmpty(dateString)) {
            try {
                //将斜杠变成横杠,如 1971/10/19
                if (dateString.indexOf("/") > -1) {
                    dateString = dateString.replaceAll("/", "-");
                }
                // A parse failure is caught below and only logged, so the field stays null.
                long time = Utils.formatDate.parse(dateString).getTime();
                // The epoch instant itself, or any earlier date, also yields null.
                if(time > 0) {
                    output = new ApiDate();
                    output.setTime(time);
                }
            } catch (Exception ex) {
                AppLog.e("JsonParseException", "not support date format :: " + json.toString());
            }
        }
        return output;
    }

}
