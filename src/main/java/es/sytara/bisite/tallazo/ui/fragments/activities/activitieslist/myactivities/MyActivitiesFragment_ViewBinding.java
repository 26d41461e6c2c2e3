/*
 * Binds MyActivitiesFragment's main frame layout and its recycler view by id under the given root.
 * unbind clears both fields and can run only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class MyActivitiesFragment_ViewBinding implements Unbinder {
  private MyActivitiesFragment target;

  @UiThread
  public MyActivitiesFragment_ViewBinding(MyActivitiesFragment target, View source) {
    this.target = target;

    // The layout id uses underscores, main_layout, while the field is mainLayout. Both must change
    // together.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any second unbind into the exception above.
    this.target = null;

    target.mainLayout = null;
    target.recyclerView = null;
  }
}
