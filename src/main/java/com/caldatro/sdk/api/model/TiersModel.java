/*
 * Parcelable record of three ints: price, tvodTicketValidity and validity. writeToParcel and the
 * Parcel constructor handle them in the same fixed order, with no null handling because every
 * field is a primitive.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TiersModel implements Parcelable {

    private int price;
    private int tvodTicketValidity;
    private int validity;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTvodTicketValidity() {
        return tvodTicketValidity;
    }

    public void setTvodTicketValidity(int tvodTicketValidity) {
        this.tvodTicketValidity = tvodTicketValidity;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the reader takes the first int as price, the second as tvodTicketValidity
        // and the third as validity, so swapping two writes would silently exchange their values.
        dest.writeInt(this.price);
        dest.writeInt(this.tvodTicketValidity);
        dest.writeInt(this.validity);
    }

    /**
     * The no-argument constructor leaves every field at 0 until it is set.
     */
    public TiersModel() {
    }

    protected TiersModel(Parcel in) {
        this.price = in.readInt();
        this.tvodTicketValidity = in.readInt();
        this.validity = in.readInt();
    }

    /**
     * CREATOR is the public static field Android looks up to rebuild instances from a Parcel, and
     * it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<TiersModel> CREATOR = new Parcelable.Creator<TiersModel>() {
        @Override
        public TiersModel createFromParcel(Parcel source) {
            return new TiersModel(source);
        }

        @Override
        public TiersModel[] newArray(int size) {
            return new TiersModel[size];
        }
    };
}
