/*
 * Holds the last calorie value shown, writes it to a Bundle and replays it through setCalories
 * when Mosby restores the fragment.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.caloriesmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class CaloriesModuleViewState implements RestorableViewState<ICaloriesModuleView> {

    /**
     * Prefixed with the class name to avoid clashes in the shared bundle.
     */
    private final String KEY_CALORIES = CaloriesModuleViewState.class.getSimpleName()+"-calories";

    public Float calories;

    @Override
    public void saveInstanceState(Bundle out) {
        // Nothing is written when null, because a Bundle float entry cannot hold null.
        if(calories!=null) {
            out.putFloat(KEY_CALORIES,calories);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if(in == null) {
            return null;
        } else {
            // A missing key leaves calories null, so apply() skips it.
            calories = in.containsKey(KEY_CALORIES) ? in.getFloat(KEY_CALORIES) : null;
            return this;
        }
    }

    public void setData(Float calories) {
        // Called on every setCalories and setNotAvailableState, so it always matches the displayed
        // value.
        this.calories = calories;
    }

    @Override
    public void apply(ICaloriesModuleView view, boolean retained) {
        // Null when nothing was set or saved.
        if(calories!=null) {
            view.setCalories(calories);
        }
    }
}
