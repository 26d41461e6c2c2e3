/*
 * Binds the fragment's txtAlbum field to the TextView with id txtAlbum in the inflated view, and
 * clears it again on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MusicAlbumViewModuleFragment_ViewBinding implements Unbinder {
  private MusicAlbumViewModuleFragment target;

  @UiThread
  public MusicAlbumViewModuleFragment_ViewBinding(MusicAlbumViewModuleFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no TextView under that id.
    target.txtAlbum = Utils.findRequiredViewAsType(source, R.id.txtAlbum, "field 'txtAlbum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicAlbumViewModuleFragment target = this.target;
    // A second unbind call is an error, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAlbum = null;
  }
}
