/*
 * Saves and restores BatteryModuleFragment's currentBattery as a boxed Float under a key prefixed
 * with this class's name. Restore ignores a null bundle, sets the field, then defers to the parent
 * injector. Save runs the parent injector first, then writes the field, so a null value
 * round-trips as null.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class BatteryModuleFragment$$Icepick<T extends BatteryModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule.BatteryModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The field is assigned even when the bundle holds no entry for it, which restores it to null.
    target.currentBattery = H.getBoxedFloat(state, "currentBattery");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedFloat(state, "currentBattery", target.currentBattery);
  }
}
