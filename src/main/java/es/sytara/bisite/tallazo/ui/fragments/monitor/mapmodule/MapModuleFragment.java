/*
 * Hosts the SKMaps map inside a retained fragment and carries out presenter requests: zoom,
 * centering, 2D or 3D display and Real Reach bicycle-range overlays. The map is built in stages:
 * onViewCreated starts the maps manager, onLibraryReady adds a map holder to mainLayout, and
 * onSurfaceCreated captures the surface and applies settings, heading and compass. The map view is
 * held only weakly, so each map method first checks that it still exists and does nothing before
 * the surface is created. The heading mode decides whether the orientation sensor is registered,
 * and its readings are smoothed and reported as the map heading. Zoom changes are written to
 * preferences so that later centering reuses them.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tallazo.ebm_maps.MapUtils;
import com.tallazo.ebm_maps.SkMapsManager;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapSettings;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKMapViewStyle;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.map.realreach.SKRealReachSettings;
import com.skobbler.ngx.navigation.SKNavigationManager;
import com.skobbler.ngx.packages.SKPackage;
import com.skobbler.ngx.packages.SKPackageManager;
import com.skobbler.ngx.routing.SKRouteSettings;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.JoystickModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.managers.SolarCalculations;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.Utils;

import icepick.State;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Este es el fragmento que asocia el mapa a la aplicación. Por lo tanto, maneja toda la lógica de la partes referida
 * a dicho mapa, incluyendo el cálculo de la distancia con el algoritmo Real Reach, y controlar los eventos que acontecen sobre el mapa.
 * Implementa el controlador SKMapSurfaceListener disponible para eventos sobre el mapa. Además, implementa el SensorEventListener para manejar eventos del sensor de
 * orientación del mapa.
 */
