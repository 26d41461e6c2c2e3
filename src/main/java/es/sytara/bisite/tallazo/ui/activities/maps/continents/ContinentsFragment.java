/*
 * Shows a list of continent map subscriptions and turns the presenter's results into list updates,
 * dialogs and toasts. The fragment builds its presenter from shared singletons in createPresenter.
 * The Mosby view-state base class drives the load-content-error cycle: it calls
 * onNewViewStateInstance on a fresh start and getData/setData to keep and restore the list. Each
 * onResume asks the presenter for subscriptions again. The presenter then calls back into the show
 * and on methods. Taps in the adapter come back through onShowMaps and onPurchase, which either
 * open map selection or start a purchase by continent code.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.continents;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_maps.models.ContinentSubscription;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.billing.CheckPurchaseInteract;
import es.sytara.bisite.tallazo.interactors.billing.PurchaseFlowInteract;
import es.sytara.bisite.tallazo.interactors.billing.StartPurchaseInteract;
import es.sytara.bisite.tallazo.interactors.maps.GetFreeSubscriptionInteract;
import es.sytara.bisite.tallazo.interactors.maps.LoadSubscriptionsInteract;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.utils.DividerItemDecoration;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContinentsFragment
        extends
        MvpLceViewStateFragment<FrameLayout, List<ContinentSubscription>, IContinentsFragmentView, ContinentsFragmentPresenter>
        implements
        ContinentsAdapter.OnContinentClickListener,
        IContinentsFragmentView {
    
    /**
     * Created in onViewCreated, so it is null before the first view exists; getData checks for
     * that, but setData does not.
     */
    private ContinentsAdapter adapter;
    private IntentStarter intentStarter;
    private FragmentDialogWrapper loadingDialog;
    private PreferencesManager preferencesManager;
    private Unbinder unbinder;
    /**
     * Set in onAttach to the hosting context; attachment fails unless the host implements this
     * interface.
     */
    private IContinentsActivityHandler continentsActivityHandler;
    
    /**
     * Bound by ButterKnife in onCreateView and released by the unbinder in onDestroyView.
     */
    @BindView(R.id.main_layout) protected FrameLayout main_layout;
    @BindView(R.id.continents_recyclerview) protected RecyclerView continentsRecyclerview;
    
    
    /*************************************************************/
    /** LifeCycle *****************************************************/
    /**
     * **********************************************************
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Fills the preferences manager and intent starter from application-wide singletons before
        // the base class runs its own creation logic.
        injectDependencies();
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so the presenter, adapter
        // field and retaining view state survive while only the views are rebuilt.
        setRetainInstance(true);
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host activity does not implement the handler
        // interface, rather than failing later on a cast.
        if (!(context instanceof IContinentsActivityHandler)) {
            throw new RuntimeException(context.toString() + " must implement IHomeActivityHandler");
        }
        continentsActivityHandler = (IContinentsActivityHandler) context;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Timber.d("Continents Fragment On Resume ....");
        // Reloads every time the fragment becomes visible, including the first start, so the list
        // reflects purchases made elsewhere; the refresh flag has no effect here because loadData
        // ignores it.
        this.loadData(true);
    }
    
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_maps, container, false);
        // The returned unbinder is kept so the bindings can be dropped when the view is destroyed;
        // a retained fragment outlives its views.
        unbinder = ButterKnife.bind(this, view);
        if (getActivity() != null) {
            // Logs only; no other work depends on the activity check.
            Timber.d("Attach Phone State Verify Status");
        }
        return view;
    }
    
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continentsRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a divider between rows; the two true flags are passed straight to the project's
        // decoration class.
        continentsRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), null, true, true));
        // Starts with an empty list; rows appear only when setData is called with the loaded
        // subscriptions.
        adapter = new ContinentsAdapter(getActivity(), new ArrayList<>());
        // Routes row taps back to onShowMaps and onPurchase in this fragment.
        adapter.setOnContinentClickListener(this);
        continentsRecyclerview.setAdapter(adapter);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Guarded because onDestroyView can run without onCreateView having bound anything.
            unbinder.unbind();
        }
    }
    
    @Override
    protected String getErrorMessage(final Throwable e, final boolean pullToRefresh) {
        // Network failures get a dedicated message; every other throwable, including a null one,
        // gets the generic list error text.
        return e instanceof NetworkErrorException ?
                this.getString(R.string.vin_number_dialog_error_network) :
                this.getString(R.string.error_view_list);
    }
    
    @Override
    public LceViewState<List<ContinentSubscription>, IContinentsFragmentView> createViewState() {
        // Keeps the loaded list in memory instead of a Bundle, which works because the fragment
        // instance is retained.
        return new RetainingLceViewState<>();
    }
    
    @Override
    public void onNewViewStateInstance() {
        Timber.d("Continents Fragment Init ....");
        // Runs only when no earlier view state exists, so the presenter's one-time setup happens
        // once per fragment instance, not on every rotation.
        presenter.init();
    }
    
    @Override
    public List<ContinentSubscription> getData() {
        // Read by the view state to save the current list; returns null before the adapter exists.
        return adapter != null ? adapter.getContinents() : null;
    }
    
    @Override
    public ContinentsFragmentPresenter createPresenter() {
        // Uses the application context so the long-lived singletons below never keep a reference
        // to this fragment's activity.
        final Context appContext = BaseApplication.getInstance().getApplicationContext();
        final DownloadMaps downloadMaps = DownloadMaps.getInstance();
        final GenericRxBus genericRxBus = GenericRxBus.getInstance();
        final BaseApplication baseApplication = BaseApplication.getInstance();
        final PurchaseFlowInteract purchaseFlowInteract = PurchaseFlowInteract.getInstance(appContext);
        final StartPurchaseInteract startPurchaseInteract = StartPurchaseInteract.getInstance(appContext);
        final LoadSubscriptionsInteract loadSubscriptionsInteract = LoadSubscriptionsInteract.getInstance(appContext);
        final CheckPurchaseInteract checkPurchaseInteract = CheckPurchaseInteract.getInstance(appContext);
        final GetFreeSubscriptionInteract getFreeSubscriptionInteract = GetFreeSubscriptionInteract.getInstance(appContext);
        // The argument order must match the presenter constructor; each collaborator is a shared
        // instance, so state in them is shared with other screens.
        return new ContinentsFragmentPresenter(
                downloadMaps,
                genericRxBus,
                baseApplication,
                purchaseFlowInteract,
                startPurchaseInteract,
                loadSubscriptionsInteract,
                checkPurchaseInteract,
                getFreeSubscriptionInteract);
    }
    
    /*************************************************************/
    /** INIT Methods *****************************************************/
    /**
     * **********************************************************
     */
    protected void injectDependencies() {
        final Context appContext = BaseApplication.getInstance().getApplicationContext();
        this.preferencesManager = PreferencesManager.getInstance(appContext);
        this.intentStarter = IntentStarter.getInstance();
    }
    
    
    /*************************************************************/
    /** LOAD Methods *****************************************************/
    /**
     * **********************************************************
     */
    @Override
    public void setData(final List<ContinentSubscription> continents) {
        // Replaces the adapter's list and redraws every row; it needs onViewCreated to have run
        // first, or the adapter is null.
        this.adapter.setContinents(continents);
        this.adapter.notifyDataSetChanged();
    }
    
    @Override
    public void loadData(final boolean pullToRefresh) {
        // Always asks the presenter for the full subscription list, whatever the pull-to-refresh
        // flag says.
        this.presenter.loadSubscriptions();
    }
    
    @Override
    public void showError(final Throwable e, final boolean pullToRefresh) {
        // Defers to the base class, which shows the text from getErrorMessage in the LCE error
        // view.
        super.showError(e, pullToRefresh);
    }
    
    /*************************************************************/
    /** Show Dialos *****************************************************/
    /**
     * **********************************************************
     */
    @Override
    public void showLoadingDialog(final String title, final String content) {
        // Builds a dialog that cannot be dismissed by the user, with an indeterminate spinner, so
        // it stays until hideLoadingDialog is called.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .title(title)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .progress(true, 0)
                .content(content)
                .build();
        // The wrapper is kept in a field so hideLoadingDialog can close it; if this method runs
        // twice, only the newest dialog stays reachable.
        loadingDialog = FragmentDialogWrapper.newInstance(materialDialog);
        loadingDialog.setMaterialDialog(materialDialog);
        // Uses the activity's framework fragment manager, so the fragment must be attached when
        // the presenter calls this.
        loadingDialog.show(getActivity().getFragmentManager(), "LoadingDialog");
    }
    
    @Override
    public void hideLoadingDialog() {
        // Null until showLoadingDialog has run at least once, so an early hide call does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    @Override
    public void onUpdateResourcesSuccess() {
        // Modal notice the user must confirm with the accept button; it is shown after the
        // presenter reports a successful resource update.
        final MaterialDialog successDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .content(R.string.download_maps_all_resources_update_success)
                .positiveText(R.string.dialog_accept)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(successDialog);
        successDialogWrapper.setMaterialDialog(successDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "UpdateResourcesSuccessDialog");
    }
    
    @Override
    public void onUpdateResourcesFailed() {
        // Same non-cancelable layout as the success notice, but with the update error text and its
        // own fragment tag.
        final MaterialDialog successDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .content(R.string.download_maps_all_resources_update_error)
                .positiveText(R.string.dialog_accept)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(successDialog);
        successDialogWrapper.setMaterialDialog(successDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "UpdateResourcesFailedDialog");
    }
    
    @Override
    public void didFailStartPurchase(final Integer code) {
        String reason;
        // Maps the billing result code to a fixed label: -1 and 1 through 8 each have a case. Any
        // other value, 0 included, throws IllegalStateException, and a null code throws on
        // unboxing.
        switch (code) {
            case -1:
                reason = "UNKNOWN";
                break;
            case 1:
                reason = "BILLING_RESPONSE_RESULT_USER_CANCELED";
                break;
            case 2:
                reason = "BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE";
                break;
            case 3:
                reason = "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE";
                break;
            case 4:
                reason = "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE";
                break;
            case 5:
                reason = "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR";
                break;
            case 6:
                reason = "BILLING_RESPONSE_RESULT_ERROR";
                break;
            case 7:
                reason = "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
                break;
            case 8:
                reason = "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED";
                break;
            default:
                throw new IllegalStateException(String.format("Unknown response code: %d", code));
        }
        // Shows the label itself as the dialog content rather than a localized string resource.
        final MaterialDialog failStartPurchaseDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .content(reason)
                .positiveText(R.string.dialog_accept)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(failStartPurchaseDialog);
        successDialogWrapper.setMaterialDialog(failStartPurchaseDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "DidFailStartPurchase");
    }
    
    @Override
    public void onSubscriptionSuccess() {
        // Built from getContext() and not getActivity(); both point to the same host while the
        // fragment is attached.
        final MaterialDialog successDialog = new MaterialDialog.Builder(getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo))
                .title(R.string.continent_title_subscription)
                .content(R.string.continent_subscription_subscription_buyed_succesfully)
                .positiveText(R.string.dialog_accept)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(successDialog);
        successDialogWrapper.setMaterialDialog(successDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "SuccessDialog");
    }
    
    @Override
    public void onFreeSubscriptionsSuccess() {
        // Confirms that a free subscription was used; the title matches the purchase dialogs.
        final MaterialDialog successDialog = new MaterialDialog.Builder(getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo))
                .title(R.string.continent_title_subscription)
                .content(R.string.continent_subscription_successfully_consumed)
                .positiveText(R.string.dialog_accept)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(successDialog);
        successDialogWrapper.setMaterialDialog(successDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "SuccessDialog");
    }
    
    @Override
    public void onFreeSubscriptionsFailed() {
        // Uses the same title, content resource and fragment tag as the purchase success dialog.
        final MaterialDialog successDialog = new MaterialDialog.Builder(getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo))
                .title(R.string.continent_title_subscription)
                .content(R.string.continent_subscription_subscription_buyed_succesfully)
                .positiveText(R.string.dialog_accept)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(successDialog);
        successDialogWrapper.setMaterialDialog(successDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "SuccessDialog");
    }
    
    @Override
    public void onFreeSubscriptionsAvailable() {
        // Tells the user that a free subscription can be claimed; the dialog only informs and
        // starts no action.
        final MaterialDialog successDialog = new MaterialDialog.Builder(getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo))
                .title(R.string.continent_title_subscription)
                .content(R.string.continent_free_subscription_available)
                .positiveText(R.string.dialog_accept)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .build();
        final FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(successDialog);
        successDialogWrapper.setMaterialDialog(successDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "SuccessDialog");
    }
    
    @Override
    public void onSubscriptionError(final int code) {
        String message;
        // Codes 7001 to 7006 each pick their own message resource; any other code falls back to
        // the unknown-error text, so this switch never throws.
        switch (code) {
            case 7001:
                message = getString(R.string.download_maps_error_6001);
                break;
            case 7002:
                message = getString(R.string.download_maps_error_6002);
                break;
            case 7003:
                message = getString(R.string.download_maps_error_6003);
                break;
            case 7004:
                message = getString(R.string.download_maps_error_6004);
                break;
            case 7005:
                message = getString(R.string.download_maps_error_6005);
                break;
            case 7006:
                message = getString(R.string.download_maps_error_7006);
                break;
            default:
                message = getString(R.string.download_maps_error_unknow);
        }
        // A short toast is used instead of a dialog, so the error does not block the list.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
    
    
    /*************************************************************/
    /** ContinetsAdapterInterface Methods *****************************************************/
    /**
     * **********************************************************
     */
    @Override
    public void onShowMaps(ContinentSubscription continent) {
        // Sends the continent code as both code arguments, with "country" as the next level to
        // pick and the continent name for display.
        intentStarter.showMapSelection(getActivity(), continent.getCode(), continent.getCode(), "country", continent.getName());
    }
    
    @Override
    public void onPurchase(ContinentSubscription continent) {
        // Ignores a null row so a tap on a missing item never reaches the presenter; the purchase
        // is keyed only by continent code.
        if (continent != null) {
            presenter.purchase(continent.getCode());
        }
    }
}
