/*
 * Calls the heart-rate presenter makes on its view: one reading and two visibility toggles.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IHeartRateModuleView extends MvpView {
    void setData(Integer bpm);

    void showModule();
    void hideModule();
}
