/*
 * Fulfils Mosby's restorable view state contract for the save screen, but writes nothing to the
 * bundle, returns null on restore and applies nothing to the view.
 */
package es.sytara.bisite.tallazo.ui.activities.saveactivity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SaveFragmentViewState implements RestorableViewState<ISaveFragmentView> {


    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<ISaveFragmentView> restoreInstanceState(Bundle in) {
        return null;
    }

    @Override
    public void apply(ISaveFragmentView view, boolean retained) {

    }
}
