/*
 * Stores small key-value settings and device-policy assets, either in a Realm database or, when
 * SQLite mode is chosen, through an AppSQLiteDB delegate. All of it sits behind a process-wide
 * singleton that initAPI must create before getInstance returns anything. Writes made off the main
 * thread are posted to a main-looper Handler before they reach Realm. Values under the keys in
 * encryptKey are encrypted on write and decrypted on read. Values under the keys in
 * keyCacheInMemory are mirrored in a HashMap that reads check first, and short-lived temp values
 * share that same map without ever reaching the database.
 */
package com.caldatro.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caldatro.sdk.R;
import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.model.DevicePolicyAssetsModel;
import com.caldatro.sdk.beans.cache.CacheConstant;
import com.caldatro.sdk.beans.cache.CacheValue;
import com.caldatro.sdk.utils.Encryption;
import com.caldatro.sdk.utils.Utils;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDB {
    /**
     * Chooses the storage path for each DB read and write: false routes through Realm, true
     * through sqLiteDB.
     */
    private boolean isSQLite = false;
    /**
     * Holds both temp values and mirrored DB values, so a temp value set under a key in
     * keyCacheInMemory shadows the stored value for getDBValue.
     */
    protected Map<String, Object> memoryCacheData = new HashMap<>();
    /**
     * Only these keys are mirrored into memoryCacheData on write and read, and dropped from it
     * after a Realm removal.
     */
    protected List<String> keyCacheInMemory = Arrays.asList(new String[]{"x-pt-device", "access_token", "customer_id", "topPickCatalog", "quickLink"});
    /**
     * Keys whose values are stored encrypted
     */
    protected final List<String> encryptKey = Arrays.asList(new String[]{"x-pt-device", "access_token", "refresh_token"});
    /**
     * Cipher that encryptValue and decryptValue share; it is built when the singleton is
     * constructed.
     */
    protected Encryption encryption = Encryption.getDefault(PrimeTimeAPP.getAppContext().getString(R.string.app_name), "PtEncryption", new byte[16]);

    /**
     * Singleton instance
     */
    private static AppDB instance;

    /**
     * DB for SQLite
     */
    private AppSQLiteDB sqLiteDB;

    /**
     * Singleton private constructor
     */
    private AppDB(Context context, boolean isSQLite) {
        appContext = context;
        this.isSQLite = isSQLite;
        // The Realm default configuration is set even in SQLite mode, so getRealm can always open
        // it with Realm.getDefaultInstance.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(context).build();
        Realm.setDefaultConfiguration(realmConfig);

        // Main-looper handler that the write methods use to move calls made on other threads onto
        // the main thread.
        handler = new Handler(Looper.getMainLooper());

        // sqLiteDB is created only in SQLite mode; in Realm mode it stays null until initAPI
        // switches modes.
        if (isSQLite) {
            sqLiteDB = new AppSQLiteDB(context);
        }

    }

    /**
     * Returns the singleton instance, or null before initAPI was called
     */
    public static AppDB getInstance() {
        return instance;
    }

    /**
     * Creates the singleton on the first call. Later calls ignore the context unless the mode flag
     * differs; then they switch mode and build a fresh AppSQLiteDB, even when switching back to
     * Realm, where that instance goes unused.
     */
    public static void initAPI(Context context, boolean isSQLite) {
        if (instance == null) {
            instance = new AppDB(context, isSQLite);
        }
        if (isSQLite != instance.isSQLite) {
            instance.isSQLite = isSQLite;
            instance.sqLiteDB = new AppSQLiteDB(context);
        }
    }

    /**
     * Reads a temp value without removing it, unlike getTempData.
     */
    @Deprecated
    public <T> T getTempDataAsync(String key) {
        return (T) memoryCacheData.get(key);
    }

    /**
     * Read-once: a non-null value is removed as it is returned, so a second call for the same key
     * yields null.
     */
    @Deprecated
    public <T> T getTempData(String key) {
        T val = (T) memoryCacheData.get(key);
        if (val != null) {
            memoryCacheData.remove(key);
        }
        return val;
    }

    /**
     * Temp values go only into memoryCacheData and are lost with the process.
     */
    public <T> void setTempData(String key, T val) {
        memoryCacheData.put(key, val);
    }

    private Context appContext;

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Drops temp entries from memory only; stored DB values are untouched, unlike removeDBValue.
     */
    @Deprecated
    public void removeTempDB(final String... key) {
        for (String k : key) {
            memoryCacheData.remove(k);
        }
    }

    public void removeDBValue(final String... key) {
        if (isSQLite) {
            sqLiteDB.removeDBValue(key);
        } else {
            // Calls from other threads are posted to the main thread and return before the removal
            // even starts; main-thread calls start it directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDBValueInRealm(key);
                    }
                });
            } else {
                removeDBValueInRealm(key);
            }
        }
    }

    private void removeDBValueInRealm(final String... key) {
        Realm realm = getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            public void execute(Realm realm) {
                // Deletes every row whose key is in the given array in one background transaction;
                // keys with no row are ignored.
                realm.where(CacheValue.class).in("key", key).findAll().deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Memory copies are cleared only after the delete commits, so a failed delete
                // leaves both the row and its cached copy in place.
                for (String k : key) {
                    if (keyCacheInMemory.contains(k)) {
                        memoryCacheData.remove(k);
                    }
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                AppLog.e("AppDB", error);
            }
        });
    }


    public void setDBValue(final String key, final Object value) {
        if (isSQLite) {
            sqLiteDB.setDBValue(key, value);
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDBValueInRealm(key, value);
                    }
                });
            } else {
                setDBValueInRealm(key, value);
            }
        }
    }

    private void setDBValueInRealm(final String key, final Object value) {
        Realm realm = getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            public void execute(Realm realm) {
                CacheValue cacheValue = new CacheValue();
                cacheValue.setKey(key);
                // Only String values get encrypted, since encryptValue skips other types. Every
                // value is then stored as its String.valueOf text, so getDBValue must parse it
                // back using the requested class.
                cacheValue.setValue(String.valueOf(encryptValue(key, value)));
                cacheValue.setCacheType(CacheConstant.CACHE_TYPE_NORMAL);
                cacheValue.setLatestUpdate(System.currentTimeMillis());
                realm.copyToRealmOrUpdate(cacheValue);
                // The cached copy is the raw, unencrypted value, and it is written from inside the
                // background transaction before the commit.
                if (keyCacheInMemory.contains(key)) {
                    memoryCacheData.put(key, value);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                AppLog.e("AppDB", error);
            }
        });
    }

    public void setDBValue(final Map<String, Object> data) {
        // Passes no callback, so the outcome is only logged, and only on failure.
        setDBValue(data, null);
    }

    public void setDBValue(final Map<String, Object> data, APICallback<Boolean> callback) {
        if (isSQLite) {
            sqLiteDB.setDBValue(data);
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDBValueInRealm(data, callback);
                    }
                });
            } else {
                setDBValueInRealm(data, callback);
            }
        }
    }

    private void setDBValueInRealm(final Map<String, Object> data, APICallback<Boolean> callback) {
        AppLog.d("TestApp", "setDBValue : " + data.keySet());
        Realm realm = getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            public void execute(Realm realm) {
                // One timestamp is shared by every row of this batch.
                long currentTime = System.currentTimeMillis();
                for (String key : data.keySet()) {
                    // Values of encrypted keys are masked in the log.
                    AppLog.d("TestApp", "setDBValue : " + key + " = " + (encryptKey.contains(key) ? "***" : String.valueOf(data.get(key))));
                    // Values are turned into Strings before encryption, so non-String values under
                    // encrypted keys are encrypted too. A null becomes an empty string, which
                    // getDBValue treats as absent and answers with the default.
                    String fValue = data.get(key) == null ? "" : String.valueOf(encryptValue(key, String.valueOf(data.get(key))));

                    CacheValue cacheValue = new CacheValue();
                    cacheValue.setKey(key);
                    cacheValue.setValue(fValue);
                    cacheValue.setCacheType(CacheConstant.CACHE_TYPE_NORMAL);
                    cacheValue.setLatestUpdate(currentTime);
                    realm.copyToRealmOrUpdate(cacheValue);

                    if (keyCacheInMemory.contains(key)) {
                        memoryCacheData.put(key, data.get(key));
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                AppLog.e("AppDB", error);
                if (callback != null) {
                    // Failure is reported through onSuccess with false rather than through a
                    // separate error call.
                    callback.onSuccess(false);
                }
            }
        });
    }

    public void setAssetsDB(final List<DevicePolicyAssetsModel> assetsDB) {
        setAssetsDB(assetsDB, null);
    }

    /**
     * Replaces all stored assets with the given list. In Realm mode this runs as a synchronous
     * transaction on the main thread, and callers on other threads are posted there.
     */
    public void setAssetsDB(final List<DevicePolicyAssetsModel> assetsDB, APICallback<Boolean> callback) {
        if (isSQLite) {
            sqLiteDB.setAssetsDB(assetsDB, callback);
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setAssetsDBInRealm(assetsDB, callback);
                    }
                });
            } else {
                setAssetsDBInRealm(assetsDB, callback);
            }
        }
    }

    private void setAssetsDBInRealm(final List<DevicePolicyAssetsModel> assetsDB, APICallback<Boolean> callback) {
        // A null list changes nothing and never calls the callback.
        if (assetsDB != null) {
            Realm realm = getRealm();
            try {
                // Replace all previously stored assets, in the same transaction as the new ones
                realm.beginTransaction();
                realm.where(CacheValue.class).equalTo("cacheType", CacheConstant.CACHE_TYPE_ASSET).findAll().deleteAllFromRealm();

                long currentTime = System.currentTimeMillis();
                for (DevicePolicyAssetsModel asset : assetsDB) {

                    CacheValue cacheValue = new CacheValue();
                    // Each asset's id is its storage key, so encryption and memory mirroring
                    // follow the same key lists as ordinary values.
                    cacheValue.setKey(asset.getId());
                    cacheValue.setValue(String.valueOf(encryptValue(asset.getId(), asset.getValue())));
                    cacheValue.setCacheType(CacheConstant.CACHE_TYPE_ASSET);
                    cacheValue.setLatestUpdate(currentTime);
                    realm.copyToRealmOrUpdate(cacheValue);

                    if (keyCacheInMemory.contains(asset.getId())) {
                        memoryCacheData.put(asset.getId(), asset.getValue());
                    }
                }
                realm.commitTransaction();
                if (callback != null) {
                    callback.onSuccess(true);
                }
            } catch (Exception ex) {
                AppLog.e("setAssetsDB", ex);
                // Rolls back so the delete of old assets is undone along with any partial inserts.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }
            // This Realm was opened here for a synchronous transaction, so it is closed once done,
            // after both success and failure.
            realm.close();
        }
    }


    /**
     * Overloads without an expiry pass 0, which turns off the expiry check. Overloads without a
     * default pass null, which yields the class's zero value in Realm mode.
     */
    public <T> T getDBValue(String key, Class<T> _clazz) {
        return getDBValue(key, _clazz, 0);
    }

    public <T> T getDBValue(String key, Class<T> _clazz, int minutesOfExpiryTime) {
        return getDBValue(key, null, _clazz, minutesOfExpiryTime);
    }

    public <T> T getDBValue(String key, T defValue, Class<T> _clazz) {
        return getDBValue(key, defValue, _clazz, 0);
    }

    public <T> T getDBValue(String key, T defValue, Class<T> _clazz, int minutesOfExpiryTime) {
        // A non-null mirrored value is returned as stored, with no parsing, decryption or expiry
        // check.
        if (keyCacheInMemory.contains(key)) {
            Object val = memoryCacheData.get(key);
            if (val != null) {
                return (T) val;
            }
        }
        T value = null;
        if (isSQLite) {
            // In SQLite mode the delegate's result is returned directly, with no zero-value
            // fallback below.
            defValue = sqLiteDB.getDBValue(key, defValue, _clazz);
        } else {
            try {
                Realm realm = getRealm();
                CacheValue cacheValue = realm.where(CacheValue.class).equalTo("key", key).findFirst();
                // An expired or missing entry falls back to the default value
                if ((minutesOfExpiryTime > 0 && (cacheValue.getLatestUpdate() > 0) && (Utils.diffMinutes(System.currentTimeMillis() - cacheValue.getLatestUpdate()) > minutesOfExpiryTime)) == false) {
                    if (cacheValue != null && !TextUtils.isEmpty(cacheValue.getValue())) {
                        // Only keys in encryptKey are decrypted. The text is then parsed by the
                        // requested class: Integer with a stored "12" gives 12, while a stored
                        // "abc" throws, is caught below, and the default is returned.
                        String v = (String) decryptValue(key, cacheValue.getValue());
                        if (_clazz == String.class) {
                            value = (T) v;
                        } else if (_clazz == Boolean.class) {
                            value = (T) Boolean.valueOf(v);
                        } else if (_clazz == Integer.class) {
                            value = (T) Integer.valueOf(v);
                        } else if (_clazz == Long.class) {
                            value = (T) Long.valueOf(v);
                        } else if (_clazz == Float.class) {
                            value = (T) Float.valueOf(v);
                        } else if (_clazz == Double.class) {
                            value = (T) Double.valueOf(v);
                        } else {
                            // An unsupported class also lands in the catch; it then fails again
                            // below unless a non-null default was given.
                            throw new RuntimeException("not support : " + _clazz);
                        }
                        return value;
                    }

                }
            } catch (Throwable ex) {
                AppLog.e("AppDB", ex);
            } finally {
                // Runs even after the early return, so a successfully parsed value for a mirrored
                // key is cached and later reads skip Realm.
                if (value != null && keyCacheInMemory.contains(key)) {
                    memoryCacheData.put(key, value);
                }
            }
            // With no default, Realm mode returns a zero value per class, such as "" for String
            // and false for Boolean.
            if (defValue == null) {
                if (defValue == null) {
                    if (_clazz == String.class) {
                        defValue = (T) "";
                    } else if (_clazz == Boolean.class) {
                        defValue = (T) Boolean.FALSE;
                    } else if (_clazz == Integer.class) {
                        defValue = (T) Integer.valueOf(0);
                    } else if (_clazz == Long.class) {
                        defValue = (T) Long.valueOf(0);
                    } else if (_clazz == Float.class) {
                        defValue = (T) Float.valueOf(0f);
                    } else if (_clazz == Double.class) {
                        defValue = (T) Double.valueOf(0d);
                    } else {
                        throw new RuntimeException("not support : " + _clazz);
                    }
                }
            }
        }
        return defValue;
    }


    /**
     * Falls back only on RealmMigrationNeededException; any other error from opening the default
     * Realm propagates to the caller.
     */
    private Realm getRealm() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException er) {
            // Schema changed: reopen with a migration that only logs the existing classes
            RealmMigration realmMigration = new RealmMigration() {
                @Override
                public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                    RealmSchema schema = realm.getSchema();
                    for (RealmObjectSchema classSchema : schema.getAll()) {
                        AppLog.d("TestRealmMigration", classSchema.getClassName());
                    }
                }
            };
            // This fallback configuration is not made the default, so each later call tries the
            // default first and may take this path again.
            realm = Realm.getInstance(new RealmConfiguration
                    .Builder(PrimeTimeAPP.getAppContext())
                    .migration(realmMigration)
                    .build());
        }
        return realm;
    }

    private Handler handler;

    public String getString(int resId, Object... args) {
        // Returns an empty string when no context is set.
        return appContext == null ? "" : appContext.getString(resId, args);
    }

    /**
     * Encrypts only non-null Strings under keys in encryptKey; if encryption throws, the value is
     * returned unchanged.
     */
    protected Object encryptValue(String key, Object value) {
        if (value != null && encryptKey.contains(key) && value instanceof String) {
            try {
                value = encryption.encrypt((String) value);
            } catch (Throwable er) {

            }
        }
        return value;
    }

    /**
     * Mirrors encryptValue: a value that fails to decrypt is returned as stored, and getDBValue
     * then parses that raw text.
     */
    protected Object decryptValue(String key, Object value) {
        if (value != null && encryptKey.contains(key) && value instanceof String) {
            try {
                value = encryption.decrypt((String) value);
            } catch (Throwable er) {

            }
        }
        return value;
    }
}
