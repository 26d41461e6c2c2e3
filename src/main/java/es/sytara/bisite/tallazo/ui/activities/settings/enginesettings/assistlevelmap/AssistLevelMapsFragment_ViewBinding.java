/*
 * Binds AssistLevelMapsFragment to its inflated layout. The constructor finds the bar chart and
 * the seek bar by id under the given root view and stores them in the fragment's fields. unbind
 * sets those fields back to null. The quoted field name passed with each lookup is what the error
 * reports when a required view is missing or has another type.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.utils.controls.SeekBarWithValues;

public class AssistLevelMapsFragment_ViewBinding implements Unbinder {
  private AssistLevelMapsFragment target;

  @UiThread
  public AssistLevelMapsFragment_ViewBinding(AssistLevelMapsFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
    target.seekBarWithValues = Utils.findRequiredViewAsType(source, R.id.seekBarWithValues, "field 'seekBarWithValues'", SeekBarWithValues.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssistLevelMapsFragment target = this.target;
    // The first unbind clears target, so any later call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.seekBarWithValues = null;
  }
}
