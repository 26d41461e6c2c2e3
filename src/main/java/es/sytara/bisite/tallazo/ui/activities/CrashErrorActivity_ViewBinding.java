/*
 * Binds the restart and more-info buttons of a CrashErrorActivity to their views and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument one
 * searches the given view, and either fails at once if an id is missing or holds another widget
 * type.
 */
package es.sytara.bisite.tallazo.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public final class CrashErrorActivity_ViewBinding implements Unbinder {
  private CrashErrorActivity target;

  @UiThread
  public CrashErrorActivity_ViewBinding(CrashErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrashErrorActivity_ViewBinding(CrashErrorActivity target, View source) {
    this.target = target;

    target.restartButton = Utils.findRequiredViewAsType(source, R.id.error_activity_restart_button, "field 'restartButton'", Button.class);
    target.moreInfoButton = Utils.findRequiredViewAsType(source, R.id.error_activity_more_info_button, "field 'moreInfoButton'", Button.class);
  }

  @Override
  public void unbind() {
    CrashErrorActivity target = this.target;
    // unbind works only once, because the target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.restartButton = null;
    target.moreInfoButton = null;
  }
}
