/*
 * Shows the via point's icon and subtitle together with a list of options for choosing a location.
 * A tapped option leads to address search, selection from the map, or use of the current GPS
 * position. It is a Mosby view-state fragment: on a fresh view state it asks its presenter to
 * init. Every value the presenter pushes through showMenu or setCurrentViaPointInfo is both drawn
 * and recorded in the SelectLocationViewState, so it can be replayed after recreation. The
 * presenter is built from the shared NavigationModel and GPSDataModel and the application
 * instance.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.Icepick;

import java.util.List;
import java.util.Map;

public class SelectLocationFragment extends BaseViewStateFragment<ISelectLocationView, SelectLocationPresenter>
        implements ISelectLocationView, AdapterView.OnItemClickListener {

    @BindView(R.id.select_location_ic)       protected ImageView imageView;
    @BindView(R.id.select_location_subtitle) protected TextView textView;
    @BindView(R.id.select_location_options)  protected ListView listView;

    private IntentStarter intentStarter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it the presenter, across configuration changes.
        setRetainInstance(true);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets Icepick write this fragment's Icepick-managed fields into the same bundle as the
        // view state.
        Icepick.saveInstanceState(this, outState);
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_select_location;
    }

    @Override public ViewState createViewState() {
        return new SelectLocationViewState();
    }

    @Override public void onNewViewStateInstance() {
        // Called only when no saved view state exists, so the presenter fills the screen from the
        // models; otherwise Mosby applies the stored state instead.
        presenter.init();
    }

    @Override public SelectLocationPresenter createPresenter() {
        // The models are shared singletons; the presenter also gets the application object so it
        // can read the menu resources.
        Context context = BaseApplication.getInstance().getApplicationContext();
        NavigationModel navigationModel = NavigationModel.getInstance();
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(context);

        return new SelectLocationPresenter(navigationModel, gpsDataModel, BaseApplication.getInstance());
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // intentStarter is assigned first because it is used a few lines below.
        injectDependencies();

        super.onViewCreated(view, savedInstanceState);
        intentStarter.setOrientation(getActivity());
        listView.setOnItemClickListener(this);
    }

    @Override public void showMenu(List<Map<String, Object>> menu) {
        SelectLocationAdapter adapter = new SelectLocationAdapter(menu);
        listView.setAdapter(adapter);

        // Recording the menu in the view state lets it be redrawn after recreation without asking
        // the presenter again.
        SelectLocationViewState vs = (SelectLocationViewState) viewState;
        vs.setMenu(menu);
    }

    @Override public void setCurrentViaPointInfo(int icon, String title) {
        imageView.setImageResource(icon);
        textView.setText(title);

        // Both parts are stored because the view state replays the via point line only when icon
        // and title are both set.
        SelectLocationViewState vs = (SelectLocationViewState) viewState;
        vs.setIcon(icon);
        vs.setTitle(title);
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Options are told apart by the clicked row's view id, not its position. Reordering the
        // menu therefore does not change what an option does, and a row without one of these ids
        // falls through to the toast.
        int option = view.getId();

        switch (option) {
            case R.id.search_address:
                intentStarter.showSearchPlaces(getActivity());
                break;
            case R.id.select_from_map:
                intentStarter.showSelectFromMap(getActivity());
                break;
            case R.id.current_location:
                try {
                    // Throws before the route screen is opened when there is no GPS fix, so route
                    // calculation only starts once a location has been stored.
                    presenter.setCurrentLocation();
                    intentStarter.showNavigationCalculateRoute(getActivity());
                } catch (NoCurrentLocationFound e) {
                    // Without a fix the user gets an error dialog and stays on this screen.
                    new MaterialDialog.Builder(getActivity())
                        .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                        .title(R.string.calculate_route_fail_title)
                        .content(R.string.calculate_route_fail_text)
                        .positiveText(android.R.string.ok)
                        .show();
                }
                break;
            default:
                Toast.makeText(getActivity(), "Option not recognized", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
    }
}
