/*
 * Declares the PrimeTime service's HTTP endpoints as a Retrofit interface. Each method names a
 * relative "2.0/..." path, which Retrofit resolves against the base URL it was built with. @Path
 * values are substituted into that path, @Query values are appended to the URL, and @Field values
 * form a form-encoded body wherever @FormUrlEncoded is present. A returned Call sends nothing
 * until it is executed or enqueued, typically with an APICallback. Several paths are overloaded
 * with different parameter sets, for example the list, catalog, register, ticket, redeem and play
 * routes.
 */
package com.caldatro.sdk.api;

import com.caldatro.sdk.api.enumeration.EContentListTypes;
import com.caldatro.sdk.api.enumeration.EGrantType;
import com.caldatro.sdk.api.enumeration.EPlayEvent;
import com.caldatro.sdk.api.enumeration.ERegisterPlatform;
import com.caldatro.sdk.api.enumeration.EResponseType;
import com.caldatro.sdk.api.model.AccessModel;
import com.caldatro.sdk.api.model.CatalogModel;
import com.caldatro.sdk.api.model.ContentListModel;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.CustomerModel;
import com.caldatro.sdk.api.model.CustomerTicketModel;
import com.caldatro.sdk.api.model.DeviceInfoModel;
import com.caldatro.sdk.api.model.DevicePolicyModel;
import com.caldatro.sdk.api.model.PackageModel;
import com.caldatro.sdk.api.model.PagingModel;
import com.caldatro.sdk.api.model.ParentalModel;
import com.caldatro.sdk.api.model.PlayURLModel;
import com.caldatro.sdk.api.model.PtMessageModel;
import com.caldatro.sdk.api.model.RedeemCodeModel;
import com.caldatro.sdk.api.model.SearchSuggestModel;
import com.caldatro.sdk.api.model.TicketModel;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * -Define api for prime time service
 */
public interface PrimeTimeAPI {

    /**
     * The body is deserialized into a single ContentModel.
     */
    @GET("2.0/content/{content_id}")
    Call<ContentModel> getContent(@Path("content_id") int contentId);

    /**
     * The count is sent under the query name "limits".
     */
    @GET("2.0/content/trend")
    Call<PagingModel<ContentModel>> getContentTrend(@Query("limits") int limit);

    // related
    @GET("2.0/content/{content_id}/related")
    Call<PagingModel<ContentModel>> getContentRelated(@Path("content_id") int contentId,@Query("page_index") int page_id, @Query("page_size") int page_size);

    /**
     * Same content lookup, scoped to one customer by id in the path.
     */
    @GET("2.0/customer/{customer_id}/content/{content_id}")
    Call<ContentModel> getCustomerContent(@Path("customer_id") String customerId, @Path("content_id") int content_id);

    //--------------------PACKAGE API ---------------------------
    @GET("2.0/customer/pack")
    Call<PagingModel<PackageModel>> getCustomerPack(@Query("page_index") int page_index, @Query("page_size") int page_size);

    /**
     * The catalog_lv argument is sent as the "resp_lv" query parameter.
     */
    @GET("2.0/pack/{pack_id}/content")
    Call<PagingModel<ContentModel>> getPackageContent(@Path("pack_id") String packId,@Query("page_index") int page_id, @Query("page_size") int page_size, @Query("resp_lv") int catalog_lv);

    /**
     * This overload of GET list/{type} sends the type only, with no paging parameters.
     */
    @GET("2.0/list/{type}")
    Call<PagingModel<ContentModel>> checkListContent(@Path("type") int type);

    /**
     * Paged listing of favorites taken from the generic content/list path.
     */
    @GET("2.0/content/list")
    Call<PagingModel<ContentModel>> getFavorite(@Query("page_index") int page_id, @Query("page_size") int page_size);

    /**
     * This overload adds page_index and page_size to the same list/{type} path.
     */
    @GET("2.0/list/{type}")
    Call<PagingModel<ContentModel>> checkListContent(@Path("type") int type, @Query("page_index") int page_index, @Query("page_size") int page_size);

    /**
     * With a content_id query the same path is read as one ContentModel, for checking a single
     * item against a list.
     */
    @GET("2.0/list/{type}")
    Call<ContentModel> checkListContent(@Path("type") int type, @Query("content_id") int content_id);

    /**
     * Adds one item to the list; content_id travels in the form body.
     */
    @POST("2.0/list/{type}")
    @FormUrlEncoded
    Call<ContentModel> addToListContent(@Path("type") int type, @Field("content_id") int contentId);

    /**
     * DELETE carries no form body here, so content_id goes in the query; the raw ResponseBody is
     * returned unparsed.
     */
    @DELETE("2.0/list/{type}")
    Call<ResponseBody> removeFromListContent(@Path("type") int type, @Query("content_id") int contentId);

