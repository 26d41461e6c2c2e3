/*
 * Implements the restorable view-state contract with no-ops: nothing is saved, restoring returns
 * null, and applying leaves the view unchanged; its view type is ILegalContentAcceptedByUserView.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * ViewState for the legal content viewer; it keeps no state.
 */
public class LegalContentViewerViewState implements RestorableViewState<ILegalContentAcceptedByUserView> {
    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<ILegalContentAcceptedByUserView> restoreInstanceState(Bundle in) {
        // Returns null instead of a restored instance.
        return null;
    }

    @Override
    public void apply(ILegalContentAcceptedByUserView view, boolean retained) {

    }
}
