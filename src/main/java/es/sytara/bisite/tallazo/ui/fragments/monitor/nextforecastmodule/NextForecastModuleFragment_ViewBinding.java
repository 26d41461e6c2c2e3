/*
 * Connects the fragment's six view fields to the views in its inflated layout and later releases
 * them. The constructor looks up each view by id and casts it to the field's type; unbind clears
 * the same fields so the fragment no longer holds its views.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class NextForecastModuleFragment_ViewBinding implements Unbinder {
  private NextForecastModuleFragment target;

  @UiThread
  public NextForecastModuleFragment_ViewBinding(NextForecastModuleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, naming the field in the message.
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'", ImageView.class);
    target.txtTemperature = Utils.findRequiredViewAsType(source, R.id.txtTemperature, "field 'txtTemperature'", TextView.class);
    target.txtHoursNextPrediction = Utils.findRequiredViewAsType(source, R.id.txtHoursNextPrediction, "field 'txtHoursNextPrediction'", TextView.class);
    target.relativeLayoutWeatherErrorLoading = Utils.findRequiredViewAsType(source, R.id.weather_error_loading_view, "field 'relativeLayoutWeatherErrorLoading'", RelativeLayout.class);
    target.relativeLayoutOkLoading = Utils.findRequiredViewAsType(source, R.id.weather_ok_view, "field 'relativeLayoutOkLoading'", RelativeLayout.class);
    target.imgErrorLoading = Utils.findRequiredViewAsType(source, R.id.imgErrorLoading, "field 'imgErrorLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NextForecastModuleFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWeather = null;
    target.txtTemperature = null;
    target.txtHoursNextPrediction = null;
    target.relativeLayoutWeatherErrorLoading = null;
    target.relativeLayoutOkLoading = null;
    target.imgErrorLoading = null;
  }
}
