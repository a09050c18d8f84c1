/*
 * Runs the flow that starts playback of a content item. It shows a loading dialog, requests a play
 * record (with a PIN when one is given), exchanges that record's play token for a play URL, and
 * asks whether to resume when a saved position exists. It then posts an OpenPlayerEvent on the
 * main thread through the event bus. Each network step continues in the previous step's callback,
 * and a failure ends the flow in a message dialog with a close button. One shared instance holds
 * the fragment manager from the latest getHelper call and the current loading dialog, so getHelper
 * must come before playContent.
 */
package tv.lorritro.launcher.helper;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.enumeration.EPlayEvent;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.api.model.PlayURLModel;
import com.caldatro.sdk.app.AppConstants;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.app.PrimeTimeAPP;
import com.caldatro.sdk.event.EventBus;
import com.caldatro.sdk.helper.LoginHelper;
import com.caldatro.sdk.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.dialog.MessageDialogFragment;
import tv.lorritro.launcher.listener.MessageDialogListener;
import tv.lorritro.launcher.player.exo.ExoPlayerActivity;
import tv.lorritro.launcher.player.youtube.YouTubePlayerActivity;
import tv.lorritro.launcher.ui.dialog.LoadingDialogFragment;

public class PlayFlowHelper {

    /**
     * Single shared instance; every getHelper call returns this same object.
     */
    private static PlayFlowHelper helper = new PlayFlowHelper();
    /**
     * Overwritten on each getHelper call; the loading dialog and both message dialogs are shown
     * through whichever manager was stored last, including from callbacks that arrive later.
     */
    private FragmentManager fragmentManager;
    /**
     * Set only while a loading dialog created by showLoading is held; it is the guard that keeps a
     * second loading dialog from being created.
     */
    private LoadingDialogFragment dialogFragment;
    private String TAG = PlayFlowHelper.class.getSimpleName();

    /**
     * Stores the manager on the shared instance before returning it, so that all dialogs of the
     * next flow use it.
     */
    public static PlayFlowHelper getHelper(@NonNull FragmentManager fragmentManager) {
        helper.fragmentManager = fragmentManager;
        return helper;
    }

    private void showLoading() {
        try {
            // At most one loading dialog is created; calling this again while one is held does
            // nothing.
            if (dialogFragment == null) {
                dialogFragment = LoadingDialogFragment.newInstance();
                dialogFragment.show(fragmentManager, "LoadingDialogFragment");
            }

        } catch (Throwable e) {
            // A failure to show is logged and swallowed, so the flow goes on without a visible
            // loading dialog.
            AppLog.e(TAG, e);
        }

    }

    private void dismissLoading() {
        try {
            // A dialog that is not yet added is neither dismissed nor cleared, so the field keeps
            // it.
            if (dialogFragment != null && dialogFragment.isAdded()) {
                dialogFragment.dismiss();
                dialogFragment = null;
            }
        } catch (Exception e) {
            AppLog.e(TAG, e);
        }

    }

    /**
     * Entry point without a PIN; the result arrives asynchronously as an OpenPlayerEvent, an error
     * dialog, or nothing at all.
     */
    public void playContent(ContentModel contentModel) {
        playContent(contentModel, null);
    }

    private void playContent(ContentModel contentModel, String pin) {
        showLoading();
        Call<ContentPlayModel> call;
        // A null or empty PIN selects the request overload that takes only the content id.
        if (TextUtils.isEmpty(pin)) {
            call = PrimeTimeServices.getApi().getContentPlay(contentModel.getId());
        } else {
            call = PrimeTimeServices.getApi().getContentPlay(contentModel.getId(), pin);
        }

        call.enqueue(new APICallback<ContentPlayModel>() {
            @Override
            public void onSuccess(ContentPlayModel result) {
                AppLog.d(TAG, "playContent state: " + result.getContentState() + ", token: " + result.getPlayToken());
                // An empty token ends the flow silently, with the loading dialog dismissed.
                if (!TextUtils.isEmpty(result.getPlayToken())) {
                    getPlayURL(contentModel,result);
                } else {
                    dismissLoading();
                }

            }

            @Override
            public void onFailure(ErrorModel error) {
                // 407: device registration rejected, register again and retry
                if (error.getErrorCode() == 407) {
                    LoginHelper.removeAndRegisterDevice();
                    // The retry goes through the PIN-less entry point, and showLoading skips
                    // creating a dialog because the field is still set.
                    playContent(contentModel);
                } else {
                    // The loading dialog is dismissed inside showErrorDialog before the message
                    // appears.
                    showErrorDialog(error.getMessage());
                }

            }
        });

    }

    private void showErrorDialog(String message){
        showErrorDialog(null,message);
    }

    /**
     * Dismisses the loading dialog first so the message dialog does not sit under it; a null title
     * comes from the one-argument overload.
     */
    private void showErrorDialog(String title,String message){
        dismissLoading();
        String buttonOK = PrimeTimeAPP.getAppContext().getString(R.string.button_close);
        MessageDialogFragment.create()
                .setTitle(title)
                .setMessage(message)
                .setTextButtonOK(buttonOK)
                .build()
                .show(fragmentManager, MessageDialogFragment.class.getSimpleName());
    }

