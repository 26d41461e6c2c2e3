/*
 * Saves and restores the index of the current fragment across recreation, and never pushes it back
 * to the view.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitieslist;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ActivitiesListViewState implements RestorableViewState<IActivitiesListView> {

    Integer currentFragment;

    String KEY_CURRENT_FRAGMENT = "ActivitiesListViewState_currentFragment";

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // An unset index writes nothing to the bundle.
        if (currentFragment != null) {
            out.putInt(KEY_CURRENT_FRAGMENT, currentFragment);
        }
    }


    @Override
    public RestorableViewState<IActivitiesListView> restoreInstanceState(Bundle in) {
        RestorableViewState<IActivitiesListView> state = this;
        // Returning null here tells Mosby that nothing was saved and that a new view state must be
        // made.
        if (in == null) {
            // ViewState is created for the first time
            state = null;
        } else {
            // ViewState has already been created in the past
            currentFragment = in.getInt(KEY_CURRENT_FRAGMENT, 0);
        }
        return state;
    }


    /**
     * Left empty, so the restored index has no effect on the view.
     */
    @Override
    public void apply(IActivitiesListView view, boolean retained) {
    }

    public void setCurrentFragment(Integer currentFragment) {
        this.currentFragment = currentFragment;
    }

}
