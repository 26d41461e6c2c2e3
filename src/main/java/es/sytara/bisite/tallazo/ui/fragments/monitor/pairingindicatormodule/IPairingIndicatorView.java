/*
 * View contract: the presenter pushes an icon drawable name and a blinking flag.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.pairingindicatormodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IPairingIndicatorView extends MvpView {

    void setValues(String alert, Boolean blinking);
}
