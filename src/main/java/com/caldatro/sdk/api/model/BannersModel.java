/*
 * Carries one banner image URL between components, either through a Parcel or through Java
 * serialization. The Parcel constructor and writeToParcel move the single string, and CREATOR
 * rebuilds instances on the receiving side.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Banner of a content or catalog; its image is used as a screen background.
 */
public class BannersModel implements Parcelable, Serializable {

    private String bannerImage;

    public BannersModel() {
    }

    public String getBannerImage() {
        return bannerImage;
    }

    /**
     * Reads back exactly the one string writeToParcel wrote; a null image goes through the Parcel
     * and comes back as null.
     */
    protected BannersModel(Parcel in) {
        this.bannerImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerImage);
    }

    public static final Parcelable.Creator<BannersModel> CREATOR = new Parcelable.Creator<BannersModel>() {
        @Override
        public BannersModel createFromParcel(Parcel source) {
            return new BannersModel(source);
        }

        @Override
        public BannersModel[] newArray(int size) {
            return new BannersModel[size];
        }
    };
}
