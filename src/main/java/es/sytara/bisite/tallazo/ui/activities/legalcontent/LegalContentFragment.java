/*
 * Shows a brand's legal text in a WebView, requested with the active user's token as a header, and
 * lets the user accept or decline it. Arguments set by newInstance are read in onViewCreated,
 * which builds the content URL from brand prefix, content type and system language, starts the
 * page load and fetches the brand logo. Once the page finishes the checkbox unlocks, and checking
 * it enables both buttons; accepting goes through LegalContentPresenter, which calls back
 * onLegalContentAccepted or onError, while declining or a failed page load clears the stored user
 * and token. Dialogs, errors and closing are forwarded to the host activity.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.os.ConfigurationCompat;
import android.support.v4.os.LocaleListCompat;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.AcceptLegalContentInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class LegalContentFragment extends BaseViewStateFragment<ILegalContentFragmentView, LegalContentPresenter>
    implements ILegalContentFragmentView {
  public static final String LEGAL_CONTENT_TYPE_ARG = "LEGAL_CONTENT_TYPE_ARG";
  public static final String BIKE_BRAND_ARG = "BIKE_BRAND_ARG";
  private static final String ERROR_LEGAL_CONTENT = "file:///android_asset/web/error_load_legal_content.html";

  /**
   * Set in onAttach from the host activity; every dialog, error and close request from this
   * fragment goes through it.
   */
  private ILegalContentActivityHandler legalContentActivityHandler;

  /**
   * Both are read from the arguments in onViewCreated and reused for the content URL, the logo URL
   * and the accept request.
   */
  private String brandPrefix;
  private Integer contentType;

  private PreferencesManager preferencesManager;

  @BindView(R.id.brandLogoView) protected ImageView brandLogoView;
  @BindView(R.id.checkboxAccept) protected CheckBox checkboxAccept;
  @BindView(R.id.button_accept_licence) protected Button buttonAccept;
  @BindView(R.id.button_no_accept_licence) protected Button buttonDontAccept;
  @BindView(R.id.textLicenceLoading) protected ProgressBar textLicenceProgress;
  @BindView(R.id.textLicenceWebView) protected WebView textLicenceView;

  /**
   * contentType is unboxed by putInt, so passing null throws NullPointerException here.
   */
  public static LegalContentFragment newInstance(Integer contentType, String bikeBrand) {
    LegalContentFragment tf = new LegalContentFragment();
    Bundle args = new Bundle();
    args.putInt(LEGAL_CONTENT_TYPE_ARG, contentType);
    args.putString(BIKE_BRAND_ARG, bikeBrand);
    tf.setArguments(args);
    return tf;
  }

  public static LegalContentFragment newInstance(Integer contentType) {
    // Uses "EM" as the brand prefix when none is given.
    return newInstance(contentType, "EM");
  }

  @Override
  protected void injectDependencies() {
    final Context context = BaseApplication.getInstance().getApplicationContext();
    preferencesManager = PreferencesManager.getInstance(context);
  }

  /**
   * The language is the first locale of the system configuration, not the app's resources.
   * Example: brand "EM", type 2 and a Spanish (Spain) system locale give
   * .../legalcontent/EM/2?language=es_ES. Locale.US keeps the %d digits ASCII whatever the default
   * locale is.
   */
  private String getLegalContentUrl() {
    final LocaleListCompat localeListCompat =
        ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
    final Locale locale = localeListCompat.get(0);

    return String.format(Locale.US, "https://www.legal-api.example/api3/legalcontent/%s/%d?language=%s",
        brandPrefix, contentType, locale.toString());
  }

  /**
   * JavaScript stays off and the cache lives in the app cache directory; LOAD_DEFAULT serves a
   * valid cached copy before going to the network. The client is set before loadUrl so the first
   * load's callbacks reach it, and the Token header goes only with this initial request.
   */
  private void configureWebView(String uri) {
    final Context context = BaseApplication.getInstance().getApplicationContext();

    textLicenceView.getSettings().setJavaScriptEnabled(false);
    textLicenceView.getSettings().setAppCacheEnabled(true);
    textLicenceView.getSettings().setAppCachePath(context.getCacheDir().getPath());
    textLicenceView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    textLicenceView.setWebViewClient(new TextLicenceWebViewClient());

    final Map<String, String> extraHeaders = new HashMap<>();
    extraHeaders.put("Token", preferencesManager.getActiveUserToken());

    textLicenceView.loadUrl(uri, extraHeaders);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails fast during attach when the host activity does not implement
    // ILegalContentActivityHandler.
    try {
      legalContentActivityHandler = (ILegalContentActivityHandler) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement IIntroActivityHandler");
    }
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_terms_and_conditions;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle args = getArguments();

    // Arguments are null when the fragment was created without newInstance.
    if (args == null) {
      throw new IllegalStateException("It is necessary to provide the content type and the brand prefix");
    }

    this.brandPrefix = args.getString(BIKE_BRAND_ARG);
    // getInt yields 0 if the key is missing.
    this.contentType = args.getInt(LEGAL_CONTENT_TYPE_ARG);

    Timber.d("Load content for brand prefix %s and Content Type %d", brandPrefix, contentType);
    final String legalContentUrl = getLegalContentUrl();

    Timber.d("Legal Content URL -> %s", legalContentUrl);
    configureWebView(getLegalContentUrl());

    // The logo comes from the image path of the same endpoint; on failure Glide shows the bundled
    // app logo.
    Glide.with(getContext())
        .load(Uri.parse(String.format(Locale.US, "https://www.legal-api.example/api3/legalcontent/%s/%d/image", brandPrefix, contentType)))
        .error(R.drawable.tallazo_logo_color_300)
        .into(brandLogoView);
  }

  @OnClick(R.id.button_no_accept_licence)
  public void onDisagreedLicence() {
    Timber.d("On Disagreed License");

    preferencesManager.setActiveUser(-1L);
    preferencesManager.setActiveUserToken(null);

    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @OnClick(R.id.button_accept_licence)
  public void onAgreedLicence() {
    Timber.d("On Agreed License");
    // The presenter shows a loading dialog and later calls back onLegalContentAccepted or onError.
    presenter.acceptLegalContent(brandPrefix, contentType);
  }

  @Override
  public ViewState createViewState() {
    return new LegalContentViewState();
  }

  @Override
  public void onNewViewStateInstance() {
    presenter.init();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (textLicenceView != null) {
      Timber.d("Destroy Text Licence WebView");
      textLicenceView.loadUrl("about:blank");
      textLicenceView.onPause();
      textLicenceView.removeAllViews();
      textLicenceView.destroyDrawingCache();
      textLicenceView.pauseTimers();
      textLicenceView.destroy();

      textLicenceView = null;
    }
  }

  @Override public void showLoadingDialog(String title, String content) {
    legalContentActivityHandler.showLoadingDialog(title, content);
  }

  @Override public void hideLoadingDialog() {
    legalContentActivityHandler.hideLoadingDialog();
  }

  /**
   * Resets the consent controls, so the box must be checked again before either button works.
   */
  @Override public void onError() {
    buttonAccept.setEnabled(Boolean.FALSE);
    buttonDontAccept.setEnabled(Boolean.FALSE);
    checkboxAccept.setChecked(Boolean.FALSE);

    legalContentActivityHandler.onError(getString(R.string.legal_content_error_ocurred), null);
  }

  @Override public void onNotInternetConnection() {
    Timber.d("On Not Internet Connection");
  }

  @Override public void onInternetConnection() {
    Timber.d("On Internet Connection");
  }

  @Override public void onLegalContentAccepted() {
    Timber.d("On Legal Content Accepted");

    legalContentActivityHandler.close();
  }

  @OnClick(R.id.checkboxAccept)
  public void onCheckboxAccept() {
    if (checkboxAccept.isChecked()) {
      buttonAccept.setEnabled(Boolean.TRUE);
      buttonDontAccept.setEnabled(Boolean.TRUE);
    } else {
      buttonAccept.setEnabled(Boolean.FALSE);
      buttonDontAccept.setEnabled(Boolean.FALSE);
    }
  }

  @Override
  public LegalContentPresenter createPresenter() {
    final BaseApplication baseApplication = BaseApplication.getInstance();
    final NetworkManager networkManager = NetworkManager.getInstance(baseApplication.getApplicationContext());
    final AcceptLegalContentInteract acceptLegalContentInteract = AcceptLegalContentInteract.getInstance();
    final PreferencesManager preferencesManager = PreferencesManager.getInstance(baseApplication.getApplicationContext());

    return new LegalContentPresenter(baseApplication, networkManager, acceptLegalContentInteract, preferencesManager);
  }

  class TextLicenceWebViewClient extends WebViewClient {
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      textLicenceProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Any link navigation is handed to another app via ACTION_VIEW, and returning true keeps the
     * WebView on the legal page; the two overloads cover platforms that call either signature.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
      getActivity().startActivity(intent);
      return true;
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      getActivity().startActivity(intent);
      return true;
    }

    /**
     * Also fires for the bundled error page loaded by the error callbacks, so the checkbox becomes
     * enabled after a failure too. The background is made fully transparent and drawing switched
     * to software.
     */
    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      textLicenceProgress.setVisibility(View.GONE);
      checkboxAccept.setEnabled(Boolean.TRUE);

      view.setBackgroundColor(0x00000000);
      view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      if (!request.isForMainFrame()) {
        return;
      }
      view.loadUrl(ERROR_LEGAL_CONTENT);

      preferencesManager.setActiveUser(-1L);
      preferencesManager.setActiveUserToken(null);

      buttonAccept.setEnabled(Boolean.FALSE);
      buttonDontAccept.setEnabled(Boolean.FALSE);
      checkboxAccept.setChecked(Boolean.FALSE);

      legalContentActivityHandler.onError(getString(R.string.error_loading_legal_content), new MaterialDialog.SingleButtonCallback() {
        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          getActivity().finish();
        }
      });
    }

    /**
     * Same handling when the main document arrives with an HTTP error status, for example a 401 or
     * 500 response.
     */
    @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      if (!request.isForMainFrame()) {
        return;
      }
      view.loadUrl(ERROR_LEGAL_CONTENT);

      preferencesManager.setActiveUser(-1L);
      preferencesManager.setActiveUserToken(null);

      buttonAccept.setEnabled(Boolean.FALSE);
      buttonDontAccept.setEnabled(Boolean.FALSE);
      checkboxAccept.setChecked(Boolean.FALSE);

      legalContentActivityHandler.onError(getString(R.string.error_loading_legal_content), new MaterialDialog.SingleButtonCallback() {
        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          getActivity().finish();
        }
      });
    }
  }
}
