package com.caldatro.sdk.api;

import com.caldatro.sdk.api.enumeration.EGrantType;
import com.caldatro.sdk.api.enumeration.ERegisterPlatform;
import com.caldatro.sdk.api.enumeration.EResponseType;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.http.AuthInterceptor;
import com.caldatro.sdk.api.model.AccessModel;
import com.caldatro.sdk.api.model.RedeemCodeModel;
import com.caldatro.sdk.api.model.UtmModel;
import com.caldatro.sdk.utils.Utils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide singleton holding one Retrofit API and its config; init must run before any getter.
 */
public class PrimeTimeServices {

    private static final String TAG = PrimeTimeServices.class.getSimpleName();
    private static PrimeTimeServices services = null;
    private PrimeTimeAPI api;
    private PrimeTimeAPIConfig apiConfig;

    /**
     * <p>Init Service please call that method before PrimeTimeAPP.onCreate
     *
     * @param apiConfig pass in config of PrimeTime API
     */
    public static void init(PrimeTimeAPIConfig apiConfig) {

        // Checked before any client is built so a missing key, url or agent fails at start-up and
        // not on the first request.
        if (Utils.isEmpty(apiConfig.apiKey, apiConfig.apiUrl, apiConfig.userAgent)) {
            throw new RuntimeException("property [apiKey,apiUrl,userAgent] is required!");
        }

        // A pool of one idle connection, kept for one minute, keeps few sockets open;
        // AuthInterceptor runs on every call.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(1, 1, TimeUnit.MINUTES))
                .addInterceptor(new AuthInterceptor())
                .build();

        // baseUrl throws if the URL is invalid or its path does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(apiConfig.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.GSON))
                .build();


        // Calling init again replaces the instance; calls made before that keep the old client.
        services = new PrimeTimeServices();
        services.api = retrofit.create(PrimeTimeAPI.class);
        services.apiConfig = apiConfig;
    }


    public static PrimeTimeServices getServices() {
        if (services == null) {
            // Thrown instead of returning null so a missed init shows at once.
            throw new RuntimeException("PrimeTimeServices is not initialized! Make sure you call PrimeTimeServices.init before PrimeTimeAPP.onCreate!");
        }
        return services;
    }

    public static PrimeTimeAPI getApi() {
        return getServices().api;
    }

    public static PrimeTimeAPIConfig getApiConfig() {
        return getServices().apiConfig;
    }

    /**
     * <p>Register accounts to PrimeTime by email or mobile
     *
     * @param platformType - type to register [Email,Mobile,Facebook...] {@link ERegisterPlatform}
     * @param username     - <p> username to register account </p> String provide unique field as {@code email} or {@code mobile}  </p>
     * @param password     - <p> password to register account\</p> String can be  click  access token to authorize account
     * @param firstName    - first name of account
     * @param lastName     - last name of account
     * @return AccessModel if register success
     */
    public Call<AccessModel> register(ERegisterPlatform platformType, String username, String password, String firstName, String lastName) {
        return api.register(platformType, username, password, firstName, lastName);
    }

    /**
     * <p>Register accounts to PrimeTime by email
     *
     * @param username - username to register account <p> String provide unique field as {@code email}</p>
     * @param password - <p> password to register account</p>  String can be  click  access token to authorize account
     * @param email    - account email
     * @return AccessModel if register success
     */
    public Call<AccessModel> registerByEmail(String username, String password, String email) {
        // A null UtmModel picks the overload without UTM fields.
        return registerByEmail(username, password, email, null);
    }

    /**
     * <p>Register accounts to PrimeTime by mobile
     *
     * @param username - username to register account <p> String provide unique field as {@code mobile}</p>
     * @param password - <p> password to register account</p>  String can be  click  access token to authorize account
     * @param mobile   - account mobile
     * @return AccessModel if register success
     */
    public Call<AccessModel> registerByPhone(String username, String password, String mobile) {
        return registerByPhone(username, password, mobile, null);
    }

    /**
     * <p>Register accounts to PrimeTime by email
     *
     * @param username - username to register account <p> String provide unique field as {@code email}</p>
     * @param password - <p> password to register account</p>  String can be  click  access token to authorize account
     * @param email    - account email
     * @return AccessModel if register success
     */
    public Call<AccessModel> registerByEmail(String username, String password, String email, UtmModel utmModel) {
        if (utmModel != null) {
            // UTM values are passed in order campaign, content, medium, source, term, matching the
            // field order in the API.
            return api.register(ERegisterPlatform.EMAIL, username, password, email, utmModel.getUtmCampaign(), utmModel.getUtmContent(), utmModel.getUtmMedium(), utmModel.getUtmSource(), utmModel.getUtmTerm());
        } else {
            return api.register(ERegisterPlatform.EMAIL, username, password, email);
        }
    }

