/*
 * Connects the fragment's two view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each binding instance can be unbound only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.bpmmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class BpmModuleFragment_ViewBinding implements Unbinder {
  private BpmModuleFragment target;

  @UiThread
  public BpmModuleFragment_ViewBinding(BpmModuleFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent from the layout or the view has
    // another type.
    target.bpmText = Utils.findRequiredViewAsType(source, R.id.bpm_text_value, "field 'bpmText'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.bpm_progress, "field 'circleProgress'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BpmModuleFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view hierarchy is gone.
    target.bpmText = null;
    target.circleProgress = null;
  }
}
