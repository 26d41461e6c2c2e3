/*
 * Uses ButterKnife to bind the continents fragment's RecyclerView and FrameLayout from its
 * inflated view, and clears both fields again on unbind.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.continents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class ContinentsFragment_ViewBinding implements Unbinder {
  private ContinentsFragment target;

  @UiThread
  public ContinentsFragment_ViewBinding(ContinentsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or has another view type, so the
    // layout must contain both.
    target.continentsRecyclerview = Utils.findRequiredViewAsType(source, R.id.continents_recyclerview, "field 'continentsRecyclerview'", RecyclerView.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinentsFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continentsRecyclerview = null;
    target.main_layout = null;
  }
}
