/*
 * Saves the fragment's rideTime, rideDistance and elapsedTime into an instance-state bundle and
 * restores them, chaining to the superclass injector for inherited fields.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.timedistancemodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TimeDistanceFragment$$Icepick<T extends TimeDistanceFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.timedistancemodule.TimeDistanceFragment$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // Without a bundle the three fields keep their current values.
    if (state == null) {
      return;
    }
    target.rideTime = H.getString(state, "rideTime");
    target.rideDistance = H.getString(state, "rideDistance");
    // Read back as a boxed Long so a null saved value stays null.
    target.elapsedTime = H.getBoxedLong(state, "elapsedTime");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "rideTime", target.rideTime);
    H.putString(state, "rideDistance", target.rideDistance);
    H.putBoxedLong(state, "elapsedTime", target.elapsedTime);
  }
}
