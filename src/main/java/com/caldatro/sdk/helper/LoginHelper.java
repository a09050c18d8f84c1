/*
 * Keeps the customer's login tokens in AppDB and signs the device in by itself. autoLogin tries a
 * login keyed on the eth0 MAC address and falls back to registering an account with it. It then
 * stores the returned tokens and calls removeAndRegisterDevice, which fetches the customer's
 * devices, deletes the first one listed and registers the device id stored under x-pt-device. A
 * static isReady flag stops a second removeAndRegisterDevice from starting while one chain is in
 * flight, and the chain's callbacks set it back to true. AppDB is the source of truth, with a
 * static AccessModel cached in front of it.
 */
package com.caldatro.sdk.helper;

import android.text.TextUtils;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.ERegisterPlatform;
import com.caldatro.sdk.api.model.AccessModel;
import com.caldatro.sdk.api.model.DeviceInfoModel;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.api.model.PagingModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppDevice;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LoginHelper {
    /**
     * Cached copy, reused by getAccessModel only while its token matches the stored access_token.
     */
    private static AccessModel accessModel;

    private static Boolean isReady = true;
    public static boolean isLoggedIn() {
        String ACCESS_TOKEN = AppDB.getInstance().getDBValue("access_token", String.class);
        String CUSTOMER_ID = AppDB.getInstance().getDBValue("customer_id", String.class);
        // Logged in means both a token and a customer id are stored; the refresh token is not
        // checked.
        return !TextUtils.isEmpty(ACCESS_TOKEN) && !TextUtils.isEmpty(CUSTOMER_ID);
    }

    public static String getCustomerId() {
        return AppDB.getInstance().getDBValue("customer_id", String.class);
    }

    public static void setAccessModel(AccessModel accessModel) {
        setAccessModel(accessModel, null);
    }

    public static void setAccessModel(AccessModel _accessModel, APICallback<Boolean> callback) {
        // A null model, or one without an access token, is ignored and the callback is never
        // invoked.
        if (_accessModel == null || TextUtils.isEmpty(_accessModel.getAccessToken())) return;
        Map<String, Object> assessMap = new HashMap<>();
        assessMap.put("access_token", _accessModel.getAccessToken());
        assessMap.put("customer_id", _accessModel.getCustomerId());
        assessMap.put("refresh_token", _accessModel.getRefreshToken());
        assessMap.put("client_ip", _accessModel.getClientIp());
        AppDB.getInstance().setDBValue(assessMap, callback);
        accessModel = _accessModel;
    }

    public static void logout() {
        // The cached model stays in place, but getAccessModel stops returning it because its token
        // no longer matches the stored one.
        AppDB.getInstance().removeDBValue("access_token", "customer_id", "refresh_token", "client_ip");
    }

    public static AccessModel getAccessModel() {
        String ACCESS_TOKEN = AppDB.getInstance().getDBValue("access_token", String.class);
        if (accessModel != null && accessModel.getAccessToken().equals(ACCESS_TOKEN))
            return accessModel;
        String CUSTOMER_ID = AppDB.getInstance().getDBValue("customer_id", String.class);
        String REFRESH_TOKEN = AppDB.getInstance().getDBValue("refresh_token", String.class);
        String CLIENT_IP = AppDB.getInstance().getDBValue("client_ip", String.class);

        // client_ip is not passed to this check, so a model can be rebuilt without it.
        if (Utils.isEmpty(ACCESS_TOKEN, CUSTOMER_ID, REFRESH_TOKEN)) return null;
        accessModel = new AccessModel();
        accessModel.setAccessToken(ACCESS_TOKEN);
        accessModel.setCustomerId(CUSTOMER_ID);
        accessModel.setRefreshToken(REFRESH_TOKEN);
        accessModel.setClientIp(CLIENT_IP);

        return accessModel;
    }

    public static void registerDevice(){
        final String customerId = AppDB.getInstance().getDBValue("customer_id", String.class);
        final String deviceId = AppDB.getInstance().getDBValue("x-pt-device", String.class);
        if (Utils.isEmpty(customerId, deviceId)) return;
        Call<ResponseBody> call = PrimeTimeServices.getApi().registerDevice(deviceId, customerId);
        call.enqueue(new APICallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    AppLog.d(TAG, "registerDevice.onSuccess : " + result.string());
                }catch (IOException e) {e.printStackTrace();}
                // Both outcomes release the guard taken in removeAndRegisterDevice.
                isReady = true;
            }

            @Override
            public void onFailure(ErrorModel error) {
                super.onFailure(error);
                isReady = true;
            }
        });
    }

    public static void autoLogin(final String packageName) {
        // Does nothing while a token and customer id are already stored.
        if (LoginHelper.isLoggedIn()) return;
        final String mac = AppDevice.getMACAddress("eth0");
        // The eth0 MAC is passed as both arguments to login.
        Call<AccessModel> call = PrimeTimeServices.getServices().login(mac, mac);
        call.enqueue(new APICallback<AccessModel>() {
            @Override
            public void onSuccess(AccessModel result) {
                setAccessModel(result);
                removeAndRegisterDevice();
            }

            @Override
            public void onFailure(ErrorModel error) {
                //register
                String mac = AppDevice.getMACAddress("eth0");
                // Any login failure leads to registering a PASSWORD-platform account with the MAC
                // as the first three values plus the caller's package name; a failed registration
                // is left to APICallback's default handling.
                Call<AccessModel> callLogin = PrimeTimeServices.getServices().register(ERegisterPlatform.PASSWORD, mac,
                        mac, mac, packageName);

                callLogin.enqueue(new APICallback<AccessModel>() {
                    @Override
                    public void onSuccess(AccessModel result) {
                        setAccessModel(result);
                        removeAndRegisterDevice();
                    }
                });
            }
        });
    }

    public static void removeAndRegisterDevice() {
        final String customerId = AppDB.getInstance().getDBValue("customer_id", String.class);
        // Returns without calling the server when no customer id is stored or when another chain
        // holds the guard.
        if (Utils.isEmpty(customerId) || !isReady) return;
        isReady = false;
        // Asks for page 1 with up to 100 entries, but only the first entry is used below.
        Call<PagingModel<DeviceInfoModel>> call = PrimeTimeServices.getApi().getCustomerDevice(customerId, 1, 100);
        call.enqueue(new APICallback<PagingModel<DeviceInfoModel>>() {
            @Override
            public void onSuccess(PagingModel<DeviceInfoModel> result) {
                // If the list is empty, the device is registered directly; otherwise the first
                // device is deleted, and registration follows only after a successful delete.
                if (result.getResultList().size() > 0) {
                    DeviceInfoModel model = result.getResultList().get(0);
                    Call<ResponseBody> call = PrimeTimeServices.getApi().deleteDevice(model.getId(), customerId);
                    call.enqueue(new APICallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody result) {
                            registerDevice();
                        }

                        @Override
                        public void onFailure(ErrorModel error) {
                            isReady = true;
                        }
                    });
                } else registerDevice();
            }

            @Override
            public void onFailure(ErrorModel error) {
                isReady = true;
            }
        });
    }

}
