/*
 * Binds the views of ActivitiesListActivity by id into its fields and clears them again. The
 * one-argument constructor searches the window's decor view. unbind() may run once and nulls every
 * bound field.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitieslist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;

public class ActivitiesListActivity_ViewBinding implements Unbinder {
  private ActivitiesListActivity target;

  @UiThread
  public ActivitiesListActivity_ViewBinding(ActivitiesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesListActivity_ViewBinding(ActivitiesListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field from the description, so a layout mismatch fails at binding time.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", SimpleDraweeView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerRelativeLayout'", PercentRelativeLayout.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesListActivity target = this.target;
    // A second unbind throws; clearing target first marks the bindings as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.background = null;
    target.toolbar = null;
    target.mDrawerLayout = null;
    target.mDrawerRelativeLayout = null;
    target.txtToolbarTitle = null;
  }
}
