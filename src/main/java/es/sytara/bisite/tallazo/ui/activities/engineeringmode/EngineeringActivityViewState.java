/*
 * View state for the engineering activity that stores nothing: saving writes no data and applying
 * changes nothing.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class EngineeringActivityViewState implements RestorableViewState<IEngineeringActivityView> {


    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<IEngineeringActivityView> restoreInstanceState(Bundle in) {
        // Returns null rather than this, so restoring yields no state object.
        return null;
    }


    @Override
    public void apply(IEngineeringActivityView view, boolean retained) {

    }

}
