/*
 * Binds the fragment's pairing ImageView field from the inflated view by id, and clears it again
 * on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.pairingindicatormodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class PairingIndicatorModuleFragment_ViewBinding implements Unbinder {
  private PairingIndicatorModuleFragment target;

  @UiThread
  public PairingIndicatorModuleFragment_ViewBinding(PairingIndicatorModuleFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not an ImageView.
    target.imgPairingIndicator = Utils.findRequiredViewAsType(source, R.id.imgPairingIndicator, "field 'imgPairingIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PairingIndicatorModuleFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPairingIndicator = null;
  }
}
