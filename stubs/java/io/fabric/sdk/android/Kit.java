/*
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (crash-report service), not the real
 * library: a service that Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
