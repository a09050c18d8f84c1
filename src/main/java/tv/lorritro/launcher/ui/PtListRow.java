/*
 * A Leanback ListRow that also carries a ThemeModel, attached with setThemeModel and read back
 * with getThemeModel; each constructor forwards its arguments to ListRow unchanged.
 */
package tv.lorritro.launcher.ui;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.caldatro.sdk.api.model.ThemeModel;

public class PtListRow extends ListRow{

    /**
     * Null until setThemeModel is called, because no constructor sets it.
     */
    private ThemeModel themeModel;

    public PtListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    public PtListRow(long id, HeaderItem header, ObjectAdapter adapter) {
        super(id, header, adapter);
    }

    public PtListRow(ObjectAdapter adapter) {
        super(adapter);
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.themeModel = themeModel;
    }
}
