/*
 * Displays the customer's devices as focusable rows, each with a type icon, a name and
 * last-activity text. The list is passed in through setDeviceInfoList and then kept by the
 * adapter, which removes entries in removeItem; callers must notify the RecyclerView of each
 * change themselves. Clicking a row passes its position and model to the DeviceListItemListener.
 */
package tv.lorritro.launcher.ui.dialog;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.api.model.DeviceInfoModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.utils.Utils;

import java.util.List;

import tv.lorritro.launcher.R;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceHolder> {

    private List<DeviceInfoModel> deviceInfoList;
    private DeviceListItemListener listener;
    /**
     * Set after the first row requests focus, so focus is taken once per adapter and not again
     * when row 0 is rebound after a scroll or a deletion.
     */
    private boolean isFocus;
    public DeviceListAdapter() {
        super();
    }

    public void setDeviceInfoList(List<DeviceInfoModel> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public void removeItem(int position) {
        // Positions past the end are ignored, and so is any call made before a list has been set.
        if (deviceInfoList != null && deviceInfoList.size() > position) {
            deviceInfoList.remove(position);
        }
    }

    public void setDeviceListListener(DeviceListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        return new DeviceHolder(v);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        // getItemCount returns 0 while the list is null, so rows are bound only after
        // setDeviceInfoList.
        DeviceInfoModel deviceInfoModel = deviceInfoList.get(position);
        holder.textDeviceName.setText(deviceInfoModel.getDeviceName());
        if (position == 0 && !isFocus) {
            holder.itemView.requestFocus();
            isFocus = true;
        }
        // The icon is chosen from the client type. For "mobile", the model decides: "iPad Air"
        // lowercases to "ipad air", contains "ipad" and gets ic_ios, while a model without iphone,
        // ipad or ipod gets ic_android. The types "stb" and "tv" get their own icons, and any
        // other type, including null, gets ic_browser.
        if (("mobile").equalsIgnoreCase(deviceInfoModel.getClientType())) {
            String model = deviceInfoModel.getDeviceModel().toLowerCase();
            if (model.indexOf("iphone") == -1 && model.indexOf("ipad") == -1
                    && model.indexOf("ipod") == -1) {
                holder.imgDevice.setImageResource(R.drawable.ic_android);
            } else {
                holder.imgDevice.setImageResource(R.drawable.ic_ios);
            }
        } else if (("stb").equalsIgnoreCase(deviceInfoModel.getClientType())) {
             holder.imgDevice.setImageResource(R.drawable.ic_stb);
        } else if (("tv").equalsIgnoreCase(deviceInfoModel.getClientType())) {
             holder.imgDevice.setImageResource(R.drawable.ic_tv);
        } else {
            holder.imgDevice.setImageResource(R.drawable.ic_browser);
        }

        // The accessed date is preferred and the created date is the fallback; with neither, the
        // text is cleared so a recycled row shows no stale value.
        if (deviceInfoModel.getAccessedDate() != null) {
            holder.textDeviceDesc.setText(AppDB.getInstance().getString(R.string.last_active, Utils.formatDateTime(deviceInfoModel.getAccessedDate())));
        } else if (deviceInfoModel.getCreatedDate() != null) {
            holder.textDeviceDesc.setText(AppDB.getInstance().getString(R.string.last_active, Utils.formatDateTime(deviceInfoModel.getCreatedDate())));
        } else {
            holder.textDeviceDesc.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return deviceInfoList == null ? 0 : deviceInfoList.size();
    }

    class DeviceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgDevice)
        ImageView imgDevice;
        @BindView(R.id.textDeviceName)
        TextView textDeviceName;
        @BindView(R.id.textDeviceDesc)
        TextView textDeviceDesc;

        /**
         * Holds the same view as the inherited itemView field, which it hides.
         */
        View itemView;

        public DeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                   // Only logs the position; focus changes alter no other state.
                   AppLog.d("TestApp", "select : " + getAdapterPosition());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION during a removal animation; such a
                    // click is ignored, since get() would throw.
                    if (listener != null && getItemCount() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onRemoveClick(getAdapterPosition(), deviceInfoList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
