/*
 * Lets the user pick a destination by tapping a map. Startup is a chain of callbacks: onCreate
 * asks GPS verification to check, and onGPSReady restarts the location service and initializes the
 * maps manager. onLibraryReady then builds the map holder and adds it to the layout.
 * onSurfaceCreated configures and centers the map and asks the presenter for the current location.
 * A single tap turns the screen point into a coordinate, has the presenter store it as a via point
 * and opens route calculation. While resumed, the screen also listens on a shared bus for session
 * expiry and sends the user to login.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectfrommap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallazo.ebm_maps.SkMapsManager;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapSettings;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.positioner.SKPosition;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserSessionExpiredEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.GpsVerifyStatus;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseViewStateActivity;
import es.sytara.bisite.tallazo.utils.Utils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectFromMapActivity extends BaseViewStateActivity<ISelectFromMapView, SelectFromMapPresenter>
        implements ISelectFromMapView, SKMapSurfaceListener, SkMapsManager.SkMapsManagerListener, GpsVerifyStatus.OnGPSVerifyListener {

    /**
     * Zoom level used when centering on the current position once the surface exists.
     */
    private static final float MAP_ZOOM = 18f;
    /**
     * Null until onLibraryReady creates it, which is why onResume and onPause check it first.
     */
    protected SKMapViewHolder mapViewGroup;
    @BindView(R.id.map_layout)
    LinearLayout map_layout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * Null until onSurfaceCreated, so the tap and position handlers check it before use.
     */
    private SKMapSurfaceView mapView;

    private SkMapsManager skMapsManager;
    private GpsVerifyStatus gpsVerifyStatus;
    private GenericRxBus genericRxBus;

    private IntentStarter intentStarter;

    /**
     * Held between onResume and onPause; checked so that repeated resumes never stack a second
     * subscription.
     */
    private Subscription genericRxBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Fills intentStarter, the bus, the maps manager and GPS verification. intentStarter and
        // gpsVerifyStatus are used further down in this method, so this call must come first.
        injectDependencies();
        super.onCreate(savedInstanceState);
        intentStarter.setOrientation(this);
        setContentView(R.layout.activity_select_from_map);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.select_from_map);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The check reports back through onGPSReady or onGPSRejected, and those callbacks start
        // the rest of the map setup.
        gpsVerifyStatus.attach(this, this);
        gpsVerifyStatus.check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapViewGroup != null) {
            mapViewGroup.onResume();
        }

        observeSessionExpired();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapViewGroup != null) {
            mapViewGroup.onPause();
        }

        stopObserveSessionExpired();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsVerifyStatus != null) {
            gpsVerifyStatus.detach();
        }
        // Removes this activity as the listener of the manager obtained through getInstance, so a
        // destroyed activity is no longer registered there.
        skMapsManager.removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result triggers a fresh GPS check, which again ends in onGPSReady or
        // onGPSRejected.
        if (gpsVerifyStatus != null) {
            gpsVerifyStatus.check();
        }
    }


    @Override
    public ViewState<ISelectFromMapView> createViewState() {
        return new SelectFromMapViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this when no saved view state is restored. This is where the presenter sets
        // up its GPS subscription.
        presenter.init();
    }

    @NonNull
    @Override
    public SelectFromMapPresenter createPresenter() {
        // The presenter receives both models from their getInstance accessors rather than creating
        // its own.
        NavigationModel navigationModel = NavigationModel.getInstance();
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(getApplicationContext());

        return new SelectFromMapPresenter(navigationModel, gpsDataModel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow, enabled in onCreate, acts like the back button; the item is
        // still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        // when map is created
        mapView = skMapViewHolder.getMapSurfaceView();
        // Clears annotations and custom POIs left on the surface before configuring it.
        mapView.deleteAllAnnotationsAndCustomPOIs();

        // change the color of the scale view text

        mapViewGroup.getScaleView().setTextColor(Color.WHITE);

        // show the scale view
        mapViewGroup.setScaleViewEnabled(true);

        // clear the real reach layer (the green area)
        mapView.clearRealReachDisplay();

        // 2D rendering without heading
        mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
        mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.NONE);

        // show the current position
        mapView.getMapSettings().setCurrentPositionShown(true);
        // obtain map view size
        Integer height = mapView.getHeight();
        Integer width = mapView.getWidth();

        // Tells the map the exact device rotation. Any orientation other than these four reports
        // nothing.
        switch (Utils.getExactScreenOrientation(this)) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.LANDSCAPE_RIGHT);
                break;

            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.LANDSCAPE_LEFT);

                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.PORTRAIT);
                break;

            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.PORTRAIT_UPSIDEDOWN);
                break;
        }

        // Landscape example with height 1000 and width 2000: the compass goes to x 2000*8/100 =
        // 160 and y -(1000*5/100) = -50, and the scale bar to y -(1000*90/100) = -900. Integer
        // division truncates, so a height of 1999 gives -99.
        if (Utils.getScreenOrientation(this) != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && Utils.getScreenOrientation(this) != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            Integer compassWidth = 8;
            Integer compassHeight = 5;
            compassHeight = (height * compassHeight / 100) * -1;
            Integer barHeight = 90;
            barHeight = (height * barHeight / 100) * -1;

            mapView.getCompassImageSize();
            mapView.getMapSettings().setCompassPosition(new SKScreenPoint(width * compassWidth / 100, compassHeight));
            mapViewGroup.setScaleViewPosition(9, barHeight);

        } else {

            // Portrait uses the same negative 5 percent of height for both compass coordinates and
            // for the scale's y; a height of 1000 gives -50.
            Integer compassHeight = 5;
            Integer compassSize = (height * compassHeight / 100) * -1;

            mapView.getMapSettings().setCompassPosition(new SKScreenPoint(compassSize, compassSize));
            mapViewGroup.setScaleViewPosition(9, compassSize);
        }


        // center on the current position at zoom 18 with an animation of 1000ms
        mapView.centerOnCurrentPosition(MAP_ZOOM, true, (int) 1000);

        // The request from init may run before mapView is set, and then reportNewGpsPosition skips
        // the animation. This call repeats the request once the surface exists.
        presenter.requestCurrentLocation();
    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion mapRegion) {

    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion mapRegion) {

    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion mapRegion) {

    }

    @Override
    public void onDoubleTap(SKScreenPoint point) {
    }

    @Override
    public void onSingleTap(SKScreenPoint point) {
        if (mapView != null) {
            // pointToCoordinate can return null, and then the tap does nothing.
            SKCoordinate coordinate = mapView.pointToCoordinate(point);
            if (coordinate != null) {
                // The presenter stores the point only if reverse geocoding returns a result, but
                // route calculation is opened in either case.
                presenter.addPoint(coordinate);
                intentStarter.showNavigationCalculateRoute(this);
            }
        }
    }

    @Override
    public void onRotateMap() {

    }

    @Override
    public void onLongPress(SKScreenPoint point) {

    }

    @Override
    public void onInternetConnectionNeeded() {

    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skPoiCluster) {

    }

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {

    }

    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {

    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

    }

    @Override
    public void onCompassSelected() {

    }

    @Override
    public void onCurrentPositionSelected() {

    }

    @Override
    public void onObjectSelected(int i) {

    }

    @Override
    public void onInternationalisationCalled(int i) {

    }

    @Override
    public void onBoundingBoxImageRendered(int i) {

    }

    @Override
    public void onGLInitializationError(String s) {

    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void observeSessionExpired() {
        // Subscribes only when no live subscription exists, so a second onResume without an
        // onPause adds nothing.
        if (genericRxBusSubscription == null || genericRxBusSubscription.isUnsubscribed()) {
            genericRxBusSubscription = genericRxBus.asObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            // Other bus events are ignored; only session expiry opens the login
                            // screen.
                            if (event instanceof UserSessionExpiredEvent) {
                                intentStarter.showLogin(SelectFromMapActivity.this, true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void stopObserveSessionExpired() {
        // Dropped in onPause, so the login redirect only fires while this screen is resumed.
        if (genericRxBusSubscription != null && !genericRxBusSubscription.isUnsubscribed()) {
            genericRxBusSubscription.unsubscribe();
        }
    }

    @Override
    public void onLibraryReady() {
        // Built only after the maps library reports ready. The holder fills map_layout and calls
        // back through onSurfaceCreated. It is resumed directly because onResume may already have
        // run while the holder was still null.
        mapViewGroup = new SKMapViewHolder(this);
        mapViewGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        map_layout.addView(mapViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapViewGroup.setMapSurfaceListener(this);
        mapViewGroup.onResume();
    }

    @Override
    public void onLibraryError() {
        Timber.d("On Library error ...");
    }

    @Override
    public void onNotSpaceAvaliable() {
        Timber.d("On Not Space Avaliable ...");
    }

    @Override
    public void onGPSReady() {
        Timber.d("GPS Ready");
        // The location service is stopped and then started, which restarts it if it was already
        // running.
        intentStarter.stopLocationService();
        intentStarter.startLocationService();

        // The listener is set before initialize because the results come back through the
        // SkMapsManagerListener callbacks in this class.
        skMapsManager.setListener(this);
        skMapsManager.initialize((byte) 2, false);
    }

    @Override
    public void onGPSRejected() {
        Timber.d("GPS Rejected");
        // Without GPS, the location service is stopped and the monitor-speed screen opens instead
        // of the map.
        intentStarter.stopLocationService();
        intentStarter.showMonitorSpeed(this);
    }

    @Override
    public void reportNewGpsPosition(SKPosition position) {
        if (mapView != null) {
            // Animates the camera to the position over 200 ms. Positions that arrive before the
            // surface exists are dropped.
            mapView.animateToLocation(position.getCoordinate(), 200);
        }
    }

    @Override
    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
        genericRxBus = GenericRxBus.getInstance();

        BaseApplication application = BaseApplication.getInstance();
        skMapsManager = SkMapsManager.getInstance(application, application.getAppPrefs(), application);
        gpsVerifyStatus = GpsVerifyStatus.getInstance(getApplication());
    }
}
