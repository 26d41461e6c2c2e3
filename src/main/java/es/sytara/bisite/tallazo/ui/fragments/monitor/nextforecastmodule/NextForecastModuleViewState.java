/*
 * Holds the last values the fragment reported through setData so the screen can be rebuilt after
 * re-creation. saveInstanceState writes only non-null fields to the bundle under fixed keys,
 * restoreInstanceState reads them back into this object, and apply replays them into the view
 * through setValues.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * MVP ViewState
 * @see INextForecastModuleView
 * ViewState contains all View (layout) representation. Handles orientation changes and configuration changes.
 */
public class NextForecastModuleViewState implements RestorableViewState<INextForecastModuleView> {
    public Integer status;
    public Integer weatherForecastImageResource;
    public String temperatureTextValue;
    public String hourOfForecast;

    private final String KEY_WEATHER_STATUS_VALUE = "NextForecastModuleViewState-status-data";
    private final String KEY_WEATHER_IMG_VALUE = "NextForecastModuleViewState-weather-img-data";
    private final String KEY_TEMPERATURE_VALUE = "NextForecastModuleViewState-temperature-data";
    private final String KEY_HOUR_OF_FORECAST_VALUE = "NextForecastModuleViewState-hourOfForecast-data";


    @Override
    public void saveInstanceState(Bundle out) {
        // Skipping nulls keeps the bundle free of absent values; on restore a missing int key
        // reads back as 0 and a missing string as null.
        if (status != null) out.putInt(KEY_WEATHER_STATUS_VALUE, status);
        if (weatherForecastImageResource != null) out.putInt(KEY_WEATHER_IMG_VALUE, weatherForecastImageResource);
        if (temperatureTextValue != null) out.putString(KEY_TEMPERATURE_VALUE, temperatureTextValue);
        if (hourOfForecast != null) out.putString(KEY_HOUR_OF_FORECAST_VALUE, hourOfForecast);
    }


    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            return null;
        }
        // If status was never saved it becomes 0, which matches none of the fragment's status
        // codes, so apply leaves the layouts as inflated.
        status = in.getInt(KEY_WEATHER_STATUS_VALUE);
        weatherForecastImageResource = in.getInt(KEY_WEATHER_IMG_VALUE);
        temperatureTextValue = in.getString(KEY_TEMPERATURE_VALUE);
        hourOfForecast = in.getString(KEY_HOUR_OF_FORECAST_VALUE);

        return this;
    }

    public void setData(Integer status, String hourOfForecast, Integer weatherForecastImageResource, String temperatureTextValue) {
        this.status = status;
        this.weatherForecastImageResource = weatherForecastImageResource;
        this.temperatureTextValue = temperatureTextValue;
        this.hourOfForecast = hourOfForecast;
    }

    @Override
    public void apply(INextForecastModuleView view, boolean retained) {
        // The retained flag is not used; a new or re-created view receives the same values either
        // way.
        view.setValues(status, hourOfForecast, weatherForecastImageResource, temperatureTextValue);
    }
}
