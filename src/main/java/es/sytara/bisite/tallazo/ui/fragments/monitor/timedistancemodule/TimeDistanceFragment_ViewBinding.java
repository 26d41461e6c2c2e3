/*
 * Binds the time-distance fragment's chronometer and distance text view from its layout and clears
 * them on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.timedistancemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeChronometer;

public class TimeDistanceFragment_ViewBinding implements Unbinder {

  private TimeDistanceFragment target;

  @UiThread
  public TimeDistanceFragment_ViewBinding(TimeDistanceFragment target, View source) {
    this.target = target;

    // Lookups throw if the id is absent or the view has another type, with the field name in the
    // message.
    target.ride_time = Utils.findRequiredViewAsType(source, R.id.ride_time, "field 'ride_time'", AutoResizeChronometer.class);
    target.ride_distance = Utils.findRequiredViewAsType(source, R.id.ride_distance, "field 'ride_distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeDistanceFragment target = this.target;
    // Calling unbind a second time throws, because the first call nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.ride_time = null;
    target.ride_distance = null;

  }
}
