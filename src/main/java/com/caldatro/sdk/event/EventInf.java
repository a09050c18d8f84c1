/*
 * Declares one no-argument method, executeEventBus, for implementers to supply.
 */
package com.caldatro.sdk.event;

public interface EventInf {
    public void executeEventBus();
}
