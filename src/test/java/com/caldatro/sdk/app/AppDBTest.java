/*
 * Checks AppDB's key-value store on both backends, SQLite from freshDB(true) and Realm from
 * freshDB(false): typed reads with defaults, encryption of sensitive keys, an in-memory copy for
 * some keys, removal, bulk asset storage and minute-based expiry. rawSQLiteValue and direct Realm
 * queries read what was actually written, bypassing AppDB, so they can show a value is stored
 * encrypted.
 */
package com.caldatro.sdk.app;

import android.database.Cursor;
import android.os.Looper;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.DevicePolicyAssetsModel;
import com.caldatro.sdk.beans.cache.CacheValue;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDBTest {

    /**
     * Builds an asset the way the API delivers it, by parsing a JSON object with id and value
     * through the shared Gson instance.
     */
    private static DevicePolicyAssetsModel asset(String id, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("value", value);
        return GsonHelper.GSON.fromJson(json, DevicePolicyAssetsModel.class);
    }

    /**
     * Reads the stored text for a key straight from the app_db table, or null when no row exists;
     * the cursor is closed even if reading throws.
     */
    private static String rawSQLiteValue(String key) {
        Cursor cursor = new AppSQLiteDB(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select db_value from app_db where db_key = ?", new String[]{key});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void sqliteTypedReadsAndDefaults() throws Exception {
        AppDB db = SdkTestSupport.freshDB(true);
        db.setDBValue("SCREEN_WIDTH", 1920);
        db.setDBValue("SCREEN_DENSITY", 2.0f);
        db.setDBValue("latest", 1234567890123L);
        db.setDBValue("label", "hello");
        db.setDBValue("label", "");
        // A non-numeric string that the typed read below must fail to parse.
        db.setDBValue("broken", "abc");

        assertEquals(Integer.valueOf(1920), db.getDBValue("SCREEN_WIDTH", Integer.class));
        // With a default given, the class argument still sets the type; the stored float wins over
        // the 0f default.
        assertEquals(Float.valueOf(2.0f), db.getDBValue("SCREEN_DENSITY", 0f, Float.class));
        assertEquals(Long.valueOf(1234567890123L), db.getDBValue("latest", Long.class));
        // An empty string is not stored, so the earlier value stays.
        assertEquals("hello", db.getDBValue("label", String.class));
        // Unparsable and missing values fall back to the default, then to the type's zero.
        assertEquals(Integer.valueOf(7), db.getDBValue("broken", 7, Integer.class));
        assertEquals("", db.getDBValue("missing", String.class));
        assertEquals(Boolean.FALSE, db.getDBValue("missing", Boolean.class));
        assertEquals(Integer.valueOf(0), db.getDBValue("missing", Integer.class));
        assertEquals("def", db.getDBValue("missing", "def", String.class));
    }

    @Test
    public void sqliteTokensEncryptedAndCachedInMemory() throws Exception {
        AppDB db = SdkTestSupport.freshDB(true);
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", "token-1");
        data.put("refresh_token", "refresh-1");
        data.put("customer_id", "c-1");
        db.setDBValue(data);
        db.setDBValue("x-pt-device", "device-1");

        // None of the three sensitive keys may hold any of the plain values, so a value written
        // under the wrong key also fails.
        for (String key : new String[]{"access_token", "refresh_token", "x-pt-device"}) {
            String raw = rawSQLiteValue(key);
            assertTrue(key, raw != null && !raw.contains("token-1") && !raw.contains("refresh-1")
                    && !raw.contains("device-1"));
        }
        // customer_id is not among the encrypted keys and is stored as written.
        assertEquals("c-1", rawSQLiteValue("customer_id"));
        // Only the access token is kept in memory after the write; the refresh token is not.
        assertEquals("token-1", db.memoryCacheData.get("access_token"));
        assertFalse(db.memoryCacheData.containsKey("refresh_token"));

        // Read back from the table: decrypted, and kept in memory for the in-memory keys only.
        db.memoryCacheData.clear();
        assertEquals("token-1", db.getDBValue("access_token", String.class));
        assertEquals("refresh-1", db.getDBValue("refresh_token", String.class));
        assertEquals("device-1", db.getDBValue("x-pt-device", String.class));
        assertEquals("token-1", db.memoryCacheData.get("access_token"));
        assertFalse(db.memoryCacheData.containsKey("refresh_token"));
    }

    @Test
    public void sqliteAssetsAndRemoval() throws Exception {
        AppDB db = SdkTestSupport.freshDB(true);
        db.setDBValue("access_token", "token-1");
        final AtomicReference<Boolean> stored = new AtomicReference<>();
        // setAssetsDB stores each asset's value under its id and reports true through the
        // callback, which on SQLite has already fired by the next line.
        db.setAssetsDB(Arrays.asList(asset("enable_auto_login", "true"), asset("catalog_trending", "12")),
                new APICallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        stored.set(response);
                    }
                });

        assertEquals(Boolean.TRUE, stored.get());
        assertTrue(db.getDBValue("enable_auto_login", false, Boolean.class));
        assertEquals(Integer.valueOf(12), db.getDBValue("catalog_trending", Integer.class));

        // removeDBValue takes several keys at once and drops the in-memory copy along with the
        // stored row; other keys stay.
        db.removeDBValue("access_token", "catalog_trending");
        assertNull(db.memoryCacheData.get("access_token"));
        // Removed keys read as their type's zero value.
        assertEquals("", db.getDBValue("access_token", String.class));
        assertEquals(Integer.valueOf(0), db.getDBValue("catalog_trending", Integer.class));
        assertTrue(db.getDBValue("enable_auto_login", false, Boolean.class));
    }

    @Test
    public void realmTypedReadsEncryptionRemovalAndAssets() throws Exception {
        AppDB db = SdkTestSupport.freshDB(false);
        // The Realm backend keeps the same typing and the same encryption of the device key.
        db.setDBValue("realm_width", 1280);
        db.setDBValue("x-pt-device", "device-2");
        db.setAssetsDB(Arrays.asList(asset("show_app_name", "true")));

        assertEquals(Integer.valueOf(1280), db.getDBValue("realm_width", Integer.class));
        assertTrue(db.getDBValue("show_app_name", false, Boolean.class));
        assertEquals(Double.valueOf(0d), db.getDBValue("realm_missing", Double.class));
        assertEquals(Long.valueOf(5L), db.getDBValue("realm_missing", 5L, Long.class));

        Realm realm = Realm.getDefaultInstance();
        // Reads the CacheValue row directly to see the stored text, which must differ from the
        // plain device id.
        String raw = realm.where(CacheValue.class).equalTo("key", "x-pt-device").findFirst().getValue();
        assertNotEquals("device-2", raw);
        db.memoryCacheData.clear();
        assertEquals("device-2", db.getDBValue("x-pt-device", String.class));
        // As with SQLite, reading the device key back puts the plain value into memory.
        assertEquals("device-2", db.memoryCacheData.get("x-pt-device"));

        db.removeDBValue("x-pt-device", "realm_width");
        // Runs the main looper's queued work so the Realm removal has completed before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.memoryCacheData.get("x-pt-device"));
        assertEquals("", db.getDBValue("x-pt-device", String.class));
        assertEquals(Integer.valueOf(0), db.getDBValue("realm_width", Integer.class));

        // A new asset list that fails part way leaves the stored assets as they were.
        final AtomicReference<Boolean> stored = new AtomicReference<>();
        // The null entry makes storing fail part way, and the callback reports false.
        db.setAssetsDB(Arrays.asList(asset("catalog_tv", "9"), null), new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                stored.set(response);
            }
        });
        assertEquals(Boolean.FALSE, stored.get());
        assertTrue(db.getDBValue("show_app_name", false, Boolean.class));
        // catalog_tv from the failed batch was not kept.
        assertEquals(Integer.valueOf(0), db.getDBValue("catalog_tv", Integer.class));
    }

    @Test
    public void realmExpiryInMinutes() throws Exception {
        AppDB db = SdkTestSupport.freshDB(false);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        CacheValue value = new CacheValue();
        value.setKey("catalog_data");
        value.setValue("cached");
        // Writes a Realm row directly with cache type 2 and an update time ten minutes back, so
        // its age is known.
        value.setCacheType(2);
        value.setLatestUpdate(System.currentTimeMillis() - 10 * 60 * 1000L);
        realm.copyToRealmOrUpdate(value);
        realm.commitTransaction();

        // With a five-minute limit the ten-minute-old value counts as expired and reads as empty;
        // with fifteen it is still returned.
        assertEquals("", db.getDBValue("catalog_data", String.class, 5));
        assertEquals("cached", db.getDBValue("catalog_data", String.class, 15));
        // Without a minute limit the age is not checked.
        assertEquals("cached", db.getDBValue("catalog_data", String.class));
    }
}
