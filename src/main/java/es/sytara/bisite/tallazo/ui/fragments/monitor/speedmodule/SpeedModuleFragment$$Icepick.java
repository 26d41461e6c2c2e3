/*
 * Copies the fragment's assistLevel string into a Bundle and back through the Icepick helper,
 * chaining to the parent injector.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SpeedModuleFragment$$Icepick<T extends SpeedModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.speedmodule.SpeedModuleFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves assistLevel unchanged and also skips the parent's restore.
    if (state == null) return;
    target.assistLevel = H.getString(state, "assistLevel");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent's fields are saved first, and this class's field is added to the same bundle
    // afterwards.
    super.save(target, state);
    H.putString(state, "assistLevel", target.assistLevel);
  }
}
