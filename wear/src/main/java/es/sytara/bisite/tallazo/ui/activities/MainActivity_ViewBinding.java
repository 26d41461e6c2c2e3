/*
 * Attaches the four view fields of MainActivity to views found by id under a root view, and later
 * clears them. The one-argument constructor uses the activity window's decor view as that root.
 * unbind() nulls the fields once and throws if it is called again.
 */
package es.sytara.bisite.tallazo.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.wear.widget.CircularProgressLayout;
import android.support.wear.widget.SwipeDismissFrameLayout;
import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import es.sytara.bisite.tallazo.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent under source or the
    // view has another type, so binding fails before any field is half-set.
    target.swipeDismissFrameLayout = Utils.findRequiredViewAsType(source, R.id.swipe_dismiss_root, "field 'swipeDismissFrameLayout'", SwipeDismissFrameLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
    target.closeAppLayout = Utils.findRequiredViewAsType(source, R.id.close_app, "field 'closeAppLayout'", FrameLayout.class);
    target.circularProgressLayout = Utils.findRequiredViewAsType(source, R.id.circular_progress, "field 'circularProgressLayout'", CircularProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before the fields makes a second unbind() land on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeDismissFrameLayout = null;
    target.mainContainer = null;
    target.closeAppLayout = null;
    target.circularProgressLayout = null;
  }
}
