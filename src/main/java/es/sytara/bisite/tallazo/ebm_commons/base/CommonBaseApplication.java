package es.sytara.bisite.tallazo.ebm_commons.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Common base of the Application classes. onCreate applies the debug configuration on a debuggable
 * build and the release configuration otherwise; subclasses extend either with super calls.
 */
public class CommonBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            onDebugConfig();
        } else {
            onReleaseConfig();
        }
    }

    /**
     * Debug build: everything is logged to logcat.
     */
    protected void onDebugConfig() {
        plantOnce(new Timber.DebugTree());
    }

    /**
     * Release build: the log goes to crash reporting.
     */
    protected void onReleaseConfig() {
        plantOnce(new CrashReportingTree());
    }

    // Timber es global al proceso: un segundo onCreate en el mismo proceso no duplica árboles
    private static void plantOnce(Timber.Tree tree) {
        if (Timber.treeCount() == 0) {
            Timber.plant(tree);
        }
    }

    /**
     * Sends info, warnings and errors to Crashlytics; verbose and debug lines are dropped.
     */
    private static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }
            Crashlytics.log(priority, tag, message);
            if (t != null && priority >= Log.WARN) {
                Crashlytics.logException(t);
            }
        }
    }
}
