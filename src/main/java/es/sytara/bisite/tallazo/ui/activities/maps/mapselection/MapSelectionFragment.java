/*
 * Lists the downloadable maps for one parent code and map type, filters them through a search box,
 * and opens the next selection level or the detail screen on tap. On a fresh view state it passes
 * the parent code and map type to the presenter, which loads the items and calls setData and then
 * showContent. Download progress events reach updateMap, which patches the matching item and
 * redraws its row. downloadableItems always holds the full list for this level: searches build
 * subsets from it for the adapter, and progress updates change its items in place.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.mapselection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_maps.models.DownloadableItem;
import com.tallazo.ebm_maps.persistence.MapDownloadResource;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.utils.DividerItemDecoration;
import es.sytara.bisite.tallazo.utils.Utils;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.ArrayList;
import java.util.List;

public class MapSelectionFragment extends MvpLceViewStateFragment<LinearLayout,
        List<DownloadableItem>, IMapSelectionFragmentView, MapSelectionFragmentPresenter>
        implements
        IMapSelectionFragmentView,
        SearchView.OnQueryTextListener,
        MapSelectionAdapter.OnCountryClickListener {

    @BindView(R.id.main_layout)
    protected LinearLayout mainLayout;
    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;

    protected IntentStarter intentStarter;
    protected PreferencesManager preferencesManager;
    protected DownloadMaps downloadMaps;

    /**
     * Full list for this level, kept apart from the subset the adapter may be showing and given
     * back to the adapter when the search view collapses.
     */
    private List<DownloadableItem> downloadableItems = new ArrayList<>();
    private MapSelectionAdapter adapter;
    private Unbinder unbinder;
    /**
     * Parent code from the intent, forwarded to the presenter to choose which maps are listed.
     */
    private String code;
    /**
     * Not sent to the presenter; it is only passed along when opening the next screen.
     */
    private String continentCode;
    private String mapType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection dependencies
        this.injectDependencies();

        // Base onCreate
        super.onCreate(savedInstanceState);

        // Retain instance
        setRetainInstance(true);

        // Menu
        setHasOptionsMenu(true);

        // Get bundle with intent info
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            continentCode = extras.getString(MapSelectionActivity.CONTINENT_CODE_ARG);
            code = extras.getString(MapSelectionActivity.PARENT_CODE_ARG);
            mapType = extras.getString(MapSelectionActivity.MAP_TYPE_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Get the view
        View view = inflater.inflate(R.layout.fragment_countries, container, false);

        // Bind views using ButterKnife
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Define layout manager for the recycler view
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // Adapter to mange the elements in the list
        adapter = new MapSelectionAdapter(getContext());

        // Asign listener to the adapter
        adapter.setListener(this);

        // Linking the view elements with the activity
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(layoutManager);

        // Add divider to the recycler view
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), null, true, true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setData(List<DownloadableItem> data) {
        // A null or empty list becomes the error state, and getErrorMessage supplies the
        // all-countries error text as its message; a non-empty list replaces both the full list
        // and the adapter's list.
        if (data != null && data.size() > 0) {
            downloadableItems = data;
            adapter.setmDownloadableItem(data);
            adapter.notifyDataSetChanged();
        } else
            this.showError(new Exception(getString(R.string.download_maps_all_countries_error)), false);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Reloading reuses the list already held instead of asking the presenter, so an empty list
        // here ends in the error state.
        setData(downloadableItems);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getMessage();
    }

    @Override
    public LceViewState<List<DownloadableItem>, IMapSelectionFragmentView> createViewState() {
        // Keeps the loaded list with the retained fragment, so after a rotation the content is
        // restored and onNewViewStateInstance does not run again.
        return new RetainingLceViewState<>();
    }

    @Override
    public void onNewViewStateInstance() {
        // Send parent code to the presenter
        Bundle info = new Bundle();
        // The presenter reads these values under its own key names, so these must stay in step
        // with MapSelectionFragmentPresenter rather than with the activity's intent keys.
        info.putString(MapSelectionFragmentPresenter.PARENT_CODE_ARG, code);
        info.putSerializable(MapSelectionFragmentPresenter.MAP_TYPE_ARG, mapType);
        presenter.init(info);
    }

    @Override
    public List<DownloadableItem> getData() {
        return downloadableItems;
    }

    @Override
    public MapSelectionFragmentPresenter createPresenter() {
        // Built from app-wide getInstance singletons, so the presenter uses the same download
        // manager and event bus as the rest of the app.
        return new MapSelectionFragmentPresenter(
                DownloadMaps.getInstance(),             // Download maps
                GenericRxBus.getInstance(),             // Generic Rx bus
                NetworkManager.getInstance(BaseApplication.getInstance().getApplicationContext()),      // Network manager
                BaseApplication.getInstance());         // Base application
    }

    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(BaseApplication.getInstance().getApplicationContext());
        downloadMaps = DownloadMaps.getInstance();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_country_maps, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        // Collapsing the search view hands the full list back to the adapter.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                adapter.setmDownloadableItem(downloadableItems);
                return true;
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke filters the full list again rather than the previous result, so deleting
        // characters widens the list; an empty query matches every item and turns highlighting
        // off.
        final List<DownloadableItem> filteredModelList = filter(newText);
        adapter.setHighlightText(newText);
        adapter.setmDownloadableItem(filteredModelList);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Case-insensitive substring match on the item name that keeps the original order; e.g. query
     * "Ia" keeps "Austria" and "India" but not "Spain".
     */
    private List<DownloadableItem> filter(String query) {
        query = query.toLowerCase();
        final List<DownloadableItem> filteredModelList = new ArrayList<>();
        for (DownloadableItem model : downloadableItems) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void notInternetConnection() {
    }

    @Override
    public void updateMap(MapDownloadResource resource) {
        // Events are matched by code against the full list, so a map hidden by the search still
        // has its state and percentage stored; only the first item with that code is changed.
        int size = downloadableItems.size();
        for (int i = 0; i < size; i++) {
            if (downloadableItems.get(i).getCode().equals(resource.getCode())) {
                // Get the matching download map object
                DownloadableItem downloadableItem = downloadableItems.get(i);

                // Update download map object
                downloadableItem.setDownloadState(resource.getDownloadState());
                downloadableItem.setPercentageDownloaded(Utils.getPercentage(resource));

                // Update adapter
                adapter.updateItem(downloadableItem);
                break;
            }
        }
    }

    @Override
    public void onGoDetailMap(DownloadableItem downloadableItem) {
        // US and CA open another selection level of type "country" titled with the item name;
        // every other code opens the detail screen for that map.
        if ((downloadableItem.getCode().equals("US") || downloadableItem.getCode().equals("CA")))
            intentStarter.showMapSelection(getActivity(), continentCode, downloadableItem.getCode(), "country", downloadableItem.getName());
        else
            intentStarter.showDetailMap(getActivity(), continentCode, downloadableItem.getCode());
    }

    @Override
    public void onInfoMap(DownloadableItem downloadableItem) {
        // A region leads to its cities, the US to its states, and any other item to its regions;
        // when downloadMaps reports no cities or regions for the code, a warning dialog appears
        // instead of a new level.
        if (downloadableItem.getType().equals("region")) {
            if (downloadMaps.hasCities(downloadableItem.getCode())) {
                intentStarter.showMapSelection(getActivity(), continentCode, downloadableItem.getCode(), "city", downloadableItem.getName());
            } else
                showWarningDialog(getString(R.string.download_maps_dialog_not_found_cities_title),
                        getString(R.string.download_maps_dialog_not_found_cities_content));
        } else if (downloadableItem.getCode().equals("US")) {
            intentStarter.showMapSelection(getActivity(), continentCode, downloadableItem.getCode(), "state", downloadableItem.getName());
        } else {
            if (downloadMaps.hasRegions(downloadableItem.getCode())) {
                intentStarter.showMapSelection(getActivity(), continentCode, downloadableItem.getCode(), "region", downloadableItem.getName());
            } else
                showWarningDialog(getString(R.string.download_maps_dialog_not_found_regions_title),
                        getString(R.string.download_maps_dialog_not_found_regions_content));
        }
    }

    /**
     * The MaterialDialog is wrapped in a dialog fragment and shown through the activity's
     * framework fragment manager under the tag "WarningDialog".
     */
    private void showWarningDialog(String title, String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(title)
                .content(message);
        MaterialDialog materialDialog = builder.build();

        FragmentDialogWrapper fragmentDialogWrapper = FragmentDialogWrapper.newInstance(materialDialog);
        fragmentDialogWrapper.setMaterialDialog(materialDialog);
        fragmentDialogWrapper.show(getActivity().getFragmentManager(), "WarningDialog");
    }
}
