/*
 * Saves and restores the fragment's bpm field through a Bundle, so the last reading survives state
 * saving. The target's bpm is read and written directly, so it must stay non-private and in this
 * package.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class HeartRateModuleFragment$$Icepick<T extends HeartRateModuleFragment>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS =
            new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule.HeartRateModuleFragment$$Icepick.",
            BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null bundle means nothing was saved, so bpm keeps its current value.
        if (state == null) {
            return;
        }
        target.bpm = H.getInt(state, "bpm");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "bpm", target.bpm);
    }
}
