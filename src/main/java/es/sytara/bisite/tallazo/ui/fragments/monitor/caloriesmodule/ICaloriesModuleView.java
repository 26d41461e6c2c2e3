/*
 * Contract the presenter drives: a calorie value or the not-available state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.caloriesmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ICaloriesModuleView extends MvpView {
    void setCalories(Float calories);
    void setNotAvailableState();
}
