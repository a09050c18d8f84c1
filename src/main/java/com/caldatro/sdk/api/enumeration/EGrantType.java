/*
 * Holds the three OAuth 2.0 grant type strings. The Gson @SerializedName annotations make Gson
 * read and write each constant as that same lowercase string, which getValue and toString also
 * return.
 */
package com.caldatro.sdk.api.enumeration;

import com.google.gson.annotations.SerializedName;

public enum EGrantType {
    @SerializedName("password")
    PASSWORD("password"),
    @SerializedName("refresh_token")
    REFRESH_TOKEN("refresh_token"),
    @SerializedName("authorization_code")
    AUTHORIZATION_CODE("authorization_code");

    private final String value;

    public String getValue() {
        return value;
    }

    EGrantType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
