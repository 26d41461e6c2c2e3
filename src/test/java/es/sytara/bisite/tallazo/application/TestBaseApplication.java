package es.sytara.bisite.tallazo.application;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs every test with this class in place of BaseApplication (its "Test" + name
 * convention). The JVM has no Android native libraries (SoLoader finds no native library folder),
 * so SoLoader is put in its own test mode before the real BaseApplication.onCreate runs whole,
 * Fresco.initialize included.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
