/*
 * Binds txtArtist and txtSong to their TextViews in the inflated view, and clears both fields on
 * unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MusicArtistSongViewModuleFragment_ViewBinding implements Unbinder {
  private MusicArtistSongViewModuleFragment target;

  @UiThread
  public MusicArtistSongViewModuleFragment_ViewBinding(MusicArtistSongViewModuleFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception when the layout lacks that id, so both views must exist.
    target.txtArtist = Utils.findRequiredViewAsType(source, R.id.txtArtist, "field 'txtArtist'", TextView.class);
    target.txtSong = Utils.findRequiredViewAsType(source, R.id.txtSong, "field 'txtSong'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicArtistSongViewModuleFragment target = this.target;
    // Calling unbind twice throws, because target was nulled on the first call. The fields are
    // then cleared through a local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtArtist = null;
    target.txtSong = null;
  }
}
