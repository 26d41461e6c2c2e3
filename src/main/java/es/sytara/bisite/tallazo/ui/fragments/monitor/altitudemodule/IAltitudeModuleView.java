/*
 * View contract for delivering an altitude in meters, or null when unknown.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IAltitudeModuleView extends MvpView {
    void setAltitude(Integer altitude);
}
