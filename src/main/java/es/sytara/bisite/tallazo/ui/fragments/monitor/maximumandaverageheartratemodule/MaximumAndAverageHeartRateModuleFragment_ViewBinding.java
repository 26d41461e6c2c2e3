/*
 * Finds the fragment's three views by id in the inflated layout, checks each for its expected type
 * and assigns it to the bound field. unbind nulls those fields and its own target reference, so a
 * second unbind throws IllegalStateException instead of touching a released fragment.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MaximumAndAverageHeartRateModuleFragment_ViewBinding implements Unbinder {
  private MaximumAndAverageHeartRateModuleFragment target;

  @UiThread
  public MaximumAndAverageHeartRateModuleFragment_ViewBinding(MaximumAndAverageHeartRateModuleFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that failure.
    target.maximumHeartRateText = Utils.findRequiredViewAsType(source, R.id.maximum_heart_rate, "field 'maximumHeartRateText'", TextView.class);
    target.maximumHeartRateImgView = Utils.findRequiredViewAsType(source, R.id.maximum_heart_rate_img, "field 'maximumHeartRateImgView'", ImageView.class);
    target.averageHeartRateText = Utils.findRequiredViewAsType(source, R.id.average_heart_rate, "field 'averageHeartRateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaximumAndAverageHeartRateModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maximumHeartRateText = null;
    target.maximumHeartRateImgView = null;
    target.averageHeartRateText = null;
  }
}
