/*
 * Holds one content record and lets it move between Android components, either as a Parcelable or
 * through Java serialization. Many text and image fields come in pairs of a primary value and an
 * Alt value. The getContent* text accessors pick one value of each pair based on
 * LanguageHelper.isEN(), and the image accessors pass both values to ImageHelper. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding, removing or
 * moving a field must change both together. The type nests inside itself through episodes,
 * ownSeriesRef and ownSeasonRef.
 */
package com.caldatro.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.caldatro.sdk.api.enumeration.EContentStatus;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.enumeration.EDisplayLayout;
import com.caldatro.sdk.api.gson.ApiDate;
import com.caldatro.sdk.helper.LanguageHelper;
import com.caldatro.sdk.helper.images.ImageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Parcel transfer goes through writeToParcel and CREATOR, while Java serialization writes the
 * fields directly. For the serialization path to succeed, every non-null referenced object must
 * itself be serializable.
 */
public class ContentModel implements Parcelable,Serializable {

    private int id;
    private ContentTitleModel title;
    private String production;
    /**
     * Each field ending in Alt pairs with the field above it. The getContent* accessors return the
     * Alt value only when LanguageHelper.isEN() is false and the Alt value is non-empty; otherwise
     * they return the primary value.
     */
    private String productionAlt;
    private String writer;
    private String writerAlt;
    private String distributor;
    private String distributorAlt;
    private String description;
    private String descriptionAlt;
    private String director;
    private String directorAlt;
    private String actor;
    private String actorAlt;
    private String genre;
    private String genreAlt;
    private String country;
    private String thaiMovieRating;
    private String ratio;
    private EContentStatus status;
    private int releaseYear;
    private int runtime;
    private String language;
    private String resolution;
    private String imdbScore;
    private EContentType contentType;
    private EDisplayLayout displayLayout;
    private String tag;
    private String mpaaRating;
    private String fccTvRating;
    private String thaiTvRating;
    /**
     * Each image field and its Alt partner are always passed to ImageHelper.toImageURLFormat
     * together, never chosen by language.
     */
    private String imageThumbnail;
    private String imageThumbnailAlt;
    private String imageLandscapeThumbnail;
    private String imageLandscapeThumbnailAlt;
    private String imagePoster;
    private String imagePosterAlt;
    private String tmdbScore;
    /**
     * The season ids and the season objects are stored and parcelled as separate lists; nothing in
     * this class keeps them in step.
     */
    private List<Integer> seasonIds;
    private List<SeasonsModel> seasons;
    /**
     * Gson fills this field from the JSON key "number" rather than from the field name.
     */
    @SerializedName("number")
    private int seasonsNumber;
    private List<BannersModel> banners;
    private List<SaleTypesModel> saleTypes;
    private LastEventModel lastEvent;
    private String soundSystem;
    private String subtitle;
    private boolean downloadable;
    private ApiDate releaseDate;
    /**
     * Unlike releaseDate, these two are plain java.util.Date. All three dates are parcelled as
     * millisecond longs, with -1 standing for null.
     */
    private Date expiryDate;
    private Date availableDate;
    private List<Integer> episodeIds;
    private List<ContentModel> episodes;
    private int episodeNumber;
    /**
     * Gson reads the JSON key "own_series" into this id. ownSeriesRef holds an object form that is
     * only set through its setter or read from a parcel.
     */
    @SerializedName("own_series")
    private int ownSeriesId;
    private int ownSeasonNumber;
    /**
     * These fields have the same type as the class, so parcelling this model also writes these
     * nested models in full, including their own nested fields.
     */
    private ContentModel ownSeriesRef;
    private ContentModel ownSeasonRef;
    private List<String> hitFields;
    private PlayerControlModel playerControl;

    /**
     * Leaves every object field null and every number or flag at 0 or false, for callers that then
     * fill it through the setters.
     */
    public ContentModel() {
    }

