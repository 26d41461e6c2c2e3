/*
 * Holds the last battery percentage the fragment displayed and writes it to the saved bundle only
 * when it is set. On restore it reads it back, and apply replays it through seyBatteryPercentage
 * without animation.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class BatteryModuleViewState implements RestorableViewState<IBatteryModuleView> {

    private final String KEY_BATTERY_VALUE = "BatteryModuleViewState-battery-data";
    public Float batteryPercentageValue;

    @Override
    public void saveInstanceState(Bundle out) {
        if(batteryPercentageValue !=null)
        {
            out.putFloat(KEY_BATTERY_VALUE, batteryPercentageValue);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // Returning null signals that there was nothing to restore.
        if(in==null)
            return null;

        // A bundle without the key restores null, so apply then shows nothing.
        batteryPercentageValue = in.containsKey(KEY_BATTERY_VALUE) ? in.getFloat(KEY_BATTERY_VALUE) : null;
        return this;
    }

    public void setData(Float batteryValue)
    {
        batteryPercentageValue = batteryValue;
    }

    @Override
    public void apply(IBatteryModuleView view, boolean retained) {
        if(batteryPercentageValue!=null)
        {
            // Replaying with false avoids re-animating the bar from zero each time the view is
            // recreated.
            view.seyBatteryPercentage(batteryPercentageValue,false);
        }
    }
}
