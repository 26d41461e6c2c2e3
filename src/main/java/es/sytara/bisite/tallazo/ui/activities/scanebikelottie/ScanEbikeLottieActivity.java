package es.sytara.bisite.tallazo.ui.activities.scanebikelottie;

import android.os.Bundle;

import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.activities.scanebike.IFragmentEbikeToContainer;

/**
 * Hosts ScanEbikeLottieFragment, opened from Settings to pair an e-bike. The fragment drives the
 * whole scan and closes this activity when the bike is registered.
 */
public class ScanEbikeLottieActivity extends BaseActivity implements IFragmentEbikeToContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ScanEbikeLottieFragment())
                    .commit();
        }
    }

    // The fragment shows every scan step in its own status text, so the container adds nothing.
    @Override
    public void startScanning() {
    }

    @Override
    public void finishScanning() {
    }
}
