/*
 * Display operations the presenter drives for the autonomy circle module, each value paired with a
 * not-available state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.autonomycirclemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * MVP view defined for {@link AutonomyCircleModuleFragment}.
 */
public interface IAutonomyCircleModuleView extends MvpView {

    /**
     * Receives meters from the presenter, at most 200000.
     */
    void setRemainingDistance(Float remaniningDistance);

    void setRemainingDistanceNotAvailableState();

    /**
     * Receives seconds.
     */
    void setRemainingTime(Integer remainingTimeSecs);

    void setRemainingTimeNotAvailableState();

    void setRemainingPercentage(Float remainingPercentage);

    void setRemainingPercentageNotAvailableState();

    void showModule();

    void hideModule();
}
