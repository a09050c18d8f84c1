/*
 * Parcelable entry pairing a package id with a ticket number, kept as a String, and an expiry
 * date. The values are written as an int, a string and a long in that order, and the Parcel
 * constructor reads them back the same way. TicketsByPackModel parcels lists of these entries
 * through CREATOR.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TicketsNoByPackModel implements Parcelable {

    private int packageId;
    /**
     * A String here, while TicketModel and CustomerTicketModel keep their ticketNo as an int.
     */
    private String ticketNo;
    private Date expiryDate;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packageId);
        dest.writeString(this.ticketNo);
        // A null expiryDate is sent as -1 and restored as null; a set date is sent as its
        // getTime() milliseconds and rebuilt with a new Date of that value.
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
    }

    public TicketsNoByPackModel() {
    }

    protected TicketsNoByPackModel(Parcel in) {
        this.packageId = in.readInt();
        this.ticketNo = in.readString();
        long tmpExpiryDate = in.readLong();
        this.expiryDate = tmpExpiryDate == -1 ? null : new Date(tmpExpiryDate);
    }

    public static final Parcelable.Creator<TicketsNoByPackModel> CREATOR = new Parcelable.Creator<TicketsNoByPackModel>() {
        @Override
        public TicketsNoByPackModel createFromParcel(Parcel source) {
            return new TicketsNoByPackModel(source);
        }

        @Override
        public TicketsNoByPackModel[] newArray(int size) {
            return new TicketsNoByPackModel[size];
        }
    };
}
