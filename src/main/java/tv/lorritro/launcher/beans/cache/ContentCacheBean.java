/*
 * Realm-persisted cache record for one content item, holding its id, two title strings and an
 * integer content type. setData fills all four fields from a ContentModel: the title's getEn()
 * value becomes title, getTh() becomes titleAlt, and the content type is stored as its getValue()
 * int.
 */
package tv.lorritro.launcher.beans.cache;

import com.caldatro.sdk.api.model.ContentModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ContentCacheBean  extends RealmObject{

    /**
     * id is the Realm primary key, so two cached records cannot share one id.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String titleAlt;
    private int contentType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Requires a model whose getTitle() and getContentType() are non-null, since both are
     * dereferenced without checks.
     */
    public void setData(ContentModel contentModel) {
        setId(contentModel.getId());
        setTitle(contentModel.getTitle().getEn());
        setTitleAlt(contentModel.getTitle().getTh());
        setContentType(contentModel.getContentType().getValue());
    }

}
