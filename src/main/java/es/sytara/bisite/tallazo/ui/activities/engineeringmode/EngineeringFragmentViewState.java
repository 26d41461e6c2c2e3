/*
 * View state for the engineering fragment that keeps nothing. Saving writes no data and applying
 * does nothing. setSummary, setBattery and setMotorData have empty bodies, so no passed values are
 * stored.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class EngineeringFragmentViewState implements RestorableViewState<IEngineeringFragmentView> {


    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<IEngineeringFragmentView> restoreInstanceState(Bundle in) {
        // Returns null instead of this, so no restored state object is produced.
        return null;
    }


    @Override
    public void apply(IEngineeringFragmentView view, boolean retained) {

    }
    /**
     * Discards every argument; the fragment's setSummary never calls it.
     */
    public void setSummary(Float instatSpeedKmH, Float remainainDistanceMeters, Long milliseconds, String mac, String ebs){

    }
    public void setBattery(Float batteryVoltageV, Float batteryTemperatureG, Integer batteryChargePercentage, Float batteryCurrentCapacityWatts){

    }

    public void setMotorData(Float instantCadendePedals, Float torque, Float engineTemperatureCelsius, Float instantAmperage){

    }
}
