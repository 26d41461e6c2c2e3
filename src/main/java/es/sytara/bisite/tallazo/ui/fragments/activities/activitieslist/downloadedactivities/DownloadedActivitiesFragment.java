/*
 * Shows the active user's downloaded routes in a list that supports pull to refresh, built on
 * Mosby's load-content-error flow. loadData asks the presenter for routes. The presenter answers
 * through showLoading, setData and showContent or showError, and the list adapter holds the
 * routes. Tapping a route opens a cancellable loading dialog while the presenter prepares it, then
 * showRouteDetail opens the detail screen. Because the fragment is retained and its view state
 * keeps the route list, the data survives a rotation.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.downloadedactivities;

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
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.models.mappers.activities.LocationResponseToLocation;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteResponseToRoute;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteUserBikeDataResponseToRoute;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.network.retrofit.ApiErrorMessageDeterminer;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.ApiCallException;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded activities tab: the routes of other users that the active user downloaded, read from
 * the local database.
 */
public class DownloadedActivitiesFragment
        extends MvpLceViewStateFragment<SwipeRefreshLayout, List<Route>, IDownloadedActivitiesView, DownloadedActivitiesPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, IDownloadedActivitiesView, OnRecyclerViewItemClickListener<Route>,
        LoadingDialog.LoadingDialogListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created again in every onViewCreated and set to null in onDestroyView. Between those two
     * calls it holds the routes that getData reports.
     */
    DownloadedActivitiesAdapter adapter;

    /**
     * Holds the most recent dialog so that showContent can close it once the route is ready.
     */
    LoadingDialog loadingDialog;

    private IntentStarter intentStarter;
    private ApiErrorMessageDeterminer errorMessageDeterminer;
    private Unbinder unbinder;

    @Override
    public LceViewState<List<Route>, IDownloadedActivitiesView> createViewState() {
        // RetainingLceViewState keeps the route list object in memory instead of in a bundle,
        // which only works if the fragment instance itself survives the configuration change.
        setRetainInstance(true);
        return new RetainingLceViewState<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities_my_activities, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Dependencies are set before the superclass sets up the view, so that any callback it
        // triggers, such as getErrorMessage, finds them.
        injectDependencies();
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // contentView is the SwipeRefreshLayout that the LCE base class found. Its pull gesture
        // leads to onRefresh.
        contentView.setOnRefreshListener(this);
        // The list starts empty. Routes arrive later through setData.
        adapter = new DownloadedActivitiesAdapter(new ArrayList<Route>(), this, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With adapter set to null, getData returns null while there is no view.
        adapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public DownloadedActivitiesPresenter createPresenter() {
        // The presenter gets the application context, which lives as long as the process, instead
        // of the activity that a rotation replaces.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        RepositoryFactory repositoryFactory = RepositoryFactory.getInstance(appContext);
        // Route responses that carry user and bike data are mapped through the plain route mapper,
        // and that mapper converts each location.
        RouteUserBikeDataResponseToRoute routeUserBikeDataResponseToRoute =
                new RouteUserBikeDataResponseToRoute(new RouteResponseToRoute(new LocationResponseToLocation()));
        return new DownloadedActivitiesPresenter(repositoryFactory.getRouteRepository(),
                repositoryFactory.getEbmLocationRepository(), repositoryFactory.getUserRepository(),
                PreferencesManager.getInstance(appContext), EbmApiFactory.getInstance().getRouteService(), appContext,
                routeUserBikeDataResponseToRoute);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadActivities(pullToRefresh);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // API failures get a message chosen from the error and the pull-to-refresh flag. Any other
        // throwable shows its own message, which may be null.
        if (e instanceof ApiCallException) {
            return errorMessageDeterminer.getErrorMessage((ApiCallException) e, pullToRefresh);
        }
        return e.getMessage();
    }

    @Override
    public void setData(List<Route> routes) {
        // The whole list is replaced and redrawn. The adapter does not compute a per-row
        // difference.
        adapter.setRoutes(routes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<Route> getData() {
        return adapter == null ? null : adapter.getRoutes();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // The spinner is turned on only for a pull refresh the layout isn't already showing. The
        // call is posted so it runs after the current layout pass, and setRefreshing made before
        // layout may show nothing.
        if (pullToRefresh && !contentView.isRefreshing()) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the pull-to-refresh spinner, which the LCE base does not manage.
        contentView.setRefreshing(false);
        // The dialog exists only after a route was tapped. It is closed here when the load that
        // followed the tap reaches the content state.
        if (loadingDialog != null && loadingDialog.getMaterialDialog() != null
                && loadingDialog.getMaterialDialog().isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // The spinner also stops on failure, or it would keep turning above the error view.
        contentView.setRefreshing(false);
    }

    /**
     * The presenter opens the route once it is stored and up to date, which may need the server.
     */
    @Override
    public void onItemClick(View view, Route route) {
        // The dialog is shown before the presenter starts, so a result that comes back fast still
        // finds it open to close.
        showLoadingDialog();
        presenter.displayRoute(route);
    }

    @Override
    public void showRouteDetail(Long routeId, Integer difficulty, Integer bikeType) {
        intentStarter.showRouteDetailActivity(getActivity(), routeId, difficulty, bikeType, 1, null);
    }

    @Override
    public void showLoadingDialog() {
        // Uses the fragment's view context, so it must be called while the view exists.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .title(R.string.dialog_information)
                .progress(true, 0)
                .content(R.string.activity_activities_list_get_routes_loading_data)
                .build();
        loadingDialog = LoadingDialog.newInstance(materialDialog);
        // The target fragment is how LoadingDialog's onCancel reaches onCancelDialog here. Without
        // it that cast would fail.
        loadingDialog.setTargetFragment(this, 0);
        loadingDialog.show(getFragmentManager(), "loadingDialog");
    }

    @Override
    public void onCancelDialog() {
        // Cancelling the dialog drops the presenter's pending route work, so no detail screen
        // opens afterwards.
        presenter.unsubscribe();
    }

    private void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
        // The application context lets the error message lookup outlive this fragment's activity.
        errorMessageDeterminer = new ApiErrorMessageDeterminer(BaseApplication.getInstance().getApplicationContext());
    }
}
