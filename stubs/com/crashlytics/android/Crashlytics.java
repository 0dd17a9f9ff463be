/*
 * Stand-in for Crashlytics, which no registry here serves. It sends nothing off the phone: what
 * is logged goes to android.util.Log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static class Builder {

        /**
         * The core is ignored here, while the real builder puts it into the kit.
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
