/*
 * Adds API key, user agent, language and stored device and access token headers to each request,
 * and recovers from an expired access token. On an unauthorized reply carrying the
 * invalid-access-token error, one thread at a time starts an asynchronous refresh and polls the
 * shared flags until a callback clears them; on success the whole interception reruns with the
 * newly stored token. A failed refresh falls through to logout, which may first send a device
 * DELETE. Bodies read along the way are rebuilt into fresh responses, and any throwable becomes a
 * synthetic error response.
 */
package com.caldatro.sdk.api.http;

import android.text.TextUtils;

import com.caldatro.sdk.R;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.EGrantType;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.AccessModel;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.app.AppConstants;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.app.PrimeTimeAPP;
import com.caldatro.sdk.helper.LoginHelper;
import com.caldatro.sdk.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class AuthInterceptor implements Interceptor {

    /**
     * Both flags are written by OkHttp callback threads and read by the polling loop; one instance
     * shares them across all calls, and one refresh runs at a time.
     */
    private volatile boolean isRefreshToken;
    private volatile boolean isValidToken;
    /**
     * Poll budget for the refresh wait: the pre-decrement allows at most 9 sleeps of 1500 ms,
     * about 13.5 s; it is only touched inside the synchronized block and reset to 10 afterwards.
     */
    private int maxCount = 10;

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Built on a copy of the original request; addHeader appends, so headers the caller
        // already set are kept alongside these.
        final Request.Builder builder = chain.request()
                .newBuilder()
                .addHeader("User-Agent", PrimeTimeServices.getApiConfig().getUserAgent())
                .addHeader("Authorization", PrimeTimeServices.getApiConfig().getApiKey())
                .addHeader("Accept-Language", "th")
                .addHeader("Accept-Charset", "UTF-8")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        // Both values are read from AppDB on every pass, which is what lets the recursive retry
        // below pick up a refreshed token.
        String PT_TOKEN = AppDB.getInstance().getDBValue("access_token", String.class);
        String PT_DEVICE = AppDB.getInstance().getDBValue("x-pt-device", String.class);
        if (!TextUtils.isEmpty(PT_DEVICE)) {
            builder.addHeader("x-pt-device", PT_DEVICE);
        }

        if (!TextUtils.isEmpty(PT_TOKEN)) {
            builder.addHeader("x-pt-token", PT_TOKEN);
        }

        final Request request = builder.build();
        Response response;

        try {
            response = chain.proceed(request);
            // Only an unauthorized status with a stored refresh token enters recovery; any other
            // response, or a 401 with no refresh token, goes on to debug untouched.
            if (response.code() == AppConstants.HTTP_CODE_UNAUTHORIZED) {
                String refreshToken = AppDB.getInstance().getDBValue("refresh_token", String.class);
                if (TextUtils.isEmpty(refreshToken) == false) {
                    // string() consumes the body, so each path out of this block rebuilds the
                    // response from responseStr through createResponse.
                    String responseStr = response.body().string();
                    ErrorModel errorModel = getErrorModel(responseStr);
                    // A null ErrorModel, from a body without an error object, or any other error
                    // code is handed back as a plain 401.
                    if (errorModel != null && errorModel.getErrorCode() == AppConstants.HTTP_CODE_INVALID_ACCESS_TOKEN) {
                        synchronized (this) {
                            // A call sent with a token that another call has since refreshed
                            // replays with the new one instead of refreshing again.
                            if (TextUtils.equals(PT_TOKEN, AppDB.getInstance().getDBValue("access_token", String.class))) {
                                // isValidToken is cleared first so an earlier success cannot
                                // trigger a retry; refreshToken returns at once because its call
                                // is enqueued.
                                isRefreshToken = true;
                                isValidToken = false;
                                refreshToken(refreshToken, PT_TOKEN, PT_DEVICE);
                                // wait for the asynchronous token refresh to finish
                                while (isRefreshToken && --maxCount > 0) {
                                    Thread.sleep(1500);
                                }
                                maxCount = 10;
                            }
                        }

                        // When the token check skipped the refresh, this flag still holds the
                        // outcome of the refresh that replaced the token. The retry reruns
                        // intercept from the start and rereads the token from AppDB.
                        if (isValidToken) {
                            return intercept(chain);
                        }
                        response = createResponse(request, response.code(), responseStr);

                    } else {
                        response = createResponse(request, response.code(), responseStr);
                    }
                }

            }
            // The retry path returns earlier, but its own recursive call passes through here.
            response = debug(request, response, PT_DEVICE, PT_TOKEN);

        } catch (Throwable e) {
            AppLog.e("APIRequest", e.getMessage());
            response = createResponse(request, AppConstants.HTTP_CODE_ERROR, "{\"error\":{\"code\":500,\"message\":\"" + PrimeTimeAPP.getAppContext().getString(R.string.error_services) + "!\"}}");
        }


        return response;
    }

    /**
     * In debug mode reads the whole body to log it, closes the original and returns an equivalent
     * rebuilt response so callers can still read the body; otherwise the response passes through
     * unchanged.
     */
    private Response debug(Request request, Response response, String PT_DEVICE, String PT_TOKEN) {
        try {
            if (PrimeTimeServices.getApiConfig().isDEBUG()) {
                int responseCode = response.code();
                String responseString = response.body().string();
                String apiKey = PrimeTimeServices.getApiConfig().getApiKey();

                AppLog.d("APIRequest", "========================================");
                // The ternary prints the key only when it is empty and shows **** for any
                // non-empty key; the access token line works the same way.
                AppLog.d("APIRequest", "AUTHORIZATION = " + (TextUtils.isEmpty(apiKey) ? apiKey : "****"));
                AppLog.d("APIRequest", "Device Token  = " + PT_DEVICE);
                AppLog.d("APIRequest", "Access Token  = " + (TextUtils.isEmpty(PT_TOKEN) ? PT_TOKEN : "****"));
                AppLog.d("APIRequest", "API URL       = " + request.method() + ":" + request.url());
                AppLog.d("APIRequest", "Response      = " + responseString);
                AppLog.d("APIRequest", "========================================");

                response.body().close();
                response = createResponse(request, responseCode, responseString);
            }
        } catch (OutOfMemoryError | Exception error) {
            AppLog.e("APIRequest", error);
        }

        return response;
    }

    /**
     * Builds a synthetic application/json response with an empty message and HTTP/1.1; only code,
     * body and request are set, so server response headers are dropped.
     */
    private Response createResponse(Request request, int code, String responseString) {
        return new Response.Builder()
                .code(code)
                .message("")
                .body(ResponseBody.create(MediaType.parse("application/json"), responseString))
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .build();
    }

    /**
     * Invalid JSON, a missing error key or a Gson failure all end in the empty catch and return
     * null.
     */
    private ErrorModel getErrorModel(String responseBody) {
        ErrorModel errorModel = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            errorModel = GsonHelper.fromJson(jsonObject.getJSONObject("error").toString(), ErrorModel.class);
        } catch (Exception error) {
        }
        return errorModel;
    }

    /**
     * Posts grant_type and the refresh token as a form to /2.0/access on a new OkHttpClient, so
     * this request does not pass through this interceptor. The outcome reaches intercept only
     * through the two flags and LoginHelper.
     */
    private void refreshToken(String REFRESH_TOKEN, final String PT_TOKEN, final String PT_DEVICE) throws Exception {
        FormBody.Builder params = new FormBody.Builder();
        params.add("grant_type", EGrantType.REFRESH_TOKEN.getValue());
        params.add("refresh_token", REFRESH_TOKEN);

        FormBody body = params.build();

        Request.Builder builder = new Request.Builder();
        builder.url(PrimeTimeServices.getApiConfig().getApiUrl().concat("/2.0/access"))
                .header("User-Agent", PrimeTimeServices.getApiConfig().getUserAgent())
                .addHeader("Authorization", PrimeTimeServices.getApiConfig().getApiKey())
                .addHeader("Accept-Language", "th")
                .addHeader("Accept-Charset", "utf-8")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        if (!TextUtils.isEmpty(PT_TOKEN)) {
            builder.addHeader("x-pt-token", PT_TOKEN);
        }

        Request request = builder.post(body).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                isRefreshToken = false;
                logout(PT_TOKEN, PT_DEVICE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A successful body that parses to an AccessModel is stored through LoginHelper;
                // an empty body makes Gson return null, which counts as failure.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    AccessModel accessModel = GsonHelper.GSON.fromJson(responseBody, AccessModel.class);
                    if (accessModel != null) {
                        LoginHelper.setAccessModel(accessModel);
                        // Set before isRefreshToken is cleared, so once the polling loop sees the
                        // refresh end it also sees the valid flag.
                        isValidToken = true;
                        isRefreshToken = false;
                    } else {
                        // On failure paths isRefreshToken stays true until logout clears it, so
                        // the waiting request keeps polling until then or until its budget runs
                        // out.
                        logout(PT_TOKEN, PT_DEVICE);
                    }
                } else {
                    response.close();
                    logout(PT_TOKEN, PT_DEVICE);
                }
            }
        });
    }

    /**
     * When Utils.isEmpty(CUSTOMER_ID, PT_DEVICE) holds, only the local LoginHelper.logout runs;
     * otherwise a DELETE for this device and customer is sent first.
     */
    private void logout(String PT_TOKEN, String PT_DEVICE) {

        String CUSTOMER_ID = LoginHelper.getCustomerId();
        if (Utils.isEmpty(CUSTOMER_ID, PT_DEVICE)) {
            isRefreshToken = false;
            LoginHelper.logout();
        } else {
            Request.Builder builder = new Request.Builder();
            builder.url(PrimeTimeServices.getApiConfig().getApiUrl().concat("/2.0/device/" + PT_DEVICE + "/customer/" + CUSTOMER_ID))
                    .header("User-Agent", PrimeTimeServices.getApiConfig().getUserAgent())
                    .addHeader("Authorization", PrimeTimeServices.getApiConfig().getApiKey())
                    .addHeader("Accept-Language", "th")
                    .addHeader("Accept-Charset", "utf-8")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            if (!TextUtils.isEmpty(PT_TOKEN)) {
                builder.addHeader("x-pt-token", PT_TOKEN);
            }

            Request request = builder.delete().build();
            OkHttpClient client = new OkHttpClient();
            // Both callbacks clear the refresh flag and log out locally, so the server's answer to
            // the DELETE does not change the outcome.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isRefreshToken = false;
                    LoginHelper.logout();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                    isRefreshToken = false;
                    LoginHelper.logout();
                }
            });
        }
    }

}
