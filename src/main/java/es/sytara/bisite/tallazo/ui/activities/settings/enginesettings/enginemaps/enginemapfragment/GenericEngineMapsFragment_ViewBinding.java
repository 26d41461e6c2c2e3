/*
 * Binds GenericEngineMapsFragment's line chart and seek bar to its fields by id under the given
 * root view. unbind clears those fields and can run only once. The chart id is the same as in the
 * assist level screen, but here the view must be a LineChart.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.enginemapfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.utils.controls.SeekBarWithValues;

public class GenericEngineMapsFragment_ViewBinding implements Unbinder {
  private GenericEngineMapsFragment target;

  @UiThread
  public GenericEngineMapsFragment_ViewBinding(GenericEngineMapsFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.seekBarWithValues = Utils.findRequiredViewAsType(source, R.id.seekBarWithValues, "field 'seekBarWithValues'", SeekBarWithValues.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericEngineMapsFragment target = this.target;
    // A repeated unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.seekBarWithValues = null;
  }
}
