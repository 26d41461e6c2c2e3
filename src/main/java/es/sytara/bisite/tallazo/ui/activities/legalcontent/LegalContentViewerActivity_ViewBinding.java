/*
 * Wires the activity's annotated fields and click handlers to its views. The constructor finds
 * each view by id and casts it to the field's type. It also attaches debounced click listeners
 * that call onAcceptLicence and onRejectLicence. unbind reverses all of this, and it may run only
 * once.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class LegalContentViewerActivity_ViewBinding implements Unbinder {
  private LegalContentViewerActivity target;

  private View view2131296395;

  private View view2131296399;

  @UiThread
  public LegalContentViewerActivity_ViewBinding(LegalContentViewerActivity target) {
    // Uses the window's decor view as the search root, so it only finds the views once the layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalContentViewerActivity_ViewBinding(final LegalContentViewerActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, and the quoted field name appears in the
    // error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'viewPager'", ViewPager.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_accept_licence, "field 'acceptLicenceBtn' and method 'onAcceptLicence'");
    target.acceptLicenceBtn = Utils.castView(view, R.id.button_accept_licence, "field 'acceptLicenceBtn'", Button.class);
    // Kept so unbind can remove the listener from this exact view.
    view2131296395 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptLicence();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no_accept_licence, "field 'noAcceptLicenceBtn' and method 'onRejectLicence'");
    target.noAcceptLicenceBtn = Utils.castView(view, R.id.button_no_accept_licence, "field 'noAcceptLicenceBtn'", Button.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRejectLicence();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalContentViewerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabDots = null;
    target.acceptLicenceBtn = null;
    target.noAcceptLicenceBtn = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
  }
}
