/*
 * Holds the last altitude in meters so Mosby can replay it onto a recreated view and carry it
 * through a saved-state bundle.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class AltitudeModuleViewState implements RestorableViewState<IAltitudeModuleView> {

    private final String KEY_DATA = "SettingsAlertsViewState-data";
    public Integer altitudeTextValue;

    @Override
    public void saveInstanceState(Bundle out) {
        // A null value writes no key, which restoreInstanceState turns back into null.
        if (altitudeTextValue != null)
            out.putInt(KEY_DATA, altitudeTextValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // Returning null signals that nothing was restored from this bundle.
        if (in == null)
            return null;
        else {
            // A bundle without the key restores null.
            altitudeTextValue = in.containsKey(KEY_DATA) ? Integer.valueOf(in.getInt(KEY_DATA)) : null;
            return this;
        }
    }

    public void setData(Integer altitudeTextValue) {
        this.altitudeTextValue = altitudeTextValue;
    }

    @Override
    public void apply(IAltitudeModuleView view, boolean retained) {
        // A null value is not replayed, so the view keeps its current text until the presenter
        // pushes a value.
        if (altitudeTextValue != null)
            view.setAltitude(altitudeTextValue);
    }
}
