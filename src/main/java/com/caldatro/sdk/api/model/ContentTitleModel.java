/*
 * Holds a content title in two languages, en and th, with no setters. It moves between components
 * through a Parcel or Java serialization, and CREATOR rebuilds it from a Parcel.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Content title in English and Thai; parcelled and serialized with its ContentModel.
 */
public class ContentTitleModel implements Parcelable, Serializable {

    private String en;
    private String th;

    public ContentTitleModel() {
    }

    public String getEn() {
        return en;
    }

    public String getTh() {
        return th;
    }

    /**
     * Must read en and then th, the order writeToParcel writes them; changing the order on one
     * side alone would swap the two languages on arrival.
     */
    protected ContentTitleModel(Parcel in) {
        this.en = in.readString();
        this.th = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.en);
        dest.writeString(this.th);
    }

    public static final Parcelable.Creator<ContentTitleModel> CREATOR = new Parcelable.Creator<ContentTitleModel>() {
        @Override
        public ContentTitleModel createFromParcel(Parcel source) {
            return new ContentTitleModel(source);
        }

        @Override
        public ContentTitleModel[] newArray(int size) {
            return new ContentTitleModel[size];
        }
    };
}
