/*
 * Sets up the watch app process: onCreate stores the running Application as the static instance
 * and plants a Timber tree that forwards INFO-and-above logs to Crashlytics. The DataLayerManager
 * is created on first request from the application context and is kept for later calls.
 */
package com.tallazo.ebm_wear_support;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.tallazo.ebm_wear_support.core.DataLayerManager;

import timber.log.Timber;

public class ApplicationWear extends Application {

    private static ApplicationWear instance = null;
    private DataLayerManager dataLayerManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only the release tree is planted here, so Timber.d output elsewhere in the app is
        // dropped by CrashReportingTree.
        onReleaseConfig();
    }

    protected void onDebugConfig() {
        Timber.plant(new Timber.DebugTree());
    }

    protected void onReleaseConfig() {
        Timber.plant(new CrashReportingTree());
    }

    public static ApplicationWear getInstance() {
        if (instance == null)
            instance = new ApplicationWear();
        return instance;
    }

    public DataLayerManager getDataLayerManager() {
        // Passes the application context so the singleton it creates holds the application rather
        // than a screen.
        if (dataLayerManager == null)
            dataLayerManager = DataLayerManager.getInstance(getApplicationContext());
        return dataLayerManager;
    }

    /**
     * A tree which logs important information for crash reporting.
     */
    private static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            // Each INFO, WARN, ERROR and ASSERT message is added to the crash log, but a throwable
            // is reported as an exception only at ERROR or WARN, so one passed at INFO or ASSERT
            // is not.
            Crashlytics.log(priority, tag, message);

            if (t != null) {
                if (priority == Log.ERROR) {
                    Crashlytics.logException(t);
                } else if (priority == Log.WARN) {
                    Crashlytics.logException(t);
                }
            }
        }
    }
}
