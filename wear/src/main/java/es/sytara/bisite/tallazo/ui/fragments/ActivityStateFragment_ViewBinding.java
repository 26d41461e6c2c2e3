/*
 * Connects ActivityStateFragment's icon and label fields to the views with those ids in a given
 * view tree, and clears them again on unbind. A second unbind throws IllegalStateException.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.wear.widget.CircledImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class ActivityStateFragment_ViewBinding implements Unbinder {
  private ActivityStateFragment target;

  @UiThread
  public ActivityStateFragment_ViewBinding(ActivityStateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the view is absent or
    // has another type.
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", CircledImageView.class);
    target.vLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'vLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityStateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIcon = null;
    target.vLabel = null;
  }
}
