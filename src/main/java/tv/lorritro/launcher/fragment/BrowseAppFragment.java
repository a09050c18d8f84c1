/*
 * Shows a five-column grid of apps in one of two modes, chosen by showAllApp when the view is
 * created. In one mode a background thread fetches a JSON list of package names to hide, then
 * lists the installed launchable apps other than this one, leaving out those names. In the other
 * mode it fetches a JSON catalogue of AppList entries. Each thread posts the adapter setup back
 * through handler. A click either launches the app or, for a catalogue entry that can't be opened,
 * downloads the APK with DownloadManager and installs it once a download-complete broadcast
 * arrives.
 */
package tv.lorritro.launcher.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.beans.AppList;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.activity.MainActivity;
import tv.lorritro.launcher.adapter.AppListAdapter;
import tv.lorritro.launcher.adapter.BrowseAppAdapter;
import tv.lorritro.launcher.dialog.MessageDialogFragment;
import tv.lorritro.launcher.helper.OpenAppHelper;
import tv.lorritro.launcher.helper.UpdateApp;
import tv.lorritro.launcher.listener.MessageDialogListener;

public class BrowseAppFragment extends Fragment implements BrowseAppAdapter.BrowseAppAdapterInteractionListener, AppListAdapter.AppListAdapterInteractionListener {

    private static final String TAG = BrowseAppFragment.class.getSimpleName();

    @BindView(R.id.browseAppRecyclerView)
    RecyclerView browseAppRecyclerView;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    /**
     * Read only in onCreateView, so it must be set before the view is created; false selects the
     * downloaded catalogue.
     */
    public boolean showAllApp = false;

    /**
     * Holds the waiting download-complete receiver so onDestroy can unregister it; the receiver
     * sets it back to null after handling one broadcast.
     */
    BroadcastReceiver installReceiver;

    /**
     * Created in onCreateView, so tasks posted from the fetch threads run on the thread that built
     * the views.
     */
    private Handler handler;
    List<ApplicationInfo> packageList;

    /**
     * Replaced with an empty list when parsing gives null, so the adapter is never built with
     * null.
     */
    List<AppList> appList = null;

    public static BrowseAppFragment newInstance() {
        return new BrowseAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_app, container, false);
        ButterKnife.bind(this, view);
        titleTextView.setText(getString(R.string.browse));

        handler = new Handler();

        // Both branches return at once; the grid stays empty until a background thread posts its
        // adapter.
        if (showAllApp) {
            getAllAppList();
        } else {
            getAppList();
        }

