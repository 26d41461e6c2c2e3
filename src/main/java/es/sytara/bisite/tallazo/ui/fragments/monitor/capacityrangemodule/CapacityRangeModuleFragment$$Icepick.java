/*
 * Saves the fragment's two display strings, currentBattery and currentRange, into a Bundle and
 * reads them back, under keys that the helper prefixes with this class's name. Restore does
 * nothing for a null bundle. It reads the fields before calling super, while save calls super
 * before writing them.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule;

// Generated code from Icepick. Do not modify!
public class CapacityRangeModuleFragment$$Icepick<T extends es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule.CapacityRangeModuleFragment> extends icepick.Injector.Object<T> {
  private static final java.util.Map<String, icepick.Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule.CapacityRangeModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, android.os.Bundle state) {
    if (state == null) {
      return;
    }
    target.currentBattery = H.getString(state, "currentBattery");
    target.currentRange = H.getString(state, "currentRange");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    H.putString(state, "currentBattery", target.currentBattery);
    H.putString(state, "currentRange", target.currentRange);
  }
}
