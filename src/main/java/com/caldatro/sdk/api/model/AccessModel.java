/*
 * Plain holder for the four values of an access answer: the access and refresh tokens, the
 * customer id and the client IP, each read and written through its own getter and setter.
 */
package com.caldatro.sdk.api.model;

/**
 * Tokens returned by the access, authorize and register calls; LoginHelper stores them in AppDB.
 */
public class AccessModel {

    private String accessToken;
    private String refreshToken;
    private String customerId;
    private String clientIp;

    /**
     * Every field starts null and stays so until its setter runs or the answer is mapped in.
     */
    public AccessModel() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }
}
