/*
 * Holds two optional integer connection states, saves them to and restores them from a Bundle, and
 * pushes the ones present to an ISettingsView.
 */
package es.sytara.bisite.tallazo.ui.activities.scanhr;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

import es.sytara.bisite.tallazo.ui.activities.settings.ISettingsView;

public class ScanHRViewState implements RestorableViewState<ISettingsView> {

    private final String KEY_IWOC_CONNECTION = "SettingsAlertsViewState-iwoc-connection";
    private final String KEY_HR_CONNECTION = "SettingsAlertsViewState-hr-connection";

    public Integer iwocState;
    public Integer hrState;

    @Override
    public void saveInstanceState(Bundle out) {
        // A null state writes no key.
        if(iwocState != null) {
            out.putInt(KEY_IWOC_CONNECTION, iwocState);
        }
        if(hrState != null) {
            out.putInt(KEY_HR_CONNECTION, hrState);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        ScanHRViewState state = this;

        // A null bundle yields no state; otherwise this same object is filled and returned.
        if (in == null) {
            state = null;
        }else{
            // Keys absent from the bundle come back as 0, not null, so after a restore apply calls
            // both setters.
            state.iwocState = in.getInt(KEY_IWOC_CONNECTION, 0);
            state.hrState = in.getInt(KEY_HR_CONNECTION, 0);
        }
        return state;
    }

    public void setIwocState(Integer iwocState) {
        this.iwocState = iwocState;
    }

    public void setHrState(Integer hrState) {
        this.hrState = hrState;
    }

    @Override
    public void apply(ISettingsView view, boolean retained) {
        // Only states that are set reach the view.
        if(iwocState != null) {
            view.setIwocConnection(iwocState);
        }
        if(hrState != null) {
            view.setHRConnection(hrState);
        }
    }
}
