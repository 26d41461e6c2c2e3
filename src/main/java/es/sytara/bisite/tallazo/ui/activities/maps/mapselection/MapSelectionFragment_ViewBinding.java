/*
 * Binds MapSelectionFragment's main layout and recycler view from the fragment's view tree and
 * releases them on unbind. Unbinding an already cleared binding throws.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.mapselection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MapSelectionFragment_ViewBinding implements Unbinder {
  private MapSelectionFragment target;

  /**
   * Only the two-argument form exists, because a fragment has no window to search. source must be
   * the fragment's inflated view, the tree that holds both ids.
   */
  @UiThread
  public MapSelectionFragment_ViewBinding(MapSelectionFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references means the fragment no longer points at these views once the binding
    // is cleared.
    target.mainLayout = null;
    target.recyclerview = null;
  }
}
