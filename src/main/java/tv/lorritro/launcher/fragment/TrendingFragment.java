/*
 * Shows a horizontal row of catalog or trending content. A click either plays live content inside
 * the launcher or hands the item to an external player app through a deep link, and offers to
 * download and install that app when it cannot be opened. getTrendingContent tries a configured
 * catalog and its title first, then falls back to the general trending list when the result is
 * empty or fails. Each non-empty result is cached as JSON in AppDB, and after three network
 * requests the method reads that cache instead. setTrendingType only affects the first load if it
 * is called before onCreateView runs.
 */
package tv.lorritro.launcher.fragment;

import android.app.DownloadManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.CatalogModel;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.api.model.PagingModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.beans.AppList;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.activity.MainActivity;
import tv.lorritro.launcher.adapter.TrendingAdapter;
import tv.lorritro.launcher.dialog.MessageDialogFragment;
import tv.lorritro.launcher.helper.OpenAppHelper;
import tv.lorritro.launcher.helper.PlayFlowHelper;
import tv.lorritro.launcher.helper.UpdateApp;
import tv.lorritro.launcher.listener.MessageDialogListener;

public class TrendingFragment extends Fragment implements TrendingAdapter.TrendingAdapterInteractionListener {

    private static final String TAG = TrendingFragment.class.getSimpleName();
    private TrendingAdapter mAdapter;
    /**
     * trendingType defaults to MOVIE and displayCatalog to 0, which means no catalog. The first
     * load therefore requests the trending list unless setTrendingType stored a positive catalog
     * id.
     */
    private TrendingType trendingType = TrendingType.MOVIE;
    private int displayCatalog = 0;
    @BindView(R.id.trendingRecyclerView)
    RecyclerView trendingRecyclerView;
    /**
     * Counts the network requests made by getTrendingContent. Once it passes 2, the method stops
     * calling the network and uses the cached list.
     */
    int count;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    /**
     * Describes the external player app for click handling and downloadApp. The constructor fills
     * it from AppDB values, with built-in defaults for the download URL and version.
     */
    AppList primeTimeApp = new AppList();

    /**
     * The download URL and expected version are read from AppDB each time a fragment is
     * constructed. Setting forceUpdate to false makes OpenAppHelper skip its version comparison
     * for this app.
     */
    public TrendingFragment() {
        primeTimeApp.setPackageName("tv.goprimetime.stb");
        primeTimeApp.setAppName("PrimeTime");
        primeTimeApp.setDownloadUrl(AppDB.getInstance().getDBValue("primetime_download_url", "https://downloads.example/apk/app-release.apk", String.class));
        primeTimeApp.setForceUpdate(false);
        primeTimeApp.setAppVersion(AppDB.getInstance().getDBValue("primetime_stb_version", "", String.class));
    }

    public static TrendingFragment newInstance() {
        return new TrendingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        // Binding has to come before setupView, which uses trendingRecyclerView. The first load
        // passes true so that a configured catalog is tried first.
        ButterKnife.bind(this, view);
        setupView();
        getTrendingContent(true);
        return view;
    }

    /**
     * Reads the catalog id from a different AppDB key for each type. A value of 0 or less sends
     * the first load to the trending list instead.
     */
    public void setTrendingType(TrendingType type) {
        this.trendingType = type;
        if ( type == TrendingType.MOVIE)
            displayCatalog = AppDB.getInstance().getDBValue("catalog_trending", Integer.class);
        else
            displayCatalog = AppDB.getInstance().getDBValue("catalog_tv", Integer.class);
    }

    private void setupView() {
        mAdapter = new TrendingAdapter(this);

        trendingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        trendingRecyclerView.setHasFixedSize(true);
        trendingRecyclerView.setAdapter(mAdapter);

    }

    /**
     * For example, with displayCatalog 12 the first call (count 0 to 1) requests page 1 of catalog
     * 12 with 50 items, plus its title. If that returns no items, the retry with false requests
     * trending (count 2). If that fails, a third request runs (count 3), and a fourth call reads
     * the cached catalog_data.
     */
    private void getTrendingContent(boolean checkDB) {
        // The cached list is shown only when it parses to a non-empty list. Either way the method
        // returns without another request, which ends the retry chain.
        if (count > 2) {
            String json = AppDB.getInstance().getDBValue("catalog_data", String.class);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<List<ContentModel>>() {
                }.getType();
                List<ContentModel> result = GsonHelper.fromJson(json, type);
                if (result != null && !result.isEmpty()) {
                    mAdapter.setTrendingContentList(result);
                    return;
                }
            }
            return;
        }
        // The counter is incremented before enqueueing, so every retry made from the callbacks
        // counts toward the limit.
        count++;
        Call<PagingModel<ContentModel>> call;
        Call<CatalogModel> catalogInfo = null;
        if (checkDB && displayCatalog > 0) {
            call = PrimeTimeServices.getApi().getCatalogContent(displayCatalog, 1, 50);
            catalogInfo = PrimeTimeServices.getApi().getCatalogId(displayCatalog);
        } else {
            call = PrimeTimeServices.getApi().getContentTrend(50);
            // On the trending path the title is set at once; on the catalog path it is set only
            // when the catalog info arrives.
            titleTextView.setText(R.string.trending);
        }
        // The title request runs independently of the content request. If it fails, the title
        // keeps whatever text it had.
        if (catalogInfo != null)
            catalogInfo.enqueue(new APICallback<CatalogModel>() {
                @Override
                public void onSuccess(CatalogModel catalogModel) {
                    titleTextView.setText(catalogModel.getCatalogTitle());
                }

                @Override
                public void onFailure(ErrorModel error) {
                    super.onFailure(error);
                }
            });

