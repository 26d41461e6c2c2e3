package es.sytara.bisite.tallazo.ui.fragments.monitor.nextnextforecastmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * ViewState assigned to the Next Next Weather View.
 */
public class NextNextForecastModuleViewState implements RestorableViewState<INextNextForecastModuleView> {

    //region ATTR

    //Current ViewState params
    /** current Status value of the view */
    public Integer status;
    /** current Weather Image Resource Id */
    public Integer weatherForecastImageResource;
    /** current Temperature Text */
    public String temperatureTextValue;
    /** current hourOfForecast String Value */
    public String hourOfForecast;

    //Keys for the ViewState to Save it's values
    private final String KEY_WEATHER_STATUS_VALUE = "NextNextForecastModuleViewState-status-data";
    private final String KEY_WEATHER_IMG_VALUE = "NextNextForecastModuleViewState-weather-img-data";
    private final String KEY_TEMPERATURE_VALUE = "NextNextForecastModuleViewState-temperature-data";
    private final String KEY_HOUR_OF_FORECAST_VALUE = "NextNextForecastModuleViewState-hourOfForecast-data";

    //endregion ATTR

    //region PUBLIC METHODS

    /**
     * Save the current values of the view state to persist it (bundle).
     * @param out Bundle to persist the current data on this ViewState.
     */
    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are skipped, so their keys are absent from the bundle.
        if (status!=null) out.putInt(KEY_WEATHER_STATUS_VALUE, status);
        if (weatherForecastImageResource!=null) out.putInt(KEY_WEATHER_IMG_VALUE, weatherForecastImageResource);
        if (temperatureTextValue!=null) out.putString(KEY_TEMPERATURE_VALUE, temperatureTextValue);
        if (hourOfForecast!=null) out.putString(KEY_HOUR_OF_FORECAST_VALUE, hourOfForecast);
    }

    /**
     * Called when after onCreate(@Nullable Bundle) includes Bundle has been passed.
     * @param in Bundle to recover the previous data before the restore.
     * @return Instance of ViewState assigned to this.
     */
    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            // A null bundle yields null instead of this instance.
            return null;
        }
        // getInt returns 0 for an absent key, so a missing status or image restores as 0 rather
        // than null; absent strings restore as null.
        status = in.getInt(KEY_WEATHER_STATUS_VALUE);
        weatherForecastImageResource = in.getInt(KEY_WEATHER_IMG_VALUE);
        temperatureTextValue = in.getString(KEY_TEMPERATURE_VALUE);
        hourOfForecast = in.getString(KEY_HOUR_OF_FORECAST_VALUE);
        return this;
    }

    /**
     * Permite asignar nuevos valores al ViewState.
     * @param status Status value of the view.
     * @param weatherForecastImageResource Weather Image Forecast Resource Id, to show it.
     * @param temperatureTextValue Temperature of the current forecast.
     */
    public void setData(Integer status, String hourOfForecast, Integer weatherForecastImageResource, String temperatureTextValue) {
        this.status = status;
        this.weatherForecastImageResource = weatherForecastImageResource;
        this.temperatureTextValue = temperatureTextValue;
        this.hourOfForecast = hourOfForecast;
    }

    /**
     * Asignación de nuevos valores a la Vista.
     * @param view View to assign new data.
     * @param retained Value showing if this ViewState was retained (Fragments).
     */
    @Override
    public void apply(INextNextForecastModuleView view, boolean retained) {
        // Replays the stored values through setValues; a status of 0 hits no case and leaves the
        // panels as they are.
        view.setValues(status, hourOfForecast, weatherForecastImageResource, temperatureTextValue);
    }

    //endregion PUBLIC METHODS
}
