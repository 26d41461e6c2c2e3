/*
 * Holds the last slope shown so it can be written to a Bundle and replayed onto a recreated view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.slopemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SlopeModuleViewState implements RestorableViewState<ISlopeModuleView> {



    private final String KEY_DATA = "MapModuleViewState-speedValue";
    public Integer slopeValue;

    @Override
    public void saveInstanceState(Bundle out) {

        // A null slope is not written, and restoreInstanceState reads the missing key back as
        // null.
        if (slopeValue != null)
            out.putInt(KEY_DATA, slopeValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // A null bundle yields null rather than this state.
        SlopeModuleViewState state = null;
        if (in != null) {
            state = this;
            // A missing key restores a null slope, since a null slope is never written.
            slopeValue = in.containsKey(KEY_DATA) ? Integer.valueOf(in.getInt(KEY_DATA)) : null;
        }
        return state;
    }

    public void setData(Integer slopeValue) {
        this.slopeValue = slopeValue;
    }

    @Override
    public void apply(ISlopeModuleView view, boolean retained) {



        // Only a non-null slope is replayed; otherwise the view keeps whatever it already shows.
        if (slopeValue != null){

            view.setSlope(slopeValue);

        }


    }
}
