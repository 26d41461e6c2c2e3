/*
 * Saves the fragment's alert string into the state Bundle and reads it back. save writes it after
 * the superclass, and restore reads it before delegating to the superclass.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.alertmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AlertModuleFragment$$Icepick<T extends AlertModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H =
      new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.alertmodule.AlertModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle the field keeps its current value and the superclass restore is skipped
    // too.
    if (state == null) return;
    target.alert = H.getString(state, "alert");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "alert", target.alert);
  }
}
