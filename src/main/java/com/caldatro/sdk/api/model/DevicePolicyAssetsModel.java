package com.caldatro.sdk.api.model;

/**
 * One policy asset: AppDB stores value under the key id (for example browse_app_url).
 */
public class DevicePolicyAssetsModel {

    private String id;
    /**
     * Kept as text. Any parsing is up to whoever reads the key.
     */
    private String value;

    public DevicePolicyAssetsModel() {
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
