/*
 * Mutable holder pairing a customer id string with an integer content id, read and written through
 * plain accessors.
 */
package com.caldatro.sdk.api.params;

public class RedeemTicketParams {

  private String customerId;
  private int contentId;

  public int getContentId() {
    return contentId;
  }

  public void setContentId(int contentId) {
    this.contentId = contentId;
  }

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }
}
