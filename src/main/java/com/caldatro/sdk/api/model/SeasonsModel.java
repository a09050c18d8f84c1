/*
 * One season of a series, with its id, number, year, episode count and poster and thumbnail URLs,
 * each behind a getter and a setter. It travels inside a Parcel through the constructor and
 * writeToParcel pair, or alone through Java serialization, and CREATOR rebuilds it from a Parcel.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One season of a series; its id is the content id that holds the season's episodes. Parcelled
 * with its ContentModel and passed alone as a Serializable extra.
 */
public class SeasonsModel implements Parcelable, Serializable {

    /**
     * An int, so an unset id reads as 0, not null.
     */
    private int id;
    private int number;
    private String year;
    /**
     * Also an int defaulting to 0, which cannot be told apart from a season with no episodes.
     */
    private int episodeTotal;
    private String imagePoster;
    private String imageThumbnail;

    public SeasonsModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getEpisodeTotal() {
        return episodeTotal;
    }

    public void setEpisodeTotal(int episodeTotal) {
        this.episodeTotal = episodeTotal;
    }

    public String getImagePoster() {
        return imagePoster;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    /**
     * Fields are read in the order writeToParcel writes them: int, int, string, int, string,
     * string. A Parcel keeps no names, so reading year before number would take the int's bytes as
     * a string.
     */
    protected SeasonsModel(Parcel in) {
        this.id = in.readInt();
        this.number = in.readInt();
        this.year = in.readString();
        this.episodeTotal = in.readInt();
        this.imagePoster = in.readString();
        this.imageThumbnail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same place in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.number);
        dest.writeString(this.year);
        dest.writeInt(this.episodeTotal);
        dest.writeString(this.imagePoster);
        dest.writeString(this.imageThumbnail);
    }

    public static final Parcelable.Creator<SeasonsModel> CREATOR = new Parcelable.Creator<SeasonsModel>() {
        @Override
        public SeasonsModel createFromParcel(Parcel source) {
            return new SeasonsModel(source);
        }

        @Override
        public SeasonsModel[] newArray(int size) {
            return new SeasonsModel[size];
        }
    };
}
