/*
 * Connects PowerFragment's five view fields to views found by id in a given view tree, and
 * releases them on unbind. The constructor throws an exception naming the quoted field when a view
 * is missing or has another type.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.controls.CircleProgressBar;

public class PowerFragment_ViewBinding implements Unbinder {
  private PowerFragment target;

  @UiThread
  public PowerFragment_ViewBinding(PowerFragment target, View source) {
    this.target = target;

    target.typeData = Utils.findRequiredViewAsType(source, R.id.type_data, "field 'typeData'", TextView.class);
    target.batteryConsumedProgress = Utils.findRequiredViewAsType(source, R.id.battery_consumed_progress, "field 'batteryConsumedProgress'", CircleProgressBar.class);
    // The km_h_text view is stored in speedText, the field that onNewPowerMessage writes.
    target.speedText = Utils.findRequiredViewAsType(source, R.id.km_h_text, "field 'speedText'", TextView.class);
    target.recIndicator = Utils.findRequiredViewAsType(source, R.id.rec_indicator, "field 'recIndicator'", ImageView.class);
    target.powerTitle = Utils.findRequiredViewAsType(source, R.id.power_title, "field 'powerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice. Nulling the
    // fields stops the fragment from holding the views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeData = null;
    target.batteryConsumedProgress = null;
    target.speedText = null;
    target.recIndicator = null;
    target.powerTitle = null;
  }
}
