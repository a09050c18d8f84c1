/*
 * Parcelable grouping of a package id with its list of TicketsNoByPackModel entries. The list is
 * written with writeTypedList and rebuilt with createTypedArrayList using the element type's
 * CREATOR, so each element parcels itself through its own writeToParcel.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TicketsByPackModel implements Parcelable {

    private int packageId;

    private List<TicketsNoByPackModel> ticketNoList;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public List<TicketsNoByPackModel> getTicketNoList() {
        return ticketNoList;
    }

    public void setTicketNoList(List<TicketsNoByPackModel> ticketNoList) {
        this.ticketNoList = ticketNoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packageId);
        // writeTypedList accepts a null list, and createTypedArrayList returns null for it, so a
        // null list comes back as null.
        dest.writeTypedList(this.ticketNoList);
    }

    public TicketsByPackModel() {
    }

    protected TicketsByPackModel(Parcel in) {
        this.packageId = in.readInt();
        // Reading creates a new ArrayList, so the restored list is a different instance from the
        // one that was written.
        this.ticketNoList = in.createTypedArrayList(TicketsNoByPackModel.CREATOR);
    }

    public static final Parcelable.Creator<TicketsByPackModel> CREATOR = new Parcelable.Creator<TicketsByPackModel>() {
        @Override
        public TicketsByPackModel createFromParcel(Parcel source) {
            return new TicketsByPackModel(source);
        }

        @Override
        public TicketsByPackModel[] newArray(int size) {
            return new TicketsByPackModel[size];
        }
    };
}