public class MapModuleFragment extends BaseViewStateFragment<IMapModuleView, MapModulePresenter>
        implements IMapModuleView, SKMapSurfaceListener, SensorEventListener, SkMapsManager.SkMapsManagerListener {


    /**
     * Static, so it is shared by every instance; when true, onPause unregisters the orientation
     * sensor even if heading is off.
     */
    public static boolean compassAvailable;
    /**
     * True while heading mode rotates the map; setHeading sets it, and onResume and onPause read
     * it to start or stop the sensor.
     */
    private boolean headingOn;
    /**
     * Smoothed compass heading in degrees, starting at 0 and moved a tenth of the way toward each
     * accepted reading by applySmoothAlgorithm.
     */
    private float currentCompassValue;
    /**
     * Buffer for the sensor values; startOrientationSensor allocates it and stopOrientationSensor
     * sets it to null, so onSensorChanged ignores events that arrive after stopping.
     */
    private float[] orientationValues;

    /**
     * ¿Está el fragmento en modo Real Reach?
     */
    private boolean isRealReachMode = false;

    /**
     * Diferencia mínima de distancia, en metros, para volver a pintar Real Reach
     */
    private static final int MINIMUM_METERS_BETWEEN_UPDATES = 5000;

    /**
     * La distancia previa calculada a partir de la posición actual de la bicicleta
     */
    private int previousDistance = 0;
    /**
     * Current smooth factor. Values near to 0(0 not included) return old values. Values near
     * to 1(1 not included) return new values
     */
    private static final float SMOOTH_FACTOR_COMPASS = 0.1f;

    /**
     * -1 differs from the four orientations handled in onSensorChanged, so the first event that
     * yields one of them reports it to the map.
     */
    private int lastExactScreenOrientation = -1;

    /**
     * Indica si Real Reach debe pintarse aunque no se supere la distancia mínima
     */
    Boolean firstTimeRealReach = true;

    /**
     * Valor del zoom del mapa de SkMobile
     */
    Float zoom = 18f;

    /**
     * Context de la aplicación
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Vista ViewGroup que está dentro del @FrameLayout del fragmento. Luego pintará sobre él SkMobile
     */
    WeakReference<SKMapViewHolder> mapViewGroup;

    /**
     * The map view
     */
    private WeakReference<SKMapSurfaceView> mapView;

    /**
     * Saved and restored through the Icepick injector class.
     */
    @State
    String currentText;


    /**
     * The main layout that contains the map
     */
    @BindView(R.id.main_layout)
    FrameLayout mainLayout;

    /**
     * Aplicación que contiene el fragmento
     */
    private BaseApplication baseApplication;

    /**
     * PreferencesManager
     */
    private PreferencesManager preferencesManager;

    /**
     * The current location received by the view
     */
    private Location currentLocation;

    /**
     * Instance for solar calcs
     */
    private SolarCalculations solarCalculations;

    /**
     * SKMaps Manager
     */
    private SkMapsManager skMapsManager;

    /**
     * Manages the downloading of different maps
     */
    private DownloadMaps downloadMaps;
    /**
     * Network Manager
     */
    private NetworkManager networkManager;

    /**
     * Wall-clock milliseconds of the last orientation event that reached the map; onSensorChanged
     * drops any event arriving within MINIMUM_TIME_UNTILL_MAP_CAN_BE_UPDATED of it.
     */
    private long lastTimeWhenReceivedGpsSignal;
    /**
     * Compared with a difference of System.currentTimeMillis values, so it acts as 30
     * milliseconds.
     */
    private static final int MINIMUM_TIME_UNTILL_MAP_CAN_BE_UPDATED = 30;


    /**
     * Intent starter
     */
    private IntentStarter intentStarter;

    @Override
    protected void injectDependencies() {
        // Every manager is fetched as a singleton built from the application rather than the
        // activity, so these fields do not hold on to an activity.
        baseApplication = BaseApplication.getInstance();
        preferencesManager = PreferencesManager.getInstance(baseApplication.getApplicationContext());
        solarCalculations = SolarCalculations.getInstance(baseApplication.getApplicationContext());
        skMapsManager = SkMapsManager.getInstance(baseApplication, baseApplication.getAppPrefs(), baseApplication);
        downloadMaps = DownloadMaps.getInstance();
        intentStarter = IntentStarter.getInstance();
        networkManager = NetworkManager.getInstance(baseApplication.getApplicationContext());
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_map_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("MAP_MODULE: onCreate");
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so the manager fields and weak map
        // references survive, while the view is inflated again.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("MAP_MODULE: onCreateView");
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // A new view hierarchy needs Real Reach drawn again, so the next updateRealReachDistance
        // draws whatever the distance change is.
        firstTimeRealReach = true;
        return v;
    }

    @Override
    public MapModulePresenter createPresenter() {
        Timber.d("MAP_MODULE: createPresenter");
        // The presenter is built only from singleton models, so a recreated presenter reads the
        // same GPS, joystick, battery and navigation sources.
        Context appContext = BaseApplication.getInstance();
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(appContext);
        JoystickModel joystickModel = JoystickModel.getInstance();
        BatteryModel batteryModel = BatteryModel.getInstance();
        ScreensConfiguration screensConfiguration = ScreensConfiguration.getInstance(appContext);
        IntentStarter intentStarter = IntentStarter.getInstance();
        NavigationModel navigationModel = NavigationModel.getInstance();
        return new MapModulePresenter(gpsDataModel, joystickModel, batteryModel, screensConfiguration, intentStarter,navigationModel);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Timber.d("MAP_MODULE: onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        Timber.d("skMapsManager.initialize()");
        // The listener is set before initialize, so any callback fired during initialization
        // reaches this fragment through onLibraryReady or onLibraryError.
        skMapsManager.setListener(this);
        skMapsManager.initialize((byte) 2, false);
    }


    @Override
    public ViewState createViewState() {
        return new MapModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        Timber.d("MAP_MODULE: onNewViewStateInstance");
        presenter.init();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        Timber.d("MAP_MODULE: onViewStateInstanceRestored");
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription releases any earlier one.
        presenter.init();
    }

    @Override
    public void onResume() {
        Timber.d("MAP_MODULE: onResume");
        super.onResume();
        // The holder exists only after onLibraryReady, and its weak reference may already be
        // cleared, so both checks come first.
        if (mapViewGroup != null && mapViewGroup.get() != null)
            mapViewGroup.get().onResume();
        // Registers again the sensor that onPause released, but only while heading rotates the
        // map.
        if (headingOn)
            startOrientationSensor();
        // Lets the presenter refresh the Real Reach overlay on return to the foreground.
        presenter.updateRealReach();
    }

    @Override
    public void onPause() {
        Timber.d("MAP_MODULE: onPause");
        super.onPause();

        if (mapViewGroup != null && mapViewGroup.get() != null)
            mapViewGroup.get().onPause();

        // The sensor is released on pause when heading is on, and also whenever the static
        // compassAvailable flag is set.
        if (headingOn)
            stopOrientationSensor();
        if (compassAvailable) {
            stopOrientationSensor();
        }
    }

    @Override
    public void onDestroy() {
        Timber.d("MAP_MODULE: onDestroy");
        super.onDestroy();
        // Detaches from the shared maps manager singleton, so it no longer holds or calls this
        // fragment.
        skMapsManager.removeListener(this);
    }

    /**
     * Location updates are ignored here; the map follows the current position on its own through
     * the follow-positions setting applied in onSurfaceCreated.
     */
    @Override
    public void setCurrenLocation(Location location) {
    }

    @Override
    public void increaseZoom() {
        Timber.d("MAP_MODULE: increaseZoom");
        if (mapView != null && mapView.get() != null) {
            // The new level is read and stored before the animation starts, so centerPosition and
            // onSurfaceCreated reuse it; for example, from level 17 both the preference and the
            // animation target become 18.
            preferencesManager.setCurrentZoom(mapView.get().getZoomLevel() + 1f);
            mapView.get().animateToZoomLevel(mapView.get().getZoomLevel() + 1f);
        }
    }



    @Override
    public void decreaseZoom() {
        Timber.d("MAP_MODULE: decreaseZoom");
        if (mapView != null && mapView.get() != null) {
            // Mirrors increaseZoom one level down; this method applies no lower or upper bound.
            preferencesManager.setCurrentZoom(mapView.get().getZoomLevel() - 1f);
            mapView.get().animateToZoomLevel(mapView.get().getZoomLevel() - 1f);
        }
    }

    @Override
    public void changeToRealReachMode(Integer distance, Location location) {
        Timber.d("MAP_MODULE: changeToRealReachMode");
        if (mapView != null && mapView.get() != null) {
            // Unlike updateRealReachDistance, this draws every time and sets no connection mode,
            // and it leaves previousDistance and firstTimeRealReach unchanged.
            SKRealReachSettings realReachSettings = new SKRealReachSettings();
            realReachSettings.setLocation(new SKCoordinate(location.getLatitude(), location.getLongitude())); //set the location
            realReachSettings.setMeasurementUnit(SKRealReachSettings.SKRealReachMeasurementUnit.METER); //set the measurement unit
            realReachSettings.setRange(distance); //set the range of the real reach in meters
            realReachSettings.setTransportMode(SKRealReachSettings.SKRealReachVehicleType.BICYCLE); //set the vehicle type

            //display the RealReach on map
            mapView.get().displayRealReachWithSettings(realReachSettings);
            isRealReachMode = true;
            // Reads the bounding box of the overlay just displayed, so it must come after
            // displayRealReachWithSettings.
            mapView.get().fitRealReachInView(mapView.get().getRealReachBoundingBox(), true, 300);

        }
    }

    @Override
    public void updateRealReachDistance(Integer distanceInMeters, Location location) {
        Timber.d("MAP_MODULE: updateRealReachDistance");
        if (mapView != null && mapView.get() != null) {
            // The gap is measured against the distance last drawn. For example, 20000 then 26000
            // redraws (gap 6000), but 20000 then 24000 does not (gap 4000).
            if (Math.abs(previousDistance - distanceInMeters) > MINIMUM_METERS_BETWEEN_UPDATES || firstTimeRealReach) {
                SKRealReachSettings realReachSettings = new SKRealReachSettings();
                realReachSettings.setLocation(new SKCoordinate(location.getLatitude(), location.getLongitude())); //set the location
                realReachSettings.setMeasurementUnit(SKRealReachSettings.SKRealReachMeasurementUnit.METER); //set the measurement unit
                realReachSettings.setRange(distanceInMeters); //set the range of the real reach in meters

                realReachSettings.setConnectionMode(SKRouteSettings.SKRouteConnectionMode.HYBRID);
                realReachSettings.setTransportMode(SKRealReachSettings.SKRealReachVehicleType.BICYCLE); //set the vehicle type

//display the RealReach on map

                mapView.get().displayRealReachWithSettings(realReachSettings);
                // previousDistance changes only when a redraw happens, so small steps add up:
                // after 20000 is drawn, 23000 does not redraw but a following 26000 does, and
                // decreases count the same way through Math.abs.
                firstTimeRealReach = false;
                previousDistance = distanceInMeters;
            }
        }
    }

    @Override
    public void clearRealReach() {
        Timber.d("MAP_MODULE: clearRealReach");
        if (mapView != null && mapView.get() != null) {
            // Removes only the overlay; previousDistance and firstTimeRealReach are kept, so a
            // later update still needs a gap above 5000 meters to redraw.
            mapView.get().clearRealReachDisplay();
        }
    }


    @Override
    public void centerPosition() {
        Timber.d("MAP_MODULE: centerPosition");
        if (mapView != null && mapView.get() != null) {
            // Centers at the zoom stored in preferences rather than the map's current level.
            mapView.get().centerOnCurrentPosition(preferencesManager.getCurrentZoom(), true, 1000);
        }
    }

    @Override
    public void clearNavigationMode() {
        Timber.d("MAP_MODULE: clearNavigationMode");
        if (mapView != null && mapView.get() != null) {
            // Only switches the display back to 2D; the navigation manager's map view, set in
            // onSurfaceCreated, is left as it is.
            mapView.get().getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
        }
    }

    @Override
    public void onLibraryReady() {
        Timber.d("MAP_MODULE: onLibraryReady");
        SKMaps skMapsLibrary = SKMaps.getInstance();
        // The holder is created only when the SKMaps library reports that it is initialized;
        // otherwise this callback does nothing.
        if (skMapsLibrary.isSKMapsInitialized()) {
            //create the map holder and set as listener for its lifecycle events
            mapViewGroup = new WeakReference<>(new SKMapViewHolder(getContext()));
            if (mapViewGroup.get() != null) {
                mapViewGroup.get().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                // Index 0 places the map beneath the layout's other children, such as the no-maps
                // notice that is appended later.
                mainLayout.addView(mapViewGroup.get(), 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mapViewGroup.get().setMapSurfaceListener(this);
                // Resumed directly, because the fragment's own onResume may already have run
                // before the library became ready.
                mapViewGroup.get().onResume();
                SKPackage[] skPackages = SKPackageManager.getInstance().getInstalledPackages();
                // With no offline map packages installed, a notice is shown that opens the maps
                // screen when tapped.
                if (skPackages.length == 0) {
                    onUserHasNotMapInstalled();
                }

            }
        }
    }

    @Override
    public void onLibraryError() {
        Timber.d("MAP_MODULE: onLibraryError");
    }

    @Override
    public void onNotSpaceAvaliable() {
        Timber.d("Not Space Avaliable ...");
    }

    public void onUserHasNotMapInstalled() {
        Timber.d("User has not maps installed ....");

        // With attachToRoot true, inflate returns mainLayout, so findViewById finds the notice
        // inside it, stacked above the map at index 0.
        View userHasNotMapsInstalled = LayoutInflater.from(getContext()).inflate(R.layout.user_has_not_maps_installed, mainLayout, true).findViewById(R.id.userHasNotMapsInstalled);
        userHasNotMapsInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentStarter.showMaps(getActivity());
            }
        });
    }

    /**
     * Interface method for the sensor
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events can arrive after the fragment is detached or before the surface exists; both
        // cases drop the event.
        if (getActivity() == null || !isAdded())
            return;
        if (mapView == null || mapView.get() == null)
            return;

        int currentExactScreenOrientation;
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                // Null once stopOrientationSensor has run, so events queued before unregistering
                // are ignored.
                if (orientationValues != null) {
                    System.arraycopy(sensorEvent.values, 0, orientationValues, 0, orientationValues.length);
                    // A zero azimuth is dropped before it updates the smoothing or the throttle
                    // time.
                    if (orientationValues[0] == 0.0f)
                        return;


                    // Throttle: if an event is accepted at t=1000 ms, events up to 1030 ms are
                    // dropped and the first one at 1031 ms is accepted; dropped events do not feed
                    // the smoothing either.
                    if (System.currentTimeMillis() - lastTimeWhenReceivedGpsSignal <= MINIMUM_TIME_UNTILL_MAP_CAN_BE_UPDATED) {

                        return;
                    }
                    // smooth the compass value, also across the 359 to 0 degree wrap
                    applySmoothAlgorithm(orientationValues[0]);

                    currentExactScreenOrientation = Utils.getExactScreenOrientation(getActivity());

                    // The screen orientation is reported to the map only when it changes;
                    // orientations other than the four below are stored but not reported.
                    if (lastExactScreenOrientation != currentExactScreenOrientation) {
                        lastExactScreenOrientation = currentExactScreenOrientation;

                        switch (lastExactScreenOrientation) {
                            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                                mapView.get().reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.PORTRAIT);
                                break;
                            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                                mapView.get().reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.LANDSCAPE_LEFT);
                                break;
                            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                                mapView.get().reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.PORTRAIT_UPSIDEDOWN);
                                break;
                            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                mapView.get().reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.LANDSCAPE_RIGHT);
                                break;
                        }

                    }

                    // A negative azimuth is reported raw with its sign flipped, bypassing the
                    // smoothed value; otherwise the smoothed value is reported only while the
                    // navigation mode is 0.
                    if (orientationValues[0] < 0) {
                        if (mapView != null && mapView.get() != null)
                            mapView.get().reportNewHeading(-orientationValues[0]);

                    } else {
                        if (mapView != null && mapView.get() != null && SKNavigationManager.getInstance().getNavigationMode() == 0) {
                            mapView.get().reportNewHeading(currentCompassValue);
                        }
                    }
                    // Stamped only for events that got this far, so dropped events never extend
                    // the throttle window.
                    lastTimeWhenReceivedGpsSignal = System.currentTimeMillis();
                }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        // Replaces the weak reference with the holder that the SDK passes in.
        mapViewGroup = new WeakReference<>(skMapViewHolder);

        mapViewGroup.get().setScaleViewEnabled(true);


        mapViewGroup.get().getScaleView().setTextColor(Color.WHITE);

        mapView = new WeakReference<>(mapViewGroup.get().getMapSurfaceView());  //Obtengo el mapa
        if (mapView.get() != null) {
            // Clears annotations and custom POIs left on the surface, then either removes Real
            // Reach in plain map mode or asks the presenter to draw it again.
            mapView.get().deleteAllAnnotationsAndCustomPOIs();
            if(presenter.getCurrentMonitor().equals(IntentStarter.Monitor.MAP_MODE)){
                mapView.get().clearRealReachDisplay();
            }else{
                presenter.updateRealReach();
            }
            //set the map settings
            mapView.get().getMapSettings().setFollowPositions(true);
            mapView.get().getMapSettings().setMapRotationEnabled(true);
            mapView.get().getMapSettings().setMapZoomingEnabled(true);
            mapView.get().getMapSettings().setMapPanningEnabled(true);
            mapView.get().getMapSettings().setZoomWithAnchorEnabled(true);
            mapView.get().getMapSettings().setInertiaRotatingEnabled(true);
            mapView.get().getMapSettings().setInertiaZoomingEnabled(true);
            mapView.get().getMapSettings().setInertiaPanningEnabled(true);
            mapView.get().getMapSettings().setCurrentPositionShown(true);
            mapView.get().getMapSettings().setMinimumZoomForTapping(19);
            // The style is chosen from the saved preference together with the current state
            // reported by the solar calculations.
            MapUtils.setMapStyle(mapView.get(), baseApplication, preferencesManager.getMapStyle(), solarCalculations.getCurrentState());

            // setMapHeading may register the orientation sensor through setHeading, and setCompass
            // reads the surface size to place the compass and the scale.
            setMapHeading();
            mapView.get().centerOnCurrentPosition(preferencesManager.getCurrentZoom(), true, 1000);
            setCompass();
            // When the navigation manager's mode is not 0, it is handed this new surface to draw
            // on, and the map is shown in 3D.
            if (SKNavigationManager.getInstance().getNavigationMode() != 0) {
                SKNavigationManager.getInstance().setMapView(mapView.get());
                mapView.get().getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_3D);
            } else {
                mapView.get().getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
            }
        }
    }



    @Override
    public void onActionPan() {
        if (getActivity() != null) {

        }
    }

    @Override
    public void onActionZoom() {
        // Records a gesture zoom so that later centering keeps the level the user chose.
        if (mapView != null && mapView.get() != null)
            preferencesManager.setCurrentZoom(mapView.get().getZoomLevel());
    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onDoubleTap(SKScreenPoint skScreenPoint) {
        // A double tap can change the zoom, so its level is stored just as in onActionZoom.
        if(mapView != null && mapView.get() != null)
        preferencesManager.setCurrentZoom(mapView.get().getZoomLevel());

    }

    @Override
    public void onSingleTap(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onRotateMap() {

    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onInternetConnectionNeeded() {
        Timber.d("on InternetConnectionNeeded");
    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {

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
        Log.e("SKMaps", s);
    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {

    }

    public void setMapHeading() {
        // The heading is set from the preference first, but setHeading then replaces it: NONE,
        // HISTORIC_POSITIONS and ROUTE end as NONE with the sensor stopped, and any other mode
        // ends as ROTATING_MAP with the sensor started.
        int heading = Integer.valueOf(preferencesManager.getMapHeading());
        mapView.get().getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.forInt(heading));
        if (SKMapSettings.SKHeadingMode.forInt(heading).equals(SKMapSettings.SKHeadingMode.NONE)
                || SKMapSettings.SKHeadingMode.forInt(heading).equals(SKMapSettings.SKHeadingMode.HISTORIC_POSITIONS)
                || SKMapSettings.SKHeadingMode.forInt(heading).equals(SKMapSettings.SKHeadingMode.ROUTE)) {
            setHeading(false);
        } else {
            setHeading(true);
        }
    }

    public void setCompass() {
        // In portrait the compass is enabled and then hidden again, and the scale moves to 70% of
        // the height; in landscape the compass sits at a tenth of the width at the top, and the
        // scale moves to 85%.
        if (preferencesManager.getActiveShowCompass()) {
            mapView.get().getMapSettings().setCompassShown(true);
            Integer height = mapView.get().getHeight();
            Integer width = mapView.get().getWidth();
            // With no activity attached, the compass stays shown at its default position and the
            // scale is not moved.
            if (getActivity() != null) {
                if (Utils.getScreenOrientation(getActivity()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || Utils.getScreenOrientation(getActivity()) == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    // Integer arithmetic: a 1000-pixel-tall surface puts the scale at y 700 here
                    // and at 850 in landscape, and a 1080-pixel width puts the compass at x 108.
                    mapViewGroup.get().setScaleViewPosition(10, height * 70 / 100);
                    mapView.get().getMapSettings().setCompassShown(false);
                } else {
                    mapViewGroup.get().setScaleViewPosition(9, height * 85 / 100);
                    mapView.get().getMapSettings().setCompassPosition(new SKScreenPoint(width * 1 / 10, 0));
                }
            }
        } else {
            mapView.get().getMapSettings().setCompassShown(false);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Timber.e("LOW MEMORY!!");
    }

    /**
     * enables or disables showing the heading
     */
    private void setHeading(boolean enabled) {
        // Besides setting the flag, this keeps the sensor in step with the mode: ROTATING_MAP
        // starts it and NONE stops it.
        if (enabled) {
            headingOn = true;
            mapView.get().getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROTATING_MAP);
            startOrientationSensor();

        } else {
            headingOn = false;
            mapView.get().getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.NONE);
            stopOrientationSensor();
        }
    }


    public boolean checkSameStyle(SKMapViewStyle previousStyle, SKMapViewStyle currentStyle) {
        // Compares the two styles only by their style file names; a null file name in
        // previousStyle throws.
        return previousStyle.getStyleFileName().equals(currentStyle.getStyleFileName());
    }

    private void applySmoothAlgorithm(float newCompassValue) {

        // Exponential smoothing by 0.1 that takes the short way around 360: current 10 and new 20
        // give 11; current 350 and new 10 give (350+0.1×20+360)%360=352; current 10 and new 350
        // give (10−0.1×20+360)%360=8.
        if (Math.abs(newCompassValue - currentCompassValue) < 180) {

            currentCompassValue = currentCompassValue + SMOOTH_FACTOR_COMPASS * (newCompassValue - currentCompassValue);

        } else {

            if (currentCompassValue > newCompassValue) {

                currentCompassValue = (currentCompassValue + SMOOTH_FACTOR_COMPASS * ((360 + newCompassValue - currentCompassValue) % 360) + 360) % 360;

            } else {

                currentCompassValue = (currentCompassValue - SMOOTH_FACTOR_COMPASS * ((360 - newCompassValue + currentCompassValue) % 360) + 360) % 360;

            }

        }

    }

    /**
     * The app will start listening to sensor(compass) while this fragment is visible
     */
    private void startOrientationSensor() {
        // A fresh buffer on each start lets onSensorChanged act again, since it ignores events
        // while the buffer is null.
        orientationValues = new float[3];
        // Without an attached view there is no context to reach the SensorManager, so registration
        // is skipped but the buffer is still allocated.
        if (getView() != null && isAdded()) {
            SensorManager sensorManager = (SensorManager) getView().getContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            // Events come at the UI rate and are throttled further in onSensorChanged.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * The application will stop listening to sensor(compass) while this fragment is gone
     */
    private void stopOrientationSensor() {
        // Cleared first, so events still queued are ignored even when there is no view left to
        // unregister through.
        orientationValues = null;
        if (getView() != null && isAdded()) {
            SensorManager sensorManager = (SensorManager) getView().getContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.unregisterListener(this, sensor);
        }
    }
}
