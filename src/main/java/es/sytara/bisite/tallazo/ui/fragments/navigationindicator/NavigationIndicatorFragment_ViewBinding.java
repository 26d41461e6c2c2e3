/*
 * Connects the fragment's five view fields to views looked up by id in the inflated layout, and
 * nulls them again on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.navigationindicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class NavigationIndicatorFragment_ViewBinding implements Unbinder {
  private NavigationIndicatorFragment target;

  @UiThread
  public NavigationIndicatorFragment_ViewBinding(NavigationIndicatorFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message, so a layout change fails here rather than at first use.
    target.navigationIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.navigation_indicator, "field 'navigationIndicatorContainer'", ViewGroup.class);
    target.adviceImage = Utils.findRequiredViewAsType(source, R.id.advice_image, "field 'adviceImage'", ImageView.class);
    target.adviceInstruction = Utils.findRequiredViewAsType(source, R.id.advice_instruction, "field 'adviceInstruction'", TextView.class);
    target.currentTimeToDestination = Utils.findRequiredViewAsType(source, R.id.current_time_to_destination, "field 'currentTimeToDestination'", TextView.class);
    target.currentDistanceToDestination = Utils.findRequiredViewAsType(source, R.id.current_distance_to_destination, "field 'currentDistanceToDestination'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationIndicatorFragment target = this.target;
    // A second unbind is rejected; the target is cleared first so this binding holds no reference
    // to the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's view fields are null, so show, hide or setAdvice would fail until a
    // new binding is created.
    target.navigationIndicatorContainer = null;
    target.adviceImage = null;
    target.adviceInstruction = null;
    target.currentTimeToDestination = null;
    target.currentDistanceToDestination = null;
  }
}
