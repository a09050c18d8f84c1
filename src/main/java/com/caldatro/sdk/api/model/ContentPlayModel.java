/*
 * Holds a set of playback values, including a play token, asset id, seek, closing time, ticket
 * count, an overall state and a list of ContentStatesModel, and passes them through a Parcel.
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order. The
 * state enum travels as its getValue() code, with -1 meaning null, and is read back through
 * EContentState.from.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldatro.sdk.api.enumeration.EContentState;

import java.util.List;

public class ContentPlayModel implements Parcelable {

    private int availableTicket;
    private EContentState contentState;
    private String playToken;
    private List<ContentStatesModel> contentStates;
    private String assetId;
    private int seek;
    private int closingTime;

    public ContentPlayModel() {
    }

    public int getAvailableTicket() {
        return availableTicket;
    }

    public void setAvailableTicket(int availableTicket) {
        this.availableTicket = availableTicket;
    }

    public EContentState getContentState() {
        return contentState;
    }

    public void setContentState(EContentState contentState) {
        this.contentState = contentState;
    }

    public String getPlayToken() {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }

    public List<ContentStatesModel> getContentStates() {
        return contentStates;
    }

    public void setContentStates(List<ContentStatesModel> contentStates) {
        this.contentStates = contentStates;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public int getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(int closingTime) {
        this.closingTime = closingTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.availableTicket);
        // Writes getValue() rather than the ordinal, so reordering the EContentState constants
        // does not change what is written. A state whose getValue() is -1 would read back as null.
        dest.writeInt(this.contentState == null ? -1 : this.contentState.getValue());
        dest.writeString(this.playToken);
        dest.writeTypedList(this.contentStates);
        dest.writeString(this.assetId);
        dest.writeInt(this.seek);
        dest.writeInt(this.closingTime);
    }

    protected ContentPlayModel(Parcel in) {
        this.availableTicket = in.readInt();
        int tmpContentState = in.readInt();
        this.contentState = tmpContentState == -1 ? null : EContentState.from(tmpContentState);
        this.playToken = in.readString();
        // Element order and count follow what writeTypedList wrote, with each element built
        // through ContentStatesModel.CREATOR.
        this.contentStates = in.createTypedArrayList(ContentStatesModel.CREATOR);
        this.assetId = in.readString();
        this.seek = in.readInt();
        this.closingTime = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR, which calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ContentPlayModel> CREATOR = new Parcelable.Creator<ContentPlayModel>() {
        @Override
        public ContentPlayModel createFromParcel(Parcel source) {
            return new ContentPlayModel(source);
        }

        @Override
        public ContentPlayModel[] newArray(int size) {
            return new ContentPlayModel[size];
        }
    };
}
