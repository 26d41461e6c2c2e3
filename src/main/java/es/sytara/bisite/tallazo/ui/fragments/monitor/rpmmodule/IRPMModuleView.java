/*
 * Contract for a view that shows an RPM reading as a float or a not-available state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.rpmmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IRPMModuleView extends MvpView{

    void setRPM(Float modulesData);

    void setNotAvailableState();
}
