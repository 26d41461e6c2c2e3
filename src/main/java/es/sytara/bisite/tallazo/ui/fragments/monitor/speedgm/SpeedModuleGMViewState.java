/*
 * Keeps the last values shown on an ISpeedGMModuleView so that Mosby can replay them onto a new
 * view and save them in a Bundle. The setters record each value as it arrives. saveInstanceState
 * writes only the fields that are set, and restoreInstanceState reads them back with zero or false
 * defaults. apply then pushes every set field to the view, and it always pushes the Bluetooth
 * flag.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SpeedModuleGMViewState  implements RestorableViewState<ISpeedGMModuleView> {

    /**
     * A null field means no value has been recorded yet, and both saveInstanceState and apply skip
     * it.
     */
    public Float speedValue;
    public Integer percentageBattery;
    public Integer assistLevel;
    public Integer percentagePowerMotor;
    public Integer recordingActivity;
    public boolean connectedBluetooth;

    private final String KEY_SPEED_VALUE = "SpeedModuleGMViewState-speedtValue";
    private final String KEY_PERCENTAGE_BATTERY = "SpeedModuleGMViewState-percentageBattery";
    private final String KEY_ASSIST_LEVEL = "SpeedModuleGMViewState-assistLevel";
    private final String KEY_PERCENTAGE_POWER_MOTOR = "SpeedModuleGMViewState-percentagePowerMotor";
    private final String KEY_RECORDING_ACTIVITY = "SpeedModuleGMViewState-recordingActivity";
    private final String KEY_CONNECTED_BLUETOOTH = "SpeedModuleGMViewState-connectedBluetooth";



    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are left out of the bundle. connectedBluetooth is a primitive, so it is
        // always written.
        if (speedValue != null) out.putFloat(KEY_SPEED_VALUE, speedValue);
        if (percentageBattery != null) out.putInt(KEY_PERCENTAGE_BATTERY, percentageBattery);
        if (assistLevel != null) out.putInt(KEY_ASSIST_LEVEL, assistLevel);
        if (percentagePowerMotor != null) out.putInt(KEY_PERCENTAGE_POWER_MOTOR, percentagePowerMotor);
        if (recordingActivity != null) out.putInt(KEY_RECORDING_ACTIVITY, recordingActivity);
        out.putBoolean(KEY_CONNECTED_BLUETOOTH, connectedBluetooth);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            // A null bundle returns null rather than this, so no state is restored.
            return null;
        } else {
            // Missing keys fall back to 0 or false, so after a restore no field is null. For
            // example, a battery percentage that was never set before saving comes back as 0, and
            // apply will show 0.
            this.speedValue = in.getFloat(KEY_SPEED_VALUE,0f);
            this.percentageBattery = in.getInt(KEY_PERCENTAGE_BATTERY,0);
            this.assistLevel = in.getInt(KEY_ASSIST_LEVEL,0);
            this.percentagePowerMotor = in.getInt(KEY_PERCENTAGE_POWER_MOTOR,0);
            this.recordingActivity = in.getInt(KEY_RECORDING_ACTIVITY,0);
            this.connectedBluetooth = in.getBoolean(KEY_CONNECTED_BLUETOOTH,false);
            return this;
        }
    }


    public void setSpeed(Float speedValue) {
        this.speedValue = speedValue;
    }

    public void setPercentageBattery(Integer percentageBattery) {
        this.percentageBattery = percentageBattery;
    }

    public void setAssistLevel(Integer assistLevel) {
        this.assistLevel = assistLevel;
    }

    @Override
    public void apply(ISpeedGMModuleView view, boolean retained) {
        // Only non-null values reach the view. The Bluetooth state is applied every time and is
        // false unless it was set or restored.
        if (speedValue != null) view.setCurrenSpeed(speedValue);
        if (assistLevel != null) view.setCurrentAssistLevel(assistLevel);
        if (percentageBattery != null) view.setBattery(percentageBattery);
        if (percentagePowerMotor != null) view.setPowerMotorPercentage(percentagePowerMotor);
        if (recordingActivity != null) view.setRecordingActivity(recordingActivity);
        view.setBluetoothState(connectedBluetooth);
    }

    public void setPercentagePowerMotor(Integer percentagePowerMotor) {
        this.percentagePowerMotor = percentagePowerMotor;
    }

    public void setRecordingActivity(Integer recordingActivity) {
        this.recordingActivity = recordingActivity;
    }

    public void setConnectedBluetooth(boolean connectedBluetooth) {
        this.connectedBluetooth = connectedBluetooth;
    }
}
