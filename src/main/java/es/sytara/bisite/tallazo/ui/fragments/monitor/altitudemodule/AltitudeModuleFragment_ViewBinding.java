/*
 * Binds AltitudeModuleFragment's text field to the view with id text in the source layout. unbind
 * clears the field and drops the target, and a second unbind throws IllegalStateException.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class AltitudeModuleFragment_ViewBinding implements Unbinder {
  private AltitudeModuleFragment target;

  @UiThread
  public AltitudeModuleFragment_ViewBinding(AltitudeModuleFragment target, View source) {
    this.target = target;

    // Fails at bind time, naming the field, if the layout lacks this id or the view is not a
    // TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AltitudeModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
