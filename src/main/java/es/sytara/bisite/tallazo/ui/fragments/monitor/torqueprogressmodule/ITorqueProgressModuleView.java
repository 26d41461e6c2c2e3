/*
 * Lets a presenter push current and maximum torque, either possibly null, to the view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.torqueprogressmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ITorqueProgressModuleView extends MvpView {
    void setValues(Float currentTorque, Float maxTorque);
}
