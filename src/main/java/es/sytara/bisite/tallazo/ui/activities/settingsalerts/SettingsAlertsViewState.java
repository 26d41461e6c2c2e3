/*
 * Mosby view state for the alert settings screen that keeps no data: saving writes nothing, and
 * restoring returns this object when a bundle exists and null otherwise.
 */
package es.sytara.bisite.tallazo.ui.activities.settingsalerts;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SettingsAlertsViewState implements RestorableViewState<ISettingsAlertsView> {

    public SettingsAlertsViewState() {

    }

    @Override
    public void saveInstanceState(Bundle out) {

    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        return (in == null) ? null: this;
    }

    @Override
    public void apply(ISettingsAlertsView view, boolean retained) {
    }
}
