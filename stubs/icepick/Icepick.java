// Stand-in for Icepick 3 (frankiesardo:icepick), not served by Maven Central: finds and runs the
// committed <Class>$$Icepick injector of an object.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final Injector.Object<Object> NO_OP = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state != null) {
            injectorFor(target.getClass()).restore(target, state);
        }
    }

    /**
     * The injector of the nearest class in the hierarchy that has one; none below the framework.
     */
    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injectorFor(Class<?> cls) {
        Injector.Object<Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (cls.getSuperclass() == null || name.startsWith("android.") || name.startsWith("java.")) {
            injector = NO_OP;
        } else {
            try {
                injector = (Injector.Object<Object>) Class.forName(name + "$$Icepick", true, cls.getClassLoader()).newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(cls.getSuperclass());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Unable to create injector for " + name, e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
