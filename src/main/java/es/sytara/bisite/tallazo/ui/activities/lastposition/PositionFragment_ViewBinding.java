package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skobbler.ngx.map.SKMapViewHolder;

import es.sytara.bisite.tallazo.R;

public class PositionFragment_ViewBinding implements Unbinder {
  private PositionFragment target;

  @UiThread
  public PositionFragment_ViewBinding(PositionFragment target, View source) {
    this.target = target;

    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.mapHolder = Utils.findRequiredViewAsType(source, R.id.map_surface_holder, "field 'mapHolder'", SKMapViewHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address = null;
    target.date = null;
    target.mapHolder = null;
  }
}
