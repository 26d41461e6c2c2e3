/*
 * Connects a MusicArtViewModuleFragment to its inflated layout. The constructor finds the album
 * image and the circular progress bar by id inside the given root view and stores them in the
 * fragment's fields. unbind later clears those fields.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartviewmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class MusicArtViewModuleFragment_ViewBinding implements
    Unbinder {
  private MusicArtViewModuleFragment target;

  @UiThread public MusicArtViewModuleFragment_ViewBinding(MusicArtViewModuleFragment target,
      View source) {
    this.target = target;

    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    target.custom_progressBarCurrentTime = Utils.findRequiredViewAsType(source, R.id.custom_progressBarCurrentTime, "field 'custom_progressBarCurrentTime'", CircleProgressBar.class);
  }

  @Override @CallSuper public void unbind() {
    MusicArtViewModuleFragment target = this.target;
    // A second unbind fails at once, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAlbum = null;
    target.custom_progressBarCurrentTime = null;
  }
}
