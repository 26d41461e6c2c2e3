/*
 * Saves and restores the fragment's currentStatus and currentTime fields in a Bundle, through an
 * Injector.Helper built with this class's qualified name and the BUNDLERS map. restore fills the
 * fields before calling the parent restore, while save calls the parent save first.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MusicStatusViewModuleFragment$$Icepick<T extends MusicStatusViewModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule.MusicStatusViewModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle, as on first creation, leaves the fields untouched.
    if (state == null) {
      return;
    }
    // Boxed reads and writes keep a null status as null instead of turning it into 0.
    target.currentStatus = (java.lang.Integer) H.getBoxedInt(state, "currentStatus");
    target.currentTime = (java.lang.String) H.getString(state, "currentTime");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "currentStatus", target.currentStatus);
    H.putString(state, "currentTime", target.currentTime);
  }
}
