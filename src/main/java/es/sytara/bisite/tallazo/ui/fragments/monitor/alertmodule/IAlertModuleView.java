/*
 * Lets the presenter and view state push all three alert inputs in one call.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.alertmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IAlertModuleView extends MvpView {
    void setData(Integer ebmStatusValue, Integer lightStatus, Integer walkMode);
}
