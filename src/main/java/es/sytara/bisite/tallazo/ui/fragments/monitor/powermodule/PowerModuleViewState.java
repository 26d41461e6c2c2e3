package es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Holds the last power percentage so it can be redrawn after recreation.
 */
public class PowerModuleViewState implements RestorableViewState<IPowerModuleView> {

    private final String KEY_POWER_VALUE = "SaveFragmentViewState-power-data";

    public PowerModuleViewState() {
    }

    /**
     * Defaults to 0, so apply draws an empty bar before any update.
     */
    public Float powerValue = 0f;

    /**
     * Saves the complete instance state to a bundle.
     *
     * @param out A non-null bundle into which the instance state is saved
     */
    @Override
    public void saveInstanceState(Bundle out) {
        // A null value is not saved; the restore then yields 0.
        if(powerValue != null) {
            out.putFloat(KEY_POWER_VALUE, powerValue);
        }
    }

    /**
     * Restores the complete (!) instance state (from the bundle).
     *
     * @param in The bundle to restore the instance state from.
     * @return The restored instance state object
     */
    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            // ViewState has never been saved before
            return null;
        }

        // A missing key restores as 0f, so powerValue is non-null after any restore.
        powerValue = in.getFloat(KEY_POWER_VALUE, 0f);

        return this;
    }

    /**
     * Sets the values of the model
     *
     * @param powerValue
     */
    public void setData(Float powerValue) {
        this.powerValue = powerValue;
    }

    /**
     * Applies the state to the view
     *
     * @param view The view
     * @param retained
     */
    @Override
    public void apply(IPowerModuleView view, boolean retained) {
        // Restored values are drawn without animation. A null value reaches the fragment, which
        // then skips drawing.
        view.setValues(powerValue, false);
    }
}
