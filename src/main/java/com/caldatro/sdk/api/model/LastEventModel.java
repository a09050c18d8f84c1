/*
 * Parcelable record of a last event: a seek int, a timestamp and an image capture string.
 * writeToParcel writes seek, then imageCapture, then the timestamp as epoch milliseconds. The
 * Parcel constructor reads them back in that same order, and CREATOR calls that constructor.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LastEventModel implements Parcelable {

    private int seek;
    private Date timestamp;
    private String imageCapture;

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getImageCapture() {
        return imageCapture;
    }

    public void setImageCapture(String imageCapture) {
        this.imageCapture = imageCapture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seek);
        dest.writeString(this.imageCapture);
        // A null timestamp is written as -1, and the reader turns -1 back into null; any other
        // value becomes a new Date with those milliseconds.
        dest.writeLong(this.timestamp != null ? this.timestamp.getTime() : -1);
    }

    public LastEventModel() {
    }

    protected LastEventModel(Parcel in) {
        this.seek = in.readInt();
        // readString must sit between the int and the long to match the write order; moving it
        // would shift every read after it.
        this.imageCapture = in.readString();
        long tmpTimestamp = in.readLong();
        this.timestamp = tmpTimestamp == -1 ? null : new Date(tmpTimestamp);
    }

    public static final Parcelable.Creator<LastEventModel> CREATOR = new Parcelable.Creator<LastEventModel>() {
        @Override
        public LastEventModel createFromParcel(Parcel source) {
            return new LastEventModel(source);
        }

        @Override
        public LastEventModel[] newArray(int size) {
            return new LastEventModel[size];
        }
    };
}
