/*
 * Saves one string, slopeTextValue, into the Bundle under KEY_DATA and reads it back on restore;
 * setData fills it. Restoring from a null Bundle returns null instead of this object, and apply
 * leaves the view untouched.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class MapModuleViewState implements RestorableViewState<IMapModuleView> {
    public String slopeTextValue;

    private final String KEY_DATA = "MapModuleViewState-speedTextValue";

    @Override
    public void apply(IMapModuleView view, boolean retained) {
    }

    @Override
    public void saveInstanceState(Bundle out) {
        out.putString(KEY_DATA, slopeTextValue);
    }

    @Override
    public RestorableViewState  restoreInstanceState(Bundle in) {
        if (in == null) {
            return  null;
        }
        slopeTextValue = in.getString(KEY_DATA);
        return this;
    }

    public void setData(String slopeTextValue){
        this.slopeTextValue = slopeTextValue;

    }
}
