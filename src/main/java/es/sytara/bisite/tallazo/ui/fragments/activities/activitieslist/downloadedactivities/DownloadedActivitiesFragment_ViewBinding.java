/*
 * Binds the recycler view of DownloadedActivitiesFragment by id and clears it again on unbind. A
 * binding can be cleared only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.downloadedactivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class DownloadedActivitiesFragment_ViewBinding implements Unbinder {
  private DownloadedActivitiesFragment target;

  @UiThread
  public DownloadedActivitiesFragment_ViewBinding(DownloadedActivitiesFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadedActivitiesFragment target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
