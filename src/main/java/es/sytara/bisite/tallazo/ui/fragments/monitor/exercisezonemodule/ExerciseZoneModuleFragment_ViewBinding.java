/*
 * Binds the four zone progress bars of ExerciseZoneModuleFragment to their layout views and clears
 * them again on unbind.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.exercisezonemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class ExerciseZoneModuleFragment_ViewBinding implements Unbinder {
  private ExerciseZoneModuleFragment target;

  @UiThread
  public ExerciseZoneModuleFragment_ViewBinding(ExerciseZoneModuleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or is not a
    // ProgressBar, with the quoted field name in the message.
    target.progressZone1 = Utils.findRequiredViewAsType(source, R.id.progressZone1, "field 'progressZone1'", ProgressBar.class);
    target.progressZone2 = Utils.findRequiredViewAsType(source, R.id.progressZone2, "field 'progressZone2'", ProgressBar.class);
    target.progressZone3 = Utils.findRequiredViewAsType(source, R.id.progressZone3, "field 'progressZone3'", ProgressBar.class);
    target.progressZone4 = Utils.findRequiredViewAsType(source, R.id.progressZone4, "field 'progressZone4'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseZoneModuleFragment target = this.target;
    // A second unbind throws, because the first call clears the target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressZone1 = null;
    target.progressZone2 = null;
    target.progressZone3 = null;
    target.progressZone4 = null;
  }
}
