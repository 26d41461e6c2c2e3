/*
 * View contract through which the presenter and view state deliver the current assist level.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnamemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IAssistLevelNameModuleView extends MvpView {
    void setAssistLevel(Integer assistLevel);
}
