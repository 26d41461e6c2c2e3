/*
 * Shows route search results in a pull-to-refresh list using Mosby's load, content and error flow,
 * with the list data kept in a retained view state. The presenter loads routes using the
 * fragment's arguments and hands them to setData, which adds each batch to the adapter. Scrolling
 * near the end of the list asks the presenter for more. Tapping a row opens a loading dialog and
 * asks the presenter to display that route, and cancelling the dialog makes the presenter
 * unsubscribe. API errors are mapped to localized messages before they are shown.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.activities.GetRouteUpdatedInteract;
import es.sytara.bisite.tallazo.interactors.activities.SearchRouteInteract;
import es.sytara.bisite.tallazo.models.mappers.activities.LocationResponseToLocation;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteResponseToRoute;
import es.sytara.bisite.tallazo.network.retrofit.ApiErrorMessageDeterminer;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.ApiCallException;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment
        extends MvpLceViewStateFragment<SwipeRefreshLayout, List<Route>, ISearchResultView, SearchResultPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, ISearchResultView, OnRecyclerViewItemClickListener<Route>, LoadingDialog.LoadingDialogListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Rebuilt in onViewCreated and cleared in onDestroyView, so it is null while no view exists.
     */
    SearchResultAdapter adapter;

    private IntentStarter intentStarter;
    private PreferencesManager preferencesManager;
    private ApiErrorMessageDeterminer messageDeterminer;
    LoadingDialog loadingDialog;

    /**
     * ButterKnife Unbinder
     */
    private Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public LceViewState<List<Route>, ISearchResultView> createViewState() {
        // The fragment instance is kept across configuration changes, and RetainingLceViewState
        // holds the loaded list in memory instead of writing it to the Bundle.
        setRetainInstance(true);
        return new RetainingLceViewState<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities_my_activities, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the adapter makes getData return null until a new view and adapter are created.
        adapter = null;
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs first so that preferencesManager is set before the adapter below reads the active
        // user.
        injectDependencies();
        super.onViewCreated(view, savedInstanceState);
        // Bind the views to the fragment
        this.unbinder = ButterKnife.bind(this, view);
        contentView.setOnRefreshListener(this);

        // Starts with an empty mutable list, so the first setData replaces it and later calls
        // append to it.
        adapter = new SearchResultAdapter(new ArrayList<Route>(), this, getContext(), preferencesManager.getActiveUser());

        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(llManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number and item count are ignored; each call just runs performSearch
                // with a null argument.
                presenter.performSearch(null);

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void loadData(boolean pullToRefresh) {
        // Both the first load and pull-to-refresh go through the presenter with the fragment's
        // arguments.
        presenter.loadActivities(pullToRefresh, getArguments());
    }

    /**
     * Return an error message for this error not
     * using exception.getMessage() but a localized and user readable error message
     */
    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Falls back to the exception's own message. Only an ApiCallException gets its message
        // from the determiner, which is also told whether this was a pull-to-refresh.
        String message = e.getMessage();

        if (e instanceof ApiCallException) {
            message = messageDeterminer.getErrorMessage((ApiCallException) e, pullToRefresh);
        }

        return message;
    }

    /**
     * Create a new presenter instance
     *
     * @return a new presenter instance
     */
    @Override
    public SearchResultPresenter createPresenter() {

        // Dependencies come from singletons built on the application context, and the route mapper
        // is given a location mapper to use.
        final Context appContext = BaseApplication.getInstance().getApplicationContext();

        BaseApplication baseApplication = BaseApplication.getInstance();
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(appContext);
        SearchRouteInteract searchRouteInteract = SearchRouteInteract.getInstance();
        GetRouteUpdatedInteract getRouteUpdatedInteract = GetRouteUpdatedInteract.getInstance(appContext);

        LocationResponseToLocation locationResponseToLocation = new LocationResponseToLocation();
        RouteResponseToRoute routeResponseToRoute = new RouteResponseToRoute(locationResponseToLocation);

        return new SearchResultPresenter(baseApplication, gpsDataModel, appContext, searchRouteInteract, getRouteUpdatedInteract, routeResponseToRoute);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the refresh spinner and closes the loading dialog opened by a row tap, if it is
        // still showing.
        contentView.setRefreshing(false);

        if (loadingDialog != null && loadingDialog.getMaterialDialog() != null && loadingDialog.getMaterialDialog().isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

        // API errors are replaced by plain exceptions carrying a localized message: code 2020 gets
        // the no-routes text and any other code a generic error. Other exceptions pass through
        // unchanged.
        if (e instanceof ApiCallException) {
            ApiCallException exception = (ApiCallException) e;
            // 2020: no routes found
            if (exception.getCode().equals(2020)) {
                e = new Exception(getString(R.string.activity_activities_list_no_routes));
            } else {
                e = new Exception(getString(R.string.activity_activities_search_something_went_wrong));
            }
        }

        super.showError(e, pullToRefresh);
        contentView.setRefreshing(false);

        e.printStackTrace();
    }

    @Override
    public void setData(List<Route> routes) {

        // An empty or absent list is replaced by the incoming one; otherwise the new routes are
        // appended to it. Example: 20 routes shown and 20 more arriving gives 40. After
        // removeRoutesData, the next call replaces the list again.
        if (adapter.getRoutes() == null || adapter.getRoutes().size() == 0) {
            adapter.setRoutes(routes);
        } else {
            adapter.getRoutes().addAll(routes);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);

        if (pullToRefresh && !contentView.isRefreshing()) {
            // setRefreshing is posted to the view's message queue instead of being called
            // directly, and only when the spinner is not already on.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setRefreshing(true);

                }
            });
        }
    }

    @Override
    public List<Route> getData() {
        // Mosby reads the list from here to keep it in the view state; it is null once the view
        // has been destroyed.
        return adapter == null ? null : adapter.getRoutes();
    }


    /**
     * Inject dependencies
     */
    protected void injectDependencies() {
        final Context appContext = BaseApplication.getInstance().getApplicationContext();

        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(appContext);
        messageDeterminer = new ApiErrorMessageDeterminer(appContext);
    }


    /**
     * Implementación de la interfaz OnRecyclerViewItemClickListener para poder detectar el evento onClick
     * en un módelo determinado
     *
     * @param view
     * @param route
     */
    @Override
    public void onItemClick(View view, Route route) {
        // The dialog is shown before the presenter is asked, so it stays up while the presenter
        // works. showContent dismisses it, and cancelling it leads to onCancelDialog.
        showLoadingDialog();
        presenter.displayRoute(route);
    }

    @Override
    public void showRouteDetail(Long idRoute, Integer difficulty, Integer bikeType) {
        // The last two arguments are fixed at -1 and null for routes opened from search results.
        intentStarter.showRouteDetailActivity(getActivity(), idRoute, difficulty, bikeType, -1, null);
    }

    @Override
    public void removeRoutesData() {
        // Replacing the list with an empty one makes the next setData start fresh instead of
        // appending. The adapter is not notified here.
        adapter.setRoutes(new ArrayList<Route>());
    }


    @Override
    public void showLoadingDialog() {
        // Uses the view's context, so a live view is required.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .title(R.string.dialog_information)
                .progress(true, 0)
                .content(R.string.activity_activities_list_get_routes_loading_data)
                .build();

        loadingDialog = LoadingDialog.newInstance(materialDialog);
        loadingDialog.setMaterialDialog(materialDialog);
        // Setting the target fragment lets the dialog reach this fragment, which implements its
        // listener.
        loadingDialog.setTargetFragment(SearchResultFragment.this, 0);
        loadingDialog.show(getFragmentManager(), "loadingDialog");

    }

    @Override
    public boolean isRetainInstance() {
        return super.isRetainInstance();
    }

    @Override
    public void onCancelDialog() {
        // Cancelling the loading dialog asks the presenter to unsubscribe.
        presenter.unsubscribe();
    }
}
