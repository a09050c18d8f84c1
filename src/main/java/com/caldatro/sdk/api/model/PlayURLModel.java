/*
 * Carries one stream URL to the player through a Parcel; CREATOR rebuilds it on the receiving
 * side. Unlike the banner and title models it is Parcelable only, not Serializable.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stream URL for a play token; parcelled to the player.
 */
public class PlayURLModel implements Parcelable {

    private String url;

    public PlayURLModel() {
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads the single string writeToParcel wrote; a null URL arrives as null.
     */
    protected PlayURLModel(Parcel in) {
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<PlayURLModel> CREATOR = new Parcelable.Creator<PlayURLModel>() {
        @Override
        public PlayURLModel createFromParcel(Parcel source) {
            return new PlayURLModel(source);
        }

        @Override
        public PlayURLModel[] newArray(int size) {
            return new PlayURLModel[size];
        }
    };
}
