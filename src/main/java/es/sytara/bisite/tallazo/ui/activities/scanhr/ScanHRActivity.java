package es.sytara.bisite.tallazo.ui.activities.scanhr;

import android.os.Bundle;

import es.sytara.bisite.tallazo.ui.activities.BaseActivity;

/**
 * Hosts ScanHRFragment, opened from Settings to pair a heart-rate sensor. The fragment closes this
 * activity once the sensor is connected.
 */
public class ScanHRActivity extends BaseActivity implements IFragmentHeartRateToContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the retained fragment
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ScanHRFragment())
                    .commit();
        }
    }

    // The fragment's pull-to-refresh spinner already shows the scan, so the container adds nothing.
    @Override
    public void startScanning() {
    }

    @Override
    public void finishScanning() {
    }
}
