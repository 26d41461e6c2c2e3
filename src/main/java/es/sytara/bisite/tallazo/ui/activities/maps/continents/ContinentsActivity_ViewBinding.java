package es.sytara.bisite.tallazo.ui.activities.maps.continents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class ContinentsActivity_ViewBinding implements Unbinder {
  private ContinentsActivity target;

  @UiThread
  public ContinentsActivity_ViewBinding(ContinentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContinentsActivity_ViewBinding(ContinentsActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerRelativeLayout'", PercentRelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mDrawerRelativeLayout = null;
    target.mainLayout = null;
    target.toolbar = null;
  }
}
