package com.caldatro.sdk.app;

/**
 * Holds shared keys and values; several constants share a name with AppConfig, so a class
 * implementing both interfaces must qualify them.
 */
public interface AppConstants {
  /** Tag name of Background */
  String BACKGROUND = "background";
  /** Tag name of Login */
  String LOGIN_BG = "login_bg";
  /** Tag Open App */
  String TAB_OPEN = "TAB_OPEN";
  /** Tag Discover */
  String TAB_DISCOVER = "TAB_DISCOVER";
  /** Tag Browse */
  String TAB_BROWSE = "TAB_BROWSE";
  /** Tag Download Setting */
  String TAB_DOWNLOAD_SETTING = "TAB_DOWNLOAD_SETTING";
  /** Tag LOGIN */
  String TAB_LOGIN = "TAB_LOGIN";
  /** Tag Profile */
  String TAB_PROFILE = "TAB_PROFILE";
  /** Tag Latest Play Token*/
  String LATEST_PLAY_TOKEN = "LATEST_PLAY_TOKEN";
  /** Tag Latest Play Event*/
  String LATEST_PLAY_EVENT = "LATEST_PLAY_EVENT";
  /** Tag Tab Position Utils */
  String TAB_POSITION = "TAB_POSITION";
  /** Parental control */
  String PARENTALCONTROL_LEVEL = "PARENTALCONTROL_LEVEL";
  /**
   * Key kept apart from PARENTALCONTROL_LEVEL, so both values can be stored side by side.
   */
  String PARENTALCONTROL_MATURITYLEVEL = "PARENTALCONTROL_MATURITYLEVEL";
  /** Pin parental */
  String PARENTAL_PIN = "PARENTAL_PIN";
  /**
   * Key for a flag stored next to PARENTAL_PIN.
   */
  String PARENTAL_ISNEWPIN = "PARENTAL_ISNEWPIN";
  /** Tag User */
  String CUSTOMER_ID = "customer_id";
  String CLIENT_IP = "client_ip";
  String DEVICE_NAME = "device_name";
  String LIMIT_DEVICE = "limit_device";
  String OS_VERSION = "os_version";
  String DEVICE_MODEL = "device_model";
  String ACCESS_TOKEN = "access_token";
  String REFRESH_TOKEN = "refresh_token";
  String TOKEN_EXPIRY_DATE = "token_expiry_date";
  String CUSTOMER_USERNAME = "customer_username";
  String CUSTOMER_FIRSTNAME = "customer_firstname";
  String CUSTOMER_LASTNAME = "customer_lastname";
  String CUSTOMER_DISPLAYNAME = "customer_displayname";
  String CUSTOMER_BIRTHDATE = "customer_birthdate";
  String CUSTOMER_GENDER = "customer_gender";
  String CUSTOMER_EMAIL = "customer_email";
  /**
   * The constant name says mobile but the stored key is "customer_phone_no"; renaming the key
   * would not find data saved under the old key.
   */
  String CUSTOMER_MOBILE = "customer_phone_no";
  String PLAYER_CONFIG = "player_config";
  /** Tag */
  String URL = "url";
  /** Tag Code Device limit */
  int CODE_DEVICE_LIMIT = 303;
  /**
   * These codes differ from the HTTP codes below, so 303 and 304 must not be mixed up with
   * HTTP_CODE_DEVICE_LIMIT (409).
   */
  int CODE_DEVICE_USER_LIMIT = 304;
  int CODE_ERROR = 501;
  /** Http response code*/
  int HTTP_CODE_SUCCESS = 200;
  int HTTP_CODE_NOT_FOUND = 404;
  int HTTP_CODE_UNAUTHORIZED = 401;
  int HTTP_CODE_DEVICE_LIMIT = 409;
  int HTTP_CODE_ERROR = 500;
  int HTTP_CODE_TIME_OUT = 508;
  /**
   * Kept as its own code, apart from HTTP_CODE_UNAUTHORIZED (401).
   */
  int HTTP_CODE_INVALID_ACCESS_TOKEN = 405;
  /** Tag Message Alert */
  String ALERT_MESSAGE = "ALERT_MESSAGE";
  /** Tag Title Alert */
  String ALERT_TITLE = "ALERT_TITLE";
  /** Catalog model*/
  String CATALOG_MODEL="CATALOG_MODEL";
  /**Catalog Id*/
  String CATALOG_ID="CATALOG_ID";
  String KEYWORD="KEYWORD";
  String PARAMS = "PARAMS";
  String INTENT_ACTION_ALERT_MESSAGE = "intent_action_alert_message";
  String INTENT_ACTION_TAB = "intent_action_tab";
  String INTENT_NOTI_TITLE = "intent_noti_title";
  String INTENT_NOTI_MESSAGE = "intent_noti_message";
  String INTENT_NOTI_BANNER = "intent_noti_banner";
  String INTENT_CONTENT_CHANGE = "intent_content_change";
  String INTENT_ACTION_CANCEL = "intent_action_cancel";
  String INTENT_ACTION_LOGIN_CHANGE = "intent_action_login_change";
  String INTENT_ACTION_SHOW_LOGIN = "intent_action_show_login";
  String INTENT_ACTION_DOWNLOAD_UPDATE = "intent_action_download_status";
  String INTENT_ACTION_DOWNLOAD_SETTING = "intent_action_download_setting";
  String NOTIFICATION_ACTION = "ACTION_NOTIFICATION";
  String INTENT_ACTION_NOTIFICATION = "intent_action_notification";
  String INTENT_SCHEMA = "intent_schema";

