/*
 * Ties LastPositionFragment's vIcon to the view with id icon and clears it again. The constructor
 * looks the view up under source and fails if it is absent or of another type, and unbind may be
 * called only once.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.wear.widget.CircledImageView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import es.sytara.bisite.tallazo.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LastPositionFragment_ViewBinding implements Unbinder {
  private LastPositionFragment target;

  @UiThread
  public LastPositionFragment_ViewBinding(LastPositionFragment target, View source) {
    this.target = target;

    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", CircledImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastPositionFragment target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's hold on the view once its bindings are cleared.
    target.vIcon = null;
  }
}
