/*
 * Pairs a content list type with a paged set of ContentModel items, which Gson reads from the
 * "contents" key.
 */
package com.caldatro.sdk.api.model;

import com.google.gson.annotations.SerializedName;
import com.caldatro.sdk.api.enumeration.EContentListTypes;

public class ContentListTypeModel {
    private EContentListTypes type;

    @SerializedName("contents")
    private PagingModel<ContentModel> contentPaging;

    /**
     * seq and titleId are transient, so Gson skips them when reading or writing JSON. They stay
     * zero until set in code.
     */
    private transient int seq;
    private transient int titleId;

    public ContentListTypeModel() { }

    public EContentListTypes getType() {
        return type;
    }

    public void setType(EContentListTypes type) {
        this.type = type;
    }

    public PagingModel<ContentModel> getContentPaging() {
        return contentPaging;
    }

    public void setContentPaging(PagingModel<ContentModel> contentPaging) {
        this.contentPaging = contentPaging;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
