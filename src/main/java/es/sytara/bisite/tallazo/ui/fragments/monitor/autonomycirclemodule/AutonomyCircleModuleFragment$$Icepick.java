/*
 * Saves and restores the autonomy fragment's three boxed fields, remaining distance, remaining
 * time and remaining percentage, in an Android Bundle under keys named after the fields, using the
 * boxed Float and Integer helpers.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.autonomycirclemodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AutonomyCircleModuleFragment$$Icepick<T extends AutonomyCircleModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.autonomycirclemodule.AutonomyCircleModuleFragment$$Icepick.", BUNDLERS);


  /**
   * With no saved bundle, the fields keep their current values and the parent restore is skipped
   * as well.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.remainingDistance = H.getBoxedFloat(state, "remainingDistance");
    target.remainingTime = H.getBoxedInt(state, "remainingTime");
    target.remainingPercentage = H.getBoxedFloat(state, "remainingPercentage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent saves before this class writes its own keys; in restore the order is reversed and
    // the parent runs last.
    super.save(target, state);
    H.putBoxedFloat(state, "remainingDistance", target.remainingDistance);
    H.putBoxedInt(state, "remainingTime", target.remainingTime);
    H.putBoxedFloat(state, "remainingPercentage", target.remainingPercentage);
  }
}
