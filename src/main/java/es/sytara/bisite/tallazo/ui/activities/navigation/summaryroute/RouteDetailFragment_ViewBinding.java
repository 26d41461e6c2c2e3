/*
 * Connects RouteDetailFragment's widget fields to views in its inflated layout through
 * Butterknife's Unbinder contract, and clears them again when the view is torn down. The
 * constructor must run before the fragment's setters touch any widget, and unbind may be called at
 * most once per binding.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class RouteDetailFragment_ViewBinding implements Unbinder {
  private RouteDetailFragment target;

  @UiThread
  public RouteDetailFragment_ViewBinding(RouteDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type, so a layout change surfaces at bind time.
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.autonomy = Utils.findRequiredViewAsType(source, R.id.autonomy, "field 'autonomy'", TextView.class);
    target.emisions = Utils.findRequiredViewAsType(source, R.id.emisions, "field 'emisions'", TextView.class);
    target.saving = Utils.findRequiredViewAsType(source, R.id.saving, "field 'saving'", TextView.class);
    target.batteryConsumedText = Utils.findRequiredViewAsType(source, R.id.battery_consumed_text, "field 'batteryConsumedText'", TextView.class);
    target.batteryConsumedProgress = Utils.findRequiredViewAsType(source, R.id.battery_consumed_progress, "field 'batteryConsumedProgress'", CircleProgressBar.class);
    target.wattsConsumed = Utils.findRequiredViewAsType(source, R.id.watts_consumed_txt, "field 'wattsConsumed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDetailFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references keeps the fragment from holding views of a destroyed layout.
    target.distance = null;
    target.duration = null;
    target.autonomy = null;
    target.emisions = null;
    target.saving = null;
    target.batteryConsumedText = null;
    target.batteryConsumedProgress = null;
    target.wattsConsumed = null;
  }
}
