/*
 * Looks up imgAlert and routes clicks on main_view to onClickErrorMessage when constructed; unbind
 * reverses both. The debouncing listener drops a click that follows another too quickly.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.alertmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class AlertModuleFragment_ViewBinding implements Unbinder {
  private AlertModuleFragment target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View view2131296744;

  @UiThread
  public AlertModuleFragment_ViewBinding(final AlertModuleFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the layout lacks the id.
    target.imgAlert = Utils.findRequiredViewAsType(source, R.id.imgAlert, "field 'imgAlert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_view, "method 'onClickErrorMessage'");
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorMessage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertModuleFragment target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAlert = null;

    view2131296744.setOnClickListener(null);
    view2131296744 = null;
  }
}
