package es.sytara.bisite.tallazo.ui.fragments.monitor.pairingindicatormodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Holds the last icon name and blinking flag and moves them through the instance state bundle.
 */
public class PairingIndicatorModuleViewState implements RestorableViewState<IPairingIndicatorView> {

    public PairingIndicatorModuleViewState() {
    }

    // Keys to store/retrieve ViewState from a bundle
    private final String KEY_PAIRING_VALUE = "JoystickModuleViewState-pairingValue";
    private final String KEY_BLINKING = "JoystickModuleViewState-blinking";

    public String pairingState;
    public Boolean blinking;

    /**
     * Saves the complete instance state to a bundle.
     *
     * @param out A non-null bundle into which the instance state is saved
     */
    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are left out of the bundle, so a restore falls back to the defaults below.
        if (pairingState != null) {
            out.putString(KEY_PAIRING_VALUE, pairingState);
        }
        if (blinking != null) {
            out.putBoolean(KEY_BLINKING, blinking);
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
        // Returning null tells Mosby nothing was restored, which leads to onNewViewStateInstance.
        if (in == null) {
            // ViewState has never been saved before
            return null;
        }

        // Missing keys restore as "pairing_off_icon" and false, so both fields are non-null after
        // any restore.
        pairingState = in.getString(KEY_PAIRING_VALUE, "pairing_off_icon");
        blinking = in.getBoolean(KEY_BLINKING, false);

        return this;
    }

    /**
     * Sets the values of the model
     *
     * @param pairingState
     * @param blinking
     */
    public void setData(String pairingState, boolean blinking) {
        this.pairingState = pairingState;
        this.blinking = blinking;
    }

    /**
     * Applies the state to the view
     *
     * @param view The view
     * @param retained
     */
    @Override
    public void apply(IPairingIndicatorView view, boolean retained) {
        // A view state that was never filled does not touch the view.
        if (pairingState != null && blinking != null) {
            view.setValues(pairingState, blinking);
        }
    }
}
