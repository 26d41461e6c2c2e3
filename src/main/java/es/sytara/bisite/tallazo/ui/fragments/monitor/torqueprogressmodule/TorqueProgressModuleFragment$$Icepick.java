/*
 * Copies the fragment's two boxed Float fields, currentTorque and maxTorque, to and from a Bundle
 * under those names through the helper H.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.torqueprogressmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TorqueProgressModuleFragment$$Icepick<T extends TorqueProgressModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS =
      new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H =
      new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.torqueprogressmodule.TorqueProgressModuleFragment$$Icepick.", BUNDLERS);

  /**
   * A null bundle leaves the fields as they are; restore sets the fields before the parent restore
   * runs, while save runs the parent first.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.currentTorque = H.getBoxedFloat(state, "currentTorque");
    target.maxTorque = H.getBoxedFloat(state, "maxTorque");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedFloat(state, "currentTorque", target.currentTorque);
    H.putBoxedFloat(state, "maxTorque", target.maxTorque);
  }
}
