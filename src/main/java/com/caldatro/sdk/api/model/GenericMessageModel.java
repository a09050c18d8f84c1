/*
 * Holds one sent date, reachable both as a public field and through its getter and setter.
 */
package com.caldatro.sdk.api.model;

import java.util.Date;

public class GenericMessageModel {

    public Date sentDate;

    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }
}
