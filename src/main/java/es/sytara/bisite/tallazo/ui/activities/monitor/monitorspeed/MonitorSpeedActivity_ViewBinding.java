/*
 * Connects views from a MonitorSpeedActivity layout to the activity's fields and sends menu button
 * clicks to its submit method. The one-argument constructor uses the window's decor view as the
 * lookup root. The two-argument constructor finds six optional content frames and four required
 * views. unbind clears all of them and removes the click listener, and it throws if called a
 * second time.
 */
package es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MonitorSpeedActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind sets it to null.
   */
  private MonitorSpeedActivity target;

  /**
   * Kept separately so unbind can still remove the listener after target.menuButton has been set
   * to null.
   */
  private View menuButtonView;

  @UiThread
  public MonitorSpeedActivity_ViewBinding(MonitorSpeedActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorSpeedActivity_ViewBinding(final MonitorSpeedActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves the field null when the layout lacks the id, so code using the
    // content frames must check for null.
    target.content_frame_1 = Utils.findOptionalViewAsType(source, R.id.content_frame_1, "field 'content_frame_1'", FrameLayout.class);
    target.content_frame_2 = Utils.findOptionalViewAsType(source, R.id.content_frame_2, "field 'content_frame_2'", FrameLayout.class);
    target.content_frame_3 = Utils.findOptionalViewAsType(source, R.id.content_frame_3, "field 'content_frame_3'", FrameLayout.class);
    target.content_frame_4 = Utils.findOptionalViewAsType(source, R.id.content_frame_4, "field 'content_frame_4'", FrameLayout.class);
    target.content_frame_5 = Utils.findOptionalViewAsType(source, R.id.content_frame_5, "field 'content_frame_5'", FrameLayout.class);
    target.content_frame_6 = Utils.findOptionalViewAsType(source, R.id.content_frame_6, "field 'content_frame_6'", FrameLayout.class);
    // A required lookup throws when the id is missing, and the error names the field given here.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerRelativeLayout'", PercentRelativeLayout.class);
    target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.backgroundLayout, "field 'backgroundLayout'", LinearLayout.class);
    // The description names the submit binding because this single view carries both the click
    // handler and the menuButton field.
    view = Utils.findRequiredView(source, R.id.menuButton, "method 'submit'");
    target.menuButton = Utils.castView(view, R.id.menuButton, "field 'menuButton'", ImageView.class);
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Casts the clicked view to ImageView to match submit's parameter type.
        target.submit(Utils.castParam(p0, "doClick", 0, "submit", 0, ImageView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorSpeedActivity target = this.target;
    // Guards against a second unbind, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_frame_1 = null;
    target.content_frame_2 = null;
    target.content_frame_3 = null;
    target.content_frame_4 = null;
    target.content_frame_5 = null;
    target.content_frame_6 = null;
    target.mDrawerLayout = null;
    target.mDrawerRelativeLayout = null;
    target.backgroundLayout = null;
    target.menuButton = null;

    // Removing the listener stops later clicks from reaching an activity whose bindings are gone.
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
  }
}
