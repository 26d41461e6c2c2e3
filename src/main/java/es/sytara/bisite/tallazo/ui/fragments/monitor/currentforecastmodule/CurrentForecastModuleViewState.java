/*
 * Holds the three values shown by the current-forecast view (a status code, an image resource id
 * and temperature text), writes them to a Bundle and reads them back, and hands them to the view
 * through setValues when Mosby applies the state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class CurrentForecastModuleViewState implements RestorableViewState<ICurrentForecastModuleView> {

    // Make variable public to ease the access from the Presenter
    public Integer status;
    public Integer weatherForecastImageResource;
    public String temperatureTextValue;

    private final String KEY_WEATHER_STATUS_VALUE = "CurrentForecastModuleViewState-status-img-data";
    private final String KEY_WEATHER_IMG_VALUE = "CurrentForecastModuleViewState-weather-img-data";
    private final String KEY_TEMPERATURE_VALUE = "CurrentForecastModuleViewState-temperature-data";

    @Override
    public void saveInstanceState(Bundle out)
    {
        // Each value is written only when it is non-null, so a saved Bundle can lack any of the
        // three keys.
        if(status != null) out.putInt(KEY_WEATHER_STATUS_VALUE, status);
        if(weatherForecastImageResource != null) out.putInt(KEY_WEATHER_IMG_VALUE, weatherForecastImageResource);
        if(temperatureTextValue != null) out.putString(KEY_TEMPERATURE_VALUE, temperatureTextValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in)
    {
        if(in == null) return null;
        // getInt yields 0 for a missing key, so a status or image id that was null at save time
        // comes back as 0, while getString leaves a missing temperature as null.
        status = in.getInt(KEY_WEATHER_STATUS_VALUE);
        weatherForecastImageResource = in.getInt(KEY_WEATHER_IMG_VALUE);
        temperatureTextValue = in.getString(KEY_TEMPERATURE_VALUE);
        return this;
    }

    @Override
    public void apply(ICurrentForecastModuleView view, boolean retained)
    {
        view.setValues(status, weatherForecastImageResource, temperatureTextValue);
    }

    public void setData(Integer status, Integer weatherForecastImageResource, String temperatureTextValue)
    {
        this.status = status;
        this.weatherForecastImageResource = weatherForecastImageResource;
        this.temperatureTextValue = temperatureTextValue;


    }
}
