/*
 * Shows a custom message dialog with an optional HTML title, a message, OK and Cancel buttons, and
 * an optional image loaded from a URL. Callers configure MessageDialogBuilder; build() copies its
 * options into the fragment's argument Bundle and attaches the listener directly. onCreateDialog
 * reads those arguments back with fallbacks, inflates and binds the layout, and wires both buttons
 * to onClick. A button click tells the listener which button was pressed and then dismisses; any
 * other dismissal reaches the listener through onDismissNoClickButton.
 */
package tv.lorritro.launcher.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caldatro.sdk.helper.images.ImageHelper;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.listener.MessageDialogListener;

public class MessageDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = MessageDialogFragment.class.getSimpleName();

    @BindView(R.id.textTitle) TextView textTitle;
    @BindView(R.id.textMessage) TextView textMessage;
    @BindView(R.id.buttonOK) Button buttonOK;
    @BindView(R.id.buttonCancel) Button buttonCancel;
    @BindView(R.id.imageLogo) ImageView imageLogo;

    /**
     * Set by onClick before dismiss(), so that onDismiss can tell a button dismissal from a
     * back-key or outside cancel.
     */
    private boolean isButtonClick;

    private MessageDialogListener listener;

    public static MessageDialogBuilder create () {
        return new MessageDialogBuilder();
    }

    public MessageDialogFragment setMessageDialogListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments() is non-null only when the fragment came from build() or had arguments
        // set, so creating it any other way fails here. Bundle.getString returns the fallback both
        // for a missing key and for a stored null, so a builder with no cancel text yields
        // R.string.button_cancel. The boolean fallbacks apply only to Bundles not made by build(),
        // which always writes both flags.
        String title = getArguments().getString("title", null);
        String message = getArguments().getString("message", null);
        boolean cancelable = getArguments().getBoolean("cancelable", false);
        boolean showButtonCancel = getArguments().getBoolean("showButtonCancel", true);
        String textButtonCancel = getArguments().getString("textButtonCancel", getString(R.string.button_cancel));
        String textButtonOK = getArguments().getString("textButtonOK", getString(R.string.button_ok));
        String imageURL = getArguments().getString("imageURL", null);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_message, null, false);
        ButterKnife.bind(this, view);

        // The message is shown as plain text, while the title is parsed as HTML; an empty or null
        // title hides the title view.
        textMessage.setText(message);
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(Html.fromHtml(title));
        } else {
            textTitle.setVisibility(View.GONE);
        }

        // An explicitly empty OK text keeps the layout's own button text.
        if (!TextUtils.isEmpty(textButtonOK)) {
            buttonOK.setText(textButtonOK);
        }

        // When the Cancel button is shown it takes initial focus; when it is hidden, OK gets focus
        // instead. If Cancel should show but its text is empty, it keeps the layout text and no
        // focus is requested.
        if (showButtonCancel && !TextUtils.isEmpty(textButtonCancel)) {
            buttonCancel.setText(textButtonCancel);
            buttonCancel.requestFocus();
        } else {
            if (!showButtonCancel) {
                buttonCancel.setVisibility(View.GONE);
                buttonOK.requestFocus();
            }
        }

        if (!TextUtils.isEmpty(imageURL)) {
            imageLogo.setVisibility(View.VISIBLE);

            // Returning true from onException marks the failure as handled by hiding the image
            // view, and returning false from onResourceReady lets Glide put the loaded drawable
            // into imageLogo.
            ImageHelper.loadImage(getActivity(), imageURL, 0, imageLogo, new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    imageLogo.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            });
        }

        buttonOK.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);

        Dialog dialog = new Dialog(getActivity());
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        // cancelable decides whether the back key can close the dialog; such a close reaches
        // onDismiss with isButtonClick still false.
        dialog.setCancelable(cancelable);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs for every dismissal, including the one triggered by onClick.
        if (!isButtonClick && listener != null) {
            listener.onDismissNoClickButton();
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the listener call and before dismiss(), because dismiss() leads
        // to onDismiss, which reads it. With no listener, a click only dismisses the dialog.
        if (listener != null) {
            if (v.getId() == R.id.buttonOK) {
                isButtonClick = true;
                listener.onOKClicked();
            } else if (v.getId() == R.id.buttonCancel) {
                isButtonClick = true;
                listener.onCancelClicked();
            }
        }
        dismiss();
    }

    public static class MessageDialogBuilder {
        private String title;
        private String message;
        /**
         * Builder defaults differ from onCreateDialog's fallbacks: dialogs are cancelable and show
         * no Cancel button unless asked.
         */
        private boolean cancelable = true;
        private boolean showButtonCancel;
        private String imageURL;
        private String textButtonCancel;
        private String textButtonOK;
        private MessageDialogListener listener;

        public MessageDialogBuilder() {
        }

        public String getTitle() {
            return title;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public boolean isShowButtonCancel() {
            return showButtonCancel;
        }

        public MessageDialogBuilder setShowButtonCancel(boolean showButtonCancel) {
            this.showButtonCancel = showButtonCancel;
            return this;
        }

        public MessageDialogBuilder setImageURL(String imageURL) {
            this.imageURL = imageURL;
            return this;
        }

        public String getTextButtonCancel() {
            return textButtonCancel;
        }

        public MessageDialogBuilder setTextButtonCancel(String textButtonCancel) {
            this.textButtonCancel = textButtonCancel;
            // Giving Cancel text also turns the Cancel button on, so a later
            // setShowButtonCancel(false) is needed to hide it again.
            this.showButtonCancel = true;
            return this;
        }

        public String getTextButtonOK() {
            return textButtonOK;
        }

        public MessageDialogBuilder setTextButtonOK(String textButtonOK) {
            this.textButtonOK = textButtonOK;
            return this;
        }

        public MessageDialogListener getListener() {
            return listener;
        }

        public MessageDialogBuilder setListener(MessageDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Null strings are stored as they are and replaced by fallbacks in onCreateDialog; the
         * listener is held only in the fragment's field, not in the Bundle.
         */
        public MessageDialogFragment build () {
            MessageDialogFragment fragment = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", this.title);
            args.putString("message", this.message);
            args.putBoolean("showButtonCancel", this.showButtonCancel);
            args.putBoolean("cancelable", this.cancelable);
            args.putString("textButtonCancel", this.textButtonCancel);
            args.putString("textButtonOK", this.textButtonOK);
            args.putString("imageURL", this.imageURL);
            fragment.setArguments(args);
            fragment.setMessageDialogListener(this.listener);
            return fragment;
        }

    }

}
