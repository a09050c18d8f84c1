/*
 * Integer codes telling asset-sourced values apart from normal stored values.
 */
package com.caldatro.sdk.beans.cache;

public interface CacheConstant {
    int CACHE_TYPE_ASSET=1;
    int CACHE_TYPE_NORMAL=2;
}
