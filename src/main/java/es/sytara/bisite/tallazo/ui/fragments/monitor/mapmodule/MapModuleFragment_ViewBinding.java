/*
 * Assigns the FrameLayout with id main_layout to MapModuleFragment's mainLayout field. unbind
 * clears the field and the target, and throws on a second call.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MapModuleFragment_ViewBinding implements Unbinder {
  private MapModuleFragment target;

  @UiThread
  public MapModuleFragment_ViewBinding(MapModuleFragment target, View source) {
    this.target = target;

    // Fails at bind time, naming the field, if the layout has no view with this id or that view is
    // not a FrameLayout.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
