/*
 * Binds EngineMapsActivity's toolbar, tab layout and view pager to its fields by id, and unbind
 * clears them again. A binding is made either from the activity alone or from an explicit root
 * view. It can be cleared only once.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class EngineMapsActivity_ViewBinding implements Unbinder {
  private EngineMapsActivity target;

  @UiThread
  public EngineMapsActivity_ViewBinding(EngineMapsActivity target) {
    // The window's decor view is the top of the activity's view tree, so every id in the content
    // layout can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EngineMapsActivity_ViewBinding(EngineMapsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    // The field is viewPager, but its view id is pager, so renaming either one means changing this
    // lookup.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EngineMapsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw above.
    this.target = null;

    target.toolbar = null;
    target.tablayout = null;
    target.viewPager = null;
  }
}
