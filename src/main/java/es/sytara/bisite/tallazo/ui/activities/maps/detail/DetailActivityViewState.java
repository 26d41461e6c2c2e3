/*
 * Stores no state for the detail activity view: saveInstanceState writes nothing to the bundle and
 * apply leaves the view unchanged.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class DetailActivityViewState implements RestorableViewState<IDetailActivityView> {

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
    }

    @Override
    public RestorableViewState<IDetailActivityView> restoreInstanceState(Bundle in) {
        return null;
    }

    @Override
    public void apply(IDetailActivityView view, boolean retained) {

    }
}
