/*
 * Copies the fragment's three @State fields into a Bundle on save and back out on restore, each
 * under its field name prefixed by the class name through the helper H. Boxed ints and strings let
 * a null value round-trip.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NextForecastModuleFragment$$Icepick<T extends NextForecastModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule.NextForecastModuleFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means no saved state, so the fields keep their current values and the parent
    // injector is not consulted.
    if(state == null) {
      return;
    }
    target.currentStatus = H.getBoxedInt(state, "currentStatus");
    target.currentWeatherForecastResource = H.getBoxedInt(state, "currentWeatherForecastResource");
    target.currentTemperature = H.getString(state, "currentTemperature");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "currentStatus", target.currentStatus);
    H.putBoxedInt(state, "currentWeatherForecastResource", target.currentWeatherForecastResource);
    H.putString(state, "currentTemperature", target.currentTemperature);
  }
}
