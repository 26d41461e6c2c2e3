/*
 * Display contract for the speed screen: speed, assist level, battery, motor power, bluetooth
 * connection and activity recording state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ISpeedGMModuleView extends MvpView {

    void setCurrenSpeed(Float value);

    void setCurrentAssistLevel(Integer value);

    void setBattery(Integer value);

    void setPowerMotorPercentage(Integer value);

    void setBluetoothState(boolean connected);

    void setRecordingActivity(Integer value);

}
