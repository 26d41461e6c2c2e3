/*
 * Fills the view fields of ActivityDetailActivity from its layout and empties them on unbind().
 * Given only the activity, the lookup root is the window's decor view, so the content must be set
 * before binding.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
  private ActivityDetailActivity target;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target, View source) {
    this.target = target;

    // Fields are filled in this order; a missing or mistyped view throws at the first failure,
    // leaving the fields after it unset.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", SimpleDraweeView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'txtToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailActivity target = this.target;
    // Only one unbind is allowed per binding; target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the views the activity held.
    target.background = null;
    target.mainLayout = null;
    target.viewPager = null;
    target.toolbar = null;
    target.txtToolbarTitle = null;
  }
}