        call.enqueue(new APICallback<PagingModel<ContentModel>>() {

            @Override
            public void onSuccess(PagingModel<ContentModel> paging) {
                // A positive item total both shows the list and overwrites the cached JSON that
                // the cache path reads later.
                if (paging.getItemTotal() > 0) {
                    mAdapter.setTrendingContentList(paging.getResultList());
                    AppDB.getInstance().setDBValue("catalog_data", GsonHelper.toJson(paging.getResultList()));
                } else {
                    // Every retry passes false, so a retry always asks for the trending list and
                    // never the catalog again.
                    getTrendingContent(false);
                }
            }

            @Override
            public void onFailure(ErrorModel error) {
                super.onFailure(error);
                getTrendingContent(false);
            }
        });
    }

    @Override
    public void onTrendingContentClicked(final ContentModel content) {
        content.setTag("autoplay");
        AppLog.d(TAG, "autoPlay ==> " + content.getId() + ":" + content.getContentTitle());
        if (content.getContentType() == EContentType.Live && AppDB.getInstance().getDBValue("enable_auto_login", false, Boolean.class)) {
            PlayFlowHelper.getHelper(getFragmentManager()).playContent(content);
        } else {
            String schema = "primetime://content/" + content.getId();
            Log.d(TAG, "schema:" + schema);
            try {
                // open returns false when the app has no launch intent, which leads to the
                // download offer; with forceUpdate false, a version mismatch cannot cause it.
                // Anything thrown while opening or showing the dialog is only logged.
                if (!OpenAppHelper.open(getActivity(), primeTimeApp, schema)) {
                    MessageDialogFragment.create()
                            .setTitle(getString(R.string.force_update_title))
                            .setMessage(getString(R.string.force_update_msg))
                            .setCancelable(true)
                            .setListener(new MessageDialogListener() {
                                @Override
                                public void onOKClicked() {
                                    // Confirming starts the download; cancelling leaves everything
                                    // as it is.
                                    downloadApp(primeTimeApp);
                                }

                                @Override
                                public void onCancelClicked() {

                                }
                            })
                            .build().show(getFragmentManager(), "MessageDialogFragment");
                }
            } catch (Throwable e) {
                AppLog.e(TAG, e);
            }
        }
    }

    @Override
    public TrendingType getTrendingType() {
        return trendingType;
    }

    /**
     * Clears the download folder, queues the APK download to a file there, shows a progress dialog
     * that cannot be cancelled, and registers a receiver for the download-complete broadcast.
     */
    private void downloadApp(final AppList app) {
        AppLog.d(TAG, "downloadApp : " + app.getDownloadUrl());
        // getFileAPKPath deletes earlier files first, so the destination is empty when the
        // download is enqueued.
        final Uri uri = Uri.parse("file://" + getFileAPKPath(app.getAppName()));
        Uri downloadUri = Uri.parse(app.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDescription("");
        request.setTitle(app.getAppName());
        request.setDestinationUri(uri);
        // get download service and enqueue file
        final DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.download_app));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Handles the first completion broadcast it receives. It dismisses the dialog, then tries
        // UpdateApp.install if the file exists; if that returns false, it opens the system
        // installer with the APK MIME type and records the app in
        // MainActivity.CURRENT_APP_INSTALL. A missing file shows a toast instead, and the receiver
        // then unregisters itself.
        final BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                File f = new File(uri.getPath());
                AppLog.d(TAG, "Download Path : " + uri.getPath() + f.exists());
                if (f.exists() && !UpdateApp.install(getActivity(), uri.getPath())) {
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                    promptInstall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(promptInstall);
                    MainActivity.CURRENT_APP_INSTALL = app;
                } else if (!f.exists()) {
                    Toast.makeText(getActivity(), "Unable to download " + app.getAppName(), Toast.LENGTH_SHORT).show();
                }
                getActivity().unregisterReceiver(this);
            }
        };
        getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * For example, an app name of "Player" yields the path "Player.apk" inside a fixed subfolder
     * of the public Downloads directory. That file is deleted if it still exists.
     */
    private String getFileAPKPath(String appName) {
        deleteAllFileInPrimeTimeFolder();
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/PrimeTime/";
        File file = new File(destination, appName + ".apk");
        if (file.exists())
            file.delete();
        return file.getPath();
    }

    private void deleteAllFileInPrimeTimeFolder() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/PrimeTime");
        // listFiles returns null when the folder does not exist or cannot be read, so the first
        // download skips the loop. Only direct children are deleted, and each delete result is
        // ignored.
        File[] files = directory.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
    }

    /**
     * Selects which AppDB catalog key setTrendingType reads, and is reported to the adapter
     * through getTrendingType.
     */
    public enum TrendingType {
        MOVIE, TV
    }
}
