package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class EngineeringActivity_ViewBinding implements Unbinder {
  private EngineeringActivity target;

  @UiThread
  public EngineeringActivity_ViewBinding(EngineeringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EngineeringActivity_ViewBinding(EngineeringActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineeringActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
