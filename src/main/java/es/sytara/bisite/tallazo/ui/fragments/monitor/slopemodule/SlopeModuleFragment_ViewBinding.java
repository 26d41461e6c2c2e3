/*
 * Binds SlopeModuleFragment's text view and its square image view to views of the source layout.
 * unbind releases both and the target, and it may run only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.slopemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.SquareImageView;

public class SlopeModuleFragment_ViewBinding implements Unbinder {
  private SlopeModuleFragment target;

  @UiThread
  public SlopeModuleFragment_ViewBinding(SlopeModuleFragment target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The type check is against SquareImageView, so a plain ImageView with this id fails here with
    // the field name in the message.
    target.imageViewSlope = Utils.findRequiredViewAsType(source, R.id.imageViewSlope, "field 'imageViewSlope'", SquareImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlopeModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.imageViewSlope = null;
  }
}
