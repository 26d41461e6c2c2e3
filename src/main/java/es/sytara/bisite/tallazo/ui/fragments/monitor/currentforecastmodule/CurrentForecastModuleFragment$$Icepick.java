/*
 * Saves the forecast fragment's currentStatus and currentWeatherForecastResource as boxed
 * integers, and currentTemperature as a string, into a Bundle and reads them back under the same
 * names. Restore returns without touching the fragment when the bundle is null. It reads the
 * fields before delegating to super, while save delegates to super first and then writes.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule;

// Generated code from Icepick. Do not modify!
public class CurrentForecastModuleFragment$$Icepick<T extends es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule.CurrentForecastModuleFragment> extends icepick.Injector.Object<T> {
  private static final java.util.Map<String, icepick.Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule.CurrentForecastModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, android.os.Bundle state) {
    if (state == null) {
      return;
    }
    target.currentStatus = H.getBoxedInt(state, "currentStatus");
    target.currentWeatherForecastResource = H.getBoxedInt(state, "currentWeatherForecastResource");
    target.currentTemperature = H.getString(state, "currentTemperature");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "currentStatus", target.currentStatus);
    H.putBoxedInt(state, "currentWeatherForecastResource", target.currentWeatherForecastResource);
    H.putString(state, "currentTemperature", target.currentTemperature);
  }
}
