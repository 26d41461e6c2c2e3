/*
 * The presenter pushes a power percentage and an animate flag.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IPowerModuleView extends MvpView {

    void setValues(Float power, Boolean animation);

}
