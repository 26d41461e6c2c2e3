/*
 * View contract for the average-speed module: a numeric speed or a not-available display.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.avsmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IAVSModuleView extends MvpView {

    void setAverageSpeed(Float averageSpeed);

    void setNotAvailableState();
}
