/*
 * Copies the fragment's currentText field into an Android Bundle and back under the key
 * "currentText", through a helper built with this class's name. Save runs the superclass first,
 * while restore sets the field before it.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MapModuleFragment$$Icepick<T extends MapModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule.MapModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means no saved state, so the field keeps its current value and the superclass
    // restore is skipped too.
    if (state == null) return;
    target.currentText = H.getString(state, "currentText");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "currentText", target.currentText);
  }
}
