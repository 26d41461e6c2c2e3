package es.sytara.bisite.tallazo.ui.activities.scanebike;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

import es.sytara.bisite.tallazo.ui.activities.settings.ISettingsView;

/**
 * Saves and restores the iwoc and HR connection states across recreation, then pushes them to the
 * view.
 */
public class ScanEbikeViewState implements RestorableViewState<ISettingsView> {

    public Integer iwocState;
    public Integer hrState;

    // *** CTES **************** //
    private final String KEY_IWOC_CONNECTION = "SettingsAlertsViewState-iwoc-connection";
    private final String KEY_HR_CONNECTION = "SettingsAlertsViewState-hr-connection";


    public ScanEbikeViewState() {
    }

    @Override
    public void saveInstanceState(Bundle out) {
        // Null states are left out of the bundle, so a state that was never set is not saved.
        if (iwocState != null)
            out.putInt(KEY_IWOC_CONNECTION, iwocState);
        if (hrState != null)
            out.putInt(KEY_HR_CONNECTION, hrState);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) return null;
        // A missing key restores as null, so apply leaves that state untouched in the view.
        iwocState = in.containsKey(KEY_IWOC_CONNECTION) ? in.getInt(KEY_IWOC_CONNECTION) : null;
        hrState = in.containsKey(KEY_HR_CONNECTION) ? in.getInt(KEY_HR_CONNECTION) : null;
        return this;
    }

    public void setIwocState(Integer state) {
        iwocState = state;
    }

    public void setHrState(Integer state) {
        hrState = state;
    }

    /**
     * Applies the view, that means update its viewstate
     *
     * @param view         The view to apply the changes to
     * @param retained     true, if Activity has been destroyed and recreated
     */
    @Override
    public void apply(ISettingsView view, boolean retained) {

        // Null fields are skipped, so the view keeps whatever it already shows.
        if (iwocState != null)
            view.setIwocConnection(iwocState);

        if (hrState != null)
            view.setHRConnection(hrState);
    }
}
