/*
 * Holds the last heart-rate reading for Mosby. It writes the reading to and reads it from a
 * Bundle, and pushes it back to the view through setData when applied.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class HeartRateModuleViewState implements RestorableViewState<IHeartRateModuleView> {

    private final String KEY_BPM = "HeartRateModuleViewState-bpm";

    int bpm = 0;

    @Override
    public void saveInstanceState(Bundle out) {
        out.putInt(KEY_BPM, bpm);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // Null tells the caller there was nothing to restore; a bundle without the key yields 0.
        if (in == null) {
            return null;
        } else {
            bpm = in.getInt(KEY_BPM, 0);
            return this;
        }
    }


    @Override public void apply(IHeartRateModuleView view,  boolean retained) {
        view.setData(bpm);
    }

    public void setData(int bpm) {
        this.bpm = bpm;
    }
}
