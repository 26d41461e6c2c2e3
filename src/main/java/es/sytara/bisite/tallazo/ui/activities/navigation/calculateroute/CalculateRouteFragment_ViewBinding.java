/*
 * Connects CalculateRouteFragment to its layout: the constructor looks up each bound view by id in
 * the given root, assigns it to the fragment's field, and sends button clicks to calculateRoute().
 * Any missing view makes the lookup fail at once. unbind() nulls those fields and removes the
 * click listener, and it may run only once per binding.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;

public class CalculateRouteFragment_ViewBinding implements Unbinder {
  private CalculateRouteFragment target;

  /**
   * The button is kept so unbind can remove its listener.
   */
  private View calculateBtnView;

  @UiThread
  public CalculateRouteFragment_ViewBinding(final CalculateRouteFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.calculate_route_btn, "field 'calculateBtn' and method 'calculateRoute'");
    target.calculateBtn = Utils.castView(view, R.id.calculate_route_btn, "field 'calculateBtn'", Button.class);
    calculateBtnView = view;
    // A debouncing listener ignores rapid repeat taps, so a burst of taps runs calculateRoute
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calculateRoute();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.via_points, "field 'recyclerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculateRouteFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calculateBtn = null;
    target.recyclerView = null;
    target.mainLayout = null;
    target.background = null;

    // Removing the listener drops the anonymous listener that refers to the fragment.
    calculateBtnView.setOnClickListener(null);
    calculateBtnView = null;
  }
}
