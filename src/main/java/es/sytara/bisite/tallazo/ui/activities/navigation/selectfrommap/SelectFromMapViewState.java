/*
 * Mosby view state for the map-picking screen. It writes nothing to the bundle, returns null on
 * restore and applies nothing to the view.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectfrommap;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SelectFromMapViewState implements RestorableViewState<ISelectFromMapView> {
    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<ISelectFromMapView> restoreInstanceState(Bundle in) {
        return null;
    }

    @Override
    public void apply(ISelectFromMapView view, boolean retained) {

    }
}
