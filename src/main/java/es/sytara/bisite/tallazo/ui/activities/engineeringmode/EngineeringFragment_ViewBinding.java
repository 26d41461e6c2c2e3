/*
 * Binds the engineering fragment's text views from a source view into the fragment's fields and
 * wires click handlers on the identifier and VIN views. The constructor looks up each view by
 * resource id and fails with the quoted description if a required view is absent. The two
 * clickable views are kept in fields so that unbind can detach their listeners. unbind releases
 * every field and listener and may be called once only.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class EngineeringFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared, which makes a second unbind throw.
   */
  private EngineeringFragment target;

  /**
   * Keeps the identifier view so unbind can remove its click listener.
   */
  private View view2131296623;

  /**
   * Keeps the VIN view so unbind can remove its click listener.
   */
  private View view2131297190;

  @UiThread
  public EngineeringFragment_ViewBinding(final EngineeringFragment target, View source) {
    this.target = target;

    View view;
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.range = Utils.findRequiredViewAsType(source, R.id.range, "field 'range'", TextView.class);
    target.odometry = Utils.findRequiredViewAsType(source, R.id.odometry, "field 'odometry'", TextView.class);
    // The plain lookup is used here because the same view is both cast into the field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.identifier, "field 'identifier' and method 'getIdentifier'");
    target.identifier = Utils.castView(view, R.id.identifier, "field 'identifier'", TextView.class);
    view2131296623 = view;
    // The debouncing listener suppresses rapid repeated clicks, so getIdentifier is not fired
    // several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView before it is handed to the fragment; a failed cast
        // reports doClick and getIdentifier in its message.
        target.getIdentifier(Utils.<TextView>castParam(p0, "doClick", 0, "getIdentifier", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.vin_number, "field 'vinNumber' and method 'getVINNumber'");
    target.vinNumber = Utils.castView(view, R.id.vin_number, "field 'vinNumber'", TextView.class);
    view2131297190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVINNumber(Utils.<TextView>castParam(p0, "doClick", 0, "getVINNumber", 0, TextView.class));
      }
    });
    target.batteryVoltage = Utils.findRequiredViewAsType(source, R.id.battery_voltage, "field 'batteryVoltage'", TextView.class);
    target.batteryTemperature = Utils.findRequiredViewAsType(source, R.id.battery_temperature, "field 'batteryTemperature'", TextView.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.charge, "field 'charge'", TextView.class);
    target.batteryCurrent = Utils.findRequiredViewAsType(source, R.id.battery_current, "field 'batteryCurrent'", TextView.class);
    target.capacity = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacity'", TextView.class);
    target.rpm = Utils.findRequiredViewAsType(source, R.id.rpm, "field 'rpm'", TextView.class);
    target.torque = Utils.findRequiredViewAsType(source, R.id.torque, "field 'torque'", TextView.class);
    target.motorTemperature = Utils.findRequiredViewAsType(source, R.id.motor_temperature, "field 'motorTemperature'", TextView.class);
    target.motorCurrent = Utils.findRequiredViewAsType(source, R.id.motor_current, "field 'motorCurrent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringFragment target = this.target;
    // Guards against a double unbind, because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding counts as released before any field is touched.
    this.target = null;

    target.speed = null;
    target.range = null;
    target.odometry = null;
    target.identifier = null;
    target.vinNumber = null;
    target.batteryVoltage = null;
    target.batteryTemperature = null;
    target.charge = null;
    target.batteryCurrent = null;
    target.capacity = null;
    target.rpm = null;
    target.torque = null;
    target.motorTemperature = null;
    target.motorCurrent = null;

    // The anonymous listeners capture the fragment, so they are removed to stop the views from
    // holding on to it after unbinding.
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131297190.setOnClickListener(null);
    view2131297190 = null;
  }
}
