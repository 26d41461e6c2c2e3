/*
 * Contract for a view that shows a recording-state drawable resource or a not-available state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.recordingmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IRecordingModuleView extends MvpView {

    void setImage(Integer imageResource);

    void setNotAvailableState();
}
