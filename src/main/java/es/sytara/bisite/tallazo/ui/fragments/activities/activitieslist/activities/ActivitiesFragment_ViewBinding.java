/*
 * Binds the fragment's container field to its FrameLayout in the inflated layout and clears that
 * field again on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class ActivitiesFragment_ViewBinding implements Unbinder {
  private ActivitiesFragment target;

  @UiThread
  public ActivitiesFragment_ViewBinding(ActivitiesFragment target, View source) {
    this.target = target;

    // Fails with an exception when the layout has no view with this id or that view is not a
    // FrameLayout.
    target.fragmentContainerActivitiesFragment = Utils.findRequiredViewAsType(source, R.id.fragmentContainerActivitiesFragment, "field 'fragmentContainerActivitiesFragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainerActivitiesFragment = null;
  }
}
