/*
 * Restorable view state with nothing to save or apply, which lets Mosby's restore path run for the
 * joystick screen.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.joystickmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class JoystickModuleViewState implements RestorableViewState<IJoystickModuleView> {


    @Override
    public void saveInstanceState(Bundle out) {

    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // Any non-null bundle counts as restored, even though nothing was read.
        if (in == null) {
            return null;
        } else {
            return this;
        }
    }

    @Override public void apply(IJoystickModuleView view,  boolean retained) {

    }
}
