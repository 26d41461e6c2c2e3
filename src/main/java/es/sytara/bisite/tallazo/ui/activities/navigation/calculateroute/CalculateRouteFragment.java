/*
 * Shows the list of via points in a RecyclerView where items can be dragged, and is driven by
 * CalculateRoutePresenter over the shared NavigationModel. On a new view state the presenter
 * pushes the points into showViaPoints, which also stores them in the view state so they can be
 * shown again after recreation. Tapping a row marks that point as current in the model and opens
 * location selection; the menu's add item opens the same screen without marking one. The calculate
 * button asks the presenter whether the route is valid, then either shows an error dialog or opens
 * the route summary.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

public class CalculateRouteFragment extends
		BaseViewStateFragment<ICalculateRouteView, CalculateRoutePresenter>
		implements ICalculateRouteView, OnStartDragListener, RecyclerPointListAdapter.OnItemClickListener {

	// Injector
	private IntentStarter intentStarter;
	/**
	 * Set in injectDependencies, which onViewCreated calls before it uses them.
	 */
	private PreferencesManager preferencesManager;
    private PremiumPackImagesManager premiumPackImagesManager;

	// Views
	@BindView(R.id.calculate_route_btn)
	protected Button calculateBtn;
	@BindView(R.id.via_points)
	protected RecyclerView recyclerView;
	@BindView(R.id.main_layout)
	RelativeLayout mainLayout;
	@BindView(R.id.background)
	SimpleDraweeView background;

	/**
	 * Created in onViewCreated with no data; it is filled through showViaPoints.
	 */
	RecyclerPointListAdapter adapter;
	/**
	 * The adapter asks for a drag through onStartDrag, which forwards the row to this helper.
	 */
	private ItemTouchHelper mItemTouchHelper;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_calculate_route, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens location selection without marking a current via point, unlike onItemClick.
		if (item.getItemId() == R.id.add_via_point) {
			intentStarter.showNavigationSelectLocation(getActivity());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance survives configuration changes, so its presenter and view state
		// are kept.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Icepick writes this fragment's annotated state fields into the bundle.
		Icepick.saveInstanceState(this, outState);
	}

	@Override
	public ViewState createViewState() {
		// This view state holds only the via point list.
		return new CalculateRouteViewState();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_calculate_route;
	}

	@Override
	public void onNewViewStateInstance() {
		// Called when there is no view state to restore, so the presenter loads points from the
		// model and starts listening for its events.
		presenter.init();
	}

	@Override
	public CalculateRoutePresenter createPresenter() {
		// The model is a shared singleton, so this screen sees the same points that other
		// navigation screens edit.
		NavigationModel navigationModel = NavigationModel.getInstance();

		return new CalculateRoutePresenter(navigationModel);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		injectDependencies();

		super.onViewCreated(view, savedInstanceState);

		intentStarter.setOrientation(getActivity());

		// This fragment serves as both the drag-start and the item-click listener for the adapter.
		adapter = new RecyclerPointListAdapter(getActivity(), null, this, this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		ItemTouchHelper.Callback callback =
				new SimpleItemTouchHelperCallback(getActivity(), recyclerView, adapter);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recyclerView);

		// Set the background picture
        if (!preferencesManager.getPpUrlNavigation().isEmpty())
            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlNavigation(), background);
	}

	@Override
	public void showViaPoints(List<ViaPoint> viaPoints) {
		adapter.setData(viaPoints);
		// Scrolls to the newest point: with 4 points it goes to position 3.
		recyclerView.scrollToPosition(viaPoints.size() - 1);

		// Save data into Viewstate to restore it
		CalculateRouteViewState vs = (CalculateRouteViewState) viewState;
		// The cast requires the caller to pass an ArrayList; the list is stored so that apply()
		// can show it again after recreation.
		vs.setData((ArrayList<ViaPoint>) viaPoints);
	}

	@Override
	public void notifyItemChanged(int i) {
		// Refreshes only the row at that index after a single via point was edited.
		adapter.notifyItemChanged(i);
	}

	@Override
	protected void injectDependencies() {
		Context appContext = BaseApplication.getInstance().getApplicationContext();

		intentStarter = IntentStarter.getInstance();
		preferencesManager = PreferencesManager.getInstance(appContext);
		premiumPackImagesManager = PremiumPackImagesManager.getInstance();
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onItemClick(ViaPoint viaPoint) {
		// Marks the tapped point as current before opening selection; the presenter clears it
		// again when an UpdateViaPointEvent arrives.
		presenter.setCurrentViaPoint(viaPoint);
		intentStarter.showNavigationSelectLocation(getActivity());
	}

	/**
	 * Calculates a route between the origin and the destination plus the via points
	 */
	@OnClick(R.id.calculate_route_btn)
	public void calculateRoute() {
		if (!presenter.isValidRoute()) {

			// The two font names passed to typeface() set the fonts used for the dialog's text.
			MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity()).
					typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf");
			dialog.title(R.string.calculate_route_fail_title);
			dialog.content(R.string.calculate_route_fail_text);
			dialog.positiveText(android.R.string.ok);
			dialog.show();
		} else {
			// Only a route the model accepts leads to the summary screen.
			intentStarter.showRouteSummary(getActivity());
		}
	}
}
