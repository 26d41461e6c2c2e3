package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Keeps no state: nothing is saved, restoring returns null, and apply leaves the view untouched,
 * so the screen's contents come only from the presenter.
 */
public class StatusViewState implements RestorableViewState<IStatusView> {

    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<IStatusView> restoreInstanceState(Bundle in) {
        return null;
    }

    @Override
    public void apply(IStatusView view, boolean retained) {

    }
}
