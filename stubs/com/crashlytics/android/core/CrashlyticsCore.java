// Stand-in for Crashlytics core (Fabric), not served by Maven Central: non-fatal exceptions go to
// logcat only.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    public void logException(Throwable throwable) {
        Log.w("Crashlytics", "Non-fatal exception", throwable);
    }
}
