package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.strava;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.managers.TallazoConnectionMonitor;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

/**
 * Fragment that allows to see the Strava data of an activity
 */
public class StravaFragment extends BaseViewStateFragment<IStravaView, StravaPresenter> implements IStravaView {

    /**
     * Web view
     */
    @BindView(R.id.webView)
    WebView webView;

    /**
     * No Strava data text
     */
    @BindView(R.id.txtNoStravaData)
    TextView txtNoStravaData;
    /**
     * Id route saved instance state
     */
    private Long idRoute;
    /**
     * Basic MaterialDialog
     */
    FragmentDialogWrapper basicDialog;
    /**
     * Connection monitor
     */
    private TallazoConnectionMonitor tallazoConnectionMonitor;
    /**
     * Original no Strava data text, kept while the no-internet text is shown
     */
    private CharSequence noDataText;

    /**********************************************FRAGMENT************************************
     *******************************************************************************************/

    /**
     * Default constructor
     */
    public StravaFragment() {

    }

    /**
     * Get data and variables
     */
    @Override
    public void getData() {
        // -1 stands for an intent without "idRoute". It is still recorded and sent to the
        // presenter.
        idRoute = getActivity().getIntent().getLongExtra("idRoute", -1);
        // The id is kept in the view state so it survives recreation and is reloaded through
        // StravaViewState.apply.
        StravaViewState vs = (StravaViewState) viewState;
        vs.setIdRoute(idRoute);
        presenter.getRouteData(idRoute);
    }

    /**
     * Get activity Strava data
     *
     * @param idRoute id of the local route
     */
    @Override
    public void getData(Long idRoute) {
        // Also reached from StravaViewState.apply after a restore, so idRoute may be null here.
        this.idRoute = idRoute;
        StravaViewState vs = (StravaViewState) viewState;
        vs.setIdRoute(idRoute);

        presenter.getRouteData(idRoute);
    }

    /**
     * Load the Strava url in the web view
     */
    @Override
    public void loadUrl(final String url) {
        // A null url means there is no Strava data. The no-data text is shown with whatever text
        // it currently holds.
        if (url != null) {
            // Checked before touching the web view, so an offline device gets the no-internet
            // message instead of a failed page.
            if (tallazoConnectionMonitor.isNetworkConnection()) {
                // JavaScript, the client and the user agent are all set before loadUrl, so they
                // already apply to the first request.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {

                    /**
                     * On Received Error Deprecated
                     * @param view web view
                     * @param errorCode error code
                     * @param description error description
                     * @param failingUrl failing url
                     */
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Any load error replaces the page with the no-data text. From API 23,
                        // errors for any resource also arrive here through the forwarding overload
                        // below.
                        txtNoStravaData.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);

                    }

                    /**
                     * On Received Error
                     * @param view web view
                     * @param req web request
                     * @param rerr web error request
                     */
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                        // Redirect to deprecated method, only for the main page
                        if (req.isForMainFrame()) {
                            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                        }
                    }

                    /**
                     * Should override url loading
                     * @param view web view
                     * @param request web request
                     * @return true, the url is loaded in this web view
                     */
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Returning true after loading here keeps followed links inside this web
                        // view rather than leaving the app.
                        view.loadUrl(request.getUrl().toString());
                        // Only this overload hides the no-data text.
                        txtNoStravaData.setVisibility(View.GONE);
                        return true;
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Older overload, same rule: the link opens in this web view.
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
                webView.loadUrl(url);
                // The web view is shown once loading has started. A later error hides it again in
                // onReceivedError.
                webView.setVisibility(View.VISIBLE);
                txtNoStravaData.setVisibility(View.GONE);
            } else {
                // Replaces the label text, so the no-data view now names the missing connection.
                if (noDataText == null) {
                    noDataText = txtNoStravaData.getText();
                }
                txtNoStravaData.setText(getString(R.string.fragment_strava_no_internet));
                txtNoStravaData.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        } else {
            if (noDataText != null) {
                txtNoStravaData.setText(noDataText);
            }
            txtNoStravaData.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }


    }

    /**
     * Show error message where the title is ATENTION, the message refers to the controlled logical
     * error pass by parameter, and the accept  button just exit the DetailActivity.
     */
    @Override
    public void showError(final int message) {
        // Blocking error dialog. Accepting it ends the detail screen instead of staying on an
        // empty fragment.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Finishes the activity that owns the dialog.
                        dialog.getOwnerActivity().finish();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();


        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // Not cancelable, so back presses and outside taps do nothing and accept is the only way
        // out.
        basicDialog.setCancelable(false);
        // Shown through the activity's framework fragment manager under the tag "ErrorMessage".
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_strava;
    }

    @Override
    public ViewState createViewState() {
        return new StravaViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs for a new view state. A restored StravaViewState reloads through apply instead.
        presenter.init();
    }

    /**
     * Create StravaPresenter
     *
     * @return StravaPresenter
     */
    @Override
    public StravaPresenter createPresenter() {
        // Built on the application context, so the repository holds no reference to the activity.
        BaseApplication baseApplication = BaseApplication.getInstance();
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(baseApplication.getApplicationContext())
                .getRouteRepository();

        return new StravaPresenter(routeIRepository, baseApplication);

    }

    /**
     * Inject dependencies.
     */
    @Override
    protected void injectDependencies() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        this.tallazoConnectionMonitor = TallazoConnectionMonitor.getInstance(appContext);
    }

    /**
     * On click view
     *
     * @param view component that has been clicked
     */
    @OnClick(R.id.btnGetData)
    public void onClickView(View view) {
        // Retry button: re-reads the id from the intent, so the retry uses the route the activity
        // was opened with.
        getData();
    }
}
