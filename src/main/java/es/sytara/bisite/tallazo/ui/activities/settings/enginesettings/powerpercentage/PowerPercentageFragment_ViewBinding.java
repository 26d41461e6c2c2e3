/*
 * Butter Knife binding for the power fragment. The constructor looks up the seek bar, the label
 * and the circle progress bar by id in source and assigns them to the fragment's fields. unbind
 * clears those fields and its own target, so the fragment keeps no view references afterwards.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class PowerPercentageFragment_ViewBinding implements Unbinder {
  private PowerPercentageFragment target;

  @UiThread
  public PowerPercentageFragment_ViewBinding(PowerPercentageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in the message.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbarPower, "field 'seekBar'", SeekBar.class);
    target.txtPowerValue = Utils.findRequiredViewAsType(source, R.id.txtPowerValue, "field 'txtPowerValue'", TextView.class);
    target.circleProgressBarPower = Utils.findRequiredViewAsType(source, R.id.custom_progressBarPower, "field 'circleProgressBarPower'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerPercentageFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.txtPowerValue = null;
    target.circleProgressBarPower = null;
  }
}
