/*
 * Wires LegalContentFragment to its layout: six views are found by id into the fragment's fields,
 * and the accept button, decline button and checkbox get click listeners calling onAgreedLicence,
 * onDisagreedLicence and onCheckboxAccept. unbind reverses this, clearing fields and listeners,
 * and may run only once.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class LegalContentFragment_ViewBinding implements Unbinder {
  private LegalContentFragment target;

  /**
   * Kept separately from the fragment's fields so unbind can detach listeners even after those
   * fields are nulled.
   */
  private View buttonAcceptView;
  private View buttonDontAcceptView;
  private View checkboxAcceptView;

  @UiThread
  public LegalContentFragment_ViewBinding(final LegalContentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_accept_licence, "field 'buttonAccept' and method 'onAgreedLicence'");
    target.buttonAccept = Utils.castView(view, R.id.button_accept_licence, "field 'buttonAccept'", Button.class);
    buttonAcceptView = view;
    // The debouncing listener drops clicks arriving right after a handled one, so a double tap on
    // accept sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreedLicence();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no_accept_licence, "field 'buttonDontAccept' and method 'onDisagreedLicence'");
    target.buttonDontAccept = Utils.castView(view, R.id.button_no_accept_licence, "field 'buttonDontAccept'", Button.class);
    buttonDontAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisagreedLicence();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkboxAccept, "field 'checkboxAccept' and method 'onCheckboxAccept'");
    target.checkboxAccept = Utils.castView(view, R.id.checkboxAccept, "field 'checkboxAccept'", CheckBox.class);
    checkboxAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxAccept();
      }
    });
    target.textLicenceView = Utils.findRequiredViewAsType(source, R.id.textLicenceWebView, "field 'textLicenceView'", WebView.class);
    target.textLicenceProgress = Utils.findRequiredViewAsType(source, R.id.textLicenceLoading, "field 'textLicenceProgress'", ProgressBar.class);
    target.brandLogoView = Utils.findRequiredViewAsType(source, R.id.brandLogoView, "field 'brandLogoView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalContentFragment target = this.target;
    // A second unbind throws rather than touching already-released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAccept = null;
    target.buttonDontAccept = null;
    target.checkboxAccept = null;
    target.textLicenceView = null;
    target.textLicenceProgress = null;
    target.brandLogoView = null;

    // Detaching listeners stops the views, if they outlive this binding, from calling back into a
    // released fragment.
    buttonAcceptView.setOnClickListener(null);
    buttonAcceptView = null;
    buttonDontAcceptView.setOnClickListener(null);
    buttonDontAcceptView = null;
    checkboxAcceptView.setOnClickListener(null);
    checkboxAcceptView = null;
  }
}