    /**
     * The enum is written into the path through Retrofit's string conversion, by default its
     * toString(), so that text becomes the path segment.
     */
    @GET("2.0/list/{type}")
    Call<PagingModel<ContentModel>> listContent(@Path("type") EContentListTypes type, @Query("page_index") int page_id, @Query("page_size") int page_size);

    /**
     * Current user's watching list; the per-customer variant is getCustomerWatchingList.
     */
    @GET("2.0/list/watching")
    Call<PagingModel<ContentModel>> getWatching(@Query("page_index") int page_id, @Query("page_size") int page_size);

    /**
     * Without a type segment the response is a ContentListModel rather than a page of content.
     */
    @GET("2.0/list")
    Call<ContentListModel> listContent(@Query("page_index") int page_id, @Query("page_size") int page_size);

    /**
     * The customer id sits under list/, unlike getContentListCustomer, which uses customer/.
     */
    @GET("2.0/list/{customer_id}/content")
    Call<PagingModel<ContentModel>> getContentCustomer(
            @Path("customer_id") String customerId,
            @Query("page_index") int page_id,
            @Query("page_size") int page_size
    );

    /**
     * depth is passed through as a query parameter.
     */
    @GET("2.0/catalog")
    Call<CatalogModel> getCatalog(@Query("depth") int depth);

    /**
     * The one-argument overload below sends no depth at all.
     */
    @GET("2.0/catalog/{catalog_id}")
    Call<CatalogModel> getCatalogId(@Path("catalog_id") int catalogId, @Query("depth") int depth);

    //-----------------CATALOG----------------
    @GET("2.0/catalog/{catalog_id}")
    Call<CatalogModel> getCatalogId(@Path("catalog_id") int parentId);

    /**
     * Paged contents of one catalog node.
     */
    @GET("2.0/catalog/{catalog_id}/content")
    Call<PagingModel<ContentModel>> getCatalogContent(@Path("catalog_id") int parentId, @Query("page_index") int page_id, @Query("page_size") int page_size);

    /**
     * Callers pass null for fields their grant type does not use, and Retrofit leaves null fields
     * out of the form body.
     */
    @POST("2.0/access")
    @FormUrlEncoded
    Call<AccessModel> access(
            @Field("grant_type") EGrantType grantType,
            @Field("username") String username,
            @Field("password") String password,
            @Field("code") String authz_code,
            @Field("refresh_token") String refresh_token
    );

    /**
     * The deviceId argument is sent under the form name customer_id.
     */
    @POST("2.0/authorize")
    @FormUrlEncoded
    Call<AccessModel> authorize(
            @Field("response_type") EResponseType responseType,
            @Field("username") String username,
            @Field("customer_id") String deviceId
    );

    /**
     * The email or mobile is sent as customer_id, and no username field is sent.
     */
    @POST("2.0/authorize")
    @FormUrlEncoded
    Call<AccessModel> authorizeByPin(
            @Field("response_type") EResponseType responseType,
            @Field("customer_id") String email_or_mobile
    );

    /**
     * The username goes in the query because this DELETE has no form body.
     */
    @DELETE("2.0/access")
    Call<CustomerModel> deleteAccess(@Query("username") String username);

    /**
     * Basic registration: platform, credentials and email only.
     */
    @POST("2.0/register")
    @FormUrlEncoded
    Call<AccessModel> register(
            @Field("platform") ERegisterPlatform platform,
            @Field("username") String username,
            @Field("password") String password,
            @Field("email") String email
    );

    /**
     * Same path with the five utm_* fields added; null utm values are dropped from the form.
     */
    @POST("2.0/register")
    @FormUrlEncoded
    Call<AccessModel> register(
            @Field("platform") ERegisterPlatform platform,
            @Field("username") String username,
            @Field("password") String password,
            @Field("email") String email,
            @Field("utm_campaign") String utm_campaign,
            @Field("utm_content") String utm_content,
            @Field("utm_medium") String utm_medium,
            @Field("utm_source") String utm_source,
            @Field("utm_term") String utm_term
    );

    /**
     * Same path, sending first_name and last_name instead of email.
     */
    @POST("2.0/register")
    @FormUrlEncoded
    Call<AccessModel> register(
            @Field("platform") ERegisterPlatform platform,
            @Field("username") String username,
            @Field("password") String password,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName
    );

    /**
     * The linking_with argument is sent as "link_with".
     */
    @POST("2.0/register")
    @FormUrlEncoded
    Call<AccessModel> registerLink(
            @Field("platform") ERegisterPlatform platform,
            @Field("username") String username,
            @Field("password") String password,
            @Field("link_with") String linking_with
    );

    /**
     * Reads the current customer's parental settings.
     */
    @GET("2.0/customer/parental")
    Call<ParentalModel> getParentalSettings();

