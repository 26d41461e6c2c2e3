/*
 * View contract for the battery module: show a percentage, with or without animation, or show not
 * available.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IBatteryModuleView extends MvpView
{
    void seyBatteryPercentage(Float batteryPerc, Boolean animation);

    void setNotAvailableState();
}
