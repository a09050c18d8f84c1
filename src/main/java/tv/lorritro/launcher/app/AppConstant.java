/*
 * Collects constants shared by the app in one interface: two card size numbers (width 170, height
 * 252) and a set of string keys. Changing a key's string changes the value that every user of that
 * constant sees.
 */
package tv.lorritro.launcher.app;

public interface AppConstant {


    public static final int CARD_WIDTH = 170;
    public static final int CARD_HEIGHT = 252;

    public static final String ASSET_CATALOG_TV = "catalog_tv";
    public static final String ASSET_CATALOG_TRENDING = "catalog_trending";

    public static final String ASSET_LOGO_APP = "logo_app_url";
    public static final String ASSET_LOGO_LOADING = "logo_loading_url";
    public static final String PRIMETIME_DOWNLOAD_URL = "primetime_download_url";

    public static final String MORE = "more_app";
    public static final String SETTING = "local_setting";

    public static final String SHOW_APP_NAME = "show_app_name";
    public static final String SHOW_SETTING_NAME = "show_setting_name";

    public static final String ENABLE_AUTO_LOGIN = "enable_auto_login";

}
