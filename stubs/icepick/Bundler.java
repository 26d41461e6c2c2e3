// Stand-in for Icepick 3 (frankiesardo:icepick), not served by Maven Central: custom bundlers.
package icepick;

import android.os.Bundle;

/**
 * Writes and reads a value of a type the Bundle cannot hold by itself.
 */
public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
