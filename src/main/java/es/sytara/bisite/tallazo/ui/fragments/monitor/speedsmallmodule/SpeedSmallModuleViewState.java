/*
 * Holds the last speed shown so it survives the fragment's instance-state bundle and can be
 * replayed into the view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SpeedSmallModuleViewState implements RestorableViewState<ISpeedSmallModuleView> {

    private final String KEY_SPEED_VALUE = "MapModuleViewState-speedtValue";
    public Float speedValue;

    @Override
    public void saveInstanceState(Bundle out) {

        // A null speed writes nothing, so restoring reads the 0f default instead.
        if (speedValue != null){
            out.putFloat(KEY_SPEED_VALUE, speedValue);
        }

    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {

        // A null bundle means there is nothing to restore.
        if (in == null) {
            return null;
        }

        speedValue  = in.getFloat(KEY_SPEED_VALUE, 0f);

        return this;
    }

    public SpeedSmallModuleViewState() {}

    public void setData(Float speedValue) {
        this.speedValue = speedValue;
    }


    @Override
    public void apply(ISpeedSmallModuleView view, boolean retained) {
        // Replaying goes through the view's setter, which stores the value back here.
        view.setCurrenSpeed(speedValue);
    }
}
