/*
 * The callback through which the device dialog reports success or cancellation.
 */
package tv.lorritro.launcher.ui.dialog;

public interface DeviceDialogListener {
    void onCancel();
    void onSuccess();
}
