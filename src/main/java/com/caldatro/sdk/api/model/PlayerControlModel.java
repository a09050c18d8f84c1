/*
 * Parcelable record of player control values: a seek position, a play count and a last play date.
 * The only constructor declared takes a Parcel and is protected, so CREATOR.createFromParcel is
 * the public way to build one, and setters adjust the values afterwards.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PlayerControlModel implements Parcelable {

    private int seek;
    private int playCount;
    private Date lastPlay;

    protected PlayerControlModel(Parcel in) {
        seek = in.readInt();
        playCount = in.readInt();
        long tmpLastPlay = in.readLong();
        // -1 marks a null lastPlay, matching the value writeToParcel writes for a missing date.
        lastPlay = tmpLastPlay == -1 ? null : new Date(tmpLastPlay);
    }

    public static final Creator<PlayerControlModel> CREATOR = new Creator<PlayerControlModel>() {
        @Override
        public PlayerControlModel createFromParcel(Parcel in) {
            return new PlayerControlModel(in);
        }

        @Override
        public PlayerControlModel[] newArray(int size) {
            return new PlayerControlModel[size];
        }
    };

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public Date getLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(Date lastPlay) {
        this.lastPlay = lastPlay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: seek, then playCount, then lastPlay as
        // epoch milliseconds.
        dest.writeInt(this.seek);
        dest.writeInt(this.playCount);
        dest.writeLong(this.lastPlay != null ? this.lastPlay.getTime() : -1);
    }
}
