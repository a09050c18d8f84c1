/*
 * Turns Retrofit's callback outcomes into one success hook and one ErrorModel failure hook for
 * subclasses. A 2xx response passes its body to onSuccess. Any other status becomes an ErrorModel
 * built from a nested "error" object, from the raw error text, or with the generic "API Error"
 * message. Transport failures of calls that were not cancelled also reach onFailure(ErrorModel),
 * carrying the throwable's message.
 */
package com.caldatro.sdk.api;

import android.text.TextUtils;

import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.app.AppConstants;
import com.caldatro.sdk.app.AppLog;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class APICallback<T> implements  Callback<T> {
    public static final String TAG = APICallback.class.getSimpleName();

    public abstract void onSuccess(T response);

    /**
     * The default only logs, so subclasses override it to react to errors.
     */
    public void onFailure(ErrorModel err) {
        AppLog.d(TAG,"onFailure");
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            ErrorModel err;
            try {
                String jsonError = null;
                if (response.errorBody() != null) {
                    // string() drains the body stream, so the text is read once here and kept for
                    // the checks below.
                    jsonError = response.errorBody().string();
                }
                // Example: a 404 whose body is empty yields ErrorModel(404, HTTP_CODE_ERROR, "API
                // Error").
                if (response.errorBody() == null || TextUtils.isEmpty(jsonError)) {
                    err = new ErrorModel(response.code(), AppConstants.HTTP_CODE_ERROR, "API Error");
                } else {
                    JSONObject errBody = new JSONObject(jsonError);

                    if (errBody.has("error")) {
                        err = GsonHelper.fromJson(errBody.getJSONObject("error").toString(), ErrorModel.class);
                        // The status code is taken from the response rather than from the parsed
                        // JSON.
                        err.setHttpCode(response.code());
                    } else {
                        // the error body has already been consumed, reuse the text read above
                        err = new ErrorModel(response.code(), AppConstants.HTTP_CODE_ERROR, jsonError);
                    }
                }
            } catch (Exception e) {
                // This is reached when the body is not valid JSON or cannot be read; the generic
                // message is used instead.
                AppLog.e(TAG,e);
                err = new ErrorModel(response.code(), AppConstants.HTTP_CODE_ERROR, "API Error");
            }

            AppLog.d(TAG, String.format("%d : %s : ", response.code(), err.getMessage()));
            onFailure(err);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Cancelled calls are only logged and never reach onFailure(ErrorModel).
        if (!call.isCanceled()) {
            AppLog.e(TAG,t);
            if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                onFailure(new ErrorModel(AppConstants.HTTP_CODE_ERROR, AppConstants.HTTP_CODE_ERROR, t.getMessage()));
            } else {
                onFailure(new ErrorModel(AppConstants.HTTP_CODE_ERROR, AppConstants.HTTP_CODE_ERROR, "API Error"));
            }
        } else {
            AppLog.e(TAG,t.getMessage());
        }
    }
}
