/*
 * One entry of the app list, with the app's name, display name, package, version, icon and
 * download URLs and a force-update flag. The name, package, version, download URL and flag have
 * setters, so an entry can also be built or changed in code, while the display name and icon URL
 * are read-only.
 */
package com.caldatro.sdk.beans;

/**
 * One entry of the app list JSON at browse_app_url; "local_setting" and "more_app" as app name
 * stand for the launcher's own Settings and More apps screens.
 */
public class AppList {

    private String appName;
    private String displayName;
    /**
     * Package name of the app, the Android application id.
     */
    private String packageName;
    /**
     * Version kept as text; nothing here compares or parses it.
     */
    private String appVersion;
    private String appIconUrl;
    private String downloadUrl;
    /**
     * False by default, so an entry that does not set it asks for no forced update.
     */
    private boolean forceUpdate;

    public AppList() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
