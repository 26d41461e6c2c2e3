/*
 * Keeps the last speed shown so Mosby can save it in a Bundle and replay it onto a recreated
 * ISpeedModuleView.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SpeedModuleViewState  implements RestorableViewState<ISpeedModuleView> {

    public Float speedValue;

    private final String KEY_SPEED_VALUE = "MapModuleViewState-speedtValue";


    @Override
    public void saveInstanceState(Bundle out) {
        // When speedValue is null the key is not written. restoreInstanceState then reads the
        // default of 0.
        if (speedValue != null) out.putFloat(KEY_SPEED_VALUE, speedValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            return null;
        } else {
            // Because a missing key yields 0f, a restored state always holds a non-null speed.
            this.speedValue = in.getFloat(KEY_SPEED_VALUE,0f);
            return this;
        }
    }


    public void setData(Float speedValue) {
        this.speedValue = speedValue;
    }

    @Override
    public void apply(ISpeedModuleView view, boolean retained) {
        // The stored value is passed without a null check.
        view.setCurrenSpeed(speedValue);
    }
}
