/*
 * View contract that receives a playback status code and a formatted elapsed-time string.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IMusicStatusViewModuleView extends MvpView {
    void setValues(Integer status, String time);
}
