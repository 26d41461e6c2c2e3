/*
 * Wires ScanHRFragment's recyclerView field to the matching view in an inflated layout and clears
 * it again on unbind. The constructor runs once per inflated view, and unbind may follow it only
 * once.
 */
package es.sytara.bisite.tallazo.ui.activities.scanhr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class ScanHRFragment_ViewBinding implements Unbinder {
  private ScanHRFragment target;

  @UiThread
  public ScanHRFragment_ViewBinding(ScanHRFragment target, View source) {
    this.target = target;

    // Butter Knife throws here, naming the field, if the layout has no view with this id or that
    // view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanHRFragment target = this.target;
    // The target is nulled before the field is cleared, so a second unbind always stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
