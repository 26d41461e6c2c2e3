/*
 * Binds the fragment's txtRPM and mainView fields to the views with those ids and types in the
 * inflated layout, and sets both to null on unbind so the views are no longer referenced.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.rpmmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class RPMModuleFragment_ViewBinding implements Unbinder {
  private RPMModuleFragment target;

  @UiThread
  public RPMModuleFragment_ViewBinding(RPMModuleFragment target, View source) {
    this.target = target;

    target.txtRPM = Utils.findRequiredViewAsType(source, R.id.txtRPM, "field 'txtRPM'", TextView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RPMModuleFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRPM = null;
    target.mainView = null;
  }
}
