/*
 * Realm model for one cached entry, where the @PrimaryKey key makes each key unique in its Realm
 * table, stored alongside a string value, an int cacheType and a long latestUpdate, each reached
 * through a plain getter and setter.
 */
package com.caldatro.sdk.beans.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CacheValue extends RealmObject {

    @PrimaryKey
    private String key;
    private String value;
    private int cacheType;
    private long latestUpdate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public long getLatestUpdate() {
        return latestUpdate;
    }

    public void setLatestUpdate(long latestUpdate) {
        this.latestUpdate = latestUpdate;
    }
}
