/*
 * Contract the presenter drives: either a full reading or the not-available state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.bpmmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IBpmModuleView extends MvpView {

    void setBmp(Integer bpm, Integer progress, int zone);

    void setNotAvailableState();
}
