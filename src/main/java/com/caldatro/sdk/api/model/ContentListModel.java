/*
 * Wraps the typed content lists found under the JSON key "elements", which Gson maps onto
 * contentListType.
 */
package com.caldatro.sdk.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentListModel {
    @SerializedName("elements")
    private List<ContentListTypeModel> contentListType;

    public List<ContentListTypeModel> getContentListType() {
        return contentListType;
    }

    public void setContentListType(List<ContentListTypeModel> contentListType) {
        this.contentListType = contentListType;
    }
}
