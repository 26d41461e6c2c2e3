package es.sytara.bisite.tallazo.ui.fragments.monitor.caloriesmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class CaloriesModuleViewState implements RestorableViewState<ICaloriesModuleView> {

    private final String KEY_CALORIES = CaloriesModuleViewState.class.getSimpleName()+"-calories";

    public Float calories;

    @Override
    public void saveInstanceState(Bundle out) {
        if(calories!=null) {
            out.putFloat(KEY_CALORIES,calories);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if(in == null) {
            return null;
        } else {
            // A missing key comes back as 0f, so after a restore calories is never null and
            // apply() always calls setCalories.
            calories = in.getFloat(KEY_CALORIES,0f);
            return this;
        }
    }

    public void setData(Float calories) {
        this.calories = calories;
    }

    @Override
    public void apply(ICaloriesModuleView view, boolean retained) {
        // Only a state set in memory can hold null here.
        if(calories!=null) {
            view.setCalories(calories);
        }
    }
}
