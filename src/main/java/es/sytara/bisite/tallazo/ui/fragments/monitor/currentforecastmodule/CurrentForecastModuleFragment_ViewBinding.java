/*
 * Assigns the forecast fragment's five view fields, two images, a text view and two panels, from
 * the inflated layout by id, and clears them again. The constructor looks up each view as its
 * declared type. unbind nulls the five fields and the held fragment reference. Once the reference
 * is cleared, any further unbind throws IllegalStateException.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class CurrentForecastModuleFragment_ViewBinding implements Unbinder {
  private CurrentForecastModuleFragment target;

  @UiThread
  public CurrentForecastModuleFragment_ViewBinding(CurrentForecastModuleFragment target,
      View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view found there has another type, so
    // the layout must keep all five ids.
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'", ImageView.class);
    target.txtTemperature = Utils.findRequiredViewAsType(source, R.id.txtTemperature, "field 'txtTemperature'", TextView.class);
    target.relativeLayoutWeatherErrorLoading = Utils.findRequiredViewAsType(source, R.id.weather_error_loading_view, "field 'relativeLayoutWeatherErrorLoading'", RelativeLayout.class);
    target.relativeLayoutOkLoading = Utils.findRequiredViewAsType(source, R.id.weather_ok_view, "field 'relativeLayoutOkLoading'", RelativeLayout.class);
    target.imgErrorLoading = Utils.findRequiredViewAsType(source, R.id.imgErrorLoading, "field 'imgErrorLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentForecastModuleFragment target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // The fragment is retained, so clearing these fields stops it from holding views of a
    // destroyed layout.
    target.imgWeather = null;
    target.txtTemperature = null;
    target.relativeLayoutWeatherErrorLoading = null;
    target.relativeLayoutOkLoading = null;
    target.imgErrorLoading = null;
  }
}