  String CUSTOMER_INFO = "CUSTOMER_INFO";
  /** Tag Player Type */
  String TAB_PLAYER_CHROMECAST = "TAB_PLAYER_CHROMECAST";
  String TAB_PLAYER_CAST_LABS = "TAB_PLAYER_CAST_LABS";
  String TAB_PLAYER_EXO = "TAB_PLAYER_EXO";
  String ASSET_ID = "ASSET_ID";
  String TYPE_ID = "TYPE_ID";
  String PACKAGE_ID = "PACKAGE_ID";
  /**
   * id
   */
  String CONTENT_ID = "CONTENT_ID";
  /**
   * object
   */
  String CONTENT_MODEL = "CONTENT_MODEL";
  String CONTENT_PLAY_MODEL = "CONTENT_PLAY_MODEL";
  String SEASONS_CONTENT_MODEL = "SEASONS_CONTENT_MODEL";
  String SERIES_CONTENT_MODEL = "SERIES_CONTENT_MODEL";
  String PLAY_URL_MODEL = "PLAY_URL_MODEL";
  String SEASONS_MODEL = "SEASONS_MODEL";
  String SEASON_NO = "SEASON_NO";
  String EPISODE_NUMBER = "EPISODE_NUMBER";
  String IS_TRAILER = "IS_TRAILER";
  String POSITION = "POSITION";
  String TICKET_MODEL = "TICKET_MODEL";
  String SALE_TYPES = "SALE_TYPES";
  /**
   * Locales
   */
  String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
  /**
   * Unlike the other keys, this is the standard HTTP request header name and must keep its exact
   * spelling.
   */
  String ACCEPT_LANGUAGE = "Accept-Language";
  /*
   * Device policy
   */
  String DEVICE_POLICY_VALUE = "DEVICE_POLICY";
  /**
   * Key for the time of the last device policy update, stored next to DEVICE_POLICY_VALUE.
   */
  String DEVICE_POLICY_LATEST_UPDATE = "DEVICE_POLICY_LATEST_UPDATE";
  /*
   * Media control
   */
  String YouTubeVdoID = "YouTubeVdoID";
  String SEASON_ID = "SEASON_ID";
  String SEASON_NUMBER = "SEASON_NUMBER";
  String PLAY_TOKEN = "PLAY_TOKEN";
  String MOVIE_TITLE = "MOVIE_TITLE";
  String CLOSING_TIME = "CLOSING_TIME";
  /**
   * Define the size of Preload time
   */
  int PRELOAD_TIME_S = 20;
  /**
   * Move the volume by what value to increase or decrease
   */
  double VOLUME_INCREMENT = 0.05;
  /**
   * Number of list items shown on the discover page
   */
  int DISCOVER_SHOW_LIST_ITEMS = 10;
  /** Poster height to width ratio */
  float POSTER_RATIO = 1.446f;
  /*
   * Download
   */
  String DOWNLOAD_PROFILE = "DOWNLOAD_PROFILE";
  /** Quality*/
  String DOWNLOAD_DEFAULT_QUALITY = "DOWNLOAD_DEFAULT_QUALITY";
  String DOWNLOAD_DEFAULT_NETWORK = "DOWNLOAD_DEFAULT_NETWORK";
  /** Language*/
  String DOWNLOAD_DEFAULT_AUDIO = "DOWNLOAD_DEFAULT_AUDIO";
  /** subtitle*/
  String DOWNLOAD_DEFAULT_SUBTITLE = "DOWNLOAD_DEFAULT_SUBTITLE";
  String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";
  String DOWNLOAD_STATE = "DOWNLOAD_STATE";
  /** Quality */
  int DOWNLOAD_QUALITY_HIGH = 1;
  /**
   * Quality levels are plain ints; any value other than 1 or 2 matches neither level.
   */
  int DOWNLOAD_QUALITY_LOW = 2;
  // key of the period after which downloaded content is deleted
  String DOWNLOAD_DAY_DELETE = "downloadContentDuration";
  // key of the period after first play after which downloaded content is deleted
  String DOWNLOAD_DAY_DELETE_PLAY = "downloadContentPlayDuration";
  /**
   * Catalogue
   */
  String FAVORITE_CHANNEL_CATALOG = "favoriteChannelCatalog";
  /**Header */
  String PT_DEVICE = "x-pt-device";
  /**
   * Custom request header names, sent next to the standard Authorization and User-Agent headers.
   */
  String PT_TOKEN = "x-pt-token";
  String PT_NETWORK = "x-pt-network";
  String AUTHORIZATION = "Authorization";
  String USER_AGENT = "User-Agent";
  /** Cache time, one hour */
  int CASH_TIME = 3600 * 1000;
  /**
   * Result counts for the search suggestion, trending and popular lists.
   */
  int SEARCH_SUGGEST_COUNT = 10;
  int SEARCH_TRENDING_COUNT = 20;
  int SEARCH_POPULAR_COUNT = 8;
  /*Auto play */
  String AUTOPLAY_MOVIES="AUTOPLAY_MOVIES";
  String AUTOPLAY_SERIES="AUTOPLAY_SERIES";
}
