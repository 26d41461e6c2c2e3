/*
 * Saves and restores the fragment's @State field assistLevel as a string in the Bundle, through
 * Icepick's helper keyed by this class name.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SpeedModuleGMFragment$$Icepick<T extends SpeedModuleGMFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm.SpeedModuleGMFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no saved bundle there is nothing to restore, and the field is left as it is.
    if (state == null) {
      return;
    }
    target.assistLevel = H.getString(state, "assistLevel");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "assistLevel", target.assistLevel);
  }
}
