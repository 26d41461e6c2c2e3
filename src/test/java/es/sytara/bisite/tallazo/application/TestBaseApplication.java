package es.sytara.bisite.tallazo.application;

import android.compat.Compatibility;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs every test with this class in place of BaseApplication (its "Test" + name
 * convention), to set up two things a device has before the real BaseApplication.onCreate runs
 * whole: SoLoader in its own test mode (the JVM has no Android native libraries, so Fresco's
 * SoLoader.init finds no native library folder), and the behaviour of this app's
 * targetSdkVersion 28 for SharedPreferences.Editor.clear(), which calls listeners with a null key
 * only for apps targeting 30 or later (Robolectric turns that change on for every app).
 */
public class TestBaseApplication extends BaseApplication {

    private static final long CALLBACK_ON_CLEAR_CHANGE = 119147584L;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        final Compatibility.BehaviorChangeDelegate platform = Compatibility.getBehaviorChangeDelegate();
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != CALLBACK_ON_CLEAR_CHANGE && platform.isChangeEnabled(changeId);
            }
        });
        super.onCreate();
    }
}
