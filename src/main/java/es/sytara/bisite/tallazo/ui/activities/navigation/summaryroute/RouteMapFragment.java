package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

/**
 * Map panel of the route summary: the map around the calculated route, the origin and destination
 * addresses, and the route's distance and time. The hosting activity must implement
 * InitCalculationDefault.
 */
public class RouteMapFragment extends BaseViewStateFragment<IRouteMapView, RouteMapPresenter>
        implements IRouteMapView {
    /** Margin in pixels left around the route when the map is fitted to it. */
    private static final int FIT_PADDING = 50;

    @BindView(R.id.map_surface_holder) protected SKMapViewHolder mapHolder;
    @BindView(R.id.origin) protected TextView origin;
    @BindView(R.id.destination) protected TextView destination;
    @BindView(R.id.route_distance) protected TextView distance;
    @BindView(R.id.route_time) protected TextView time;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_route_map;
    }

    @Override
    public ViewState createViewState() {
        return new RouteMapViewState();
    }

    /**
     * The route events are not kept by the bus, so the calculation is asked for only once the
     * presenter listens to them. A restored panel shows its saved texts and calculates nothing.
     */
    @Override
    public void onNewViewStateInstance() {
        presenter.init();
        ((InitCalculationDefault) getActivity()).initCalculationDefault();
    }

    @Override
    public RouteMapPresenter createPresenter() {
        return new RouteMapPresenter(NavigationModel.getInstance(),
                GPSDataModel.getInstance(BaseApplication.getInstance().getApplicationContext()),
                EventBusFactory.getInstance().getNavigationEventsRxEventBus());
    }

    @Override
    public void onResume() {
        super.onResume();
        mapHolder.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHolder.onPause();
    }

    @Override
    public void setOriginAndDestination(String origin, String destination) {
        this.origin.setText(origin);
        this.destination.setText(destination);
        final RouteMapViewState vs = (RouteMapViewState) viewState;
        vs.setOrigin(origin);
        vs.setDestination(destination);
    }

    @Override
    public void setDistance(String distance) {
        this.distance.setText(distance);
        ((RouteMapViewState) viewState).setDistance(distance);
    }

    @Override
    public void setTime(String time) {
        this.time.setText(time);
        ((RouteMapViewState) viewState).setTime(time);
    }

    /**
     * Ignored while the map surface does not exist yet (before the first onResume).
     */
    @Override
    public void fitBoundingBox(SKBoundingBox boundingBox) {
        SKMapSurfaceView mapView = mapHolder.getMapSurfaceView();
        if (mapView != null) {
            mapView.fitBoundingBox(boundingBox, FIT_PADDING, FIT_PADDING);
        }
    }
}
