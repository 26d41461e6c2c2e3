package es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * @generated
 */
public class AltitudeModuleFragment$$Icepick<T extends es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule.AltitudeModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule.AltitudeModuleFragment$$Icepick.", BUNDLERS);
  @Override
  public void restore(T target, Bundle state) {
    if (state == null) return;
    target.currentText = H.getString(state, "currentText");
    super.restore(target, state);
  }
  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "currentText", target.currentText);
  }
}
