/*
 * Mosby restorable view state for the speed monitor: it writes a flag and a Parcelable into the
 * Bundle under fixed keys and reads them back on restore. apply() is empty, so restored values are
 * not pushed back into the view.
 */
package es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed;

import android.os.Bundle;
import android.os.Parcelable;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class MonitorSpeedViewState implements RestorableViewState<IMonitorSpeedView> {

    /**
     * Save and restore must use the same key strings; changing either key drops previously saved
     * state.
     */
    private final String KEY_STATE = "SettingsAlertsViewState-flag";
    private final String KEY_DATA = "SettingsAlertsViewState-data";

    public boolean showingA = true; //true - A, false - B

    public Parcelable data;

    @Override public void saveInstanceState(Bundle out) {
        out.putBoolean(KEY_STATE, this.showingA);
        out.putParcelable(KEY_DATA, data);
    }

    @Override public RestorableViewState restoreInstanceState(Bundle in) {

        MonitorSpeedViewState state = this;
        // A null bundle returns null, which tells Mosby there is nothing to restore. Otherwise
        // this same instance is updated and returned.
        if (in == null) {
            state = null;
        } else {
            // With no saved flag, it defaults to true (showing A).
            showingA = in.getBoolean(KEY_STATE, true);
            data = in.getParcelable(KEY_DATA);
        }
        return state;
    }

    @Override public void apply(IMonitorSpeedView view, boolean retained) {
    }

    public void setShowingA(boolean showingA) {
        this.showingA = showingA;
    }

    public void setData(Parcelable data) {
        this.data = data;
    }
}
