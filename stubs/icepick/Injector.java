// Stand-in for Icepick 3 (frankiesardo:icepick), not served by Maven Central: the base types the
// committed $$Icepick classes extend and call.
package icepick;

import android.os.Bundle;

import java.util.Map;

public class Injector {

    /**
     * Base of the injector generated for a class with @State fields. The root saves and restores
     * nothing; a generated injector adds its own fields around the super calls.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Bundle access under keys prefixed with the injector's name, so fields of different classes
     * never collide.
     */
    public static class Helper {
        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(baseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(baseKey + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(baseKey + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(baseKey + key, value);
        }

        public Integer getBoxedInt(Bundle state, String key) {
            return (Integer) state.get(baseKey + key);
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            if (value == null) {
                state.remove(baseKey + key);
            } else {
                state.putInt(baseKey + key, value);
            }
        }

        public Float getBoxedFloat(Bundle state, String key) {
            return (Float) state.get(baseKey + key);
        }

        public void putBoxedFloat(Bundle state, String key, Float value) {
            if (value == null) {
                state.remove(baseKey + key);
            } else {
                state.putFloat(baseKey + key, value);
            }
        }

        public Long getBoxedLong(Bundle state, String key) {
            return (Long) state.get(baseKey + key);
        }

        public void putBoxedLong(Bundle state, String key, Long value) {
            if (value == null) {
                state.remove(baseKey + key);
            } else {
                state.putLong(baseKey + key, value);
            }
        }

        public String getString(Bundle state, String key) {
            return state.getString(baseKey + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(baseKey + key, value);
        }
    }
}
