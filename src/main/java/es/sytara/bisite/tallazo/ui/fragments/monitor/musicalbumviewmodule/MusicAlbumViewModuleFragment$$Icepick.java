/*
 * Copies the fragment's @State field currentAlbum into a Bundle on save, and back onto the
 * fragment on restore, through the helper H.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MusicAlbumViewModuleFragment$$Icepick<T extends MusicAlbumViewModuleFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule.MusicAlbumViewModuleFragment$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so currentAlbum keeps its value and the superclass
    // restore is skipped as well.
    if (state == null) {
      return;
    }
    target.currentAlbum = H.getString(state, "currentAlbum");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "currentAlbum", target.currentAlbum);
  }
}
