/*
 * Binds the fragment's assistLeveltext field to the view with id assistLeveltext in the inflated
 * layout, and clears that field again on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnumericmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;

public class AssistLevelNumericModuleFragment_ViewBinding implements Unbinder {
  private AssistLevelNumericModuleFragment target;

  @UiThread
  public AssistLevelNumericModuleFragment_ViewBinding(AssistLevelNumericModuleFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails if the view is missing or is not an AutoResizeTextView,
    // naming the field in the error.
    target.assistLeveltext = Utils.findRequiredViewAsType(source, R.id.assistLeveltext, "field 'assistLeveltext'", AutoResizeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssistLevelNumericModuleFragment target = this.target;
    // The target is nulled on the first call, so unbind works only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assistLeveltext = null;
  }
}
