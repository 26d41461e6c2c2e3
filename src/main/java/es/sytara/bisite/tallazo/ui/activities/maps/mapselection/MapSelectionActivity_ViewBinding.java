/*
 * Looks up MapSelectionActivity's main layout and toolbar in a view tree, stores them in the
 * activity's fields, and clears them again on unbind. One binding serves one target, and a second
 * unbind throws.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.mapselection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MapSelectionActivity_ViewBinding implements Unbinder {
  private MapSelectionActivity target;

  /**
   * Searches the window's decor view, so it must run after the activity has set its content view,
   * or the required lookups fail.
   */
  @UiThread
  public MapSelectionActivity_ViewBinding(MapSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectionActivity_ViewBinding(MapSelectionActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source or the view is not of the given type, so
    // the layout must contain both ids.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes any later unbind hit the exception above.
    this.target = null;

    target.mainLayout = null;
    target.toolbar = null;
  }
}
