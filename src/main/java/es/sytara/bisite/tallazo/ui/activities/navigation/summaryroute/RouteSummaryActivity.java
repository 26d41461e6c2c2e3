/*
 * Builds the screen, adds the two fragments on a fresh start, and forwards route work to the
 * presenter. The presenter calls back to show or hide a blocking progress dialog, report errors,
 * lock or release the orientation, and toggle the start button. The start button's state is also
 * written to the view state so it survives recreation. The fragment manager restores the fragments
 * instead of the activity adding them again.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;
import com.skobbler.ngx.routing.SKRouteSettings;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.ui.activities.BaseViewStateActivity;
import es.sytara.bisite.tallazo.utils.Utils;

/**
 * Summary of the route through the points chosen in CalculateRouteActivity: RouteMapFragment
 * shows it and RouteDetailFragment its figures, and the start button, enabled once the route is
 * calculated, saves the destination among the frequent ones, starts the navigation and opens the
 * monitor.
 */
public class RouteSummaryActivity extends BaseViewStateActivity<IRouteSummaryView, RouteSummaryPresenter>
        implements IRouteSummaryView, InitCalculationDefault {

    private Button startButton;
    /**
     * Kept so that hideCalculatingRouteDialog can dismiss the dialog last shown.
     */
    private MaterialDialog calculatingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_summary);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is left empty because the text is shown in the toolbar's own
        // toolbar_title view.
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.navigation_title_toolbar);

        startButton = (Button) findViewById(R.id.start_navigation_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startNavigation();
                // The monitor opens right after the presenter is asked to start, without waiting
                // for any result.
                intentStarter.showMonitorSpeed(RouteSummaryActivity.this);
            }
        });

        // On recreation the fragment manager restores both fragments, so adding them again would
        // stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.routeDetailContainer, new RouteDetailFragment())
                    .replace(R.id.fragmentContainer, new RouteMapFragment()).commit();
        }
    }

    @NonNull
    @Override
    public RouteSummaryPresenter createPresenter() {
        return new RouteSummaryPresenter(getApplicationContext(), NavigationModel.getInstance(),
                NavigationModelController.getInstance(getApplicationContext()),
                EventBusFactory.getInstance().getNavigationEventsRxEventBus());
    }

    @Override
    public RestorableViewState<IRouteSummaryView> createViewState() {
        return new RouteSummaryViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs only when there is no saved view state. RouteMapFragment requests the route
        // calculation itself through initCalculationDefault.
        presenter.init();
    }

    @Override
    public void initCalculationDefault() {
        // The default calculation always uses pedestrian mode.
        presenter.calculateRoute(SKRouteSettings.SKRouteMode.PEDESTRIAN);
    }

    @Override
    public void blockCurrentOrientation() {
        // Fixes the current exact orientation, so rotation cannot recreate the activity while it
        // is locked.
        setRequestedOrientation(Utils.getExactScreenOrientation(this));
    }

    @Override
    public void unBlockOrientation() {
        // Restores orientation through intentStarter's setOrientation rather than a fixed value.
        intentStarter.setOrientation(this);
    }

    @Override
    public void showCalculatingRouteDialog() {
        // Shows non-cancelable indeterminate progress, so the user waits until the presenter hides
        // it. Each call replaces the field with a new dialog, and hide dismisses only the last one
        // shown.
        calculatingDialog = new MaterialDialog.Builder(this)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .content(R.string.activity_activity_detail_calculate_route)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    @Override
    public void hideCalculatingRouteDialog() {
        // The null check covers a hide that arrives before any dialog has been shown.
        if (calculatingDialog != null) {
            calculatingDialog.dismiss();
        }
    }

    @Override
    public void showErrorDialog() {
        // Default message for a failed calculation. The overload accepts any string resource.
        showErrorDialog(R.string.calculate_route_fail_text);
    }

    @Override
    public void showErrorDialog(Integer stringRef) {
        new MaterialDialog.Builder(this)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(R.string.calculate_route_fail_title)
                .content(stringRef)
                .positiveText(android.R.string.ok)
                .show();
    }

    @Override
    public void disableStartButton() {
        // The copy in the view state lets the disabled state be reapplied after recreation.
        startButton.setEnabled(false);
        ((RouteSummaryViewState) viewState).setStartEnabled(false);
    }

    @Override
    public void enableStartButton() {
        // Mirrors disableStartButton, so the enabled state is restored the same way.
        startButton.setEnabled(true);
        ((RouteSummaryViewState) viewState).setStartEnabled(true);
    }
}
