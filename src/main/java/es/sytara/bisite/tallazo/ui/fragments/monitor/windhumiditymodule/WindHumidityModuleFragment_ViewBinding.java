/*
 * Connects the fragment's five view fields to views found in an inflated layout and later clears
 * them; one instance serves one fragment from binding until unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class WindHumidityModuleFragment_ViewBinding implements Unbinder {
  private WindHumidityModuleFragment target;

  @UiThread
  public WindHumidityModuleFragment_ViewBinding(WindHumidityModuleFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has another type.
    target.txtWind = Utils.findRequiredViewAsType(source, R.id.txtWind, "field 'txtWind'", TextView.class);
    target.txtHumidity = Utils.findRequiredViewAsType(source, R.id.txtHumidity, "field 'txtHumidity'", TextView.class);
    target.relativeLayoutWeatherErrorLoading = Utils.findRequiredViewAsType(source, R.id.weather_error_loading_view, "field 'relativeLayoutWeatherErrorLoading'", RelativeLayout.class);
    target.relativeLayoutOkLoading = Utils.findRequiredViewAsType(source, R.id.weather_ok_view, "field 'relativeLayoutOkLoading'", RelativeLayout.class);
    target.imgErrorLoading = Utils.findRequiredViewAsType(source, R.id.imgErrorLoading, "field 'imgErrorLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WindHumidityModuleFragment target = this.target;
    // A second unbind throws, since the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the destroyed view hierarchy be collected while the
    // fragment object lives on.
    target.txtWind = null;
    target.txtHumidity = null;
    target.relativeLayoutWeatherErrorLoading = null;
    target.relativeLayoutOkLoading = null;
    target.imgErrorLoading = null;
  }
}