    /**
     * Changing settings requires the current pin in the same form.
     */
    @POST("2.0/customer/parental")
    @FormUrlEncoded
    Call<ParentalModel> updateParentalSettings(
            @Field("parental_control") int parentalControl,
            @Field("maturity_level") int maturityLevel,
            @Field("pin") String pin
    );

    /**
     * Pin change sends both the new pin and the old one.
     */
    @POST("2.0/customer/parental/pin")
    @FormUrlEncoded
    Call<ParentalModel> updateParentalPin(
            @Field("new_pin") String new_pin,
            @Field("pin") String pin
    );

    /**
     * Per-customer paged watching list.
     */
    @GET("2.0/customer/{customer_id}/watching")
    Call<PagingModel<ContentModel>> getCustomerWatchingList(
            @Path("customer_id") String customer_id,
            @Query("page_index") int page_id,
            @Query("page_size") int page_size
    );

    /**
     * Per-customer paged watched history.
     */
    @GET("2.0/customer/{customer_id}/watched")
    Call<PagingModel<ContentModel>> getCustomerWatchedList(
            @Path("customer_id") String customer_id,
            @Query("page_index") int page_id,
            @Query("page_size") int page_size
    );

    /**
     * Passes content_id as a query, as removeFromListContent does, since DELETE sends no form body.
     */
    @DELETE("2.0/list/watching")
    Call<PagingModel<ContentModel>> removeWatching(@Query("content_id") int content_id);

    //--------------------SEARCH------------------------------------
    // search content
    @GET("2.0/search/content")
    Call<PagingModel<ContentModel>> getSearchContent(
            @Query("q") String query,
            @Query("h") boolean highlight,
            @Query("c") String category_id,
            @Query("page") int page
    );

    // search suggest
    @GET("2.0/search/content/suggest")
    Call<SearchSuggestModel> getSearchSuggest(@Query("q") String query, @Query("limits") int limits);

    // search popular
    @GET("2.0/search/content/popular")
    Call<SearchSuggestModel> getSearchPopular(@Query("limits") int limits);


    //-----------PROFILE API
    @GET("2.0/customer/{customer_id}")
    Call<CustomerModel> getProfile(@Path("customer_id") String customer_id);

    /**
     * PUT with a form body; the customer id is in the path.
     */
    @PUT("2.0/customer/{customer_id}")
    @FormUrlEncoded
    Call<CustomerModel> updateProfile(
            @Path("customer_id") String customerId,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("birthdate") String birthDate
    );

    /**
     * Fields go out under the short names e, o and p. The Object return type makes Gson produce
     * plain maps, lists, strings, numbers or booleans.
     */
    @FormUrlEncoded
    @POST("2.0/customer/changepassword")
    Call<Object> changePassword(
            @Field("e") String emailOrMobile,
            @Field("o") String new_password,
            @Field("p") String pin
    );

    /**
     * The emailOrMobile argument is sent under the form name "username".
     */
    @FormUrlEncoded
    @POST("2.0/customer/forgotpassword")
    Call<AccessModel> forgotPassword(@Field("username") String emailOrMobile);

    /**
     * Paged list of devices bound to a customer.
     */
    @GET("2.0/customer/{customer_id}/device")
    Call<PagingModel<DeviceInfoModel>> getCustomerDevice(
            @Path("customer_id") String customer_id,
            @Query("page_index") int page_id,
            @Query("page_size") int page_size
    );

    /**
     * Unbinds a device; both ids are path segments.
     */
    @DELETE("2.0/device/{device_id}/customer/{customer_id}")
    Call<ResponseBody> deleteDevice(
            @Path("device_id") String device_id,
            @Path("customer_id") String customer_id
    );

    /**
     * POST with no parameters, so Retrofit sends an empty request body.
     */
    @POST("2.0/device/{device_id}/customer/{customer_id}")
    Call<ResponseBody> registerDevice(
            @Path("device_id") String device_id,
            @Path("customer_id") String customer_id
    );

    /**
     * The push token is sent as "ps_id", and screen size as two ints.
     */
    @FormUrlEncoded
    @POST("2.0/device")
    Call<DeviceInfoModel> createDevice(
            @Field("device_model") String deviceModel,
            @Field("device_name") String deviceName,
            @Field("os_name") String osName,
            @Field("os_version") String osVersion,
            @Field("ps_id") String pushNotificationToken,
            @Field("screen_height") int screenHeight,
            @Field("screen_width") int screenWidth
    );

    /**
     * Same fields as createDevice, sent with PUT to the same path.
     */
    @FormUrlEncoded
    @PUT("2.0/device")
    Call<DeviceInfoModel> updateDevice(
            @Field("device_model") String deviceModel,
            @Field("device_name") String deviceName,
            @Field("os_name") String osName,
            @Field("os_version") String osVersion,
            @Field("ps_id") String pushNotificationToken,
            @Field("screen_height") int screenHeight,
            @Field("screen_width") int screenWidth
    );

