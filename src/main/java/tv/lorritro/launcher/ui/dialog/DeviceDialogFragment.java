/*
 * Shows a dialog that registers this device for the stored customer and, if registration fails,
 * lists the customer's devices so that one can be removed. onCreateDialog inflates and binds the
 * layout, then startFragment calls registerDevice and connects the list to a DeviceListAdapter
 * whose clicks return through onRemoveClick. A failed registration leads to listDevices, and a
 * deletion that empties the list calls registerDevice again; a successful registration reports
 * through onActionSuccess. The flags isShowDeleteDevice, isDeleted and isButtonClick, set by these
 * callbacks, decide the delay before success and which listener method runs when the dialog
 * closes.
 */
package tv.lorritro.launcher.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.model.DeviceInfoModel;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.api.model.PagingModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;

import tv.lorritro.launcher.R;

public class DeviceDialogFragment extends DialogFragment implements DeviceListItemListener{


    @BindView(R.id.deviceLayout)
    View deviceLayout;
    @BindView(R.id.textDeviceLimit)
    TextView textDeviceLimit;
    @BindView(R.id.listDevice)
    RecyclerView listDevice;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnClose)
    Button btnClose;

    /**
     * Set once the device list has loaded; after that, a successful registration finishes at once
     * instead of after the 3000 ms delay.
     */
    private boolean isShowDeleteDevice;
    /**
     * Set after any successful deletion; it makes the close button report onSuccess and stops
     * onDismiss from reporting onCancel.
     */
    private boolean isDeleted;
    /**
     * Set by the close button so that onDismiss does not report to the listener a second time.
     */
    private boolean isButtonClick;

    private DeviceDialogListener listener;

    private String TAG = DeviceDialogFragment.class.getSimpleName();

    /**
     * Same as the two-argument form, with the close button left hidden.
     */
    public static DeviceDialogFragment newInstance(DeviceDialogListener listener) {
        return newInstance(false, listener);
    }
    public static DeviceDialogFragment newInstance(boolean showCloseButton, DeviceDialogListener listener) {
        DeviceDialogFragment f = new DeviceDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean("showCloseButton", showCloseButton);

        f.setArguments(args);
        // The listener is kept only in this field, not in the arguments Bundle, so a fragment that
        // the system recreates has a null listener and every listener call below is skipped.
        f.listener = listener;
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppLog.d(TAG, "onCreateDialog");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.fragment_register_device, null);

        // Binding must come before startFragment, which uses the bound views immediately.
        ButterKnife.bind(this, v);

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        startFragment(savedInstanceState);
        return dialog;
    }

    protected void startFragment(Bundle savedInstanceState) {
        AppLog.d(TAG, "startFragment1");
        // enqueue only schedules the request, so the close-button and adapter setup below still
        // runs before any reply arrives.
        registerDevice();
        if (getArguments() != null && getArguments().getBoolean("showCloseButton")) {
            btnClose.setVisibility(View.VISIBLE);
        }
        // The device limit comes from AppDB, with "3" used when no value is stored, and is shown
        // in the limit message.
        String deviceNo = AppDB.getInstance().getDBValue("devices_per_user", "3", String.class);
        textDeviceLimit.setText(AppDB.getInstance().getString(R.string.device_limit_reached, deviceNo));

        listDevice.setLayoutManager(new LinearLayoutManager(listDevice.getContext(), LinearLayoutManager.VERTICAL, false));
        DeviceListAdapter adapter = new DeviceListAdapter();
        adapter.setDeviceListListener(this);
        listDevice.setAdapter(adapter);
        AppLog.d(TAG, "startFragment2");
        // The click handler is attached only when the argument has made the button visible.
        if (btnClose.getVisibility() == View.VISIBLE) {

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Closing reports onSuccess if any device was deleted while the dialog was
                    // open, and onCancel otherwise.
                    isButtonClick = true;
                    if (listener != null) {
                        if (isDeleted) {
                            listener.onSuccess();
                        } else {
                            listener.onCancel();
                        }
                    }
                }
            });

        }
    }

    private void registerDevice() {
        AppLog.d(TAG, "registerDevice");
        // Hides the list and shows the spinner while the request runs; this also happens on
        // re-registration after the list has been emptied.
        deviceLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        String customerId = AppDB.getInstance().getDBValue("customer_id", String.class);
        String deviceId = AppDB.getInstance().getDBValue("x-pt-device", String.class);

        // With no stored customer id or device id there is nothing to register, so the dialog
        // closes and onDismiss reports cancel unless a deletion already happened.
        if (Utils.isEmpty(customerId, deviceId)) {
            dismiss();
            return;
        }
        Call<ResponseBody> req = PrimeTimeServices.getApi().registerDevice(deviceId, customerId);
        req.enqueue(new APICallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // string() reads the response body, and its text is only logged.
                    AppLog.d(TAG, "registerDevice.onSuccess : "+result.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Success on the first attempt keeps the spinner for 3000 ms before finishing;
                // once the device list has been shown, success finishes immediately.
                if (!isShowDeleteDevice) {

                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onActionSuccess();
                        }
                    }, 3000);
                } else {
                    onActionSuccess();
                }
            }

            @Override
            public void onFailure(ErrorModel error) {
                super.onFailure(error);
                // Any registration failure leads to the device list, where the user can remove a
                // device to make room.
                listDevices();
            }
        });
    }

    /**
     * Common success exit: hide the views, report onSuccess, then dismiss. Any exception thrown by
     * dismiss is swallowed.
     */
    private void onActionSuccess() {
        deviceLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        if (listener != null) {
            listener.onSuccess();
        }
        try {
            dismiss();
        } catch (Exception t) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isButtonClick) {
            if (!isDeleted && listener != null) {
                listener.onCancel();
            }
        }
    }

    private void listDevices() {
        String customerId = AppDB.getInstance().getDBValue("customer_id", String.class);
        // Without a customer id the list cannot be fetched, so the dialog closes.
        if (Utils.isEmpty(customerId)) {
            dismiss();
            return;
        }
        Call<PagingModel<DeviceInfoModel>> req = PrimeTimeServices.getApi().getCustomerDevice(customerId, 1, 100);
        req.enqueue(new APICallback<PagingModel<DeviceInfoModel>>() {
            @Override
            public void onSuccess(PagingModel<DeviceInfoModel> result) {
                // From now on, a successful registration finishes without the 3000 ms delay.
                isShowDeleteDevice = true;
                DeviceListAdapter adapter = (DeviceListAdapter) listDevice.getAdapter();
                // The adapter keeps this list and later removes entries from it directly in
                // removeItem.
                adapter.setDeviceInfoList(result.getResultList());
                adapter.notifyDataSetChanged();
                deviceLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ErrorModel error) {
                super.onFailure(error);
                dismiss();
            }
        });
    }

    @Override
    public void onRemoveClick(final int position, DeviceInfoModel infoModel) {
        String customerId = AppDB.getInstance().getDBValue("customer_id", String.class);
        Call<ResponseBody> req = PrimeTimeServices.getApi().deleteDevice(infoModel.getId(), customerId);
        req.enqueue(new APICallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // Set first, so that a later close counts as success.
                    isDeleted = true;
                    DeviceListAdapter adapter = (DeviceListAdapter) listDevice.getAdapter();
                    adapter.removeItem(position);
                    adapter.notifyItemRemoved(position);
                    if (adapter.getItemCount() == 0) { //redirect to register owned device
                        registerDevice();
                    }
                    AppLog.d(TAG, "onRemoveClick"+result.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorModel error) {
                super.onFailure(error);
                // Shows the server's message when there is one, and a fixed text otherwise.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Failed to delete the device!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
