/*
 * Receives the adapter position and model of a clicked device row.
 */
package tv.lorritro.launcher.ui.dialog;

import com.caldatro.sdk.api.model.DeviceInfoModel;

public interface DeviceListItemListener {
    void onRemoveClick(int position, DeviceInfoModel infoModel);
}
