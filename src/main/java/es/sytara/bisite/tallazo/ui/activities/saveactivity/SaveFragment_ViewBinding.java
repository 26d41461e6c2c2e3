/*
 * Connects the save fragment's form widgets to its fields. The constructor looks up each required
 * view by id in the source view, checks its type and assigns it. unbind nulls every field and
 * drops the fragment, so binding must happen once and unbinding at most once after it.
 */
package es.sytara.bisite.tallazo.ui.activities.saveactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class SaveFragment_ViewBinding implements Unbinder {
  private SaveFragment target;

  @UiThread
  public SaveFragment_ViewBinding(SaveFragment target, View source) {
    this.target = target;

    // If the id is not found or the view has a different type, the lookup throws, and the quoted
    // field name identifies which binding failed.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.save_route_title, "field 'titleView'", EditText.class);
    target.visibilitySpinner = Utils.findRequiredViewAsType(source, R.id.visibilities, "field 'visibilitySpinner'", Spinner.class);
    target.difficultySpinner = Utils.findRequiredViewAsType(source, R.id.difficulty, "field 'difficultySpinner'", Spinner.class);
    target.terrainSpinner = Utils.findRequiredViewAsType(source, R.id.terrain, "field 'terrainSpinner'", Spinner.class);
    target.bikeTypeSpinner = Utils.findRequiredViewAsType(source, R.id.bikeType, "field 'bikeTypeSpinner'", Spinner.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind call hit the
    // IllegalStateException above rather than run twice.
    this.target = null;

    target.titleView = null;
    target.visibilitySpinner = null;
    target.difficultySpinner = null;
    target.terrainSpinner = null;
    target.bikeTypeSpinner = null;
    target.ratingBar = null;
    target.comment = null;
  }
}
