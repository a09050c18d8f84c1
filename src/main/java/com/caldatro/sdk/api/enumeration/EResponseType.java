/*
 * Names three response types. Gson reads and writes each constant as the lowercase string in its
 * @SerializedName, which getValue and toString also return.
 */
package com.caldatro.sdk.api.enumeration;

import com.google.gson.annotations.SerializedName;

public enum EResponseType {
    @SerializedName("email")
    EMAIL("email"),
    @SerializedName("pin")
    PIN("pin"),
    @SerializedName("mobile")
    MOBILE("mobile");

    private final String value;

    public String getValue() {
        return value;
    }

    EResponseType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
