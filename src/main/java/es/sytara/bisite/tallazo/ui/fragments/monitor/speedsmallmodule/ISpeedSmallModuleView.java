/*
 * View contract through which a presenter pushes a speed value to display.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ISpeedSmallModuleView extends MvpView {

    void setCurrenSpeed(Float speed);
}
