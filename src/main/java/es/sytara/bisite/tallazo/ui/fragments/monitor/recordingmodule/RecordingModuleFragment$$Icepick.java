/*
 * Copies the fragment's boxed imgResource field into a Bundle under the key "imgResource" and
 * reads it back, chaining to the superclass injector.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.recordingmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class RecordingModuleFragment$$Icepick<T extends RecordingModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.recordingmodule.RecordingModuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle, the field keeps its current value and the superclass restore is
    // skipped as well.
    if (state == null) {
      return;
    }
    target.imgResource = H.getBoxedInt(state, "imgResource");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "imgResource", target.imgResource);
  }
}
