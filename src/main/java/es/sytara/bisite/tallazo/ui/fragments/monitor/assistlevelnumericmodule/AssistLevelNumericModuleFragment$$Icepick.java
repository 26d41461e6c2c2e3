/*
 * Saves and restores the fragment's assistLevel string through an Android Bundle under the key
 * "assistLevel", using a helper built from this class's name.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnumericmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AssistLevelNumericModuleFragment$$Icepick<T extends AssistLevelNumericModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnumericmodule.AssistLevelNumericModuleFragment$$Icepick.", BUNDLERS);


  /**
   * A null bundle means nothing was saved, so the field keeps its value and the parent restore is
   * skipped as well.
   */
  @Override public void restore(T target, Bundle state) {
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
