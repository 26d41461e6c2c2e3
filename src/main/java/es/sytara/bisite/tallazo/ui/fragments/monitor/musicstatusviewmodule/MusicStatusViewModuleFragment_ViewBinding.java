/*
 * Binds MusicStatusViewModuleFragment's status image, status text and time text from its layout.
 * Binding fails as soon as any of them is missing or has the wrong type. unbind nulls the three
 * fields and the target, and a second unbind throws IllegalStateException.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MusicStatusViewModuleFragment_ViewBinding implements Unbinder {
  private MusicStatusViewModuleFragment target;

  @UiThread
  public MusicStatusViewModuleFragment_ViewBinding(MusicStatusViewModuleFragment target,
      View source) {
    this.target = target;

    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicStatusViewModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated unbind is caught by the
    // check above.
    this.target = null;

    target.imgStatus = null;
    target.txtStatus = null;
    target.txtTime = null;
  }
}
