/*
 * Binds a chart fragment's views and click handlers from an inflated layout, and undoes that
 * binding later. The constructor finds the line chart and four selector labels by id and stores
 * them in the fragment's fields. Each label gets a click listener that calls the matching fragment
 * method, and the label is also kept here so its listener can be removed. unbind() must run once,
 * after the constructor: it clears the fragment's fields and then detaches the four listeners.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.charts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;

public class ActivityChartsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind(), which is how a second unbind() call is
   * detected.
   */
  private ActivityChartsFragment target;

  /**
   * The four clickable views are kept separately from the fragment fields so unbind() can still
   * reach them after those fields are cleared.
   */
  private View altitudeView;
  private View speedView;
  private View heartRateView;
  private View eBikeView;

  @UiThread public ActivityChartsFragment_ViewBinding(final ActivityChartsFragment target, View
      source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart
        .class);
    // The lookup fails if the id is missing, and the message names both the field and the click
    // method that depend on this view.
    View view = Utils.findRequiredView(source, R.id.txtAltitude, "field 'txtAltitude' and method "
        + "'onAltitudeClicked'");
    target.txtAltitude = Utils.castView(view, R.id.txtAltitude, "field 'txtAltitude'", AutoResizeTextView
        .class);
    altitudeView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so one tap triggers
    // onAltitudeClicked() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onAltitudeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSpeed, "field 'txtSpeed' and method "
        + "'onSpeedClicked'");
    target.txtSpeed = Utils.castView(view, R.id.txtSpeed, "field 'txtSpeed'", AutoResizeTextView
        .class);
    speedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSpeedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtHeartRate, "field 'txtHeartRate' and method "
        + "'onHeartRateClicked'");
    target.txtHeartRate = Utils.castView(view, R.id.txtHeartRate, "field 'txtHeartRate'",
        AutoResizeTextView.class);
    heartRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onHeartRateClicked();
      }
    });
    // The field is spelled txtEBike while the layout id is txtEbike; the two must stay as written
    // here to match the fragment and the layout.
    view = Utils.findRequiredView(source, R.id.txtEbike, "field 'txtEBike' and method "
        + "'onEBikeClicked'");
    target.txtEBike = Utils.castView(view, R.id.txtEbike, "field 'txtEBike'", AutoResizeTextView
        .class);
    eBikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onEBikeClicked();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    ActivityChartsFragment target = this.target;
    // Reading and nulling target first makes a repeated unbind() fail fast instead of clearing the
    // fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.txtAltitude = null;
    target.txtSpeed = null;
    target.txtHeartRate = null;
    target.txtEBike = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so the views no
    // longer keep it reachable.
    altitudeView.setOnClickListener(null);
    altitudeView = null;
    speedView.setOnClickListener(null);
    speedView = null;
    heartRateView.setOnClickListener(null);
    heartRateView = null;
    eBikeView.setOnClickListener(null);
    eBikeView = null;
  }
}
