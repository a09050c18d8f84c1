/*
 * Data holder for a device policy: an int session interval plus lists of message and asset models.
 * Each is exposed through a plain getter and setter that store and return the same list reference,
 * so callers share that list instance.
 */
package com.caldatro.sdk.api.model;

import java.util.List;

public class DevicePolicyModel {

    /**
     * Defaults to 0 until set.
     */
    private int sessionInterval;
    private List<DevicePolicyMessageModel> messages;
    private List<DevicePolicyAssetsModel> assets;

    public int getSessionInterval() {
        return sessionInterval;
    }

    public void setSessionInterval(int sessionInterval) {
        this.sessionInterval = sessionInterval;
    }

    public List<DevicePolicyMessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<DevicePolicyMessageModel> messages) {
        this.messages = messages;
    }

    public List<DevicePolicyAssetsModel> getAssets() {
        return assets;
    }

    public void setAssets(List<DevicePolicyAssetsModel> assets) {
        this.assets = assets;
    }
}
