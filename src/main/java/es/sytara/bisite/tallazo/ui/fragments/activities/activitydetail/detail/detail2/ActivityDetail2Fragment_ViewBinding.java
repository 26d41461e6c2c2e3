/*
 * Connects the ten TextView fields of ActivityDetail2Fragment to views in its inflated layout, and
 * clears them again. The constructor finds each view by id under source, checks its type and
 * writes it into the fragment's package-level field. unbind nulls those same fields and drops the
 * fragment reference, so each binding can be released only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class ActivityDetail2Fragment_ViewBinding implements Unbinder {
  private ActivityDetail2Fragment target;

  @UiThread
  public ActivityDetail2Fragment_ViewBinding(ActivityDetail2Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing from
    // the layout or the view is not a TextView.
    target.txtUphill = Utils.findRequiredViewAsType(source, R.id.txtUphill, "field 'txtUphill'", TextView.class);
    target.txtDownhill = Utils.findRequiredViewAsType(source, R.id.txtDownhill, "field 'txtDownhill'", TextView.class);
    target.txtMaxAltitude = Utils.findRequiredViewAsType(source, R.id.txtMaxAltitude, "field 'txtMaxAltitude'", TextView.class);
    target.txtMinAltitude = Utils.findRequiredViewAsType(source, R.id.txtMinAltitude, "field 'txtMinAltitude'", TextView.class);
    target.txtMaxGrade = Utils.findRequiredViewAsType(source, R.id.txtMaxGrade, "field 'txtMaxGrade'", TextView.class);
    target.txtAvgSpeed = Utils.findRequiredViewAsType(source, R.id.txtAvgSpeed, "field 'txtAvgSpeed'", TextView.class);
    target.txtPace = Utils.findRequiredViewAsType(source, R.id.txtPace, "field 'txtPace'", TextView.class);
    target.txtAvgCadence = Utils.findRequiredViewAsType(source, R.id.txtAvgCadence, "field 'txtAvgCadence'", TextView.class);
    target.txtMaxCadence = Utils.findRequiredViewAsType(source, R.id.txtMaxCadence, "field 'txtMaxCadence'", TextView.class);
    target.txtMaxSpeed = Utils.findRequiredViewAsType(source, R.id.txtMaxSpeed, "field 'txtMaxSpeed'", TextView.class);
  }

  /**
   * The CallSuper annotation means any subclass overriding unbind must also call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityDetail2Fragment target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer points at
    // the fragment.
    this.target = null;

    // Nulling the views stops the fragment from holding on to them after its layout is gone.
    target.txtUphill = null;
    target.txtDownhill = null;
    target.txtMaxAltitude = null;
    target.txtMinAltitude = null;
    target.txtMaxGrade = null;
    target.txtAvgSpeed = null;
    target.txtPace = null;
    target.txtAvgCadence = null;
    target.txtMaxCadence = null;
    target.txtMaxSpeed = null;
  }
}
