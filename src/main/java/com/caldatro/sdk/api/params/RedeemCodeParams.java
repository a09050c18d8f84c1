/*
 * Mutable holder pairing an integer promotion code with a customer id, read and written through
 * plain accessors.
 */
package com.caldatro.sdk.api.params;

public class RedeemCodeParams {

  /**
   * Held as an int, so it is 0 until set.
   */
  private int promotionCode;
  private String customerId;

  public int getPromotionCode() {
    return promotionCode;
  }

  public void setPromotionCode(int promotionCode) {
    this.promotionCode = promotionCode;
  }

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }
}
