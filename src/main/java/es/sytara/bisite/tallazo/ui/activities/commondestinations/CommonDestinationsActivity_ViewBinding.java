package es.sytara.bisite.tallazo.ui.activities.commondestinations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;

public class CommonDestinationsActivity_ViewBinding implements Unbinder {
  private CommonDestinationsActivity target;

  @UiThread
  public CommonDestinationsActivity_ViewBinding(CommonDestinationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDestinationsActivity_ViewBinding(CommonDestinationsActivity target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", SimpleDraweeView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerRelativeLayout'", PercentRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.defaultView = Utils.findRequiredViewAsType(source, R.id.defaultView, "field 'defaultView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDestinationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.toolbar = null;
    target.mainLayout = null;
    target.mDrawerLayout = null;
    target.mDrawerRelativeLayout = null;
    target.recyclerView = null;
    target.defaultView = null;
  }
}
