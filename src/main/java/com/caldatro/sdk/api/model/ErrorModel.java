package com.caldatro.sdk.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of an error body, {"error":{"code":...,"message":...}}; the HTTP status is
 * set apart because that object does not carry it.
 */
public class ErrorModel {

    /**
     * Not part of the JSON error object. It stays 0 until setHttpCode is called.
     */
    private int httpCode;
    /**
     * The JSON key is "code". Keep this annotation if the field is renamed.
     */
    @SerializedName("code")
    private int errorCode;
    private String message;

    public ErrorModel() {
    }

    public ErrorModel(int httpCode, int errorCode, String message) {
        this.httpCode = httpCode;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
