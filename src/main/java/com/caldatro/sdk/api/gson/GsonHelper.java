/*
 * Holds one shared Gson instance set up for the API's JSON and wraps it in static conversion
 * helpers. Field names map between camelCase and snake_case. ApiDate and each listed enum get
 * their own deserializer and serializer, while ContentStatesModel gets only a deserializer. The
 * parse helpers log failures through AppLog and return null, each catching a different range of
 * exceptions. All three methods are static synchronized on the same class lock, so only one
 * conversion through them runs at a time.
 */
package com.caldatro.sdk.api.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.caldatro.sdk.api.enumeration.EContentListTypes;
import com.caldatro.sdk.api.enumeration.EContentState;
import com.caldatro.sdk.api.enumeration.EContentStatus;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.enumeration.EDisplayContent;
import com.caldatro.sdk.api.enumeration.EDisplayLayout;
import com.caldatro.sdk.api.enumeration.EMaturityLevel;
import com.caldatro.sdk.api.enumeration.EParentalControl;
import com.caldatro.sdk.api.enumeration.ESaleType;
import com.caldatro.sdk.api.enumeration.ETicketStatus;
import com.caldatro.sdk.api.gson.deserializer.ContentStatesDeserializer;
import com.caldatro.sdk.api.gson.deserializer.DateDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EContentListTypesDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EContentStateDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EContentStatusDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EContentTypeDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EDisplayContentDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EDisplayLayoutDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EMaturityLevelDeserializer;
import com.caldatro.sdk.api.gson.deserializer.EParentalControlDeserializer;
import com.caldatro.sdk.api.gson.deserializer.ESaleTypeDeserializer;
import com.caldatro.sdk.api.gson.deserializer.ETicketStatusDeserializer;
import com.caldatro.sdk.api.gson.serializer.DateSerializer;
import com.caldatro.sdk.api.gson.serializer.EContentListTypesSerializer;
import com.caldatro.sdk.api.gson.serializer.EContentStateSerializer;
import com.caldatro.sdk.api.gson.serializer.EContentStatusSerializer;
import com.caldatro.sdk.api.gson.serializer.EContentTypeSerializer;
import com.caldatro.sdk.api.gson.serializer.EDisplayContentSerializer;
import com.caldatro.sdk.api.gson.serializer.EDisplayLayoutSerializer;
import com.caldatro.sdk.api.gson.serializer.EMaturityLevelSerializer;
import com.caldatro.sdk.api.gson.serializer.EParentalControlSerializer;
import com.caldatro.sdk.api.gson.serializer.ESaleTypeSerializer;
import com.caldatro.sdk.api.gson.serializer.ETicketStatusSerializer;
import com.caldatro.sdk.api.model.ContentStatesModel;
import com.caldatro.sdk.app.AppLog;

import java.lang.reflect.Type;

public class GsonHelper {

    /**
     * Built once at class load and shared by all callers. A field named closingTime is read and
     * written as closing_time. The date format applies to fields declared as Date; ApiDate fields
     * use the adapters registered for that exact type.
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss+0000")
            .registerTypeAdapter(ApiDate.class, new DateDeserializer())
            .registerTypeAdapter(ApiDate.class, new DateSerializer())
            .registerTypeAdapter(EContentStatus.class, new EContentStatusDeserializer())
            .registerTypeAdapter(EContentStatus.class, new EContentStatusSerializer())
            .registerTypeAdapter(EContentState.class, new EContentStateDeserializer())
            .registerTypeAdapter(EContentState.class, new EContentStateSerializer())
            .registerTypeAdapter(EContentType.class, new EContentTypeDeserializer())
            .registerTypeAdapter(EContentType.class, new EContentTypeSerializer())
            .registerTypeAdapter(EDisplayLayout.class, new EDisplayLayoutDeserializer())
            .registerTypeAdapter(EDisplayLayout.class, new EDisplayLayoutSerializer())
            .registerTypeAdapter(EDisplayContent.class, new EDisplayContentDeserializer())
            .registerTypeAdapter(EDisplayContent.class, new EDisplayContentSerializer())
            .registerTypeAdapter(EMaturityLevel.class, new EMaturityLevelDeserializer())
            .registerTypeAdapter(EMaturityLevel.class, new EMaturityLevelSerializer())
            .registerTypeAdapter(EParentalControl.class, new EParentalControlDeserializer())
            .registerTypeAdapter(EParentalControl.class, new EParentalControlSerializer())
            .registerTypeAdapter(EContentListTypes.class, new EContentListTypesDeserializer())
            .registerTypeAdapter(EContentListTypes.class, new EContentListTypesSerializer())
            .registerTypeAdapter(ESaleType.class, new ESaleTypeDeserializer())
            .registerTypeAdapter(ESaleType.class, new ESaleTypeSerializer())
            .registerTypeAdapter(ETicketStatus.class, new ETicketStatusDeserializer())
            .registerTypeAdapter(ETicketStatus.class, new ETicketStatusSerializer())
            .registerTypeAdapter(ContentStatesModel.class, new ContentStatesDeserializer())
            .create();

    /**
     * Nothing is caught here, so any serialization failure reaches the caller.
     */
    public synchronized static <T> String toJson(T t) {
        return GSON.toJson(t);
    }

    /**
     * Returns null for malformed text, which arrives as JsonSyntaxException, and also for a JSON
     * null. Other runtime exceptions are not caught and propagate. One example is the
     * NullPointerException from ContentStatesDeserializer when sale_type is absent.
     */
    public synchronized static <T> T fromJson(String json, Class<T> tClass) {
        T t = null;

        try {
            t = GSON.fromJson(json, tClass);
        } catch (JsonSyntaxException e) {
            AppLog.e("GsonHelper", "GsonHelper", e);
        }
        return t;
    }


    /**
     * This overload is for generic targets, such as a Type from a TypeToken. It catches every
     * Exception, so any failure yields null. The caller must pass a Type that matches T, because
     * nothing here checks it.
     */
    public synchronized static <T>  T fromJson(String json, Type type) {
        T t = null;
        try {
            t = GSON.fromJson(json, type);
        } catch (Exception e) {
            AppLog.e("GsonHelper", "GsonHelper", e);
        }
        return t;
    }
}
