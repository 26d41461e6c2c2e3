/*
 * Contract that the presenter and the view state use to drive the detail screen: the per-value
 * setters receive loaded or restored data, the getData variants ask the screen to start loading,
 * and showError takes a string resource.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail3;

import android.support.annotation.StringRes;

import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IActivityDetail3View extends MvpView {

    void setIdRoute(Long idRoute);

    void setMaxTemperature(Float temperature);

    void setAvgTemperature(Float temperature);

    void setMinTemperature(Float temperature);

    void setWind(Float wind);

    void setHumidity(Float humidity);

    /**
     * Receives a string resource id, or null when the weather icon matched no known prefix.
     */
    void setForecast(@StringRes Integer forecast);

    void setAvgPulse(Float pulse);

    void setMaxPulse(Float pulse);

    void setCalories(Float calories);

    /**
     * Called by the presenter's init, which supplies no route id.
     */
    void getData();

    /**
     * Called by the view state when restoring before loading had finished, with the saved route
     * id.
     */
    void getData(long idRoute);

    void setData(Route route);

    /**
     * Takes a primitive, so the view state's Boolean is unboxed when it is passed here.
     */
    void setIsEverythingLoaded(boolean isEverythingLoaded);

    void showError(@StringRes int messageId);
}
