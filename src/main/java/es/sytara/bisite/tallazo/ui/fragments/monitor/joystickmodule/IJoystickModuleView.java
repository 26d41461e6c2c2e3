/*
 * Empty view contract; the joystick presenter never calls back into its view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.joystickmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IJoystickModuleView extends MvpView { }
