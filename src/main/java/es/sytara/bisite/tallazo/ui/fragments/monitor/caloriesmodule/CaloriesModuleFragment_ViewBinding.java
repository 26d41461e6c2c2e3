/*
 * Connects the fragment's calorie TextView by id in the inflated layout and clears it again on
 * unbind. Each binding instance can be unbound only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.caloriesmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class CaloriesModuleFragment_ViewBinding implements Unbinder {
  private CaloriesModuleFragment target;

  @UiThread
  public CaloriesModuleFragment_ViewBinding(CaloriesModuleFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent or the view is not a TextView.
    target.textViewCal = Utils.findRequiredViewAsType(source, R.id.calories_value, "field 'textViewCal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaloriesModuleFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCal = null;
  }
}
