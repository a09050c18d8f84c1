/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (crash-report service), not the real
 * library: with() only records the kits it is given; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context, kits);
            }
            return singleton;
        }
    }
}
