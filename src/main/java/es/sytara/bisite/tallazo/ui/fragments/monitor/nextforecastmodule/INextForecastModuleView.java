package es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * MVP View interface
 * @see NextForecastModuleViewState
 * Changes on the view will be managed here.
 */
public interface INextForecastModuleView extends MvpView {
    /**
     * Show loading message
     */
    void showLoading();
    /**
     * Show error message
     */
    void showError();

    /**
     * Method to manage the forecast
     * @param hourOfForecast hour of forecast
     * @param weatherForecastIconName forecast icon name
     * @param temperature temperature
     */
    void getForecastSuccessful(String hourOfForecast, String weatherForecastIconName, String temperature);

    /**
     * Updates the module views for the given status
     */
    void setValues(Integer status, String hourOfForecast, Integer weatherForecastResource, String temperature);
}
