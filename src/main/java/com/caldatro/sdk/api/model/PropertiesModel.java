/*
 * Parcelable shell with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the object takes up no room inside its parent's Parcel.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Catalog property, parcelled with its CatalogModel; no caller reads its fields.
 */
public class PropertiesModel implements Parcelable {

    public PropertiesModel() {
    }

    /**
     * Must stay in step with writeToParcel; a field added to one side alone shifts every value
     * read after it.
     */
    protected PropertiesModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<PropertiesModel> CREATOR = new Parcelable.Creator<PropertiesModel>() {
        @Override
        public PropertiesModel createFromParcel(Parcel source) {
            return new PropertiesModel(source);
        }

        @Override
        public PropertiesModel[] newArray(int size) {
            return new PropertiesModel[size];
        }
    };
}
