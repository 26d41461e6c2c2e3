package es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Estado de la vista del modulo del monitor
 */

public class CapacityRangeModuleViewState implements RestorableViewState<ICapacityRangeModuleView>{

    public Float rangeValue, batteryEnergyValue;
    private final String KEY_BATTERY_DISTANCE = "CapacityRangeModuleViewStateViewState-distance",
            KEY_RANGE_ENERGY = "CapacityRangeModuleViewStateViewState-energy";

    @Override
    public void saveInstanceState(Bundle out) {
        // Nothing is written unless both values are set. A later restore then leaves both unset
        // (null).
        if(rangeValue != null && batteryEnergyValue != null) {
            out.putFloat(KEY_BATTERY_DISTANCE, rangeValue);
            out.putFloat(KEY_RANGE_ENERGY, batteryEnergyValue);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // Returns null for a null bundle; otherwise restores into this same instance.
        CapacityRangeModuleViewState state = this;
        if(in == null) {
            state = null;
        }else{
            // A missing key leaves the value null, so apply() shows the not-available state.
            rangeValue = in.containsKey(KEY_BATTERY_DISTANCE) ? in.getFloat(KEY_BATTERY_DISTANCE) : null;
            batteryEnergyValue = in.containsKey(KEY_RANGE_ENERGY) ? in.getFloat(KEY_RANGE_ENERGY) : null;
        }
        return state;
    }

    public void setData(Float batteryEnergyValue, Float rangeValue){
        this.rangeValue = rangeValue;
        this.batteryEnergyValue = batteryEnergyValue;
    }

    @Override
    public void apply(ICapacityRangeModuleView remainingRangeModuleView, boolean retained) {
        // setValues also writes the values back into this view state; it takes no null.
        if (batteryEnergyValue != null && rangeValue != null)
            remainingRangeModuleView.setValues(batteryEnergyValue, rangeValue);
        else
            remainingRangeModuleView.setNotAvailableState();
    }

}
