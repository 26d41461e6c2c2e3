/*
 * Calls a presenter makes on the wind and humidity panel: set a status with two texts, or show the
 * error, loading or loaded state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IWindHumidityModuleView extends MvpView {
    void setValues(Integer status, String wind, String humidity);

    void showError();

    void showLoading();

    void getForecastSuccessful(String windTextValue, String humidityTextValue);
}
