/*
 * Connects a RideFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each of the four views by id, requires it to exist with the expected type,
 * and stores it in the matching fragment field. unbind clears those same fields so the fragment no
 * longer holds the views.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class RideFragment_ViewBinding implements Unbinder {
  private RideFragment target;

  @UiThread
  public RideFragment_ViewBinding(RideFragment target, View source) {
    this.target = target;

    // The description names the field, so a missing or wrongly typed view can be identified from
    // the error raised.
    target.rideTypeData = Utils.findRequiredViewAsType(source, R.id.ride_type_data, "field 'rideTypeData'", TextView.class);
    target.currentDistance = Utils.findRequiredViewAsType(source, R.id.currentDistance, "field 'currentDistance'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.currentTime, "field 'chronometer'", Chronometer.class);
    target.recIndicator = Utils.findRequiredViewAsType(source, R.id.rec_indicator, "field 'recIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideFragment target = this.target;
    // The target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rideTypeData = null;
    target.currentDistance = null;
    target.chronometer = null;
    target.recIndicator = null;
  }
}
