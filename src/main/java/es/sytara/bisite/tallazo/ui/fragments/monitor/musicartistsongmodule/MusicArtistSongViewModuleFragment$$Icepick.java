/*
 * Saves the fragment's @State fields currentArtist and currentSong into a Bundle through helper H,
 * and writes them back onto the fragment on restore.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MusicArtistSongViewModuleFragment$$Icepick<T extends MusicArtistSongViewModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule.MusicArtistSongViewModuleFragment$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // With no bundle, both fields keep their current values and the superclass restore is skipped.
    if (state == null) {
      return;
    }
    target.currentArtist = H.getString(state, "currentArtist");
    target.currentSong = H.getString(state, "currentSong");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written before this class's fields, while restore reads them in the
    // opposite order.
    super.save(target, state);
    H.putString(state, "currentArtist", target.currentArtist);
    H.putString(state, "currentSong", target.currentSong);
  }
}
