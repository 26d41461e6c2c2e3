/*
 * Holds the panel's last status and texts for Mosby, writes them to a bundle and reads them back,
 * and replays them on the view through setValues in apply.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class WindHumidityModuleViewState implements RestorableViewState<IWindHumidityModuleView> {

    private final String KEY_CURRENT_STATUS_VALUE = "WindHumidityModuleViewState-current-status-data";
    private final String KEY_WIND_VALUE = "WindHumidityModuleViewState-wind-data";
    private final String KEY_HUMIDITY_VALUE = "WindHumidityModuleViewState-humidity-data";
    public Integer currentStatus;
    public String windTextValue;
    public String humidityTextValue;

    @Override
    public void saveInstanceState(Bundle out) {
        // putInt unboxes currentStatus, so setData must have stored a non-null status before the
        // state is saved.
        out.putInt(this.KEY_CURRENT_STATUS_VALUE, currentStatus);
        out.putString(this.KEY_WIND_VALUE, this.windTextValue);
        out.putString(this.KEY_HUMIDITY_VALUE, this.humidityTextValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // A null bundle gives a null result instead of this object.
        if (in == null) return null;
        // getInt yields 0 when the key is absent, and 0 matches none of the fragment's status
        // cases.
        this.currentStatus = in.getInt(this.KEY_CURRENT_STATUS_VALUE);
        this.windTextValue = in.getString(this.KEY_WIND_VALUE);
        this.humidityTextValue = in.getString(this.KEY_HUMIDITY_VALUE);
        return this;
    }

    public void setData(Integer currentStatus, String windTextValue, String humidityTextValue) {
        this.currentStatus = currentStatus;
        this.windTextValue = windTextValue;
        this.humidityTextValue = humidityTextValue;
    }

    @Override
    public void apply(IWindHumidityModuleView view, boolean retained) {
        view.setValues(this.currentStatus, this.windTextValue, this.humidityTextValue);
    }
}
