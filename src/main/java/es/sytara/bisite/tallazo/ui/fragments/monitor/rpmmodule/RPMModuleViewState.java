/*
 * Keeps the last RPM value for Mosby to apply again, writing it to a Bundle only when one has been
 * set.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.rpmmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class RPMModuleViewState implements RestorableViewState<IRPMModuleView> {
    Float rpm;

    private final String KEY_RPM = "RPMModuleModuleViewState-rpm";

    public void setRpm(Float rpm) {
        this.rpm = rpm;
    }

    @Override
    public void saveInstanceState(Bundle out) {
        if (rpm != null)
            out.putFloat(KEY_RPM, rpm);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // With a bundle, the key is read only if present, so an unsaved value comes back as null
        // and apply then does nothing.
        if (in == null) {
            return null;
        }
        else
            rpm = in.containsKey(KEY_RPM) ? Float.valueOf(in.getFloat(KEY_RPM)) : null;
        return this;
    }

    @Override
    public void apply(IRPMModuleView view, boolean retained) {
        if (rpm != null)
            view.setRPM(rpm);
    }
}
