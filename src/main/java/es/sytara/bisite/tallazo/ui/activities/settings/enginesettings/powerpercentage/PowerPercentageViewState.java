/*
 * Saves nothing into the Bundle, and restoreInstanceState returns itself for any non-null bundle.
 * apply always calls init with 20 rather than the value stored in the model.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class PowerPercentageViewState implements RestorableViewState<IPowerPercentageView> {

    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<IPowerPercentageView> restoreInstanceState(Bundle in) {
        return in == null ? null : this;
    }

    @Override
    public void apply(IPowerPercentageView view, boolean retained) {
        view.init(20);
    }
}
