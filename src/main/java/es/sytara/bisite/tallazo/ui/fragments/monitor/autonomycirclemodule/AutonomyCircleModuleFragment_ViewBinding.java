/*
 * Connects an AutonomyCircleModuleFragment to its layout. The constructor looks up six views in
 * the given root view by id and stores each one in a field of the fragment. unbind clears those
 * fields again. An instance can be unbound only once, because it drops its reference to the
 * fragment on the first call.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.autonomycirclemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class AutonomyCircleModuleFragment_ViewBinding implements Unbinder {
  private AutonomyCircleModuleFragment target;

  @UiThread
  public AutonomyCircleModuleFragment_ViewBinding(AutonomyCircleModuleFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with the given id and casts it to the stated class. The quoted
    // text names the field in the error if the lookup fails.
    target.progressBarAutonomy = Utils.findRequiredViewAsType(source, R.id.custom_progressBarAutonomyPercentage, "field 'progressBarAutonomy'", CircleProgressBar.class);
    target.txtDistanceRemainingTwoDigits = Utils.findRequiredViewAsType(source, R.id.txtDistanceRemainingTwoDigits, "field 'txtDistanceRemainingTwoDigits'", TextView.class);
    target.txtDistanceRemainingThreeDigits = Utils.findRequiredViewAsType(source, R.id.txtDistanceRemainingThreeDigits, "field 'txtDistanceRemainingThreeDigits'", TextView.class);
    target.txtTimeRemaining = Utils.findRequiredViewAsType(source, R.id.txtTimeRemaining, "field 'txtTimeRemaining'", TextView.class);
    target.txtTimeRemainingLarge = Utils.findRequiredViewAsType(source, R.id.txtTimeRemainingLarge, "field 'txtTimeRemainingLarge'", TextView.class);
    target.getTxtDistanceRemainingFourDigits = Utils.findRequiredViewAsType(source, R.id.txtDistanceRemainingFourDigits, "field 'getTxtDistanceRemainingFourDigits'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutonomyCircleModuleFragment target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarAutonomy = null;
    target.txtDistanceRemainingTwoDigits = null;
    target.txtDistanceRemainingThreeDigits = null;
    target.txtTimeRemaining = null;
    target.txtTimeRemainingLarge = null;
    target.getTxtDistanceRemainingFourDigits = null;
  }
}
