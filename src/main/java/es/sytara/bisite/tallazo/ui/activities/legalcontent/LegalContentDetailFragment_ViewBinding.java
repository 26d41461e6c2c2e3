/*
 * Binds four views from an inflated layout into fields of a LegalContentDetailFragment, finding
 * each by resource id and checking its class, and clears those fields again on unbind. The
 * constructor needs the layout already inflated and runs on the UI thread; unbind may run only
 * once per binding.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class LegalContentDetailFragment_ViewBinding implements Unbinder {
  private LegalContentDetailFragment target;

  @UiThread
  public LegalContentDetailFragment_ViewBinding(LegalContentDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has a different class, so a
    // layout lacking any of these four ids fails at bind time rather than on first use.
    target.brandLogoView = Utils.findRequiredViewAsType(source, R.id.brandLogoView, "field 'brandLogoView'", ImageView.class);
    target.textLicenceLoading = Utils.findRequiredViewAsType(source, R.id.textLicenceLoading, "field 'textLicenceLoading'", ProgressBar.class);
    target.textLicenceWebView = Utils.findRequiredViewAsType(source, R.id.textLicenceWebView, "field 'textLicenceWebView'", WebView.class);
    target.contentTitleView = Utils.findRequiredViewAsType(source, R.id.contentTitleView, "field 'contentTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalContentDetailFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandLogoView = null;
    target.textLicenceLoading = null;
    target.textLicenceWebView = null;
    target.contentTitleView = null;
  }
}
