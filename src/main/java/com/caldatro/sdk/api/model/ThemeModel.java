/*
 * Carries one row theme, a background colour kept as text, through a Parcel; CREATOR rebuilds it
 * from a Parcel.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row theme; bgColor is a colour string for Color.parseColor, such as "#FF0000".
 */
public class ThemeModel implements Parcelable {

    /**
     * Held as text such as "#FF0000" and never checked here, so a bad value only shows up where it
     * is turned into a colour.
     */
    private String bgColor;

    public ThemeModel() {
    }

    public String getBgColor() {
        return bgColor;
    }

    protected ThemeModel(Parcel in) {
        // Reads the one string writeToParcel writes; null round-trips as null.
        this.bgColor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgColor);
    }

    public static final Parcelable.Creator<ThemeModel> CREATOR = new Parcelable.Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel source) {
            return new ThemeModel(source);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };
}
