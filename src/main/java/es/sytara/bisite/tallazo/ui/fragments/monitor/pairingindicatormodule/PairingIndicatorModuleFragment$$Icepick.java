/*
 * Saves and restores the fragment's alert field in a Bundle under a key prefixed with this class's
 * name. It also chains to the parent injector, so any superclass state is saved and restored
 * alongside it.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.pairingindicatormodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PairingIndicatorModuleFragment$$Icepick<T extends PairingIndicatorModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.pairingindicatormodule.PairingIndicatorModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // Without a saved bundle, alert keeps whatever value it already holds.
    if (state == null) return;
    target.alert = H.getString(state, "alert");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "alert", target.alert);
  }
}
