/*
 * Wires StatusFragment to its layout: the constructor finds each required view by id, casts it and
 * stores it in the fragment, and attaches a debounced click listener on the status text that calls
 * onClickErrorDescription. unbind reverses this by nulling every view field and the listener, and
 * may run only once per binding.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class StatusFragment_ViewBinding implements Unbinder {
  private StatusFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's field has been
   * cleared.
   */
  private View statusTextView;

  @UiThread
  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout or of the wrong type fails here with a message naming the
    // field.
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.custom_progressBarBattery, "field 'progressBar'", CircleProgressBar.class);
    target.batteryValue = Utils.findRequiredViewAsType(source, R.id.txtBatteryValue, "field 'batteryValue'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.statusIcon, "field 'statusIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.statusText, "field 'statusText' and method 'onClickErrorDescription'");
    target.statusText = Utils.castView(view, R.id.statusText, "field 'statusText'", TextView.class);
    statusTextView = view;
    // The debouncing listener drops repeated taps that come in quick succession, so one burst
    // opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorDescription();
      }
    });
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.connectionTime = Utils.findRequiredViewAsType(source, R.id.connectionTime, "field 'connectionTime'", TextView.class);
    target.connectionStarts = Utils.findRequiredViewAsType(source, R.id.connectionStarts, "field 'connectionStarts'", TextView.class);
    target.connectionEnds = Utils.findRequiredViewAsType(source, R.id.connectionEnds, "field 'connectionEnds'", TextView.class);
    target.batteryConsumed = Utils.findRequiredViewAsType(source, R.id.batteryConsumed, "field 'batteryConsumed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address = null;
    target.progressBar = null;
    target.batteryValue = null;
    target.date = null;
    target.statusIcon = null;
    target.statusText = null;
    target.distance = null;
    target.connectionTime = null;
    target.connectionStarts = null;
    target.connectionEnds = null;
    target.batteryConsumed = null;

    statusTextView.setOnClickListener(null);
    statusTextView = null;
  }
}
