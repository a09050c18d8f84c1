/*
 * Plain data holder for one customer ticket: number, a pack id kept as a String, end, redeem and
 * void dates as ApiDate values, a receiver id, a content id, two titles, an image and an integer
 * status. Each field has its own getter and setter, and toString joins the values by string
 * concatenation. Unlike TicketModel, it implements no Parcelable and keeps its status as a raw
 * int.
 */
package com.caldatro.sdk.api.model;

import com.caldatro.sdk.api.gson.ApiDate;

public class CustomerTicketModel {

    private int ticketNo;
    /**
     * The field name pack_id is kept as is, and the value is a String here, while TicketModel
     * stores its pack id as an int.
     */
    private String pack_id;
    private ApiDate end;
    private ApiDate redeemDate;
    private String receiverId;
    private ApiDate voidDate;
    private int contentId;
    private String title;
    private String titleAlt;
    private String image;

    /**
     * Status is a plain int, and nothing in this class maps it to an enum.
     */
    private int status;

    public int getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(int ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getPack_id() {
        return pack_id;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public ApiDate getEnd() {
        return end;
    }

    public void setEnd(ApiDate end) {
        this.end = end;
    }

    public ApiDate getRedeemDate() {
        return redeemDate;
    }

    public void setRedeemDate(ApiDate redeemDate) {
        this.redeemDate = redeemDate;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public ApiDate getVoidDate() {
        return voidDate;
    }

    public void setVoidDate(ApiDate voidDate) {
        this.voidDate = voidDate;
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

    public void setTitleAlt(String titleAlt) {
        this.titleAlt = titleAlt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // With string concatenation, null fields print as the text null. String fields are wrapped
        // in single quotes, ApiDate values print through their own toString, and ints print as
        // numbers.
        return "CustomerTicketModel{" +
                "pack_id='" + pack_id + '\'' +
                ", end=" + end +
                ", redeemDate=" + redeemDate +
                ", receiverId='" + receiverId + '\'' +
                ", voidDate=" + voidDate +
                ", contentId=" + contentId +
                ", title='" + title + '\'' +
                ", titleAlt='" + titleAlt + '\'' +
                ", image='" + image + '\'' +
                ", status=" + status +
                '}';
    }
}
