/*
 * Copies the fragment's assistLevel string into an instance-state bundle and back, chaining to the
 * superclass injector so inherited saved fields travel with it.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SpeedSmallModuleFragment$$Icepick<T extends SpeedSmallModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule.SpeedSmallModuleFragment$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the field keeps its current value.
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
