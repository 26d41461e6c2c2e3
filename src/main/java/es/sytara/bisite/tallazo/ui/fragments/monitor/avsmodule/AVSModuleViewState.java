/*
 * Keeps the last average speed shown by the AVS fragment and writes it to the saved bundle only
 * when it is set. On restore it reads it back, and apply replays it through setAverageSpeed; no
 * value means nothing is replayed.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.avsmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class AVSModuleViewState  implements RestorableViewState<IAVSModuleView> {

    private final String  KEY_SPEED = "JoystickModuleViewState-assistValue";

    Float speed;

    @Override
    public void saveInstanceState(Bundle out) {
        if(speed!=null)
            out.putFloat(KEY_SPEED,speed);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if(in == null)
        {
            // Returning null signals that there was nothing to restore.
            return null;
        }
        // A bundle without the key yields null.
        speed=in.containsKey(KEY_SPEED) ? Float.valueOf(in.getFloat(KEY_SPEED)) : null;
        return this;
    }

    @Override
    public void apply(IAVSModuleView view, boolean retained) {
        // Without a stored speed the view keeps whatever the presenter pushes next.
        if(speed!=null)
        {
            view.setAverageSpeed(speed);
        }
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }
}