    /**
     * Rebuilds a model from a Parcel written by writeToParcel. Each read must match the type and
     * position of its write, or every later field is read from the wrong bytes.
     */
    protected ContentModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readParcelable(ContentTitleModel.class.getClassLoader());
        this.production = in.readString();
        this.productionAlt = in.readString();
        this.writer = in.readString();
        this.writerAlt = in.readString();
        this.distributor = in.readString();
        this.distributorAlt = in.readString();
        this.description = in.readString();
        this.descriptionAlt = in.readString();
        this.director = in.readString();
        this.directorAlt = in.readString();
        this.actor = in.readString();
        this.actorAlt = in.readString();
        this.genre = in.readString();
        this.genreAlt = in.readString();
        this.country = in.readString();
        this.thaiMovieRating = in.readString();
        this.ratio = in.readString();
        int tmpStatus = in.readInt();
        // -1 is the null marker written by writeToParcel; any other value is an index into
        // values(). For example, 2 gives EContentStatus.values()[2], so the enum's declaration
        // order must be the same when writing and reading.
        this.status = tmpStatus == -1 ? null : EContentStatus.values()[tmpStatus];
        this.releaseYear = in.readInt();
        this.runtime = in.readInt();
        this.language = in.readString();
        this.resolution = in.readString();
        this.imdbScore = in.readString();
        int tmpContentType = in.readInt();
        // Uses the same -1-or-ordinal scheme as status, and the same scheme applies to
        // displayLayout below.
        this.contentType = tmpContentType == -1 ? null : EContentType.values()[tmpContentType];
        int tmpDisplayLayout = in.readInt();
        this.displayLayout = tmpDisplayLayout == -1 ? null : EDisplayLayout.values()[tmpDisplayLayout];
        this.tag = in.readString();
        this.mpaaRating = in.readString();
        this.fccTvRating = in.readString();
        this.thaiTvRating = in.readString();
        this.imageThumbnail = in.readString();
        this.imageThumbnailAlt = in.readString();
        this.imageLandscapeThumbnail = in.readString();
        this.imageLandscapeThumbnailAlt = in.readString();
        this.imagePoster = in.readString();
        this.imagePosterAlt = in.readString();
        this.tmdbScore = in.readString();
        // The list is created before readList fills it, so seasonIds is a non-null list once this
        // constructor ends. The same holds for episodeIds and hitFields.
        this.seasonIds = new ArrayList<Integer>();
        in.readList(this.seasonIds, Integer.class.getClassLoader());
        // createTypedArrayList builds each element through SeasonsModel.CREATOR, in the order
        // writeTypedList wrote them.
        this.seasons = in.createTypedArrayList(SeasonsModel.CREATOR);
        this.seasonsNumber = in.readInt();
        this.banners = in.createTypedArrayList(BannersModel.CREATOR);
        this.saleTypes = in.createTypedArrayList(SaleTypesModel.CREATOR);
        this.lastEvent = in.readParcelable(LastEventModel.class.getClassLoader());
        this.soundSystem = in.readString();
        this.subtitle = in.readString();
        // The flag travels as an int, and only 1 reads back as true.
        this.downloadable = in.readInt() == 1;
        long tmpReleaseDate = in.readLong();
        // A long of -1 means null; any other value is wrapped back into an ApiDate through its
        // long constructor.
        this.releaseDate = tmpReleaseDate == -1 ? null : new ApiDate(tmpReleaseDate);
        long tmpExpiryDate = in.readLong();
        this.expiryDate = tmpExpiryDate == -1 ? null : new Date(tmpExpiryDate);
        long tmpAvailableDate = in.readLong();
        this.availableDate = tmpAvailableDate == -1 ? null : new Date(tmpAvailableDate);
        this.episodeIds = new ArrayList<Integer>();
        in.readList(this.episodeIds, Integer.class.getClassLoader());
        // Each episode is itself a ContentModel, so this call reaches this same constructor once
        // per episode through CREATOR.
        this.episodes = in.createTypedArrayList(ContentModel.CREATOR);
        this.episodeNumber = in.readInt();
        this.ownSeriesId = in.readInt();
        this.ownSeasonNumber = in.readInt();
        // readParcelable needs a class loader that can find ContentModel. The series reference is
        // read before the season reference, matching the write order.
        this.ownSeriesRef = in.readParcelable(ContentModel.class.getClassLoader());
        this.ownSeasonRef = in.readParcelable(ContentModel.class.getClassLoader());
        this.hitFields = new ArrayList<String>();
        in.readStringList(this.hitFields);
        // This is the last read. A new field has to be appended here and at the end of
        // writeToParcel in the same position.
        this.playerControl = in.readParcelable(PlayerControlModel.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ContentTitleModel getTitle() {
        return title;
    }

    public void setTitle(ContentTitleModel title) {
        this.title = title;
    }

    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public String getProductionAlt() {
        return productionAlt;
    }

    public void setProductionAlt(String productionAlt) {
        this.productionAlt = productionAlt;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getWriterAlt() {
        return writerAlt;
    }

    public void setWriterAlt(String writerAlt) {
        this.writerAlt = writerAlt;
    }

    public String getDistributor() {
        return distributor;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public String getDistributorAlt() {
        return distributorAlt;
    }

    public void setDistributorAlt(String distributorAlt) {
        this.distributorAlt = distributorAlt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionAlt() {
        return descriptionAlt;
    }

    public void setDescriptionAlt(String descriptionAlt) {
        this.descriptionAlt = descriptionAlt;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDirectorAlt() {
        return directorAlt;
    }

    public void setDirectorAlt(String directorAlt) {
        this.directorAlt = directorAlt;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getActorAlt() {
        return actorAlt;
    }

    public void setActorAlt(String actorAlt) {
        this.actorAlt = actorAlt;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenreAlt() {
        return genreAlt;
    }

    public void setGenreAlt(String genreAlt) {
        this.genreAlt = genreAlt;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getThaiMovieRating() {
        return thaiMovieRating;
    }

    public void setThaiMovieRating(String thaiMovieRating) {
        this.thaiMovieRating = thaiMovieRating;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * Returns null if the status was never set, or if it was null when the model was parcelled.
     */
    public EContentStatus getStatus() {
        return this.status;
    }

    public void setStatus(EContentStatus status) {
        this.status = status;
    }

    /**
     * Returns 0 when the value was never set; the same applies to runtime, episodeNumber,
     * seasonsNumber and the two own* ints.
     */
    public int getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(int releaseYear) {
        this.releaseYear = releaseYear;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getImdbScore() {
        return imdbScore;
    }

    public void setImdbScore(String imdbScore) {
        this.imdbScore = imdbScore;
    }

    public EContentType getContentType() {
        return this.contentType;
    }

    public void setContentType(EContentType contentType) {
        this.contentType = contentType;
    }

    public EDisplayLayout getDisplayLayout() {
        return this.displayLayout;
    }

    public void setDisplayLayout(EDisplayLayout displayLayout) {
        this.displayLayout = displayLayout;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMpaaRating() {
        return mpaaRating;
    }

    public void setMpaaRating(String mpaaRating) {
        this.mpaaRating = mpaaRating;
    }

    public String getFccTvRating() {
        return fccTvRating;
    }

    public void setFccTvRating(String fccTvRating) {
        this.fccTvRating = fccTvRating;
    }

    public String getThaiTvRating() {
        return thaiTvRating;
    }

    public void setThaiTvRating(String thaiTvRating) {
        this.thaiTvRating = thaiTvRating;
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

    public String getImageLandscapeThumbnail() {
        return imageLandscapeThumbnail;
    }

    public void setImageLandscapeThumbnail(String imageLandscapeThumbnail) {
        this.imageLandscapeThumbnail = imageLandscapeThumbnail;
    }

    public String getImageLandscapeThumbnailAlt() {
        return imageLandscapeThumbnailAlt;
    }

    public void setImageLandscapeThumbnailAlt(String imageLandscapeThumbnailAlt) {
        this.imageLandscapeThumbnailAlt = imageLandscapeThumbnailAlt;
    }

    public String getImagePoster() {
        return imagePoster;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public String getImagePosterAlt() {
        return imagePosterAlt;
    }

    public void setImagePosterAlt(String imagePosterAlt) {
        this.imagePosterAlt = imagePosterAlt;
    }

    public String getTmdbScore() {
        return tmdbScore;
    }

    public void setTmdbScore(String tmdbScore) {
        this.tmdbScore = tmdbScore;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * model. The other list getters behave the same way.
     */
    public List<SeasonsModel> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<SeasonsModel> seasons) {
        this.seasons = seasons;
    }

    public List<BannersModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersModel> banners) {
        this.banners = banners;
    }

    public List<SaleTypesModel> getSaleTypes() {
        return saleTypes;
    }

    public void setSaleTypes(List<SaleTypesModel> saleTypes) {
        this.saleTypes = saleTypes;
    }

    public LastEventModel getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(LastEventModel lastEvent) {
        this.lastEvent = lastEvent;
    }

    public String getSoundSystem() {
        return soundSystem;
    }

    public void setSoundSystem(String soundSystem) {
        this.soundSystem = soundSystem;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ApiDate getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(ApiDate releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(Date availableDate) {
        this.availableDate = availableDate;
    }

    public List<Integer> getEpisodeIds() {
        return episodeIds;
    }

    public void setEpisodeIds(List<Integer> episodeIds) {
        this.episodeIds = episodeIds;
    }

    public List<ContentModel> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<ContentModel> episodes) {
        this.episodes = episodes;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public List<String> getHitFields() {
        return hitFields;
    }

    public void setHitFields(List<String> hitFields) {
        this.hitFields = hitFields;
    }

    /**
     * Returns the stored flag, which is false by default.
     */
    public boolean getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }


    public int getOwnSeasonNumber() {
        return ownSeasonNumber;
    }

    public void setOwnSeasonNumber(int ownSeasonNumber) {
        this.ownSeasonNumber = ownSeasonNumber;
    }

    public int getSeasonsNumber() {
        return seasonsNumber;
    }

    public void setSeasonsNumber(int seasonsNumber) {
        this.seasonsNumber = seasonsNumber;
    }

    public int getOwnSeriesId() {
        return ownSeriesId;
    }

    public void setOwnSeriesId(int ownSeriesId) {
        this.ownSeriesId = ownSeriesId;
    }

    /**
     * This reference is separate from getOwnSeriesId; setting one does not update the other.
     */
    public ContentModel getOwnSeriesRef() {
        return ownSeriesRef;
    }

    public void setOwnSeriesRef(ContentModel ownSeriesRef) {
        this.ownSeriesRef = ownSeriesRef;
    }

    public ContentModel getOwnSeasonRef() {
        return ownSeasonRef;
    }

    public void setOwnSeasonRef(ContentModel ownSeasonRef) {
        this.ownSeasonRef = ownSeasonRef;
    }


    public PlayerControlModel getPlayerControl() {
        return playerControl;
    }

    public void setPlayerControl(PlayerControlModel playerControl) {
        this.playerControl = playerControl;
    }

    public List<Integer> getSeasonIds() {
        return seasonIds;
    }

    public void setSeasonIds(List<Integer> seasonIds) {
        this.seasonIds = seasonIds;
    }

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are flagged for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The flags are passed on unchanged to every nested Parcelable written below.
        dest.writeParcelable(this.title, flags);
        dest.writeString(this.production);
        dest.writeString(this.productionAlt);
        dest.writeString(this.writer);
        dest.writeString(this.writerAlt);
        dest.writeString(this.distributor);
        dest.writeString(this.distributorAlt);
        dest.writeString(this.description);
        dest.writeString(this.descriptionAlt);
        dest.writeString(this.director);
        dest.writeString(this.directorAlt);
        dest.writeString(this.actor);
        dest.writeString(this.actorAlt);
        dest.writeString(this.genre);
        dest.writeString(this.genreAlt);
        dest.writeString(this.country);
        dest.writeString(this.thaiMovieRating);
        dest.writeString(this.ratio);
        // Writes the ordinal, so the value depends on where the constant is declared in
        // EContentStatus.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.releaseYear);
        dest.writeInt(this.runtime);
        dest.writeString(this.language);
        dest.writeString(this.resolution);
        dest.writeString(this.imdbScore);
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeInt(this.displayLayout == null ? -1 : this.displayLayout.ordinal());
        dest.writeString(this.tag);
        dest.writeString(this.mpaaRating);
        dest.writeString(this.fccTvRating);
        dest.writeString(this.thaiTvRating);
        dest.writeString(this.imageThumbnail);
        dest.writeString(this.imageThumbnailAlt);
        dest.writeString(this.imageLandscapeThumbnail);
        dest.writeString(this.imageLandscapeThumbnailAlt);
        dest.writeString(this.imagePoster);
        dest.writeString(this.imagePosterAlt);
        dest.writeString(this.tmdbScore);
        // The ids are written with writeList, which records each element's type as well as its
        // value; the constructor reads them back with readList.
        dest.writeList(this.seasonIds);
        dest.writeTypedList(this.seasons);
        dest.writeInt(this.seasonsNumber);
        dest.writeTypedList(this.banners);
        dest.writeTypedList(this.saleTypes);
        dest.writeParcelable(this.lastEvent, flags);
        dest.writeString(this.soundSystem);
        dest.writeString(this.subtitle);
        dest.writeInt(this.downloadable ? 1 : 0);
        // Only the epoch milliseconds are written, so the value comes back as a fresh ApiDate
        // built from that number.
        dest.writeLong(this.releaseDate != null ? this.releaseDate.getTime() : -1);
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
        dest.writeLong(this.availableDate != null ? this.availableDate.getTime() : -1);
        dest.writeList(this.episodeIds);
        // Recurses into writeToParcel for each episode, so a series with 10 episodes writes 10
        // full nested models.
        dest.writeTypedList(this.episodes);
        dest.writeInt(this.episodeNumber);
        dest.writeInt(this.ownSeriesId);
        dest.writeInt(this.ownSeasonNumber);
        dest.writeParcelable(this.ownSeriesRef, flags);
        dest.writeParcelable(this.ownSeasonRef, flags);
        // Written as a string list so the constructor can refill its own fresh list with
        // readStringList.
        dest.writeStringList(this.hitFields);
        dest.writeParcelable(this.playerControl, flags);
    }

    /**
     * Returns null when there is no title. Otherwise it uses the English title when
     * LanguageHelper.isEN() is true or the Thai title is empty, and the Thai title in every other
     * case. Html.fromHtml(...).toString() then strips markup; for example, a Thai title "<b>A</b>"
     * with isEN() false returns "A".
     */
    public String getContentTitle() {
        return title != null ? (LanguageHelper.isEN() || TextUtils.isEmpty(title.getTh())) ? Html.fromHtml(title.getEn()).toString() : Html.fromHtml(title.getTh()).toString() : null;
    }

    /**
     * Returns the title in the other language from getContentTitle under the same condition. When
     * one is English, this is Thai (empty when there is no Thai title), and the reverse.
     */
    public String getContentTitleAlt() {
        return title != null ? (LanguageHelper.isEN() || TextUtils.isEmpty(title.getTh())) ? Html.fromHtml(TextUtils.isEmpty(title.getTh()) ? "" : title.getTh()).toString() : Html.fromHtml(title.getEn()).toString() : null;
    }

    public String getContentDescription() {
        // Uses descriptionAlt only when isEN() is false and descriptionAlt is non-empty. Unlike
        // the title, no HTML is stripped, and the result may be null.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(descriptionAlt)) ? description : descriptionAlt;
    }

    public String getContentImageThumbnail() {
        // Both the primary and Alt values go to ImageHelper.toImageURLFormat, which builds the
        // returned string. The language is not checked here.
        return ImageHelper.toImageURLFormat(imageThumbnail, imageThumbnailAlt);
    }

    public String getContentImagePoster() {
        return ImageHelper.toImageURLFormat(imagePoster, imagePosterAlt);
    }

    public String getContentLandscapeThumbnail() {
        return ImageHelper.toImageURLFormat(imageLandscapeThumbnail, imageLandscapeThumbnailAlt);
    }

    public String getContentGenre() {
        // Follows the same rule as getContentDescription. For example, with isEN() false and
        // genreAlt empty, it returns genre.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(genreAlt)) ? genre : genreAlt;
    }

    public String getContentDirector() {
        // Follows the same language rule as getContentDescription, with directorAlt as the
        // alternative.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(directorAlt)) ? director : directorAlt;
    }

    public String getContentActor() {
        // Follows the same language rule, with actorAlt as the alternative.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(actorAlt)) ? actor : actorAlt;
    }

    public String getContentProduction() {
        // Follows the same language rule, with productionAlt as the alternative.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(productionAlt)) ? production : productionAlt;
    }

    public String getContentWriter() {
        // Follows the same language rule, with writerAlt as the alternative.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(writerAlt)) ? writer : writerAlt;
    }

    public String getContentDistributor() {
        // Follows the same language rule, with distributorAlt as the alternative.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(distributorAlt)) ? distributor : distributorAlt;
    }

    /**
     * Returns an empty string rather than null when no country is set. Otherwise country is the
     * region of a Locale with no language, and the display name comes from
     * Locale.getDisplayCountry.
     */
    public String getDisplayCountry() {
        // getDisplayCountry() names the region in the device's default locale, so the same country
        // code can give different text on different devices.
        return TextUtils.isEmpty(country) ? "" : new Locale("", country).getDisplayCountry();
    }

    /**
     * Parcelable requires this static CREATOR. The constructor also uses it to rebuild nested
     * episodes.
     */
    public static final Parcelable.Creator<ContentModel> CREATOR = new Parcelable.Creator<ContentModel>() {
        @Override
        public ContentModel createFromParcel(Parcel source) {
            return new ContentModel(source);
        }

        @Override
        public ContentModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ContentModel[size];
        }
    };
}
