/*
 * Renders one legal content page: a title, a brand logo and the content body in a WebView. The
 * factories store the title, the text and optionally a logo in the arguments bundle, and onCreate
 * copies them into fields. onViewCreated then applies them to the views bound in onCreateView. The
 * content is loaded as a URL when it is an http or https address and as inline HTML otherwise;
 * link taps leave the WebView for an external viewer, and main-frame load errors swap in a bundled
 * error page.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import es.sytara.bisite.tallazo.R;

/**
 * Legal content detail fragment.
 */
public class LegalContentDetailFragment extends Fragment {

    private static final String ARG_CONTENT_TITLE = "ARG_CONTENT_TITLE";

    private static final String ARG_CONTENT_TEXT = "ARG_CONTENT_TEXT";

    private static final String ARG_BRAND_LOGO = "ARG_BRAND_LOGO";

    private static final String ERROR_LEGAL_CONTENT = "file:///android_asset/web/error_load_legal_content.html";

    private String contentTitle;

    private String contentText;

    private String brandLogo;

    private Unbinder unbinder;

    @BindView(R.id.textLicenceWebView)
    protected WebView textLicenceWebView;

    @BindView(R.id.brandLogoView)
    protected ImageView brandLogoView;

    @BindView(R.id.contentTitleView)
    protected TextView contentTitleView;

    @BindView(R.id.textLicenceLoading)
    protected ProgressBar textLicenceLoading;

    public static LegalContentDetailFragment newInstance(String contentTitle, String contentText, String brandLogo) {
        LegalContentDetailFragment fragment = new LegalContentDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_TITLE, contentTitle);
        args.putString(ARG_CONTENT_TEXT, contentText);
        args.putString(ARG_BRAND_LOGO, brandLogo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the logo key out entirely, so onCreate keeps brandLogo null and the default logo is
     * shown.
     */
    public static LegalContentDetailFragment newInstance(String contentTitle, String contentText) {
        LegalContentDetailFragment fragment = new LegalContentDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_TITLE, contentTitle);
        args.putString(ARG_CONTENT_TEXT, contentText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentTitle = getArguments().getString(ARG_CONTENT_TITLE);
            contentText = getArguments().getString(ARG_CONTENT_TEXT);
            if (getArguments().containsKey(ARG_BRAND_LOGO)) {
                brandLogo = getArguments().getString(ARG_BRAND_LOGO);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legal_content_detail, container, false);
        // Binding happens before onViewCreated uses the WebView and the other bound fields; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scripts stay off, so inline HTML and remote pages render without running JavaScript.
        textLicenceWebView.getSettings().setJavaScriptEnabled(false);
        textLicenceWebView.getSettings().setAppCacheEnabled(true);
        textLicenceWebView.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Link navigations are sent to an external ACTION_VIEW handler, and returning true
                // stops the WebView from loading them itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // String-based variant of the same redirect, for platforms that call it instead of
                // the request-based one.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // From Lollipop on, only main-frame failures replace the page; a failed image or
                // script inside an otherwise loaded page is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        webView.loadUrl(ERROR_LEGAL_CONTENT);
                    }
                } else {
                    // This branch replaces the page without checking the request.
                    webView.loadUrl(ERROR_LEGAL_CONTENT);
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                // HTTP error statuses, such as 404 on the main document, get the same bundled
                // error page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        webView.loadUrl(ERROR_LEGAL_CONTENT);
                    }
                } else {
                    webView.loadUrl(ERROR_LEGAL_CONTENT);
                }
            }
        });
        if (URLUtil.isHttpUrl(contentText) || URLUtil.isHttpsUrl(contentText)) {
            textLicenceWebView.loadUrl(contentText);
        } else {
            textLicenceWebView.loadData(contentText, "text/html; charset=utf-8", "utf-8");
        }

        contentTitleView.setText(contentTitle);

        if (brandLogo != null && !brandLogo.isEmpty()) {
            // A logo that fails to load falls back to the same default drawable used when no logo
            // is given.
            Glide.with(getContext()).load(brandLogo).error(R.drawable.tallazo_logo).into(brandLogoView);
        } else {
            brandLogoView.setImageResource(R.drawable.tallazo_logo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view was never inflated; unbinding releases the bound views once the
        // fragment's view is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
