/*
 * The TV box around the launcher, for stubs/start: a Robolectric run that does the system's part
 * and no more. It installs the box's other apps (a list file) into the package manager, starts
 * the launcher through its HOME intent, runs the main looper until the network settles, then
 * delivers the remote keys it is given. As the system would, it starts each activity the app
 * starts within itself, completes DownloadManager's queued downloads and prints the intents aimed
 * at other apps. After each key it prints what the screen shows and writes a PNG of it.
 *
 * System properties: host.keys (e.g. "DPAD_DOWN DPAD_CENTER BACK WAIT:5"), host.apps (the list
 * file), host.screens (the PNG folder).
 */

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class LauncherHost {

    /** Quiet time, on the app's clock, after which the looper and the network count as settled. */
    private static final long SETTLE_MS = 3000;
    private static final long STEP_MS = 250;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Long> downloads = new HashSet<>();
    private final Set<Thread> baseline = new HashSet<>();
    private Application app;
    private String lastToast;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LauncherHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the box's clock shows the time of day; its unclosed-cursor warnings go to no screen
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
            @Override
            public void report(String message, Throwable allocationSite) {
            }

            @Override
            public void report(String message) {
            }
        });
        // a box driven by a remote: no touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        installApps(System.getProperty("host.apps", "stubs/apps.txt"));
        File screens = new File(System.getProperty("host.screens", "target/screens"));
        screens.mkdirs();
        baseline.addAll(Thread.getAllStackTraces().keySet());

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = app.getPackageManager().resolveActivity(home, 0);
        System.out.println("HOME -> " + launcher.activityInfo.name);
        home.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        startActivity(home);
        settle();
        show(screens, 0, "START");

        String[] keys = System.getProperty("host.keys", "").trim().split("\\s+");
        int n = 0;
        for (String key : keys) {
            if (key.isEmpty()) continue;
            n++;
            if (key.startsWith("WAIT:")) {
                // lets time pass on the app's clock and the server's
                long ms = (long) (Double.parseDouble(key.substring(5)) * 1000);
                for (long t = 0; t < ms; t += STEP_MS) {
                    Thread.sleep(STEP_MS);
                    ShadowLooper.idleMainLooper(STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
                    systemStep();
                }
            } else {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
                if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("Unknown key " + key);
                pressKey(code);
            }
            settle();
            show(screens, n, key);
        }
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
    }

    // ------------------------------------------------------------------ the box's apps

    /** Lines: package activity launcher|-|ACTION[:MIME_TYPE] label. */
    private void installApps(String listFile) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String line : Files.readAllLines(Paths.get(listFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\s+", 4);
            String pkg = f[0];
            if (!installed(pkg)) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                // Every app installed here reports versionName 1.0 and holds only the activities
                // and filters its list lines give, unlike a real package, which reports its own
                // version and manifest.
                info.versionName = "1.0";
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                info.applicationInfo.nonLocalizedLabel = f.length > 3 ? f[3] : pkg;
                info.applicationInfo.enabled = true;
                pm.installPackage(info);
            }
            ComponentName component = new ComponentName(pkg, f[1]);
            ActivityInfo activity = pm.addActivityIfNotPresent(component);
            activity.exported = true;
            if ("launcher".equals(f[2])) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
                pm.addIntentFilterForActivity(component, filter);
            } else if (!"-".equals(f[2])) {
                // ACTION[:MIME_TYPE], e.g. the installer's VIEW of an APK
                String[] action = f[2].split(":", 2);
                IntentFilter filter = new IntentFilter(action[0]);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                if (action.length > 1) filter.addDataType(action[1]);
                pm.addIntentFilterForActivity(component, filter);
            }
        }
    }

    private boolean installed(String pkg) {
        try {
            app.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ the system's part

    /** Runs the looper in step with the clock until nothing has happened for SETTLE_MS. */
    private void settle() throws Exception {
        long quiet = 0;
        long deadline = System.currentTimeMillis() + 60000;
        while (quiet < SETTLE_MS && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            boolean acted = systemStep();
            if (acted || networkBusy()) {
                quiet = 0;
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            } else {
                Thread.sleep(STEP_MS);
                ShadowLooper.idleMainLooper(STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
                quiet += STEP_MS;
            }
        }
        if (quiet < SETTLE_MS) {
            System.out.println("(still busy after 60 s)");
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!baseline.contains(t)) System.out.println("  thread " + t.getName() + " " + t.getState() + " " + java.util.Arrays.toString(java.util.Arrays.copyOf(t.getStackTrace(), Math.min(4, t.getStackTrace().length))));
            }
        }
    }

    /** A call in flight: an OkHttp call thread, or another thread started by the app at work. */
    private boolean networkBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || baseline.contains(t) || !t.isAlive()) continue;
            if (t.getName().startsWith("OkHttp http")) return true;
            Thread.State s = t.getState();
            if (t.getStackTrace().length == 0) continue;
            if ((s == Thread.State.RUNNABLE || s == Thread.State.BLOCKED) && !t.getName().startsWith("OkHttp")
                    && !t.getName().startsWith("Okio")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activities asked for, ends the finished ones, completes downloads. */
    private boolean systemStep() throws Exception {
        boolean acted = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(intent);
            acted = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (top) {
                    c.pause();
                }
                c.stop().destroy();
                System.out.println("finished " + c.get().getClass().getSimpleName());
                // The activity beneath comes back without onActivityResult, so a result set by the
                // finished one is never delivered, unlike Android after startActivityForResult.
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume().visible();
                }
                acted = true;
            }
        }
        acted |= completeDownloads();
        return acted;
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            boolean found = false;
            try {
                found = component != null && app.getPackageManager().getActivityInfo(component, 0) != null;
            } catch (Exception ignored) {
            }
            System.out.println((found ? "intent to another app: " : "intent no installed app takes: ") + describe(intent)
                    + (found ? " -> " + component.flattenToShortString() : ""));
            // A target outside this app is only printed: nothing starts, and this app's top
            // activity is neither paused nor stopped, as Android would do when another app's
            // activity comes to the front.
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        // Clear-top here tears down the matching activity as well and builds a new one even with
        // FLAG_ACTIVITY_SINGLE_TOP, where Android hands the existing instance the intent through
        // onNewIntent; manifest launch modes and the other flags are not read.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            // The old top is paused and stopped before the new activity is created, whereas
            // Android stops it only once the new one has resumed.
            if (!top.get().isFinishing()) top.pause().stop();
        }
        System.out.println("start " + type.getSimpleName() + " " + describe(intent));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        c.setup();
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(intent.toUri(0));
        if (intent.getExtras() != null) {
            sb.append(" extras{");
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                sb.append(key).append('=').append(value instanceof String || value instanceof Number || value instanceof Boolean
                        ? value : value == null ? "null" : value.getClass().getSimpleName()).append(' ');
            }
            sb.append('}');
        }
        return sb.toString();
    }

    /** Fetches each newly queued download into its destination, then broadcasts its completion. */
    private boolean completeDownloads() throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        boolean acted = false;
        for (long id = 0; id <= shadow.getRequestCount() + 1; id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || downloads.contains(id)) continue;
            downloads.add(id);
            Uri uri = shadowOf(request).getUri();
            File file = new File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            // The URL is fetched at once on this thread with a plain connection, so the request's
            // headers and network limits are not applied, unlike DownloadManager, which downloads
            // in the background.
            try (InputStream in = new URL(uri.toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
                System.out.println("download failed: " + uri + " " + e);
            }
            System.out.println("download " + uri + " -> " + file + " (" + file.length() + " bytes)");
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            acted = true;
        }
        return acted;
    }

    // ------------------------------------------------------------------ the remote

    private Activity topActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    private View topWindow() {
        Dialog dialog = topDialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        Activity activity = topActivity();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** As the view root does: the key to the window, and when unhandled a D-pad key moves focus. */
    private void pressKey(int code) {
        View root = topWindow();
        if (root == null) return;
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0);
        boolean handled = root.dispatchKeyEvent(down);
        if (!handled) {
            int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                    : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                    : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
            if (direction != 0) {
                View focused = root.findFocus();
                if (focused == null) {
                    root.restoreDefaultFocus();
                } else {
                    View next = focused.focusSearch(direction);
                    if (next != null && next != focused) next.requestFocus(direction);
                }
            }
        }
        ShadowLooper.idleMainLooper();
        root.dispatchKeyEvent(up);
    }

    // ------------------------------------------------------------------ the screen

    private void show(File screens, int n, String key) throws Exception {
        Activity activity = topActivity();
        Dialog dialog = topDialog();
        System.out.println("==== " + n + " " + key);
        System.out.println("activity: " + (activity == null ? "-" : activity.getClass().getSimpleName()));
        if (dialog != null) {
            CharSequence title = shadowOf(dialog).getTitle();
            String owner = dialog.getClass().getSimpleName();
            if (activity != null) {
                for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
                    if (f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() == dialog) {
                        owner = f.getClass().getSimpleName();
                    }
                }
            }
            System.out.println("dialog: " + owner + (title == null || title.length() == 0 ? "" : " \"" + title + "\""));
        }
        View root = topWindow();
        if (root != null) {
            View focused = root.findFocus();
            System.out.println("focus: " + describe(focused));
            List<String> texts = new ArrayList<>();
            if (dialog != null && activity != null) collectTexts(activity.getWindow().getDecorView(), texts);
            if (dialog != null) texts.add("||");
            collectTexts(root, texts);
            System.out.println("texts: " + String.join(" | ", texts));
        }
        Toast toast = ShadowToast.getLatestToast();
        String toastText = ShadowToast.getTextOfLatestToast();
        if (toast != null && toastText != null && !toastText.equals(lastToast)) {
            System.out.println("toast: " + toastText);
        }
        lastToast = toastText;
        if (activity != null) {
            File png = new File(screens, String.format("%02d-%s.png", n, key.replace(':', '_')));
            writePng(activity, dialog, png);
            System.out.println("screen: " + png.getPath());
        }
    }

    private String describe(View view) {
        if (view == null) return "-";
        StringBuilder sb = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        if (item.getParent() instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) item.getParent();
            sb.append(" item ").append(list.getChildAdapterPosition(item) + 1).append('/').append(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
            if (list.getId() != View.NO_ID) {
                try {
                    sb.append(" of #").append(list.getResources().getResourceEntryName(list.getId()));
                } catch (Exception ignored) {
                }
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        if (!texts.isEmpty()) sb.append(" \"").append(String.join(" / ", texts)).append('"');
        if (view.getContentDescription() != null) sb.append(" (").append(view.getContentDescription()).append(')');
        return sb.toString();
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The activity's window, and over it, dimmed, the dialog's window in the middle. */
    private static void writePng(Activity activity, Dialog dialog, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // a first frame starts the images' fade-in, which the frame a moment later shows done
        Canvas first = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        decor.draw(first);
        if (dialog != null) dialog.getWindow().getDecorView().draw(first);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // The dialog always gets this fixed dim and a centred place, without the window's own
            // dimAmount, gravity or offsets that the window manager would apply.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dialogDecor.getWidth()) / 2f, (h - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
