/*
 * Copies the fragment's four @State fields into a Bundle on save and back out on restore, each
 * under its field name. save writes the parent class's state first, and restore reads it last.
 * Boxed accessors serve the Integer and Float fields, and primitive accessors serve the int and
 * boolean fields.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MaximumAndAverageHeartRateModuleFragment$$Icepick<T extends MaximumAndAverageHeartRateModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule.MaximumAndAverageHeartRateModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // When there is no saved Bundle, as on first creation, every field keeps its current value.
    if (state == null) return;
    target.maximumHeartRate = H.getBoxedInt(state, "maximumHeartRate");
    target.averageHeartRate = H.getBoxedFloat(state, "averageHeartRate");
    target.maximumHeartRateImg = H.getInt(state, "maximumHeartRateImg");
    target.alertHeartRate = H.getBoolean(state, "alertHeartRate");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "maximumHeartRate", target.maximumHeartRate);
    H.putBoxedFloat(state, "averageHeartRate", target.averageHeartRate);
    H.putInt(state, "maximumHeartRateImg", target.maximumHeartRateImg);
    H.putBoolean(state, "alertHeartRate", target.alertHeartRate);
  }
}
