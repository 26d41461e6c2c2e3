/*
 * Copies the fragment's wind, humidity and status fields into a saved-state bundle and back, each
 * stored under its field name as the key.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WindHumidityModuleFragment$$Icepick<T extends WindHumidityModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule.WindHumidityModuleFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values and the
    // parent restore is skipped.
    if (state == null) {
      return;
    }
    target.currentWind = H.getString(state, "currentWind");
    target.currentHumidity = H.getString(state, "currentHumidity");
    target.currentStatus = H.getBoxedInt(state, "currentStatus");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    // The parent's fields are written first here, while restore reads this class's fields before
    // the parent's.
    super.save(target, state);
    H.putString(state, "currentWind", target.currentWind);
    H.putString(state, "currentHumidity", target.currentHumidity);
    H.putBoxedInt(state, "currentStatus", target.currentStatus);
  }
}
