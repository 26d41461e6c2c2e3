/*
 * Shows the user's routes in a pull-to-refresh list through a Mosby LCE view-state fragment whose
 * content view is the SwipeRefreshLayout. The presenter is built from process-wide singletons.
 * Loads start through loadData, either from the base class or from a swipe, and the sorted list
 * comes back through setData into the adapter. A row tap goes to the presenter, which shows a
 * LoadingDialog and later calls showRouteDetail or showError; cancelling that dialog unsubscribes
 * the presenter's work. The adapter's list is the one data source for getData, showContent, delete
 * and update, so those paths assume onViewCreated has created the adapter and onDestroyView has
 * not yet cleared it.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.interactors.activities.DisplayRouteInteract;
import es.sytara.bisite.tallazo.interactors.activities.GetMyActivitiesAndDeleteInteract;
import es.sytara.bisite.tallazo.jobs.EBMJobsFactory;
import es.sytara.bisite.tallazo.network.retrofit.ApiErrorMessageDeterminer;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.ApiCallException;

import java.util.ArrayList;
import java.util.List;

/***
 * My activities view to handle user actions and call logic to presenter of the screen.
 *
 */

public class MyActivitiesFragment
        extends MvpLceViewStateFragment<SwipeRefreshLayout, List<Route>, IMyActivitiesView, MyActivitiesPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, IMyActivitiesView, OnRecyclerViewItemClickListener<Route>, LoadingDialog.LoadingDialogListener {


    /**
     * Bound by ButterKnife in onViewCreated and released through the unbinder in onDestroyView.
     */
    @BindView(R.id.main_layout)
    FrameLayout mainLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * To show server errors with a proper message
     */
    private ApiErrorMessageDeterminer errorMessageDeterminer;

    /**
     * To start the corresponding UI fragments.
     */
    private IntentStarter intentStarter;

    /**
     * Kept so that onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Created in onViewCreated and set to null in onDestroyView, so getData returns null whenever
     * no view exists.
     */
    MyActivitiesAdapter adapter;

    /**
     * Shown while a route is being loaded
     */
    LoadingDialog loadingDialog;


    // region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, its presenter and the retained view state in
        // memory across configuration changes instead of recreating them.
        setRetainInstance(true);
    }

    @Override
    public LceViewState<List<Route>, IMyActivitiesView> createViewState() {
        setRetainInstance(true);
        // RetainingLceViewState keeps the loaded list as an in-memory reference rather than in a
        // Bundle, which depends on the instance being retained.
        return new RetainingLceViewState<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities_my_activities, container, false);
    }

    /**
     * On destroy view we will:
     * 1- Remove the adapter.
     * 2- Unbinds butterknife.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs before super.onViewCreated so that the error-message helper and the intent starter
        // already exist during the base class's view setup.
        injectDependencies();
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // contentView is the SwipeRefreshLayout supplied by the base class; a swipe calls
        // onRefresh, which reloads with pullToRefresh set to true.
        contentView.setOnRefreshListener(this);
        // Starting with an empty list lets getData and getItemCount work before the first load,
        // and this fragment receives row taps through onItemClick.
        adapter = new MyActivitiesAdapter(new ArrayList<Route>(), MyActivitiesFragment.this, getContext());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The presenter calls showLoading itself and reports back through setData, showContent and
        // showError.
        presenter.loadMyActivities(pullToRefresh);
    }
    // endregion

    // region Base methods MVPLCE

    /**
     * Detects if the Exception is between the types to send the corresponding message.
     *
     * @param e             is the error
     * @param pullToRefresh if we have to refresh
     * @return The error message
     */
    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // An ApiCallException gets a code-based message from the determiner. Any other Throwable
        // shows its own message, which is how the plain Exceptions from the presenter and from
        // showContent carry their localised text.
        String message;
        if (e instanceof ApiCallException) {
            message = this.errorMessageDeterminer.getErrorMessage((ApiCallException) e, false);
        } else {
            message = e.getMessage();
        }
        return message;
    }


    @Override
    public MyActivitiesPresenter createPresenter() {
        // The presenter receives only the application context and singletons, so it holds no
        // reference to this fragment's Activity.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        // Jobs to perfom sync tasks
        EBMJobsFactory ebmJobsFactory = EBMJobsFactory.getInstance(BaseApplication.getInstance());
        // Use cases
        DisplayRouteInteract displayRouteInteract = DisplayRouteInteract.getInstance(appContext);
        GetMyActivitiesAndDeleteInteract getMyActivitiesAndDeleteInteract = GetMyActivitiesAndDeleteInteract.getInstance(appContext);
        return new MyActivitiesPresenter(appContext, ebmJobsFactory, getMyActivitiesAndDeleteInteract, displayRouteInteract);
    }
    @Override
    public void setData(List<Route> routes) {
        // The list passed in becomes the adapter's own list, which delete and update later edit in
        // place.
        this.adapter.setRoutes(routes);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Stops the refresh spinner once the error is shown, whether or not the load came from a
        // swipe.
        contentView.setRefreshing(false);
        e.printStackTrace();
    }

    @Override
    public void showContent() {
        // An empty list becomes an error carrying the no-routes text instead of an empty content
        // view. The presenter calls showContent just before showError on failures, so with no rows
        // the no-routes error appears first and is then replaced by the real failure.
        if (getData().size() > 0) {
            super.showContent();
            contentView.setRefreshing(false);

            // The row-tap loading dialog is closed here, because the presenter calls showContent
            // whenever a route load succeeds or fails.
            if (loadingDialog != null && loadingDialog.getMaterialDialog() != null
                    && loadingDialog.getMaterialDialog().isShowing()) {
                loadingDialog.dismiss();
            }
        } else {
            showError(new Exception(getString(R.string.activity_activities_list_no_routes)), false);
        }

    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // Posting defers setRefreshing until after the current layout pass. The isRefreshing check
        // leaves alone a spinner that the user's swipe has already started.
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
    public List<Route> getData() {
        return this.adapter == null ? null : this.adapter.getRoutes();
    }
    // endregion

    /**
     * Injects the required Dependencies
     */
    protected void injectDependencies() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        this.intentStarter = IntentStarter.getInstance();
        errorMessageDeterminer = new ApiErrorMessageDeterminer(appContext);
    }


    @Override
    public void onItemClick(View view, Route route) {
        // The presenter opens the loading dialog and loads the route by id; the result comes back
        // through updateRouteFromAdapter and showRouteDetail, or through showError.
        presenter.displayRoute(route);
    }

    @Override
    public void showRouteDetail(Long idRoute, Integer difficulty, Integer bikeType, String urlFile) {
        intentStarter.showRouteDetailActivity(getActivity(), idRoute, difficulty, bikeType, 0, urlFile);
    }


    @Override
    public void showLoadingDialog() {
        // Uses getView()'s context, so this may only run while the fragment's view exists.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .title(R.string.dialog_information)
                .progress(true, 0)
                .content(R.string.activity_activities_list_get_routes_loading_data)
                .build();

        // The dialog points back at this fragment, which implements LoadingDialogListener, so that
        // a cancel can reach onCancelDialog.
        loadingDialog = LoadingDialog.newInstance(materialDialog);
        loadingDialog.setMaterialDialog(materialDialog);
        loadingDialog.setTargetFragment(this, 0);
        loadingDialog.show(getFragmentManager(), "loadingDialog");
    }

    @Override
    public boolean isRetainInstance() {
        return super.isRetainInstance();
    }

    @Override
    public void showDialogDeleteOrDiscard(final int position) {
        new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(R.string.dialog_attention)
                .content(R.string.activity_activities_delete_route)
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_accept)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // The presenter flags the route as deleted and schedules a sync before the
                        // row leaves the list. Both steps use the position captured when the
                        // dialog opened, so the list must not change while the dialog is showing.
                        presenter.removeRoute(adapter.getRoutes().get(position));
                        adapter.getRoutes().remove(position);
                        adapter.notifyItemRemoved(position);
                        // A full rebind follows the removal so that the rows after the removed one
                        // are bound to their shifted positions.
                        adapter.notifyDataSetChanged();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void updateRouteFromAdapter(Route route) {
        if (adapter != null) {
            List<Route> routes = adapter.getRoutes();
            // Every row with a matching id is replaced, not just the first one. Each listed route
            // must have a non-null id, because equals is called on it.
            for (int i = 0 ; i < routes.size(); i++) {
                if (routes.get(i).getId().equals(route.getId())) {
                    adapter.getRoutes().set(i, route);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onCancelDialog() {
        // Cancelling the loading dialog stops both of the presenter's interactors, so a late
        // result will not open the detail screen.
        presenter.unsubscribe();
    }


}
