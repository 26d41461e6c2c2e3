/*
 * Binds the fragment's six view fields by id from an inflated layout and clears them again on
 * unbind. Construction needs a layout that contains every id. Unbind can run only once per
 * binding, because it drops its own reference to the fragment first and a second call throws.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextnextforecastmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class NextNextForecastModuleFragment_ViewBinding implements Unbinder {
  private NextNextForecastModuleFragment target;

  @UiThread
  public NextNextForecastModuleFragment_ViewBinding(NextNextForecastModuleFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type. A layout change therefore fails at bind time rather than later in setValues.
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'",
        ImageView.class);
    target.txtTemperature = Utils.findRequiredViewAsType(source, R.id.txtTemperature, "field 'txtTemperature'",
        TextView.class);
    target.txtHoursNextPrediction = Utils.findRequiredViewAsType(source, R.id.txtHoursNextPrediction, "field 'txtHoursNextPrediction'",
        TextView.class);
    target.relativeLayoutWeatherErrorLoading = Utils.findRequiredViewAsType(source, R.id.weather_error_loading_view, "field 'relativeLayoutWeatherErrorLoading'",
        RelativeLayout.class);
    target.relativeLayoutOkLoading = Utils.findRequiredViewAsType(source, R.id.weather_ok_view, "field 'relativeLayoutOkLoading'",
            RelativeLayout.class);
    target.imgErrorLoading = Utils.findRequiredViewAsType(source, R.id.imgErrorLoading, "field 'imgErrorLoading'",
        ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NextNextForecastModuleFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view hierarchy be released while the retained fragment
    // instance lives on.
    target.imgWeather = null;
    target.txtTemperature = null;
    target.txtHoursNextPrediction = null;
    target.relativeLayoutWeatherErrorLoading = null;
    target.relativeLayoutOkLoading = null;
    target.imgErrorLoading = null;
  }
}
