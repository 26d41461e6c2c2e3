/*
 * Saves and restores the fragment's boxed Float currentPwr in a Bundle under a key prefixed with
 * this class's name. It chains to the parent injector so superclass state is handled too.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PowerModuleFragment$$Icepick<T extends PowerModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule.PowerModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // Without a saved bundle, currentPwr keeps whatever value it already holds.
    if (state == null) return;
    target.currentPwr = H.getBoxedFloat(state, "currentPwr");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedFloat(state, "currentPwr", target.currentPwr);
  }
}
