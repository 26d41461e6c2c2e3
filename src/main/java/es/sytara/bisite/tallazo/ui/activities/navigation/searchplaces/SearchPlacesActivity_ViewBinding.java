/*
 * Looks up SearchPlacesActivity's toolbar, background image view and fragment container in one
 * view tree, assigns them to the activity, and sets them back to null on unbind. A missing or
 * mistyped view throws during construction, and unbinding twice throws.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;

public class SearchPlacesActivity_ViewBinding implements Unbinder {
  private SearchPlacesActivity target;

  @UiThread
  public SearchPlacesActivity_ViewBinding(SearchPlacesActivity target) {
    // Defaults the source to the window's decor view, which holds the content only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPlacesActivity_ViewBinding(SearchPlacesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The background must be a SimpleDraweeView in the layout, not a plain ImageView, or the typed
    // lookup throws.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", SimpleDraweeView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPlacesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the three fields is reset, so the activity keeps none of these views after unbind.
    target.toolbar = null;
    target.background = null;
    target.fragmentContainer = null;
  }
}
