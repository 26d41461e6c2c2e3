/*
 * Wires the summary fragment's view fields to the views inside a layout root and later releases
 * them. The constructor looks up each view id under source and stores the result straight into the
 * fragment's field, so the fragment must be bound before it touches those fields. unbind() then
 * nulls every field and drops the fragment reference, and it may run only once per binding.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.summary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class ActivityDetailSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null once unbind() has run, which is how a
   * repeated unbind is detected.
   */
  private ActivityDetailSummaryFragment target;

  @UiThread
  public ActivityDetailSummaryFragment_ViewBinding(ActivityDetailSummaryFragment target,
      View source) {
    this.target = target;

    // Each lookup is required. findRequiredViewAsType fails with an exception naming the field in
    // the quoted text if the id is missing from source or the view is not of the given class, so a
    // layout change that drops or retypes one of these ids breaks binding here.
    target.imgRouteType = Utils
        .findRequiredViewAsType(source, R.id.imgRouteType, "field 'imgRouteType'",
            ImageView.class);
    target.txtRouteName = Utils
        .findRequiredViewAsType(source, R.id.txtRouteName, "field 'txtRouteName'",
            TextView.class);
    target.txtDate = Utils
        .findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'",
            AutoResizeTextView.class);
    target.txtPercentage = Utils
        .findRequiredViewAsType(source, R.id.txtPercentage, "field 'txtPercentage'",
            TextView.class);
    target.progressBarConsumption = Utils
        .findRequiredViewAsType(source, R.id.progressBarConsumption, "field 'progressBarConsumption'",
            CircleProgressBar.class);
    target.txtConsumption = Utils
        .findRequiredViewAsType(source, R.id.txtConsumption, "field 'txtConsumption'",
            TextView.class);
    target.txtDistance = Utils
        .findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'",
            AutoResizeTextView.class);
    target.txtDuration = Utils
        .findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'",
            AutoResizeTextView.class);
    target.txtCalories = Utils
        .findRequiredViewAsType(source, R.id.txtCalories, "field 'txtCalories'",
            AutoResizeTextView.class);
    target.txtAvgSpeed = Utils
        .findRequiredViewAsType(source, R.id.txtAvgSpeed, "field 'txtAvgSpeed'",
            AutoResizeTextView.class);
    target.txtDifficulty = Utils
        .findRequiredViewAsType(source, R.id.txtDifficulty, "field 'txtDifficulty'",
            AutoResizeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailSummaryFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a second call hits the check above instead of nulling the
    // fields again.
    this.target = null;

    // Nulling the view fields releases the fragment's hold on the old view hierarchy while the
    // fragment object itself lives on.
    target.imgRouteType = null;
    target.txtRouteName = null;
    target.txtDate = null;
    target.txtPercentage = null;
    target.progressBarConsumption = null;
    target.txtConsumption = null;
    target.txtDistance = null;
    target.txtDuration = null;
    target.txtCalories = null;
    target.txtAvgSpeed = null;
    target.txtDifficulty = null;
  }
}
