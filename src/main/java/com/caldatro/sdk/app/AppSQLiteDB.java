/*
 * Persists key/value pairs in one SQLite table. Each write encrypts through AppDB, then updates
 * the row for the key or inserts one when none matched, inside a transaction. Reads check AppDB's
 * memory cache first for listed keys, then query the table, decrypt the text and parse it into the
 * requested boxed type, caching the parsed result. Deletes and batch writes keep that memory cache
 * in step with the table. Schema changes drop and recreate the table, so stored rows do not
 * survive a version change.
 */
package com.caldatro.sdk.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.model.DevicePolicyAssetsModel;
import com.caldatro.sdk.beans.cache.CacheConstant;

import java.util.List;
import java.util.Map;

/**
 * Key/value store kept locally in SQLite. Values are encrypted through
 * {@link AppDB} before being written and decrypted when read; keys listed in
 * the in-memory cache are also kept in memory.
 */

public class AppSQLiteDB extends SQLiteOpenHelper {
    private final String TAG = AppSQLiteDB.class.getSimpleName();
    private static final String DATABASE_NAME = "appdb.db";
    public static final String TABLE_APP_DB = "app_db";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY = "db_key";
    public static final String COLUMN_VALUE = "db_value";
    public static final String COLUMN_TYPE = "db_type";


    /**
     * Every query reads all four columns, though only the value column is used.
     */
    private String[] allColumns = {COLUMN_ID, COLUMN_KEY, COLUMN_VALUE, COLUMN_TYPE};

    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding every stored row.
     */
    private static final int DATABASE_VERSION = 3;
    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_APP_DB + "( " + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_KEY
            + " text not null, " + COLUMN_VALUE
            + " text," + COLUMN_TYPE
            + " text );";

