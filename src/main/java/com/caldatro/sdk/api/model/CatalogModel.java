/*
 * Holds one catalog entry: titles, an icon, poster and thumbnail image pairs, layout and display
 * enums, and lists of banners, contents, nested subcatalogs and properties. It implements
 * Parcelable so it can travel between Android components. Display helpers pick a title by language
 * and build image URLs from each primary/alternate pair through ImageHelper. The Parcel
 * constructor and writeToParcel must handle fields in exactly the same order and encoding, because
 * the parcel carries no field names.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.caldatro.sdk.api.enumeration.EContentListTypes;
import com.caldatro.sdk.api.enumeration.EDisplayContent;
import com.caldatro.sdk.api.enumeration.EDisplayLayout;
import com.caldatro.sdk.helper.LanguageHelper;
import com.caldatro.sdk.helper.images.ImageHelper;

import java.util.List;

public class CatalogModel implements Parcelable
{
    private int id;
    private String icon;
    private String title;
    private String titleAlt;
    private String imagePoster;
    private String imagePosterAlt;
    private String imageThumbnail;
    private String imageThumbnailAlt;
    private EDisplayLayout displayLayout;
    private List<BannersModel> banners;
    private List<ContentModel> contents;
    private List<CatalogModel> subcatalogs;
    private List<PropertiesModel> properties;

    /**
     * Defaults to Hidden when built with the no-arg constructor. The Parcel constructor overwrites
     * it, and it can become null there if null was written.
     */
    private EDisplayContent displayContent = EDisplayContent.Hidden;
    
    /**
     * seq and type are transient, so Java serialization skips them. writeToParcel and the Parcel
     * constructor still carry both, as the last two values.
     */
    private transient int seq;
    private transient EContentListTypes type;

    public CatalogModel() { }

    public List<PropertiesModel> getProperties() {
        return properties;
    }

    public void setProperties(List<PropertiesModel> properties) {
        this.properties = properties;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleAlt() { return titleAlt; }

    public void setTitleAlt(String titleAlt) {
        this.titleAlt = titleAlt;
    }

    public String getImagePoster() {
        return imagePoster;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public EDisplayLayout getDisplayLayout() {
        return displayLayout;
    }

    public void setDisplayLayout(EDisplayLayout displayLayout) {
        this.displayLayout = displayLayout;
    }

    public List<BannersModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersModel> banners) {
        this.banners = banners;
    }

    public List<ContentModel> getContents() {
        return contents;
    }

    public void setContents(List<ContentModel> contents) {
        this.contents = contents;
    }

    public List<CatalogModel> getSubcatalogs() {
        return subcatalogs;
    }

    public void setSubcatalogs(List<CatalogModel> subcatalogs) {
        this.subcatalogs = subcatalogs;
    }

    public EDisplayContent getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(EDisplayContent displayContent) {
        this.displayContent = displayContent;
    }

    public String getImagePosterAlt() {
        return imagePosterAlt;
    }

    public void setImagePosterAlt(String imagePosterAlt) {
        this.imagePosterAlt = imagePosterAlt;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public String getImageThumbnailAlt() {
        return imageThumbnailAlt;
    }

    public void setImageThumbnailAlt(String imageThumbnailAlt) {
        this.imageThumbnailAlt = imageThumbnailAlt;
    }

    public EContentListTypes getType() {
        return type;
    }

    public void setType(EContentListTypes type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Returns titleAlt only when the current language is not English and titleAlt is neither null
     * nor empty; otherwise returns title, which may itself be null. For example, a non-English
     * setting with titleAlt "" falls back to title.
     */
    public String getCatalogTitle(){
        return !LanguageHelper.isEN() && !TextUtils.isEmpty(titleAlt) ? titleAlt : title;
    }

    /**
     * Passes the thumbnail and its alternate together; how the URL is chosen or formatted is left
     * entirely to ImageHelper.
     */
    public String getCatalogImageThumbnail(){
        return ImageHelper.toImageURLFormat(imageThumbnail, imageThumbnailAlt);
    }

    public String getCatalogImagePoster(){
        return ImageHelper.toImageURLFormat(imagePoster, imagePosterAlt);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; changing either method alone
     * misaligns every later value.
     */
    protected CatalogModel(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
        this.title = in.readString();
        this.titleAlt = in.readString();
        this.imagePoster = in.readString();
        this.imagePosterAlt = in.readString();
        this.imageThumbnail = in.readString();
        this.imageThumbnailAlt = in.readString();
        int tmpDisplayLayout = in.readInt();
        // Enums arrive as ordinals, with -1 standing for null, so the enum's constant order must
        // match on both sides. An ordinal beyond values() throws ArrayIndexOutOfBoundsException.
        this.displayLayout = tmpDisplayLayout == -1 ? null : EDisplayLayout.values()[tmpDisplayLayout];
        int tmpDisplayContent = in.readInt();
        this.displayContent = tmpDisplayContent == -1 ? null : EDisplayContent.values()[tmpDisplayContent];
        // A list written as null comes back as null, not as an empty list.
        this.banners = in.createTypedArrayList(BannersModel.CREATOR);
        this.contents = in.createTypedArrayList(ContentModel.CREATOR);
        // Subcatalogs are rebuilt recursively through this class's own CREATOR, with one nested
        // constructor call per child.
        this.subcatalogs = in.createTypedArrayList(CREATOR);
        this.properties = in.createTypedArrayList(PropertiesModel.CREATOR);
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : EContentListTypes.values()[tmpType];
        this.seq = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.titleAlt);
        dest.writeString(this.imagePoster);
        dest.writeString(this.imagePosterAlt);
        dest.writeString(this.imageThumbnail);
        dest.writeString(this.imageThumbnailAlt);
        // Null enums are written as -1 because calling ordinal() on null would fail. For example,
        // a null displayLayout writes -1 and reads back as null.
        dest.writeInt(this.displayLayout == null ? -1 : this.displayLayout.ordinal());
        dest.writeInt(this.displayContent == null ? -1 : this.displayContent.ordinal());
        dest.writeTypedList(this.banners);
        dest.writeTypedList(this.contents);
        dest.writeTypedList(this.subcatalogs);
        dest.writeTypedList(this.properties);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.seq);
    }

    /**
     * Android requires this field to rebuild instances; createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<CatalogModel> CREATOR = new Parcelable.Creator<CatalogModel>() {
        @Override
        public CatalogModel createFromParcel(Parcel source) {
            return new CatalogModel(source);
        }

        @Override
        public CatalogModel[] newArray(int size) {
            return new CatalogModel[size];
        }
    };
}
