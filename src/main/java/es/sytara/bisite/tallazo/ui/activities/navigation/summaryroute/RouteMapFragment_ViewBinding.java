/*
 * Binds RouteMapFragment's map holder and four text fields to views in its layout and nulls them
 * on unbind, using the same Butterknife Unbinder pattern as the detail screen.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skobbler.ngx.map.SKMapViewHolder;

import es.sytara.bisite.tallazo.R;

public class RouteMapFragment_ViewBinding implements Unbinder {
  private RouteMapFragment target;

  @UiThread
  public RouteMapFragment_ViewBinding(RouteMapFragment target, View source) {
    this.target = target;

    // Fails with an exception naming mapHolder if map_surface_holder is absent or is not an
    // SKMapViewHolder.
    target.mapHolder = Utils.findRequiredViewAsType(source, R.id.map_surface_holder, "field 'mapHolder'", SKMapViewHolder.class);
    target.origin = Utils.findRequiredViewAsType(source, R.id.origin, "field 'origin'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
    // The layout ids differ from the field names here: route_distance fills distance and
    // route_time fills time.
    target.distance = Utils.findRequiredViewAsType(source, R.id.route_distance, "field 'distance'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.route_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteMapFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapHolder = null;
    target.origin = null;
    target.destination = null;
    target.distance = null;
    target.time = null;
  }
}
