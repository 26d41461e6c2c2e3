/*
 * Assigns SearchPlacesFragment's recycler view, progress bar and result info text from the
 * fragment's view tree and clears them on unbind. The binding may be unbound only once.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class SearchPlacesFragment_ViewBinding implements Unbinder {
  private SearchPlacesFragment target;

  /**
   * source must be the fragment's inflated root. With no window of its own, the fragment has no
   * one-argument form here.
   */
  @UiThread
  public SearchPlacesFragment_ViewBinding(SearchPlacesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    // The id result_query_info maps onto the resultQueryInfo field, so renaming either side
    // requires changing this line too.
    target.resultQueryInfo = Utils.findRequiredViewAsType(source, R.id.result_query_info, "field 'resultQueryInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPlacesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a second unbind throw at the check above.
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.resultQueryInfo = null;
  }
}
