package com.caldatro.sdk.app;

import com.caldatro.sdk.api.PrimeTimeServices;

public interface AppConfig {
  /**
   * URL privacy
   */
  String URL_PRIVACY = "https://site.vodshop.example/policy/";
  /**
   * URL terms of service
   */
  String URL_TOS = "https://site.vodshop.example/terms/";
  /**
   * Define the length of one page
   */
  int LIST_BROWS_ITEM_PRE_PAGE = 50;
  /**
   * Define the size of item of horizontal list
   */
  int LIST_HORIZONTAL_ITEM_SIZE = 10;

  /*
   * Download setting
   */
  // seven days
  long DOWNLOAD_DAY_DELETE = 604800000;
  // two days
  long DOWNLOAD_DAY_DELETE_PLAY = 172800000;

  /**
   * Evaluated once, when the interface is first initialised, so a later change to the PROD setting
   * is not picked up here.
   */
  String CASTLABS_MERCHANT = PrimeTimeServices.getApiConfig().isPROD() ? "YOUR_CASTLABS_MERCHANT" : "YOUR_CASTLABS_MERCHANT_DEV";

  /**
   * Also fixed at first use: PROD gives the store host, anything else gives the "-dev" host.
   */
  String URL_BASE =
      "http://store" + (PrimeTimeServices.getApiConfig().isPROD() ? "" : "-dev") + ".vodshop.example/";
  /**
   * Built by plain concatenation, so it relies on URL_BASE ending in a slash.
   */
  String URL_STORE = URL_BASE + "purchase/#!/";
}
