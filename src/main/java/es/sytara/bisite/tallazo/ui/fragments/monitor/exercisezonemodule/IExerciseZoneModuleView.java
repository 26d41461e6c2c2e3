/*
 * Declares the two calls that update the exercise-zone view: drawing the zone values, or drawing
 * the not-available state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.exercisezonemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IExerciseZoneModuleView extends MvpView {

    void setData(float zone1, float zone2, float zone3, float zone4, int currentZone);

    void setNotAvailableState();

}
