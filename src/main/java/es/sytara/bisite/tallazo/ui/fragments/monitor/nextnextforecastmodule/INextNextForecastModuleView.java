/*
 * Declares the calls the presenter makes on the forecast view: a status-driven setter, error and
 * loading shortcuts, and a success callback taking an icon name.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextnextforecastmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Interface assigned to the Next Next Weather View
 */
public interface INextNextForecastModuleView extends MvpView {

    void setValues(Integer status, String hourOfForecast, Integer weatherForecastResource, String temperature);

    void showError();
    void showLoading();

    void getForecastSuccessful(String hourOfForecast, String weatherForecastIconName, String temperature);

}