    public AppSQLiteDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        AppLog.d(TAG, "Start SQLite DB");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_DB);
        onCreate(db);
    }

    public void setDBValue(String key, Object value) {
        // Null or empty keys, null values and empty strings are ignored, so an empty string cannot
        // overwrite a stored value; removeDBValue is the way to clear one.
        if (TextUtils.isEmpty(key) || value == null || (value instanceof String && TextUtils.isEmpty((String) value)))
            return;
        ContentValues values = new ContentValues();
        // The encrypted value is stored as its String.valueOf text, and the integer type code goes
        // into a text column.
        values.put(COLUMN_VALUE, String.valueOf(AppDB.getInstance().encryptValue(key, value)));
        values.put(COLUMN_TYPE, CacheConstant.CACHE_TYPE_NORMAL);
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // The key column has no unique constraint, so one row per key is kept only by updating
            // first and inserting, with the key added, when no row matched.
            if (db.update(TABLE_APP_DB, values, COLUMN_KEY + " = ?", new String[]{key}) < 1) {
                values.put(COLUMN_KEY, key);
                db.insert(TABLE_APP_DB, null, values);
            }
            db.setTransactionSuccessful();
            // The memory cache keeps the caller's original object, not the encrypted text, so a
            // later cached read returns that object unconverted.
            if (AppDB.getInstance().keyCacheInMemory.contains(key)) {
                AppDB.getInstance().memoryCacheData.put(key, value);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e);
        } finally {
            // Commits only if setTransactionSuccessful was reached; on an exception the write is
            // rolled back and only logged.
            db.endTransaction();
        }
    }


    /**
     * All entries are written in one transaction: an exception on any key rolls back every row and
     * drops the memory cache entries of the batch, so they are read again from the table.
     */
    public void setDBValue(Map<String, Object> mapData) {
        if (mapData == null || mapData.isEmpty())
            return;

        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String key : mapData.keySet()) {
                values.clear();
                // A null map value is stored as an empty string, which getDBValue treats as absent
                // and answers with the default.
                values.put(COLUMN_VALUE, mapData.get(key) == null ? "" : String.valueOf(AppDB.getInstance().encryptValue(key, mapData.get(key))));
                values.put(COLUMN_TYPE, CacheConstant.CACHE_TYPE_NORMAL);
                if (db.update(TABLE_APP_DB, values, COLUMN_KEY + " = ?", new String[]{key}) < 1) {
                    values.put(COLUMN_KEY, key);
                    db.insert(TABLE_APP_DB, null, values);
                }
                if (AppDB.getInstance().keyCacheInMemory.contains(key))
                    AppDB.getInstance().memoryCacheData.put(key, mapData.get(key));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.e(TAG, e);
            AppDB.getInstance().memoryCacheData.keySet().removeAll(mapData.keySet());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores each model's value under its id with the asset type code in one transaction; a null
     * list returns without calling the callback.
     */
    public void setAssetsDB(List<DevicePolicyAssetsModel> listKeys, APICallback<Boolean> callback) {
        if (listKeys == null) return;

        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DevicePolicyAssetsModel model : listKeys) {
                values.clear();
                values.put(COLUMN_VALUE, String.valueOf(AppDB.getInstance().encryptValue(model.getId(), model.getValue())));
                values.put(COLUMN_TYPE, CacheConstant.CACHE_TYPE_ASSET);
                if (db.update(TABLE_APP_DB, values, COLUMN_KEY + " = ?", new String[]{model.getId()}) < 1) {
                    values.put(COLUMN_KEY, model.getId());
                    db.insert(TABLE_APP_DB, null, values);
                }
                if (AppDB.getInstance().keyCacheInMemory.contains(model.getId()))
                    AppDB.getInstance().memoryCacheData.put(model.getId(), model.getValue());
            }
            db.setTransactionSuccessful();
            // The callback gets true once the transaction is marked successful but before
            // endTransaction commits it, and false when any row fails and all rows roll back.
            if (callback != null)
                callback.onSuccess(true);
        } catch (Exception e) {
            AppLog.e(TAG, e);
            if (callback != null)
                callback.onSuccess(false);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Returns the cached object for keys kept in memory, else parses the decrypted value of the
     * first row matching the key. Missing rows, empty values and parse failures fall back to
     * defaultValue, and when that is null too, to the type's zero: "", false, 0, 0L, 0f or 0d.
     * Only String, Boolean, Integer, Long, Float and Double are handled.
     */
    public <T> T getDBValue(String key, T defaultValue, Class<T> typeClass) {
        boolean isAllowCacheInMemory = false;
        // For a listed key, a non-null cached object is returned as is with an unchecked cast to
        // T; a miss allows the parsed result to be cached below.
        if (AppDB.getInstance().keyCacheInMemory.contains(key)) {
            Object cacheValue = AppDB.getInstance().memoryCacheData.get(key);
            if (cacheValue != null) {
                return (T) cacheValue;
            }
            isAllowCacheInMemory = true;
        }
        // Only a value parsed from the database is kept in the memory cache
        T result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(TABLE_APP_DB, allColumns,
                    COLUMN_KEY + " =  ? ", new String[]{key}, null, null, null);
            // Only the first matching row is read.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
                value = (String) AppDB.getInstance().decryptValue(key, value);
                AppLog.d(TAG, "COLUMN_KEY : " + key + "-->" + value);

                if (!TextUtils.isEmpty(value)) {
                    if (typeClass == String.class) {
                        result = (T) value;
                    } else if (typeClass == Boolean.class) {
                        // Boolean.valueOf yields true only for "true" in any letter case; other
                        // text, such as "1", gives false.
                        result = (T) Boolean.valueOf(value);
                    } else if (typeClass == Integer.class) {
                        // "42" with Integer.class gives 42; non-numeric text such as "abc" throws
                        // NumberFormatException, caught below, so the default is returned.
                        result = (T) Integer.valueOf(value);
                    } else if (typeClass == Long.class) {
                        result = (T) Long.valueOf(value);
                    } else if (typeClass == Float.class) {
                        result = (T) Float.valueOf(value);
                    } else if (typeClass == Double.class) {
                        result = (T) Double.valueOf(value);
                    } else {
                        // This throw is caught and logged below, and the unsupported type then
                        // throws again at the fallback unless defaultValue is non-null.
                        throw new RuntimeException("not support : " + typeClass);
                    }
                }
            } else {
                AppLog.d(TAG, "COLUMN_KEY : " + key + "-->" + "count->" + cursor.getCount());
            }
        } catch (Throwable err) {
            AppLog.e(TAG, err);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Caching runs in finally after the cursor is closed; defaults are never cached, so a
            // missing key is queried again on each call.
            if ((result != null) && isAllowCacheInMemory) {
                AppDB.getInstance().memoryCacheData.put(key, result);
            }
        }

        if (result == null)
            result = defaultValue;

        // Zero values for the supported types; any other type with no stored value and a null
        // default throws RuntimeException to the caller.
        if (result == null) {
            if (typeClass == String.class) {
                result = (T) "";
            } else if (typeClass == Boolean.class) {
                result = (T) Boolean.valueOf(false);
            } else if (typeClass == Integer.class) {
                result = (T) Integer.valueOf(0);
            } else if (typeClass == Long.class) {
                result = (T) Long.valueOf(0);
            } else if (typeClass == Float.class) {
                result = (T) Float.valueOf(0f);
            } else if (typeClass == Double.class) {
                result = (T) Double.valueOf(0d);
            } else {
                throw new RuntimeException("not support : " + typeClass);
            }
        }
        return result;
    }


    /**
     * Deletes every row of each given key in one transaction and drops the key from the memory
     * cache; with no keys only an empty transaction runs.
     */
    public void removeDBValue(String... keys) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String key : keys) {
                db.delete(TABLE_APP_DB, COLUMN_KEY + " = ? ", new String[]{key});
                if (AppDB.getInstance().keyCacheInMemory.contains(key))
                    AppDB.getInstance().memoryCacheData.remove(key);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure the deletions roll back, but memory entries already removed stay removed,
            // so those keys are read from the table again.
            AppLog.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

}
