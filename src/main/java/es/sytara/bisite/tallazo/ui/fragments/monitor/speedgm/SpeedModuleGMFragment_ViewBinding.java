/*
 * Connects each of the fragment's seven widget fields to its view in the inflated layout, and
 * clears them all on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeHeightTextView;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class SpeedModuleGMFragment_ViewBinding implements Unbinder {
  private SpeedModuleGMFragment target;

  @UiThread
  public SpeedModuleGMFragment_ViewBinding(SpeedModuleGMFragment target, View source) {
    this.target = target;

    // Each lookup is required: a view missing from the layout, or of another type, makes Butter
    // Knife throw instead of leaving the field null.
    target.speedValue = Utils.findRequiredViewAsType(source, R.id.speedValue, "field 'speedValue'", AutoResizeHeightTextView.class);
    target.progressBarAssist = Utils.findRequiredViewAsType(source, R.id.custom_progressBarAssist, "field 'progressBarAssist'", CircleProgressBar.class);
    target.progressBarBattery = Utils.findRequiredViewAsType(source, R.id.custom_progressBarBattery, "field 'progressBarBattery'", CircleProgressBar.class);
    target.batteryText = Utils.findRequiredViewAsType(source, R.id.batteryText, "field 'batteryText'", AutoResizeHeightTextView.class);
    target.activityRecordingText = Utils.findRequiredViewAsType(source, R.id.activityRecordingText, "field 'activityRecordingText'", AutoResizeHeightTextView.class);
    target.bluetoothIcon = Utils.findRequiredViewAsType(source, R.id.bluetoothIcon, "field 'bluetoothIcon'", ImageView.class);
    target.progressBarMotor = Utils.findRequiredViewAsType(source, R.id.custom_progressBarMotor, "field 'progressBarMotor'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedModuleGMFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target link is dropped before the fields are nulled, so the binding keeps no reference
    // to the fragment afterwards.
    this.target = null;

    // Nulling the widget fields lets the views be released while the fragment itself lives on.
    target.speedValue = null;
    target.progressBarAssist = null;
    target.progressBarBattery = null;
    target.batteryText = null;
    target.activityRecordingText = null;
    target.bluetoothIcon = null;
    target.progressBarMotor = null;
  }
}
