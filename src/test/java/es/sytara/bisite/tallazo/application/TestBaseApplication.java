package es.sytara.bisite.tallazo.application;

import android.compat.Compatibility;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;

/**
 * Robolectric runs every test with this class in place of BaseApplication (its "Test" + name
 * convention), to set up three things a device has before the real BaseApplication.onCreate runs
 * whole: SoLoader in its own test mode (the JVM has no Android native libraries, so Fresco's
 * SoLoader.init finds no native library folder), the behaviour of this app's
 * targetSdkVersion 28 for SharedPreferences.Editor.clear(), which calls listeners with a null key
 * only for apps targeting 30 or later (Robolectric turns that change on for every app), and the
 * manifest's content providers, which the system creates before the application's onCreate
 * (Robolectric only on first use): the Facebook SDK initialises itself from its provider.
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
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
