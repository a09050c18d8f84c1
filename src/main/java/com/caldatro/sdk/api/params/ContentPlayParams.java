/*
 * Mutable holder for one play request: content id, start position in seconds and a pin, each set
 * and read through plain accessors.
 */
package com.caldatro.sdk.api.params;

public class ContentPlayParams {

  private int contentId;
  private long startPositionSec;
  /**
   * Null until setPin is called.
   */
  private String pin;

  public int getContentId() {
    return contentId;
  }

  public void setContentId(int contentId) {
    this.contentId = contentId;
  }

  public long getStartPositionSec() {
    return startPositionSec;
  }

  public void setStartPositionSec(long startPositionSec) {
    this.startPositionSec = startPositionSec;
  }

  public String getPin() {
    return pin;
  }

  public void setPin(String pin) {
    this.pin = pin;
  }
}
