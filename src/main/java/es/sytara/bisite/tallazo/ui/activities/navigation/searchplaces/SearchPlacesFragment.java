/*
 * Turns typed text into place predictions and opens route calculation for the chosen place. Text
 * of at least four characters is searched one second after typing stops, or at once on submit.
 * searchPlaces records the query and calls loadData, which asks the presenter, and the presenter
 * answers through setData, onPlaceLoaded and the connectivity callbacks. Tapping a prediction asks
 * the presenter for that place and saves the query as a recent suggestion. The fragment instance
 * and its view state are retained so results survive configuration changes.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.Prediction;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.IlocationEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SearchPlacesFragment extends MvpLceViewStateFragment<LinearLayout, List<Prediction>,
        ISearchPlacesView, SearchPlacesPresenter> implements ISearchPlacesView,
        SearchView.OnQueryTextListener, SearchPlacesAdapter.OnItemClickListener {
    // Constants
    private static final String TAG = "search_places_fragment";
    /**
     * Debounce delay in milliseconds.
     */
    private static final int QUERY_DELAYED = 1000; // 1 sec
    /**
     * Queries shorter than this are never searched; for example "Sal" is ignored and "Sala" is
     * searched.
     */
    private static final int MIN_QUERY_CHARACTERS = 4;
    //Views
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    protected ProgressBar loadingView;
    @BindView(R.id.result_query_info)
    protected TextView resultQueryInfo;
    //Variables
    private String currentQuery = "";
    /**
     * The one scheduled search, if any; replaced on each text change.
     */
    private Runnable pendingRunnable;
    private Handler handler = new Handler();
    private Unbinder unbinder;
    private SearchPlacesAdapter adapter;
    private SearchView searchView;
    private IntentStarter intentStarter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object, with its presenter and currentQuery, across
        // configuration changes; setHasOptionsMenu makes onCreateOptionsMenu run.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_search_places, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is rebuilt empty each time a new view is created.
        adapter = new SearchPlacesAdapter(getContext(), new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // The pending search is cancelled before unbinding so it cannot run against released
        // views.
        if (pendingRunnable != null)
            handler.removeCallbacks(pendingRunnable);
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs when no saved view state exists, so the presenter is set up only for a fresh
        // screen.
        presenter.init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_places, menu);
        final SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        // Associate searchable configuration with the SearchView
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // The searchable configuration comes from SearchPlacesActivity, which handles search
        // intents in onNewIntent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(getActivity(), SearchPlacesActivity.class)));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Timber.d("query : " + query);
        //If enter is pressed, query has enough characters and there are results, search places
        if (!query.isEmpty() && query.length() >= MIN_QUERY_CHARACTERS && adapter.getItemCount() > 0) {
            //Hide keyboard
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            // Save query in Suggestions Provider
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(),
                    PlacesSuggestionProvider.AUTHORITY, PlacesSuggestionProvider.MODE);
            suggestions.saveRecentQuery(searchView.getQuery().toString(), null);
            //Search places
            searchPlaces(query);
        }
        // Returning true tells the SearchView the submit was handled here, so it performs no
        // default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // When the query is long enough, search after the user stops typing for QUERY_DELAYED ms
        if (pendingRunnable != null)
            handler.removeCallbacks(pendingRunnable);
        if (!query.isEmpty() && query.length() >= MIN_QUERY_CHARACTERS) {
            // Let's create and store a runnable send a request of search places
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    searchPlaces(query);
                }
            };
            handler.postDelayed(pendingRunnable, QUERY_DELAYED);
        }
        return true;
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Returning null gives no error text for failed loads.
        return null;
    }

    @NonNull
    @Override
    public SearchPlacesPresenter createPresenter() {
        BaseApplication app = BaseApplication.getInstance();
        NavigationModel navigationModel = NavigationModel.getInstance();
        RxEventBus<IlocationEvent> locationEventRxEventBus = EventBusFactory.getInstance().getLocationEventRxEventBus();
        NetworkManager networkManager = NetworkManager.getInstance(app.getApplicationContext());
        // The presenter is built from shared instances obtained here rather than passed in.
        return new SearchPlacesPresenter(navigationModel, locationEventRxEventBus, networkManager, app);
    }

    @Override
    public void setData(List<Prediction> data) {
        adapter.setPredictions(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Always reloads currentQuery; pullToRefresh is not used.
        presenter.loadSuggestions(currentQuery);
    }

    public void searchPlaces(String query) {
        // The query is highlighted in the results and shown in the header before loading starts.
        adapter.setHighlightText(query);
        resultQueryInfo.setText(String.format(Locale.getDefault(), getString(R.string.result_for_query), query));
        currentQuery = query;
        loadData(false);
    }

    protected void injectDependencies() {
        this.intentStarter = IntentStarter.getInstance();
    }

    @Override
    public void onPlaceLoaded() {
        // Part of the view contract; reached once the chosen place is ready.
        intentStarter.showNavigationCalculateRoute(getActivity());
    }

    @Override
    public void onInternetConnection() {
        // Searching is possible only while a connection is reported.
        searchView.setEnabled(true);
    }

    @Override
    public void onNotInternetConnection() {
        searchView.setEnabled(false);
    }

    @Override
    public LceViewState<List<Prediction>, ISearchPlacesView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public List<Prediction> getData() {
        // Null before the view is created; otherwise the predictions on screen, which the
        // retaining view state keeps.
        return adapter == null ? null : adapter.getPredictions();
    }

    @Override
    public void onItemClick(Prediction prediction) {
        // Search place to show in map
        presenter.getPlaceById(prediction.getId());
        // Save query in Suggestions Provider
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(),
                PlacesSuggestionProvider.AUTHORITY, PlacesSuggestionProvider.MODE);
        // Saves the text currently in the search box, not the prediction's own text.
        suggestions.saveRecentQuery(searchView.getQuery().toString(), null);
    }
}
