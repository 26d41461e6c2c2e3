/*
 * View contract through which the presenter and the view state push a speed value.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ISpeedModuleView extends MvpView {
    void setCurrenSpeed(Float speed);
}
