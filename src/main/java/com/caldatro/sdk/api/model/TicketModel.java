/*
 * Parcelable form of a ticket: ticket number, pack id, end and redeem dates, content id, two
 * titles, a thumbnail and an ETicketStatus. writeToParcel writes nine values, and the Parcel
 * constructor reads them in exactly the same sequence, so adding or moving a field means changing
 * both methods together. Dates travel as epoch milliseconds and the status as its enum ordinal,
 * each using -1 for null.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldatro.sdk.api.enumeration.ETicketStatus;

import java.util.Date;

public class TicketModel implements Parcelable {

    private int ticketNo;
    /**
     * Stored as an int, unlike the String pack_id in CustomerTicketModel.
     */
    private int packId;
    private Date end;
    private Date redeemDate;

    private int contentId;
    private String title;
    private String titleAlt;
    private String imageThumbnail;
    /**
     * May be null; it is written as its ordinal, or as -1 when null.
     */
    private ETicketStatus status;

    public int getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(int ticketNo) {
        this.ticketNo = ticketNo;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public Date getRedeemDate() {
        return redeemDate;
    }

    public void setRedeemDate(Date redeemDate) {
        this.redeemDate = redeemDate;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitleAlt() {
        return titleAlt;
    }

    public void setTitleAlt(String TitleAlt) {
        this.titleAlt = TitleAlt;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public ETicketStatus getStatus() {
        return status;
    }

    public void setStatus(ETicketStatus status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ticketNo);
        dest.writeInt(this.packId);
        // end and redeemDate use -1 for null; for example, a null redeemDate writes -1 and reads
        // back as null, while a set date writes its getTime() value.
        dest.writeLong(this.end != null ? this.end.getTime() : -1);
        dest.writeLong(this.redeemDate != null ? this.redeemDate.getTime() : -1);
        dest.writeInt(this.contentId);
        // writeString accepts null, so the three text fields can be null and still round-trip
        // through readString.
        dest.writeString(this.title);
        dest.writeString(this.titleAlt);
        dest.writeString(this.imageThumbnail);
        // Written last, so it is read last. Reordering the ETicketStatus constants would change
        // which status a stored ordinal maps to.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public TicketModel() {
    }

    protected TicketModel(Parcel in) {
        this.ticketNo = in.readInt();
        this.packId = in.readInt();
        long tmpEnd = in.readLong();
        this.end = tmpEnd == -1 ? null : new Date(tmpEnd);
        long tmpRedeemDate = in.readLong();
        this.redeemDate = tmpRedeemDate == -1 ? null : new Date(tmpRedeemDate);
        this.contentId = in.readInt();
        this.title = in.readString();
        this.titleAlt = in.readString();
        this.imageThumbnail = in.readString();
        int tmpStatus = in.readInt();
        // values() is indexed by the stored ordinal, so the sender and the receiver need the same
        // ETicketStatus definition.
        this.status = tmpStatus == -1 ? null : ETicketStatus.values()[tmpStatus];
    }

    public static final Parcelable.Creator<TicketModel> CREATOR = new Parcelable.Creator<TicketModel>() {
        @Override
        public TicketModel createFromParcel(Parcel source) {
            return new TicketModel(source);
        }

        @Override
        public TicketModel[] newArray(int size) {
            return new TicketModel[size];
        }
    };
}
