package tv.lorritro.launcher.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.widget.ProgressBar;

/**
 * Spinner shown while a request runs; the caller shows and dismisses it. It cannot be cancelled by
 * the user, so it stays until the request ends.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        // Back cannot dismiss the dialog. Only the caller's dismiss removes it.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // A transparent window shows only the spinner, without a dialog frame around it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }
}
