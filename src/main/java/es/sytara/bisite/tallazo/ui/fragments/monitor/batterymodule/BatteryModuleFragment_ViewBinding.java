/*
 * Connects BatteryModuleFragment's progress bar and value label to their views in the inflated
 * layout and clears both on unbind. Each lookup requires the ID to exist and to match the field's
 * type, otherwise binding fails.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class BatteryModuleFragment_ViewBinding implements Unbinder {
  private BatteryModuleFragment target;

  @UiThread
  public BatteryModuleFragment_ViewBinding(BatteryModuleFragment target, View source) {
    this.target = target;

    target.progressBarBattery = Utils.findRequiredViewAsType(source, R.id.custom_progressBarBattery, "field 'progressBarBattery'", CircleProgressBar.class);
    target.txtBatteryValue = Utils.findRequiredViewAsType(source, R.id.txtBatteryValue, "field 'txtBatteryValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryModuleFragment target = this.target;
    // Unbinding is single-use: the target is nulled right after, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarBattery = null;
    target.txtBatteryValue = null;
  }
}
