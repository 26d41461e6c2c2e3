/*
 * Mosby restorable view state for the scan screen with two nullable integer fields set through
 * plain setters; saving and applying leave the bundle and the view untouched.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebikelottie;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ScanEbikeLottieViewState implements RestorableViewState<IScanEbikeLottieView> {

    public Integer iwocState;
    public Integer hrState;

    private final String KEY_DATA1   = "Scanning-1";
    private final String KEY_DATA2   = "Scanning-2";

    public void setIwocState(Integer iwocState) {
        this.iwocState = iwocState;
    }

    public void setHrState(Integer hrState) {
        this.hrState = hrState;
    }

    @Override
    public void saveInstanceState(Bundle out) {
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // A null bundle means nothing to restore; any other bundle returns this instance as it is.
        if (in == null) {
            return null;
        }

        return this;
    }

    @Override
    public void apply(IScanEbikeLottieView view, boolean retained) {
    }
}
