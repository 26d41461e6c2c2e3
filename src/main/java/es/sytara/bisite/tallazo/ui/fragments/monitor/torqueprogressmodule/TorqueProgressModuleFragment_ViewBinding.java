/*
 * Binds the fragment's torque progress bar from the inflated layout and clears that field again on
 * unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.torqueprogressmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class TorqueProgressModuleFragment_ViewBinding implements Unbinder {
  private TorqueProgressModuleFragment target;

  @UiThread
  public TorqueProgressModuleFragment_ViewBinding(TorqueProgressModuleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with id progress_torque exists or if it is not a
    // ProgressBar.
    target.progressBarTorque = Utils.findRequiredViewAsType(source, R.id.progress_torque, "field 'progressBarTorque'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TorqueProgressModuleFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarTorque = null;
  }
}
