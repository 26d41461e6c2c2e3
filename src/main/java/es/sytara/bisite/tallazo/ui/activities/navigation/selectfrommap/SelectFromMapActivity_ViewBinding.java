/*
 * Binds SelectFromMapActivity's map container layout and toolbar from the window and releases them
 * when unbound. A second unbind throws.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectfrommap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class SelectFromMapActivity_ViewBinding implements Unbinder {
  private SelectFromMapActivity target;

  @UiThread
  public SelectFromMapActivity_ViewBinding(SelectFromMapActivity target) {
    // Searches the whole decor view, so both ids must be present once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFromMapActivity_ViewBinding(SelectFromMapActivity target, View source) {
    this.target = target;

    // The container must be a LinearLayout in the layout, or the typed lookup throws.
    target.map_layout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'map_layout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFromMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views keeps the activity from referencing this view tree after unbind.
    target.map_layout = null;
    target.toolbar = null;
  }
}