    /**
     * The body comes back as Gson's own JsonObject, which holds every parsed field.
     */
    @FormUrlEncoded
    @POST("2.0/device/{device_id}/register")
    Call<JsonObject> registerNotificationToken(
            @Path("device_id") String device_id,
            @Field("ps_id") String token
    );

    /**
     * The status argument is sent as the "type" query parameter, without paging.
     */
    @GET("2.0/customer/ticket")
    Call<PagingModel<CustomerTicketModel>> getCustomerTicket(@Query("type") int status);

    /**
     * Paged overload of the same ticket query.
     */
    @GET("2.0/customer/ticket")
    Call<PagingModel<CustomerTicketModel>> getCustomerTicket(@Query("page_index") int page_index,@Query("page_size") int page_size,@Query("type") int status);

    /**
     * Promotion code and customer id both go in the form body.
     */
    @FormUrlEncoded
    @POST("2.0/redeemcode")
    Call<RedeemCodeModel> redeemCode(@Field("promotion_code") String promotion_code, @Field("customer_id") String customer_id);

    /**
     * Overloaded below with an explicit ticket_no field.
     */
    @FormUrlEncoded
    @POST("2.0/redeemticket")
    Call<TicketModel> redeemTicket(@Field("content_id") int content_id, @Field("customer_id") String customer_id);

    /**
     * Same path, naming which ticket to use.
     */
    @FormUrlEncoded
    @POST("2.0/redeemticket")
    Call<TicketModel> redeemTicket(@Field("content_id") int content_id, @Field("customer_id") String customer_id, @Field("ticket_no") String ticket_no);

    /**
     * The play token is a path segment, and the POST has an empty body.
     */
    @POST("2.0/play/{play_token}")
    Call<PlayURLModel> getPlayURL(@Path("play_token") String token);

    /**
     * Same path, with an x-pt-network header; Retrofit omits the header when the value is null.
     */
    @POST("2.0/play/{play_token}")
    Call<PlayURLModel> getDownloadURL(@Header("x-pt-network") String downloadValue, @Path("play_token") String token);

    /**
     * sale_type is sent as the "sale_types" query parameter.
     */
    @GET("2.0/customer/{customer_id}/content")
    Call<PagingModel<ContentModel>> getContentListCustomer(
            @Path("customer_id") String customerId,
            @Query("page_index") int page_id,
            @Query("page_size") int page_size,
            @Query("sale_types") int sale_type
    );

    /**
     * Fetches the policy for one device.
     */
    @GET("2.0/device/{device_id}/policy")
    Call<DevicePolicyModel> getDevicePolicy(@Path("device_id") String deviceId);

    /**
     * Posts an empty body to the bare "2.0" path; the raw ResponseBody is returned.
     */
    @POST("2.0")
    Call<ResponseBody> logout();

    /**
     * Paged messages for one customer.
     */
    @GET("2.0/message/customer/{customer_id}")
    Call<PagingModel<PtMessageModel>> getCustomerMessage(@Path("customer_id") String customerId, @Query("page_index") int page_id, @Query("page_size") int page_size);

    /**
     * PUT form setting a message's status code.
     */
    @FormUrlEncoded
    @PUT("2.0/message/{message_id}")
    Call<PtMessageModel> updateCustomerMessage(
            @Path("message_id") int messageId,
            @Field("status") int status
    );

    /**
     * The deleted message is returned as a PtMessageModel.
     */
    @DELETE("2.0/message/{message_id}")
    Call<PtMessageModel> deleteCustomerMessage(@Path("message_id") int messageId);

    /**
     * Reports a playback event with a GET; s is a long and cmd is converted through the enum's
     * string form.
     */
    @GET("2.0/play/{play_token}/event")
    Call<ResponseBody> sendPlayEvent(
            @Path("play_token") String playToken,
            @Query("t") int t,
            @Query("s") long s,
            @Query("cmd") EPlayEvent cmd
    );

    /**
     * This overload posts the content PIN in the form body.
     */
    @FormUrlEncoded
    @POST("2.0/content/{content_id}/play")
    Call<ContentPlayModel> getContentPlay(
            @Path("content_id") int contentId,
            @Field("pin") String contentPIN
    );

    /**
     * No PIN: the POST goes out with an empty body.
     */
    @POST("2.0/content/{content_id}/play")
    Call<ContentPlayModel> getContentPlay(@Path("content_id") int contentId);


    /**
     * The trailer URL is returned in the same PlayURLModel shape as the play URL.
     */
    @POST("2.0/content/{content_id}/trailer")
    Call<PlayURLModel> getContentTrailer(@Path("content_id") int contentId);

}
