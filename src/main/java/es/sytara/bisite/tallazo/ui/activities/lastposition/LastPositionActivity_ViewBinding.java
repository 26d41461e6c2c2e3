package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;

public class LastPositionActivity_ViewBinding implements Unbinder {
  private LastPositionActivity target;

  @UiThread
  public LastPositionActivity_ViewBinding(LastPositionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastPositionActivity_ViewBinding(LastPositionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.mDrawerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerRelativeLayout'", PercentRelativeLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastPositionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mDrawerLayout = null;
    target.viewPager = null;
    target.mDrawerRelativeLayout = null;
    target.background = null;
  }
}
