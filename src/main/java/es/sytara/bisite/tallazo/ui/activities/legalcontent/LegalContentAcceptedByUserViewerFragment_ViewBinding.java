package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class LegalContentAcceptedByUserViewerFragment_ViewBinding implements Unbinder {
  private LegalContentAcceptedByUserViewerFragment target;

  @UiThread
  public LegalContentAcceptedByUserViewerFragment_ViewBinding(LegalContentAcceptedByUserViewerFragment target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'viewPager'", ViewPager.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalContentAcceptedByUserViewerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabDots = null;
  }
}
