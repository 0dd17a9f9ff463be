/*
 * Stand-in for Crashlytics' core kit, which no registry here serves. Its settings change nothing.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {

        /**
         * Ignored here, while the real builder turns reporting off.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