        return view;
    }

    private void getAllAppList() {
        // A non-empty URL stored under filter_app_url overrides the built-in default; null or
        // empty falls back to it.
        String storedUrl = AppDB.getInstance().getDBValue("filter_app_url", String.class);
        final String appURL = !TextUtils.isEmpty(storedUrl) ? storedUrl : "https://config.example/apk/filter_app.json";
        final Activity activity = getActivity();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Stays null if the fetch or parse fails, and then the name filter hides nothing.
                List<String> filterList = null;
                try {
                    URL url = new URL(appURL);
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder responseStrBuilder = new StringBuilder();

                    String inputStr;
                    // Lines are joined with no separator, which JSON tolerates because line breaks
                    // there are only whitespace.
                    while ((inputStr = streamReader.readLine()) != null)
                        responseStrBuilder.append(inputStr);

                    Type type = new TypeToken<List<String>>() {}.getType();
                    filterList = GsonHelper.fromJson(responseStrBuilder.toString(), type);

                    conn.getInputStream().close();
                } catch (Exception ex) {
                    AppLog.e(TAG, ex);
                }

                PackageManager packageManager = activity.getPackageManager();
                List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                packageList = new ArrayList<>();
                for (ApplicationInfo packageInfo : applicationInfoList) {
                    // An app is kept only if it has a launch intent, is not this app, and its name
                    // is not in filterList. Example: with filterList ["a.b"], a.b is dropped even
                    // though it is launchable.
                    boolean addPackage = true;

                    if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) == null
                            || packageInfo.packageName.equals(activity.getApplicationContext().getPackageName())) {
                        addPackage = false;
                    } else if (filterList != null) {
                        for (String packageName : filterList) {
                            if (packageInfo.packageName.equals(packageName)) {
                                addPackage = false;
                            }
                        }
                    }
                    if (addPackage) {
                        packageList.add(packageInfo);
                    }
                }

                // The RecyclerView must be changed on the UI thread, so the adapter is installed
                // through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BrowseAppAdapter adapter = new BrowseAppAdapter(activity.getPackageManager(), packageList, BrowseAppFragment.this);

                        browseAppRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
                        browseAppRecyclerView.setHasFixedSize(true);
                        browseAppRecyclerView.setAdapter(adapter);
                    }
                });
            }
        });

        thread.start();
    }

    private void getAppList() {
        String storedUrl = AppDB.getInstance().getDBValue("browse_app_url", String.class);
        final String appURL = !TextUtils.isEmpty(storedUrl) ? storedUrl : "https://config.example/apk/browse_app.json";

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(appURL);
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                    // readAppList runs on this background thread, blocking reads included; only
                    // its final adapter step is posted.
                    readAppList(conn.getInputStream());
                } catch (Exception ex) {
                    // If connecting fails, readAppList never runs, so no adapter is posted and the
                    // grid stays empty.
                    AppLog.e(TAG, ex);
                }
            }
        });

        thread.start();
    }

    private void readAppList(InputStream in) {
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
        StringBuilder responseStrBuilder = new StringBuilder();

        try {
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr);

            // Only IOException is caught here; any other exception propagates to getAppList's
            // handler and skips the adapter setup below.
            Type type = new TypeToken<List<AppList>>() {}.getType();
            appList = GsonHelper.fromJson(responseStrBuilder.toString(), type);
            in.close();

            if (appList != null) {
                // The package match ignores case, and if several entries match, the last one's
                // version is stored.
                for (AppList app : appList) {
                    if (app.getPackageName() != null && app.getPackageName().equalsIgnoreCase("tv.lorritro.launcher")) {
                        AppDB.getInstance().setDBValue("primetime_stb_version", app.getAppVersion());
                    }
                }
            }

        } catch (IOException e) {
            AppLog.e(TAG, e);
        }

        // Also reached after an IOException, so the grid shows an empty list.
        if (appList == null) {
            appList = new ArrayList<>();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                AppListAdapter adapter = new AppListAdapter(appList, BrowseAppFragment.this);

                browseAppRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
                browseAppRecyclerView.setHasFixedSize(true);
                browseAppRecyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onBrowseAppClicked(ApplicationInfo applicationInfo) {
        // Uses the package's launch intent when there is one; the system settings package without
        // one opens the general settings screen, and any other such app is ignored.
        if (applicationInfo != null) {
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);

            if (launchIntent != null) {
                startActivity(launchIntent);
            } else if (applicationInfo.packageName.equals("com.android.tv.settings")) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        }
    }

    @Override
    public void onAppListClicked(final AppList app) {
        AppLog.d(TAG, "onAppListClicked : " + app.getAppName() + ", " + app.getPackageName());
        // When open returns false, an app reported as installed asks the user to confirm an update
        // first; otherwise the download starts at once.
        if (!OpenAppHelper.open(getActivity(), app)) {
            if (OpenAppHelper.hasApp(getActivity(), app)) {
                MessageDialogFragment.create()
                        .setTitle(getString(R.string.force_update_title))
                        .setMessage(getString(R.string.force_update_msg))
                        .setCancelable(true)
                        .setListener(new MessageDialogListener() {
                            @Override
                            public void onOKClicked() {
                                downloadApp(app);
                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        })
                        .build()
                        .show(getFragmentManager(), "MessageDialogFragment");
            } else {
                downloadApp(app);
            }
        }
    }


    /**
     * Queues the APK download to a fixed file, shows a spinner the user can't cancel, and
     * registers a receiver that installs the file when a download completes.
     */
    private void downloadApp(final AppList app) {
        AppLog.d(TAG, "downloadApp : " + app.getDownloadUrl());
        // getFileAPKPath also empties the download folder, so any earlier APK there is removed
        // before this download is queued.
        final Uri uri = Uri.parse("file://" + getFileAPKPath(app.getAppName()));
        Uri downloadUri = Uri.parse(app.getDownloadUrl());

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDescription("");   //appears the same in Notification bar while downloading
        request.setTitle(app.getAppName());

        request.setDestinationUri(uri);

        final DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.download_app));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        installReceiver = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                File file = new File(uri.getPath());
                AppLog.d(TAG, "Download Path : " + uri.getPath() + file.exists());
                // UpdateApp.install is tried first; only if it returns false is the system
                // installer opened on the file and the app recorded in CURRENT_APP_INSTALL. A
                // missing file shows a toast instead.
                if (file.exists() && !UpdateApp.install(getActivity(), uri.getPath())) {
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                    promptInstall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    promptInstall.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    startActivity(promptInstall);

                    MainActivity.CURRENT_APP_INSTALL = app;
                } else if (!file.exists()) {
                    Toast.makeText(getActivity(), "Unable to download " + app.getAppName(), Toast.LENGTH_SHORT).show();
                }

                // The receiver unregisters itself after one broadcast and clears the field, so
                // onDestroy does not unregister it a second time.
                getActivity().unregisterReceiver(this);
                installReceiver = null;
            }
        };

        getActivity().registerReceiver(installReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a receiver still waiting for a download is unregistered; getActivity is null once
        // the fragment is detached.
        if (installReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(installReceiver);
        }
    }

    /**
     * Example: appName "Player" gives Player.apk in the Downloads subfolder; the folder is cleared
     * first, and any file left with that name is deleted again.
     */
    private String getFileAPKPath(String appName) {
        deleteAllFileInPrimeTimeFolder();
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/PrimeTime/";
        File file = new File(destination, appName + ".apk");
        if (file.exists()) {
            file.delete();
        }

        return file.getPath();
    }

    private void deleteAllFileInPrimeTimeFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/PrimeTime");
        // listFiles returns null when the folder is missing or can't be read, and then nothing is
        // deleted; only direct entries are removed, with no recursion.
        File[] files = folder.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
}
