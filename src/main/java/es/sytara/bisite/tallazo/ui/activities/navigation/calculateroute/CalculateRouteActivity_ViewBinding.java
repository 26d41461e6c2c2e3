/*
 * Fills CalculateRouteActivity's drawer layout and its left drawer panel from the activity window
 * and nulls both on unbind. The binding holds the activity until unbind and refuses a second
 * unbind.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class CalculateRouteActivity_ViewBinding implements Unbinder {
  private CalculateRouteActivity target;

  @UiThread
  public CalculateRouteActivity_ViewBinding(CalculateRouteActivity target) {
    // Uses the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalculateRouteActivity_ViewBinding(CalculateRouteActivity target, View source) {
    this.target = target;

    // The view with id left_drawer is bound as a PercentRelativeLayout. If the layout declares
    // another class there, the typed lookup throws.
    target.mDrawerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerRelativeLayout'", PercentRelativeLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculateRouteActivity target = this.target;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerRelativeLayout = null;
    target.mDrawerLayout = null;
  }
}
