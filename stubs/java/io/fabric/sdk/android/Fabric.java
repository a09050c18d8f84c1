/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (crash-report service), not the real
 * library: with() takes the kits it is given and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric();
            }
            return singleton;
        }
    }
}
