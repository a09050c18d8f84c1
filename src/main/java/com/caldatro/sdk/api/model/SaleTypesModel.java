/*
 * Parcelable record of one sale type with its expiry and availability dates. The type is parcelled
 * as its ESaleType ordinal and each date as epoch milliseconds, with -1 standing for null in every
 * slot. The Parcel constructor reads the values back in the same order: type, expiry date,
 * available date.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldatro.sdk.api.enumeration.ESaleType;

import java.util.Date;

public class SaleTypesModel implements Parcelable {

    private ESaleType type;
    private Date expiryDate;
    private Date availableDate;

    public ESaleType getType() {
        return type;
    }

    public void setType(ESaleType type) {
        this.type = type;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(Date availableDate) {
        this.availableDate = availableDate;
    }

    public SaleTypesModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal ties the parcel to ESaleType's constant order; for example, ordinal 1 is
        // read back as ESaleType.values()[1], so reordering the enum changes what an old value
        // decodes to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
        dest.writeLong(this.availableDate != null ? this.availableDate.getTime() : -1);
    }

    protected SaleTypesModel(Parcel in) {
        int tmpSaleType = in.readInt();
        // A written -1 gives null, and any other value indexes values() directly.
        this.type = tmpSaleType == -1 ? null : ESaleType.values()[tmpSaleType];
        long tmpExpiryDate = in.readLong();
        this.expiryDate = tmpExpiryDate == -1 ? null : new Date(tmpExpiryDate);
        long tmpAvailableDate = in.readLong();
        // The same -1 rule applies to both dates, so each reads back null exactly when it was null
        // at write time.
        this.availableDate = tmpAvailableDate == -1 ? null : new Date(tmpAvailableDate);
    }

    public static final Parcelable.Creator<SaleTypesModel> CREATOR = new Parcelable.Creator<SaleTypesModel>() {
        @Override
        public SaleTypesModel createFromParcel(Parcel source) {
            return new SaleTypesModel(source);
        }

        @Override
        public SaleTypesModel[] newArray(int size) {
            return new SaleTypesModel[size];
        }
    };
}
