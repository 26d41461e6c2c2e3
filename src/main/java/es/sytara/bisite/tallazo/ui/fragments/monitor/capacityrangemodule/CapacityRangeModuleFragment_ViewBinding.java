/*
 * Connects the fragment's two TextView fields to the views with ids txtBattery and txtRange in the
 * inflated layout, and releases them again. unbind nulls both fields and the held fragment. Any
 * later unbind throws IllegalStateException.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class CapacityRangeModuleFragment_ViewBinding implements Unbinder {
  private CapacityRangeModuleFragment target;

  @UiThread
  public CapacityRangeModuleFragment_ViewBinding(CapacityRangeModuleFragment target, View source) {
    this.target = target;

    // The lookup fails if the layout lacks the id or the view there is not a TextView.
    target.txtBattery = Utils.findRequiredViewAsType(source, R.id.txtBattery, "field 'txtBattery'", TextView.class);
    target.txtRange = Utils.findRequiredViewAsType(source, R.id.txtRange, "field 'txtRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapacityRangeModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.txtBattery = null;
    target.txtRange = null;
  }
}
