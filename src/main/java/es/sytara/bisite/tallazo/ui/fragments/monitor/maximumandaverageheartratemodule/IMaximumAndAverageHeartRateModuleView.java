/*
 * Contract the heart rate presenter drives: show both values, show a not-available state, or
 * switch the alert icon.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IMaximumAndAverageHeartRateModuleView extends MvpView {
    void setData(Integer maximumHeartRate, Float averageHeartRate);
    void setNotAvailableState();
    void setPulseHeartRateAlert(Boolean active);
}
