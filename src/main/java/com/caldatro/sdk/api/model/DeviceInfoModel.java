/*
 * Read-only record of one registered device: its id, model, name, OS version, client type and its
 * accessed and created times. It has no setters, so each field keeps its null default unless the
 * object is filled from the API answer.
 */
package com.caldatro.sdk.api.model;

import java.util.Date;

/**
 * A device registered with the API, as created by createDevice and listed per customer.
 */
public class DeviceInfoModel {

    private String id;
    private String deviceModel;
    private String deviceName;
    private String osVersion;
    private String clientType;
    /**
     * Both times are kept as Date objects; nothing here formats or compares them.
     */
    private Date accessedDate;
    private Date createdDate;

    public DeviceInfoModel() {
    }

    public String getId() {
        return id;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public Date getAccessedDate() {
        return accessedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }
}
