/*
 * Sets up device-wide values for the SDK and keeps them in AppDB. initDeviceValue loads or
 * measures the screen size and then resolves a server-issued device id from launch intent extras,
 * from storage, or by registering the device through PrimeTimeServices. It then fetches the device
 * policy and stores its assets back into AppDB. The caller learns the outcome of that chain only
 * through the APICallback, and the static screen fields filled on the way are read later when the
 * device is registered. The remaining static helpers read telephony, connectivity, hardware
 * identifiers, build data and free storage on their own, and several return an empty, null or
 * "Unknown" value in place of throwing.
 */
package com.caldatro.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.DeviceInfoModel;
import com.caldatro.sdk.api.model.DevicePolicyModel;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.utils.Utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppDevice {

    /**
     * Memory size class whose toString yields a one-letter code: LOW prints as "s", MEDIUM as "m"
     * and HEIGHT as "l".
     */
    public static enum DeviceMemory {
        LOW("s"), MEDIUM("m"), HEIGHT("l");
        String value;

        DeviceMemory(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private static final String TAG = AppDevice.class.getSimpleName();

    /**
     * Keys under which the measured screen values are cached in AppDB, so later launches reuse
     * them instead of measuring again.
     */
    public static final String DB_SCREEN_DENSITY = "SCREEN_DENSITY";
    public static final String DB_SCREEN_WIDTH = "SCREEN_WIDTH";
    public static final String DB_SCREEN_HEIGHT = "SCREEN_HEIGHT";

    /**
     * Shared static state filled by initDeviceValue; createDeviceID reads SCREEN_WIDTH and
     * SCREEN_HEIGHT, so both hold zero until initDeviceValue has run.
     */
    public static float SCREEN_DENSITY;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * Derived in initDeviceValue: SCREEN_SW_DPI is the width in density-independent pixels and
     * SCREEN_HW_DPI is the density expressed in dots per inch.
     */
    public static float SCREEN_SW_DPI;
    public static float SCREEN_HW_DPI;
    public static AppDevice.DeviceMemory DEVICE_MEMORY = DeviceMemory.LOW;

    /**
     * Same as the three-argument form with no custom device name, so the name sent on registration
     * falls back to the capitalized Build.MODEL.
     */
    public static void initDeviceValue(Activity activity, APICallback<Boolean> callback) {
        initDeviceValue(activity, null, callback);
    }

    /**
     * Runs the whole start-up chain and reports only through callback, never by return value. It
     * needs an Activity for its window metrics and intent, and because it posts work with new
     * Handler(), it must run on a thread that has a Looper, such as the UI thread.
     */
    public static void initDeviceValue(Activity activity, String customDeviceName, final APICallback<Boolean> callback) {
        // Cached values come first; a stored width of 0 means nothing was cached yet, which
        // triggers the measurement below.
        SCREEN_WIDTH = AppDB.getInstance().getDBValue(DB_SCREEN_WIDTH, 0, Integer.class);
        SCREEN_HEIGHT = AppDB.getInstance().getDBValue(DB_SCREEN_HEIGHT, 0, Integer.class);
        SCREEN_DENSITY = AppDB.getInstance().getDBValue(DB_SCREEN_DENSITY, 0f, Float.class);

        // Only the width is tested, so height and density are taken from the cache whenever a
        // width was stored. The measured values are written back so the next call skips this
        // block.
        if (SCREEN_WIDTH == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            SCREEN_WIDTH = metrics.widthPixels;
            SCREEN_HEIGHT = metrics.heightPixels;
            SCREEN_DENSITY = metrics.density;
            AppDB.getInstance().setDBValue(AppDevice.DB_SCREEN_WIDTH, AppDevice.SCREEN_WIDTH);
            AppDB.getInstance().setDBValue(AppDevice.DB_SCREEN_HEIGHT, AppDevice.SCREEN_HEIGHT);
            AppDB.getInstance().setDBValue(AppDevice.DB_SCREEN_DENSITY, AppDevice.SCREEN_DENSITY);
        }

        AppLog.d("TestApp", "DB_SCREEN_WIDTH = " + AppDB.getInstance().getDBValue(DB_SCREEN_WIDTH, 0, Integer.class));

        // Example: 1080 px wide at density 2.625 gives 1080 / 2.625 ≈ 411.4 for SCREEN_SW_DPI, and
        // 2.625 × 160 (DENSITY_DEFAULT) = 420 for SCREEN_HW_DPI.
        SCREEN_SW_DPI = SCREEN_WIDTH / SCREEN_DENSITY;
        SCREEN_HW_DPI = SCREEN_DENSITY * DisplayMetrics.DENSITY_DEFAULT;
        AppLog.d(TAG, "==== Screen Information ===");
        AppLog.d(TAG, "====== WIDTH....= " + SCREEN_WIDTH);
        AppLog.d(TAG, "====== HEIGHT...= " + SCREEN_HEIGHT);
        AppLog.d(TAG, "====== DENSITY..= " + SCREEN_DENSITY);
        AppLog.d(TAG, "====== DPI..SW..= " + (SCREEN_SW_DPI));
        AppLog.d(TAG, "====== DPI..HW..= " + (SCREEN_HW_DPI));
        AppLog.d(TAG, "===========================");

        // A launching app can pass an already known device through intent extras. When
        // Utils.isEmpty returns false for the four strings, they are stored under the same AppDB
        // keys that registration uses, and registration is skipped.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            Bundle mBundle = activity.getIntent().getExtras();
            final String DEVICE_MODEL = mBundle.getString("device_model");
            final String DEVICE_NAME = mBundle.getString("device_name");
            final String OS_VERSION = mBundle.getString("os_version");
            final String PT_DEVICE = mBundle.getString("x-pt-device");

            AppLog.d(TAG, "==== Device Information EXT ===");
            AppLog.d(TAG, "====== DEVICE_MODEL....= " + DEVICE_MODEL);
            AppLog.d(TAG, "====== DEVICE_NAME.....= " + DEVICE_NAME);
            AppLog.d(TAG, "====== OS_VERSION......= " + OS_VERSION);
            AppLog.d(TAG, "====== PT_DEVICE.......= " + PT_DEVICE);
            AppLog.d(TAG, "===========================");

            if (!Utils.isEmpty(DEVICE_MODEL, DEVICE_NAME, OS_VERSION, PT_DEVICE)) {
                Map<String, Object> keyValue = new HashMap<>();
                keyValue.put("device_model", DEVICE_MODEL);
                keyValue.put("device_name", DEVICE_NAME);
                keyValue.put("os_version", OS_VERSION);
                keyValue.put("x-pt-device", PT_DEVICE);
                AppDB.getInstance().setDBValue(keyValue);

                // The policy fetch waits 1000 + 1500 = 2500 ms, and the early return stops the
                // stored-id lookup below from starting a second fetch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initDevicePolicy(PT_DEVICE, callback);
                    }
                }, 1000 + 1500);
                return;
            }
        }

        // Without usable extras, a previously stored id avoids a new registration; an empty or
        // missing id registers the device.
        String deviceId = AppDB.getInstance().getDBValue("x-pt-device", String.class);
        AppLog.d(TAG, "deviceId = " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            createDeviceID(customDeviceName, callback);
        } else {
            initDevicePolicy(deviceId, callback);
        }
    }

    /**
     * Registers this device with the server and, on success, stores the returned id and
     * descriptive fields in AppDB before fetching the policy. Every failure path ends in
     * callback.onFailure with an ErrorModel. It relies on SCREEN_WIDTH and SCREEN_HEIGHT having
     * been set by initDeviceValue.
     */
    private static void createDeviceID(String customDeviceName, final APICallback<Boolean> callback) {
        AppLog.e(TAG, "createDeviceID1");
        // The old id is cleared first, so after a failed registration nothing remains under
        // x-pt-device and the next start registers again.
        AppDB.getInstance().removeDBValue("x-pt-device");
        AppLog.e(TAG, "createDeviceID2");
        final String device_model = getDeviceModel();
        final String device_name = TextUtils.isEmpty(customDeviceName) ? getDeviceName() : customDeviceName;
        // os_name is fixed and ps_id is sent empty.
        final String os_name = "Android";
        final String os_version = getDeviceOS();
        final String ps_id = "";
        final int resolution_w = SCREEN_WIDTH;
        final int resolution_h = SCREEN_HEIGHT;

        // createDevice takes the height before the width, matching the argument order here.
        Call<DeviceInfoModel> call = PrimeTimeServices
                .getApi()
                .createDevice(
                        device_model,
                        device_name,
                        os_name,
                        os_version,
                        ps_id,
                        resolution_h,
                        resolution_w
                );

        call.enqueue(new Callback<DeviceInfoModel>() {
            @Override
            public void onResponse(Call<DeviceInfoModel> call, Response<DeviceInfoModel> response) {
                AppLog.e(TAG, "createDevice success : " + response.isSuccessful());
                if (response.isSuccessful() && response.body() != null) {
                    final DeviceInfoModel info = response.body();
                    AppLog.e(TAG, "createDevice success : " + info.getId());

                    // A successful HTTP status is not enough: a body without an id is treated as a
                    // failure, and nothing is stored.
                    if (!Utils.isEmpty(info.getId())) {
                        // Same keys as the intent-extras path, filled with the server's own
                        // values, so later calls find x-pt-device and go straight to the policy.
                        Map<String, Object> keyValue = new HashMap<>();
                        keyValue.put("device_model", info.getDeviceModel());
                        keyValue.put("device_name", info.getDeviceName());
                        keyValue.put("os_version", info.getOsVersion());
                        keyValue.put("x-pt-device", info.getId());
                        AppDB.getInstance().setDBValue(keyValue);

                        // Same 2500 ms delay before the policy fetch as on the extras path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initDevicePolicy(info.getId(), callback);
                            }
                        }, 1000 + 1500);
                        AppLog.e(TAG, "createDevice success ");
                    } else {
                        AppLog.e(TAG, "createDevice Error : info is null!!");
                        callback.onFailure(new ErrorModel(response.code(), AppConstants.HTTP_CODE_ERROR, "DeviceInfo not found!!"));
                    }
                } else {
                    // The error body is expected to be JSON holding an "error" object that maps
                    // onto ErrorModel. If it is not, or the body cannot be read, a generic
                    // ErrorModel carrying the HTTP status is sent instead. The body is read into a
                    // string once and reused.
                    if (response.errorBody() != null) {
                        try {
                            String strError = response.errorBody().string();
                            AppLog.e(TAG, "createDevice Error : " + strError);
                            JSONObject objError = new JSONObject(strError);
                            objError = objError.getJSONObject("error");
                            callback.onFailure(GsonHelper.fromJson(objError.toString(), ErrorModel.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(new ErrorModel(response.code(), AppConstants.HTTP_CODE_ERROR, "Error createDevice!!"));
                        }
                    } else {
                        callback.onFailure(new ErrorModel(response.code(), AppConstants.HTTP_CODE_ERROR, "Error createDevice!!"));
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceInfoModel> call, Throwable t) {
                AppLog.e(TAG, t);
                // Network or conversion failures have no HTTP status, so HTTP_CODE_ERROR fills
                // both codes; the throwable's message is used when it has one.
                callback.onFailure(new ErrorModel(AppConstants.HTTP_CODE_ERROR, AppConstants.HTTP_CODE_ERROR, t != null && !TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : "Error createDevice!!"));
            }
        });
    }

    /**
     * Skips the request while a stored DEVICE_POLICY_LATEST_UPDATE timestamp is recent and reports
     * success at once. Example: if diffHours returns 4 for the elapsed milliseconds, 4 <= 6 and no
     * request is made; 7 would trigger a fetch. A timestamp of 0 always fetches.
     */
    private static void initDevicePolicy(final String deviceId, final APICallback<Boolean> callback) {
        AppLog.d(TAG, "initDevicePolicy Start");
        long latestUpdate = AppDB.getInstance().getDBValue("DEVICE_POLICY_LATEST_UPDATE", (long) 0, Long.class);
        if (latestUpdate != 0 && Utils.diffHours(System.currentTimeMillis() - latestUpdate) <= 6) {
            AppLog.d(TAG, "initDevicePolicy Latest Update " + Utils.diffHours(System.currentTimeMillis() - latestUpdate));
            callback.onSuccess(true);
        } else {
            Call<DevicePolicyModel> call = PrimeTimeServices
                    .getApi()
                    .getDevicePolicy(deviceId);
            call.enqueue(new APICallback<DevicePolicyModel>() {
                @Override
                public void onSuccess(DevicePolicyModel result) {
                    AppLog.d(TAG, "initDevicePolicy onSuccess ");
                    // The policy's assets are stored through setAssetsDB before the caller is told
                    // of success; failures pass the server's ErrorModel through unchanged.
                    AppDB.getInstance().setAssetsDB(result.getAssets());
                    callback.onSuccess(true);
                }

                @Override
                public void onFailure(ErrorModel error) {
                    callback.onFailure(error);
                    AppLog.d(TAG, "initDevicePolicy onFailure :" + error.getErrorCode() + ":" + error.getHttpCode());
                }
            });
        }
    }

    /**
     * Maps the numeric operator code string returned by getNetworkOperator to a short display
     * name. It is filled once in the static block below and read only by getNetworkOperatorName.
     */
    private static Map<String, String> operator;

    static {
        operator = new HashMap<>();

        operator.put("52000", "myCAT");
        operator.put("52001", "AIS");
        operator.put("52002", "myCAT");
        operator.put("52003", "AIS3G");
        operator.put("52004", "TRUE-H");
        operator.put("52005", "DTAC3G");
        operator.put("52015", "TOT3G");
        operator.put("52018", "DTAC");
        operator.put("52023", "AIS");
        operator.put("52099", "TRUE");
    }

    /**
     * Builds a semicolon-separated record of operator name, country ISO, reachability, response
     * time, MCC and MNC, and returns it Base64-encoded with NO_WRAP so the result has no line
     * breaks. Example: name "Carrier", country "zz", Wi-Fi, responseTime 120 and operator code
     * "12345" give "Carrier;zz;WIFI;120;123;45" before encoding.
     */
    public static String getNetworkParamString(Context mContext, String flag, long responseTime) {
        TelephonyManager tel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Stays empty with no active network or for types other than Wi-Fi and mobile, leaving an
        // empty field between the semicolons.
        String reachability = "";
        NetworkInfo network = connMgr.getActiveNetworkInfo();
        if (network != null) {
            if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                reachability = "WIFI";
            } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                reachability = "WWAN";
            } else {
                reachability = "";
            }
        }

        String networkOperator = tel.getNetworkOperatorName();
        String networkCountry = tel.getNetworkCountryIso();
        String restTime = String.valueOf(responseTime);
        String mcc = "";
        String mnc = "";

        // The first three characters are the MCC and the rest the MNC. A code shorter than three
        // characters throws IndexOutOfBoundsException, which is swallowed so both fields stay
        // empty.
        String networkOp = tel.getNetworkOperator();
        if (networkOp != null) {
            try {
                mcc = networkOp.substring(0, 3);
                mnc = networkOp.substring(3);
            } catch (IndexOutOfBoundsException e) {
            }
        }

        StringBuilder result = new StringBuilder();
        result.append(networkOperator).append(";");
        result.append(networkCountry).append(";");
        result.append(reachability).append(";");
        result.append(restTime).append(";");
        result.append(mcc).append(";");
        result.append(mnc);
        // flag adds a seventh field only when non-empty, so readers must accept either six or
        // seven fields.
        if(!TextUtils.isEmpty(flag)) result.append(";").append(flag);
        String encode = Base64.encodeToString(result.toString().getBytes(), Base64.NO_WRAP);
        AppLog.d("NetworkParam", "NetworkParam : "+result.toString());
        AppLog.d("NetworkParam", "NetworkParam Base64 : "+encode);
        return encode;
    }

    /**
     * Looks up the numeric operator code in the map first. On a miss it tries the operator's
     * display name as a key, and returns "Unknown" when that also yields nothing.
     */
    public static String getNetworkOperatorName(Context mContext) {
        String oper_name;
        TelephonyManager tel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (operator.containsKey(tel.getNetworkOperator())) {
            oper_name = operator.get(tel.getNetworkOperator());
        } else {
            oper_name = operator.get(tel.getNetworkOperatorName());
            if (TextUtils.isEmpty(oper_name))
                oper_name = "Unknown";
        }
        return oper_name;
    }

    /**
     * Whether the active network is connected
     **/
    public static boolean isNetworkConnected(Context context) {
        // Any Throwable, including a missing service, is swallowed and reported as not connected.
        boolean isConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                isConnected = activeNetworkInfo.isConnected();
            }
        } catch (Throwable t) {
        }
        return isConnected;
    }

    /**
     * Returns "Unknown" when disconnected and "WiFi" for a Wi-Fi connection. Any other connection
     * type is bucketed by the telephony network type into "Edge", "GPRS", "3G" or "4G", and
     * unlisted network types give "Unknown".
     */
    public static String getNetworkSpeedType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "Unknown";
        } else {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WiFi";
            } else {
                TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (teleMgr.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "Edge";

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";

                    default:
                        return "Unknown";
                }
            }
        }
    }

    /*
    * Getting the device ID from the telephony service.
    */
    public static String getHardwareDeviceID() {
        // Returns "" when the call throws, for example a SecurityException without the phone-state
        // permission, but returns null if the service itself returns null.
        String hwid = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppDB.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            hwid = tm.getDeviceId();
        } catch (Exception ex) {
            AppLog.e(TAG, TAG, ex);
        }
        return hwid;
    }

    /*
    * Getting the Android ID.
    */
    public static String getAndroidID() {
        // "" is returned only when an exception is caught; otherwise the settings value is passed
        // through as is.
        String hwid = "";
        try {
            hwid = Settings.Secure.getString(AppDB.getInstance().getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            AppLog.e(TAG, TAG, ex);
        }
        return hwid;
    }

    /*
    * Getting Wi-Fi MAC address.
    */
    public static String getWiFiMAC() {
        // "" only when an exception is caught; otherwise whatever getMacAddress reports.
        String mHWAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) AppDB.getInstance().getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            mHWAddress = wInfo.getMacAddress();
        } catch (Exception ex) {
            AppLog.e(TAG, TAG, ex);
        }
        return mHWAddress;
    }

    /**
     * Returns the MAC address of the first interface whose name matches interfaceName ignoring
     * case, or of the very first interface when interfaceName is null. It is formatted as
     * uppercase hex pairs joined by colons: bytes 0x0A, 0x1B, 0x2C give "0A:1B:2C" once the
     * trailing colon is dropped.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                AppLog.d(TAG, "getMACAddress : " + intf.getName());
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A matching interface without a hardware address ends the search with "", whereas
                // no match or any exception gives null.
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /*
    * Builds a UUID from the Android ID, device ID and SIM serial number.
    */
    public static String getDeviceUUID() {
        String uuid = "";
        try {
            Context context = AppDB.getInstance().getAppContext();
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final String tmDevice, tmSerial, androidId;
            tmDevice = tm.getDeviceId();
            tmSerial = tm.getSimSerialNumber();
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The Android ID hash, widened to long, is the most significant half. The device ID
            // hash fills the upper 32 bits and the SIM serial hash the lower 32 bits of the other
            // half. The mask stops sign extension: a serial hash of -1 would otherwise widen to
            // all ones and wipe out the device hash under the OR. Any null value throws, and the
            // catch below then leaves "".
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            uuid = deviceUuid.toString();
        } catch (Exception ex) {
            AppLog.e(TAG, TAG, ex);
        }
        return uuid;
    }

    /**
     * The prefix test is case-sensitive. Example: manufacturer "acme" with model "X1" gives "Acme
     * X1", while model "acme X1" takes the first branch and also gives "Acme X1".
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getDeviceName() {
        return capitalize(Build.MODEL);
    }

    public static String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Uppercases only the first character and leaves the rest untouched; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Free bytes available to the app on the filesystem that holds its files directory.
     */
    public static long getAvailableDiskByte(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getPath());
        long bytesAvailable;
        // Before API 18 the int block size and block count are multiplied as longs, so large
        // storage does not overflow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
        return bytesAvailable;
    }

}
