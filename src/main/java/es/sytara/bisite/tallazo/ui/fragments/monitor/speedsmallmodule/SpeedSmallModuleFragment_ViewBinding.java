/*
 * Binds the speed fragment's two text views from its inflated layout and clears them again on
 * unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeHeightTextView;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;

public class SpeedSmallModuleFragment_ViewBinding implements Unbinder {
  private SpeedSmallModuleFragment target;

  @UiThread
  public SpeedSmallModuleFragment_ViewBinding(SpeedSmallModuleFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is of another type,
    // naming the field in the message.
    target.speedValue = Utils.findRequiredViewAsType(source, R.id.speedValue, "field 'speedValue'", AutoResizeTextView.class);
    target.speedUnit = Utils.findRequiredViewAsType(source, R.id.speedUnit, "field 'speedUnit'", AutoResizeHeightTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedSmallModuleFragment target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedValue = null;
    target.speedUnit = null;
  }
}
