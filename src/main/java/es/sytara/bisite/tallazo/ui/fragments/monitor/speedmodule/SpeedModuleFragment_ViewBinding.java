/*
 * Butter Knife binding that finds the fragment's speed value and unit text views in the inflated
 * layout and nulls them again on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeHeightTextView;

public class SpeedModuleFragment_ViewBinding implements Unbinder {
  private SpeedModuleFragment target;

  @UiThread
  public SpeedModuleFragment_ViewBinding(SpeedModuleFragment target, View source) {
    this.target = target;

    // If the id is absent or the view is not an AutoResizeHeightTextView, this throws instead of
    // leaving the field null.
    target.speedValue = Utils.findRequiredViewAsType(source, R.id.speedValue, "field 'speedValue'", AutoResizeHeightTextView.class);
    target.speedUnit = Utils.findRequiredViewAsType(source, R.id.speedUnit, "field 'speedUnit'", AutoResizeHeightTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedModuleFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedValue = null;
    target.speedUnit = null;
  }
}
