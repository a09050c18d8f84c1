/*
 * Maps the client type strings "password" and "redirect_uri" to constants, with PASSWORD as the
 * fallback.
 */
package com.caldatro.sdk.api.enumeration;

/**
 * Register request client type
 */
public enum ERegisterClient {
    PASSWORD("password"),
    REDIRECT_URI("redirect_uri");

    private String value;
    ERegisterClient(String value) {
        this.value = value;
    }

    public static ERegisterClient from(String client) {
        if("password".equals(client)) {
            return PASSWORD;
        }
        else if("redirect_uri".equals(client)) {
            return REDIRECT_URI;
        }
        return PASSWORD;
    }

    /**
     * Gives the constant name, e.g. REDIRECT_URI, not the lowercase value passed to the
     * constructor.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
