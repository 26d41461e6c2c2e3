/*
 * Connects AVSModuleFragment's txtAVS field to its TextView in the inflated layout and clears it
 * again on unbind. The lookup fails at bind time if the ID is missing or is not a TextView.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.avsmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class AVSModuleFragment_ViewBinding implements Unbinder {
  private AVSModuleFragment target;

  @UiThread
  public AVSModuleFragment_ViewBinding(AVSModuleFragment target, View source) {
    this.target = target;

    target.txtAVS = Utils.findRequiredViewAsType(source, R.id.txtAVS, "field 'txtAVS'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AVSModuleFragment target = this.target;
    // Unbinding is single-use: the target is nulled right after, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAVS = null;
  }
}
