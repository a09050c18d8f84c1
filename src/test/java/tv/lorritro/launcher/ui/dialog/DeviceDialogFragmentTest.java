/*
 * Tests DeviceDialogFragment against a MockWebServer that models one customer's device list:
 * devices holds the listed ids, registering device d1 for customer c1 is refused while two are
 * listed, listing returns a row from DEVICES for each id, and DELETE removes an id. setUp points
 * the API client at the server and stores customer c1, device d1 and a limit of 2 in AppDB. show
 * opens the dialog with a listener that appends "success" or "cancel" to outcome, so each test
 * checks which callbacks ran and in what order.
 */
package tv.lorritro.launcher.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.lorritro.launcher.LauncherTestSupport.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.app.AppDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tv.lorritro.launcher.R;

/**
 * Device limit dialog; the API refuses a registration while two devices are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDialogFragmentTest {

    private MockWebServer server;
    /**
     * A sorted concurrent set: the server thread changes it, and the list always comes back dev1
     * first, the row order the assertions rely on.
     */
    private final Set<String> devices = new ConcurrentSkipListSet<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Listener callbacks in the order they ran.
     */
    private final List<String> outcome = new CopyOnWriteArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String call = request.getMethod() + " " + request.getPath();
                requests.add(call);
                if (call.equals("POST /2.0/device/d1/customer/c1")) {
                    // Refused with 403 once two devices are listed; with none it succeeds at once.
                    return devices.size() >= 2
                            ? new MockResponse().setResponseCode(403).setBody("{\"error\":{\"message\":\"Device limit reached\"}}")
                            : new MockResponse().setBody("{}");
                }
                if (call.equals("GET /2.0/customer/c1/device?page_index=1&page_size=100")) {
                    StringBuilder list = new StringBuilder();
                    for (String id : devices) {
                        // dev1 maps to DEVICES[0], any other id to DEVICES[1]; rows are
                        // comma-joined.
                        list.append(list.length() == 0 ? "" : ",").append(DEVICES[id.equals("dev1") ? 0 : 1]);
                    }
                    return new MockResponse().setBody("{\"item_total\":" + devices.size() + ",\"result_list\":[" + list + "]}");
                }
                // "/2.0/device/dev1/customer/c1" splits into "", "2.0", "device", "dev1", ..., so
                // index 3 is the device id; deleting an unlisted id falls through to 404.
                if (request.getMethod().equals("DELETE") && devices.remove(request.getPath().split("/")[3])) {
                    return new MockResponse().setBody("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Sends every API request to the mock server.
        PrimeTimeServices.init(PrimeTimeServices.PrimeTimeAPIConfig.create().setApiKey("Basic a2V5")
                .setApiUrl(server.url("/").toString()).setUserAgent("test"));
        AppDB.getInstance().setDBValue("customer_id", "c1");
        AppDB.getInstance().setDBValue("x-pt-device", "d1");
        // The limit that appears in the dialog text as "limit of 2 devices".
        AppDB.getInstance().setDBValue("devices_per_user", "2");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The first row carries accessed_date, the second only created_date; the expected "Last
     * active" texts show that either field is used.
     */
    private static final String[] DEVICES = {
            "{\"id\":\"dev1\",\"device_name\":\"Kitchen phone\",\"client_type\":\"mobile\",\"device_model\":\"iPhone 7\","
                    + "\"accessed_date\":\"2026-12-01T10:00:00+0000\"}",
            "{\"id\":\"dev2\",\"device_name\":\"Living room box\",\"client_type\":\"stb\","
                    + "\"created_date\":\"2026-11-02T08:30:00+0000\"}"};

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void registersAtOnceWhenASlotIsFree() {
        show(false);
        // No devices are listed, so the first registration succeeds.
        waitFor(() -> requests.contains("POST /2.0/device/d1/customer/c1"));
        // The spinner stays up three seconds before the dialog reports and closes.
        long shown = SystemClock.uptimeMillis();
        waitFor(() -> {
            // Advances the looper in 100 ms steps, so the elapsed looper time can be measured
            // below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !outcome.isEmpty();
        });
        // At least 3000 ms of looper time passed between the request and the first callback.
        assertTrue(SystemClock.uptimeMillis() - shown >= 3000);
        idle();
        // With no device removed, the dismiss that follows also counts as cancel.
        assertEquals(List.of("success", "cancel"), outcome);
        assertNull(host.getFragmentManager().findFragmentByTag("device"));
    }

    @Test
    public void removingDevicesFreesASlotAndRegisters() {
        devices.add("dev1");
        devices.add("dev2");
        View root = show(false).getDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.listDevice);
        // Both rows are laid out once the refused registration has loaded the list.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.deviceLayout).getVisibility());
        assertTrue(((TextView) root.findViewById(R.id.textDeviceLimit)).getText().toString().contains("limit of 2 devices"));
        assertRow(list.getChildAt(0), "Kitchen phone", "Last active: 2026-12-01 10:00:00", R.drawable.ic_ios);
        assertRow(list.getChildAt(1), "Living room box", "Last active: 2026-11-02 08:30:00", R.drawable.ic_stb);

        // Removing one device leaves the other listed and does not register yet; another click on
        // the removed row does nothing.
        View removed = list.getChildAt(0);
        removed.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Still only the first, refused attempt: one free slot does not register yet.
        assertEquals(1, count("POST /2.0/device/d1/customer/c1"));
        removed.performClick();
        // The stale row view sends no second DELETE.
        assertEquals(1, count("DELETE /2.0/device/dev1/customer/c1"));

        // Removing the last one registers this device with the freed slot, at once.
        list.getChildAt(0).performClick();
        // Deleting dev2 empties the list, so registration runs again and succeeds.
        waitFor(() -> count("POST /2.0/device/d1/customer/c1") == 2 && !outcome.isEmpty());
        assertEquals(List.of("DELETE /2.0/device/dev1/customer/c1", "DELETE /2.0/device/dev2/customer/c1"),
                requests.stream().filter(r -> r.startsWith("DELETE")).toList());
        idle();
        // Unlike the first test, no cancel follows the success.
        assertEquals(List.of("success"), outcome);
        assertNull(host.getFragmentManager().findFragmentByTag("device"));
    }

    @Test
    public void closeButtonReportsCancelUntilADeviceWasRemoved() {
        devices.add("dev1");
        devices.add("dev2");
        View root = show(true).getDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.listDevice);
        waitFor(() -> list.getChildCount() == 2);
        // With no device removed, closing reports cancel.
        root.findViewById(R.id.btnClose).performClick();
        idle();
        assertEquals(List.of("cancel"), outcome);

        outcome.clear();
        View root2 = show(true).getDialog().getWindow().getDecorView();
        RecyclerView list2 = root2.findViewById(R.id.listDevice);
        waitFor(() -> list2.getChildCount() == 2);
        list2.getChildAt(0).performClick();
        waitFor(() -> list2.getAdapter().getItemCount() == 1);
        // After one removal, closing reports success instead.
        root2.findViewById(R.id.btnClose).performClick();
        idle();
        assertEquals(List.of("success"), outcome);
    }

    private DeviceDialogFragment show(boolean closeButton) {
        DeviceDialogFragment dialog = DeviceDialogFragment.newInstance(closeButton, new DeviceDialogListener() {
            @Override
            public void onCancel() {
                outcome.add("cancel");
            }

            @Override
            public void onSuccess() {
                outcome.add("success");
            }
        });
        dialog.show(host.getFragmentManager(), "device");
        // Idling lets the dialog build its view and send its first registration request.
        idle();
        return dialog;
    }

    private int count(String call) {
        // Counts exact matches only, so a request with another path or method is not counted.
        return (int) requests.stream().filter(call::equals).count();
    }

    private static void assertRow(View row, String name, String desc, int icon) {
        assertEquals(name, ((TextView) row.findViewById(R.id.textDeviceName)).getText().toString());
        assertEquals(desc, ((TextView) row.findViewById(R.id.textDeviceDesc)).getText().toString());
        // The drawable resource the row's icon was created from.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.imgDevice)).getDrawable()).getCreatedFromResId());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
