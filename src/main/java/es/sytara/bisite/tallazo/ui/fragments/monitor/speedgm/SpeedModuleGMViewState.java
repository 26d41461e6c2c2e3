package es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Holds the last values shown by the speed module so the view can be refilled after recreation;
 * the boxed fields stay null until a setter gives them a value.
 */
public class SpeedModuleGMViewState  implements RestorableViewState<ISpeedGMModuleView> {

    public Float speedValue;
    public Integer percentageBattery;
    public Integer assistLevel;
    public Integer percentagePowerMotor;
    public Integer recordingActivity;
    public boolean connectedBluetooth;

    private final String KEY_DATA1 = "SpeedModuleGMViewState-speedtValue";
    private final String KEY_DATA2 = "SpeedModuleGMViewState-percentageBattery";
    private final String KEY_DATA3 = "SpeedModuleGMViewState-assistLevel";
    private final String KEY_DATA4 = "SpeedModuleGMViewState-percentagePowerMotor";
    private final String KEY_DATA5 = "SpeedModuleGMViewState-recordingActivity";
    private final String KEY_DATA6 = "SpeedModuleGMViewState-connectedBluetooth";



    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are left out of the bundle; connectedBluetooth is a primitive and is always
        // written.
        if (speedValue != null) out.putFloat(KEY_DATA1, speedValue);
        if (percentageBattery != null) out.putInt(KEY_DATA2, percentageBattery);
        if (assistLevel != null) out.putInt(KEY_DATA3, assistLevel);
        if (percentagePowerMotor != null) out.putInt(KEY_DATA4, percentagePowerMotor);
        if (recordingActivity != null) out.putInt(KEY_DATA5, recordingActivity);
        out.putBoolean(KEY_DATA6, connectedBluetooth);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // A null bundle means nothing was saved, so null is returned instead of this state.
        if (in == null) {
            return null;
        } else {
            // Keys missing from the bundle come back as 0 or false, so after restoring no field is
            // null, even one that was never set.
            this.speedValue = in.getFloat(KEY_DATA1,0f);
            this.percentageBattery = in.getInt(KEY_DATA2,0);
            this.assistLevel = in.getInt(KEY_DATA3,0);
            this.percentagePowerMotor = in.getInt(KEY_DATA4,0);
            this.recordingActivity = in.getInt(KEY_DATA5,0);
            this.connectedBluetooth = in.getBoolean(KEY_DATA6,false);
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
        // Null fields are skipped, leaving whatever the view already shows.
        if (speedValue != null) view.setCurrenSpeed(speedValue);
        if (assistLevel != null) view.setCurrentAssistLevel(assistLevel);
        if (percentageBattery != null) view.setBattery(percentageBattery);
        if (percentagePowerMotor != null) view.setPowerMotorPercentage(percentagePowerMotor);
        if (recordingActivity != null) view.setPowerMotorPercentage(recordingActivity);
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
