/*
 * Saves the fragment's selected tab index and first-time flag to a Bundle, restores them from one,
 * and replays them onto the view.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ActivitiesViewState implements RestorableViewState<IActivitiesView> {

    private static final String KEY_CURRENT_FRAGMENT = "ActivitiesViewState_currentFragment";
    private static final String KEY_IS_FIRST_TIME = "ActivitiesViewState_isFirstTime";

    private Integer currentFragment;
    private Boolean isFirstTime;

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Null fields are left out of the bundle, so a later restore falls back to its defaults.
        if (currentFragment != null) {
            out.putInt(KEY_CURRENT_FRAGMENT, currentFragment);
        }
        if (isFirstTime != null) {
            out.putBoolean(KEY_IS_FIRST_TIME, isFirstTime);
        }
    }

    @Override
    public RestorableViewState<IActivitiesView> restoreInstanceState(Bundle in) {
        ActivitiesViewState state = this;

        // A null bundle yields a null state rather than this object.
        if (in == null) {
            state = null;
        } else {
            // Missing keys give index 1, the downloaded tab, and a first-time value of true.
            currentFragment = in.getInt(KEY_CURRENT_FRAGMENT, 1);
            isFirstTime = in.getBoolean(KEY_IS_FIRST_TIME, true);
        }
        return state;
    }

    @Override
    public void apply(IActivitiesView view, boolean retained) {
        // Nothing is replayed until an index is known. The flag and index are set before the menu
        // is built so that its tab handlers compare against the restored values.
        if (currentFragment != null) {
            view.setIsFirstTime(isFirstTime);
            view.setCurrentFragment(currentFragment);
            view.createMenu(currentFragment);
        }
    }

    public void setCurrentFragment(Integer currentFragment ) {
        this.currentFragment = currentFragment;
    }

    public void setIsFirstTime(boolean isFirstTime) {

    }
}
