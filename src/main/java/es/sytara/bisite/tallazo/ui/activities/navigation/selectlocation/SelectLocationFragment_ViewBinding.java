/*
 * Links the fragment's imageView, textView and listView fields to the views with matching ids
 * under the given root view, and clears those fields again on unbind.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class SelectLocationFragment_ViewBinding implements Unbinder {
  private SelectLocationFragment target;

  @UiThread
  public SelectLocationFragment_ViewBinding(SelectLocationFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is not found or the view has a different
    // type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.select_location_ic, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.select_location_subtitle, "field 'textView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.select_location_options, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocationFragment target = this.target;
    // A second unbind is refused, since the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.listView = null;
  }
}
