/*
 * Saves and restores the activity's currentFragment field through a Bundle as a boxed int, so a
 * null Integer survives the round trip. BUNDLERS is never filled here, and the helper is keyed
 * with the activity's full class name.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EngineMapsActivity$$Icepick<T extends EngineMapsActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H
      = new Injector.Helper("es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.EngineMapsActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle the field keeps its initial value of 0, and the superclass restore is
    // skipped too.
    if (state == null) {
      return;
    }
    target.currentFragment = H.getBoxedInt(state, "currentFragment");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "currentFragment", target.currentFragment);
  }
}
