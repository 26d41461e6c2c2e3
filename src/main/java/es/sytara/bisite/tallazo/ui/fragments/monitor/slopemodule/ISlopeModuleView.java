/*
 * View contract for a screen that shows one slope value, which may be null.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.slopemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ISlopeModuleView extends MvpView {

    void setSlope(Integer slopeValue);

}
