/*
 * Butter Knife binding that assigns the fragment's name text view when created and clears it on
 * unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnamemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class AssistLevelNameModuleFragment_ViewBinding implements Unbinder {
  private AssistLevelNameModuleFragment target;

  @UiThread
  public AssistLevelNameModuleFragment_ViewBinding(AssistLevelNameModuleFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView, so a layout mismatch fails
    // at bind time.
    target.txtAssistLevelName = Utils.findRequiredViewAsType(source, R.id.txtAssistLevelName, "field 'txtAssistLevelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssistLevelNameModuleFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the reference stops the fragment from holding on to a destroyed view.
    target.txtAssistLevelName = null;
  }
}
