/*
 * Maps Android connectivity type constants onto three coarse categories, and each category uses
 * its own name as its string form.
 */
package com.caldatro.sdk.beans.enumeration;

import android.net.ConnectivityManager;

public enum NetworkTypes {
    WIFI("WIFI"),
    MOBILE("MOBILE"),
    NO_CONNECTION("NO_CONNECTION");

    private String type;
    NetworkTypes(String type){
        this.type = type;
    }

    @Override
    public String toString() {
        return this.type;
    }

    /**
     * NetworkInfo.getType()
     */
    public static NetworkTypes convert(int type) {
        NetworkTypes netWorkType;
        // Mobile and WiMAX count as MOBILE, and Wi-Fi and Ethernet count as WIFI; any other value,
        // such as a Bluetooth or VPN type, falls to NO_CONNECTION.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIMAX:
                netWorkType = NetworkTypes.MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                netWorkType = NetworkTypes.WIFI;
                break;
            default:
                netWorkType = NetworkTypes.NO_CONNECTION;
        }
        return netWorkType;
    }
}
