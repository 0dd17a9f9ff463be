/*
 * Stand-in for Fabric, which no registry here serves. It starts no kit and sends nothing off the
 * phone.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        // Gives a new instance on each call, where Fabric returns its one shared instance.
        return new Fabric();
    }
}
