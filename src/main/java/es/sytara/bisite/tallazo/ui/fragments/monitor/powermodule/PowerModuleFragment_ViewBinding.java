/*
 * Binds the fragment's power progress bar and text fields from the inflated view by id, and clears
 * both on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class PowerModuleFragment_ViewBinding implements Unbinder {
  private PowerModuleFragment target;

  @UiThread
  public PowerModuleFragment_ViewBinding(PowerModuleFragment target, View source) {
    this.target = target;

    target.progressBarPower = Utils.findRequiredViewAsType(source, R.id.custom_progressBarPower, "field 'progressBarPower'", CircleProgressBar.class);
    // Each lookup throws if the layout lacks the id or the view has another type, so both views
    // must exist in the layout.
    target.txtPwr = Utils.findRequiredViewAsType(source, R.id.txtPwr, "field 'txtPwr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerModuleFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarPower = null;
    target.txtPwr = null;
  }
}
