/*
 * Binds the nine TextViews of ActivityDetail3Fragment by id from the inflated view, then clears
 * them again on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

/**
 * ActivityDetail3Fragment Binder
 */
public class ActivityDetail3Fragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as released.
     */
    private ActivityDetail3Fragment target;

    @UiThread
    public ActivityDetail3Fragment_ViewBinding(ActivityDetail3Fragment target, View source) {
        this.target = target;

        // Butterknife's findRequiredViewAsType fails when the id is missing or the view has the
        // wrong type, and the quoted field name appears in that error.
        target.txtMaxTemp = Utils.findRequiredViewAsType(source, R.id.txtMaxTemp, "field 'txtMaxTemp'", TextView.class);
        target.txtAvgTemp = Utils.findRequiredViewAsType(source, R.id.txtAvgTemp, "field 'txtAvgTemp'", TextView.class);
        target.txtMinTemp = Utils.findRequiredViewAsType(source, R.id.txtMinTemp, "field 'txtMinTemp'", TextView.class);
        target.txtWind = Utils.findRequiredViewAsType(source, R.id.txtWind, "field 'txtWind'", TextView.class);
        target.txtHumidity = Utils.findRequiredViewAsType(source, R.id.txtHumidity, "field 'txtHumidity'", TextView.class);
        target.txtForecast = Utils.findRequiredViewAsType(source, R.id.txtForecast, "field 'txtForecast'", TextView.class);
        target.txtAvgPulse = Utils.findRequiredViewAsType(source, R.id.txtAvgPulse, "field 'txtAvgPulse'", TextView.class);
        target.txtMaxPulse = Utils.findRequiredViewAsType(source, R.id.txtMaxPulse, "field 'txtMaxPulse'", TextView.class);
        target.txtCalories = Utils.findRequiredViewAsType(source, R.id.txtCalories, "field 'txtCalories'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDetail3Fragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point any fragment setter that touches these fields would throw a
        // NullPointerException.
        target.txtMaxTemp = null;
        target.txtAvgTemp = null;
        target.txtMinTemp = null;
        target.txtWind = null;
        target.txtHumidity = null;
        target.txtForecast = null;
        target.txtAvgPulse = null;
        target.txtMaxPulse = null;
        target.txtCalories = null;
    }
}