    /**
     * <p>Register accounts to PrimeTime by mobile
     *
     * @param username - username to register account <p> String provide unique field as {@code mobile}</p>
     * @param password - <p> password to register account</p>  String can be  click  access token to authorize account
     * @param mobile   - account mobile
     * @return AccessModel if register success
     */
    public Call<AccessModel> registerByPhone(String username, String password, String mobile, UtmModel utmModel) {
        if (utmModel != null) {
            // The mobile number goes in the "email" form field, since this overload has no mobile
            // field.
            return api.register(ERegisterPlatform.MOBILE, username, password, mobile, utmModel.getUtmCampaign(), utmModel.getUtmContent(), utmModel.getUtmMedium(), utmModel.getUtmSource(), utmModel.getUtmTerm());
        } else {
            return api.register(ERegisterPlatform.MOBILE, username, password, mobile);
        }
    }

    /**
     * <p>Login via facebook
     *
     * @param username - username to register account <p> String provide unique field as {@code username}</p>
     * @param password - <p> password to register account</p>  String can be  click  access token to authorize account
     * @param email    - account email
     * @return AccessModel if register success
     */
    public Call<AccessModel> facebookLogin(String username, String password, String email) {
        // The Facebook token goes in as the password.
        return api.register(ERegisterPlatform.FACEBOOK, username, password, email);
    }

    /**
     * Authorize account by username and password
     *
     * @param username - username which account exists in PrimeTime
     * @param password - password of account exists in PrimeTime
     * @return AccessModel if authorize success
     */
    public Call<AccessModel> login(String username, String password) {
        // The code and refresh_token slots are null so only the password grant's fields are sent.
        return api.access(EGrantType.PASSWORD, username, password, null, null);
    }

    public Call<AccessModel> loginByCode(String auth_code) {
        return api.access(EGrantType.AUTHORIZATION_CODE, null, null, auth_code, null);
    }

    /**
     * Refresh AccessToken
     *
     * @param refresh_token - refresh_token given in AccessModel when authorize success
     * @return AccessModel if refresh token success
     */
    public Call<AccessModel> refreshToken(String refresh_token) {
        return api.access(EGrantType.REFRESH_TOKEN, null, null, null, refresh_token);
    }

    /**
     * Authorize account by an unique field in PrimeTime as field email
     *
     * @param email - customer unique email
     * @return AccessModel if authorize success
     */
    public Call<AccessModel> authorizeByEmail(String email) {
        // The email is sent as the username; the customer_id field is left out.
        return api.authorize(EResponseType.EMAIL, email, null);
    }

    /**
     * Authorize account by an unique field in PrimeTime as field mobile
     *
     * @param mobile - customer unique mobile
     * @return AccessModel if authorize success
     */
    public Call<AccessModel> authorizeByPhone(String mobile) {
        return api.authorize(EResponseType.MOBILE, mobile, null);
    }

    /**
     * Request a password reset for an account
     *
     * @param email - username of the account
     */
    public Call<AccessModel> forgotPassword(String email) {
        return api.forgotPassword(email);
    }

    public Call<ResponseBody> logout() {
        return api.logout();
    }

    public Call<RedeemCodeModel> redeem(String promotionCode, String customerId){
        return api.redeemCode(promotionCode, customerId);
    }

    /**
     * Config of api for improving some needed features
     *
     */
    public static class PrimeTimeAPIConfig {

        boolean DEBUG = false;

        String apiKey;

        String apiUrl;

        String chromecastID;

        boolean PROD = false;

        boolean reportCrashes = false;

        String userAgent;

        /**
         * Create default my config
         */
        private PrimeTimeAPIConfig() {

        }


        public static PrimeTimeAPIConfig create() {
            return new PrimeTimeAPIConfig();
        }

        public boolean isDEBUG() {
            return DEBUG;
        }

        public PrimeTimeAPIConfig setDEBUG(boolean DEBUG) {
            this.DEBUG = DEBUG;
            return this;
        }

        public String getApiKey() {
            return apiKey;
        }

        public PrimeTimeAPIConfig setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public PrimeTimeAPIConfig setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public String getChromecastID() {
            return chromecastID;
        }

        public PrimeTimeAPIConfig setChromecastID(String chromecastID) {
            this.chromecastID = chromecastID;
            return this;
        }

        public boolean isPROD() {
            return PROD;
        }

        public PrimeTimeAPIConfig setPROD(boolean PROD) {
            this.PROD = PROD;
            return this;
        }

        public boolean isReportCrashes() {
            return reportCrashes;
        }

        public PrimeTimeAPIConfig setReportCrashes(boolean reportCrashes) {
            this.reportCrashes = reportCrashes;
            return this;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public PrimeTimeAPIConfig setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }
}