    private void getPlayURL(ContentModel contentModel,ContentPlayModel contentPlayModel) {
        // The play token from the first request is the only input to this second request.
        Call<PlayURLModel> call = PrimeTimeServices.getApi().getPlayURL(contentPlayModel.getPlayToken());
        call.enqueue(new APICallback<PlayURLModel>() {
            @Override
            public void onSuccess(PlayURLModel result) {
                // An empty URL ends the flow with no dialog, the loading dialog dismissed.
                if (!TextUtils.isEmpty(result.getUrl())) {
                    showResetPosition(contentPlayModel,result,contentModel);
                } else {
                    dismissLoading();
                }

            }

            @Override
            public void onFailure(ErrorModel error) {
                super.onFailure(error);
                showErrorDialog(error.getMessage());
            }
        });
    }

    private void showResetPosition(final ContentPlayModel contentPlayModel, final PlayURLModel playURLModel,final ContentModel contentModel) {
        dismissLoading();
        // A seek below 1 means there is no saved position, and live content never resumes; for
        // example, seek 0 or a Live type plays at once, while seek 120 on other content shows the
        // resume question.
        if (contentPlayModel.getSeek() < 1 || contentModel.getContentType() == EContentType.Live) {
            startPlayContent(contentPlayModel,playURLModel,contentModel);
        } else {
            String message = PrimeTimeAPP.getAppContext().getString(R.string.dialog_resume_playback);
            String buttonOK = PrimeTimeAPP.getAppContext().getString(R.string.button_resume_playback_ok);
            String buttonCancel = PrimeTimeAPP.getAppContext().getString(R.string.button_resume_playback_no);
            MessageDialogFragment.create()
                    .setMessage(message)
                    .setTextButtonOK(buttonOK)
                    .setTextButtonCancel(buttonCancel)
                    .setListener(new MessageDialogListener() {
                        // OK keeps the stored seek, so the player receives the saved position.
                        @Override
                        public void onOKClicked() {
                            //StartPlayContent
                            startPlayContent(contentPlayModel,playURLModel,contentModel);

                        }

                        // Cancel sets the seek to 0 on the same model that goes to the player, so
                        // playback starts from the beginning.
                        @Override
                        public void onCancelClicked() {
                            //StartPlayContent from 0
                            contentPlayModel.setSeek(0);
                            startPlayContent(contentPlayModel,playURLModel,contentModel);
                        }

                        @Override
                        public void onDismissNoClickButton() {
                            // Closing the dialog without a button starts no playback; when a
                            // position is stored, it is reported with the current time as a CLOSE
                            // event, and the response is ignored.
                            if (contentPlayModel.getSeek() > 0) {
                                PrimeTimeServices.getApi().sendPlayEvent(
                                        contentPlayModel.getPlayToken(),
                                        contentPlayModel.getSeek(),
                                        System.currentTimeMillis(),
                                        EPlayEvent.CLOSE).enqueue(new APICallback<ResponseBody>() {
                                    @Override
                                    public void onSuccess(ResponseBody result) {

                                    }
                                });
                            }

                        }
                    })
                    .build()
                    .show(fragmentManager, MessageDialogFragment.class.getSimpleName());

        }
    }

    private void startPlayContent(ContentPlayModel contentPlayModel,PlayURLModel playURLModel,ContentModel contentModel){
        // Also reached from the dialog buttons, where the loading dialog is already gone, so this
        // call then does nothing.
        dismissLoading();
        // The player is not launched here, because this class has no Context; a subscriber
        // receives the event and calls start with its own Context.
        EventBus.getInstance().postOnMainThread(new OpenPlayerEvent(contentPlayModel,playURLModel,contentModel));
    }

    /**
     * The constructor is private, so only the enclosing helper creates these events, and each one
     * carries the three models from one flow.
     */
    public class OpenPlayerEvent {
        private ContentPlayModel contentPlayModel;
        private PlayURLModel playURLModel;
        private ContentModel contentModel;

        private  OpenPlayerEvent(ContentPlayModel contentPlayModel, PlayURLModel playURLModel, ContentModel contentModel){
            this.contentPlayModel = contentPlayModel;
            this.playURLModel = playURLModel;
            this.contentModel = contentModel;
        }

        public void start(Context context) {
            Intent intent;
            // A tag containing "YouTube" sends only the video id taken from the URL to the YouTube
            // player; any other tag, including null, goes to ExoPlayerActivity with all three
            // models and the title as extras.
            if (contentModel.getTag() != null && contentModel.getTag().contains("YouTube")) {
                String youTubeId = Utils.getYouTubeID(playURLModel.getUrl());
                intent = new Intent(context, YouTubePlayerActivity.class);
                intent.putExtra("YouTubeVdoID", youTubeId);
            } else {
                intent = new Intent(context, ExoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PLAY_URL_MODEL", playURLModel);
                bundle.putParcelable("CONTENT_PLAY_MODEL", contentPlayModel);
                bundle.putParcelable("CONTENT_MODEL", contentModel);
                bundle.putString(AppConstants.MOVIE_TITLE, contentModel.getContentTitle());
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }

        public ContentPlayModel getContentPlayModel() {
            return contentPlayModel;
        }

        public PlayURLModel getPlayURLModel() {
            return playURLModel;
        }

        public ContentModel getContentModel() {
            return contentModel;
        }
    }
}
