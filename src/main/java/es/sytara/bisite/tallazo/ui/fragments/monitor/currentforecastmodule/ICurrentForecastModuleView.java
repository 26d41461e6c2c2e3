/*
 * Declares the calls made on the current-forecast view for loading, error, a forecast result and
 * restored values.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ICurrentForecastModuleView extends MvpView {

    void showLoading();

    void showError();

    void getForecastSuccessful(String weather, String temperature);

    void setValues(Integer status, Integer weatherForecastImageResource, String temperatureTextValue);

}
