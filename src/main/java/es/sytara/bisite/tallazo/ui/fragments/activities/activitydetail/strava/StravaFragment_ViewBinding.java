/*
 * Binds StravaFragment's web view and no-data text to views found in the source layout, and routes
 * clicks on the get-data button to onClickView. unbind reverses all three bindings and may run
 * only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.strava;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class StravaFragment_ViewBinding implements Unbinder {
  private StravaFragment target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View view2131624468;

  @UiThread
  public StravaFragment_ViewBinding(final StravaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message names the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.txtNoStravaData = Utils.findRequiredViewAsType(source, R.id.txtNoStravaData, "field 'txtNoStravaData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnGetData, "method 'onClickView'");
    view2131624468 = view;
    // ButterKnife's debouncing listener ignores a further click that is posted before the current
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StravaFragment target = this.target;
    // The target is nulled just below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.txtNoStravaData = null;

    view2131624468.setOnClickListener(null);
    view2131624468 = null;
  }
}
