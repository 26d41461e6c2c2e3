/*
 * Contract for the detail-2 screen: entry points that load a route, an error display, one setter
 * per statistic, and setData for a whole Route. ActivityDetail2ViewState.apply drives these
 * setters, or getData(long) when data was not yet loaded.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail2;

import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View interface of the activity detail 2 screen
 */

public interface IActivityDetail2View extends MvpView {

    void getData();

    void getData(long idRoute);

    void showError(int message);

    void setIdRoute(Long idRoute);

    void setUpHill(Float upHill);

    void setDownHill(Float downHill);

    void setMaxAltitude(Float maxAltitude);

    void setMinAltitude(Float minAltitude);

    void setMaxGrade(Float maxGrade);

    void setAvgSpeed(Float avgSpeed);

    void setPace(String pace);

    void setAvgCadence(Float avgCadence);

    void setMaxCadence(Float maxCadence);

    void setMaxSpeed(Float maxSpeed);

    /**
     * Takes a primitive, so callers holding a Boolean must ensure it is non-null.
     */
    void setIsEverythingLoaded(boolean isEverythingLoaded);

    void setData(Route route);
}
