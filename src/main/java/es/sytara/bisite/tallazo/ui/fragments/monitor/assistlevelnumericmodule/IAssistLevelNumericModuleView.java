/*
 * Declares the single call the presenter uses to display an assist level.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnumericmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IAssistLevelNumericModuleView extends MvpView {


    void setAssistLevel(Integer assistLevel);

}
