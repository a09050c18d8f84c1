/*
 * Holds a sale type, a content state, an available-ticket count, a closing time and a map of pack
 * entries keyed by integer, and carries them across Android Parcels. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: two enum ordinals, the int count, the
 * long time, then a map size followed by that many key/value pairs. CREATOR rebuilds an instance
 * by delegating to that constructor.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldatro.sdk.api.enumeration.EContentState;
import com.caldatro.sdk.api.enumeration.ESaleType;

import java.util.HashMap;
import java.util.Map;

public class ContentStatesModel implements Parcelable {

    private ESaleType saleType;
    private EContentState state;
    private int availableTicket;
    private long closingTime;

    /**
     * Null by default; each TicketsByPackModel value is parcelled through its own writeToParcel.
     */
    private Map<Integer, TicketsByPackModel> ticketsByPackMap;

    public ESaleType getSaleType() {
        return saleType;
    }

    public void setSaleType(ESaleType saleType) {
        this.saleType = saleType;
    }

    public EContentState getState() {
        return state;
    }

    public void setState(EContentState state) {
        this.state = state;
    }

    public int getAvailableTicket() {
        return availableTicket;
    }

    public void setAvailableTicket(int availableTicket) {
        this.availableTicket = availableTicket;
    }

    public long getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(long closingTime) {
        this.closingTime = closingTime;
    }

    public Map<Integer, TicketsByPackModel> getTicketsByPackMap() {
        return ticketsByPackMap;
    }

    public void setTicketsByPackMap(Map<Integer, TicketsByPackModel> ticketsByPackMap) {
        this.ticketsByPackMap = ticketsByPackMap;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as ordinals with -1 for null, so the reader relies on ESaleType and
        // EContentState keeping the same constant order on both sides; for example, a sale type at
        // ordinal 2 is read back as ESaleType.values()[2].
        dest.writeInt(this.saleType == null ? -1 : this.saleType.ordinal());
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeInt(this.availableTicket);
        dest.writeLong(this.closingTime);
        
        // The size goes first so the reader knows how many key/value pairs follow; a null map is
        // written as size 0.
        dest.writeInt(this.ticketsByPackMap == null ? 0 : this.ticketsByPackMap.size());

        if(ticketsByPackMap != null) {
            for(java.util.Map.Entry<Integer, TicketsByPackModel> entry : ticketsByPackMap.entrySet()) {
                dest.writeValue(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
    }

    public ContentStatesModel() {
    }

    protected ContentStatesModel(Parcel in) {
        int tmpSaleType = in.readInt();
        this.saleType = tmpSaleType == -1 ? null : ESaleType.values()[tmpSaleType];

        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : EContentState.values()[tmpState];

        this.availableTicket = in.readInt();
        this.closingTime = in.readLong();

        // A size of 0 leaves the map null, so an empty map also comes back as null rather than
        // empty.
        int ticketsByPackMapSize = in.readInt();

        if(ticketsByPackMapSize > 0){
            this.ticketsByPackMap = new HashMap<Integer, TicketsByPackModel>(ticketsByPackMapSize);

            for(int i=0; i<ticketsByPackMapSize; i++) {
                // Keys were written with writeValue, so they are read with readValue and cast back
                // to Integer.
                Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
                TicketsByPackModel value = in.readParcelable(TicketsByPackModel.class.getClassLoader());
                ticketsByPackMap.put(key, value);
            }
        }
    }

    public static final Parcelable.Creator<ContentStatesModel> CREATOR = new Parcelable.Creator<ContentStatesModel>() {
        @Override
        public ContentStatesModel createFromParcel(Parcel source) {
            return new ContentStatesModel(source);
        }

        @Override
        public ContentStatesModel[] newArray(int size) {
            return new ContentStatesModel[size];
        }
    };
}
