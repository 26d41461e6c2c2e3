/*
 * Connects RangeFragment's six view fields to views found by id in a given view tree, and releases
 * them on unbind. Each lookup throws an exception naming the quoted field when the view is missing
 * or has the wrong type, so the layout must contain all six ids.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.controls.CircleProgressBar;

public class RangeFragment_ViewBinding implements Unbinder {
  private RangeFragment target;

  @UiThread
  public RangeFragment_ViewBinding(RangeFragment target, View source) {
    this.target = target;

    target.rangeTypeData = Utils.findRequiredViewAsType(source, R.id.range_type_data, "field 'rangeTypeData'", TextView.class);
    target.rangeDistance = Utils.findRequiredViewAsType(source, R.id.rangeDistance, "field 'rangeDistance'", TextView.class);
    target.rangeTime = Utils.findRequiredViewAsType(source, R.id.rangeTime, "field 'rangeTime'", TextView.class);
    target.rangePercent = Utils.findRequiredViewAsType(source, R.id.rangePercent, "field 'rangePercent'", CircleProgressBar.class);
    target.recIndicator = Utils.findRequiredViewAsType(source, R.id.rec_indicator, "field 'recIndicator'", ImageView.class);
    target.rangeTitle = Utils.findRequiredViewAsType(source, R.id.rangeTitle, "field 'rangeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RangeFragment target = this.target;
    // Clearing target before the fields makes a repeat unbind throw. Afterwards the fragment holds
    // none of the bound views, so its view callbacks must not run until it is bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rangeTypeData = null;
    target.rangeDistance = null;
    target.rangeTime = null;
    target.rangePercent = null;
    target.recIndicator = null;
    target.rangeTitle = null;
  }
}
