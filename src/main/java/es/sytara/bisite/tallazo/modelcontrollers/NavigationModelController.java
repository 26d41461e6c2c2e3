/*
 * Drives turn-by-turn navigation through the Skobbler SDK for the points held in the shared
 * NavigationModel, and reports its progress. One lazily built instance registers itself as the
 * SDK's navigation listener, so the SDK callbacks below reach it for as long as it lives. The
 * expected order of calls is calculateRoute, which builds the route from the model's first, last
 * and middle points, then startRoute, which follows that route in real mode, then
 * finishNavigation, which onDestinationReached also calls. Each state update from the SDK becomes
 * an event pushed into the model and a NavigationState sent through an interactor. The interactor
 * runs on the job executor and delivers its results on the UI thread.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.navigation.SKNavigationListener;
import com.skobbler.ngx.navigation.SKNavigationManager;
import com.skobbler.ngx.navigation.SKNavigationSettings;
import com.skobbler.ngx.navigation.SKNavigationState;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.skobbler.ngx.routing.SKViaPoint;
import com.skobbler.ngx.sdktools.navigationui.SKToolsAdvicePlayer;
import com.skobbler.ngx.util.SKGeoUtils;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.UpdateNavigationStateEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.navegation.SendNavigationStateInteract;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.SpeakManager;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;
import es.sytara.bisite.tallazo.models.navigation.NavigationState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

public class NavigationModelController extends BaseModelController implements SKNavigationListener {

    private final DownloadMaps                      downloadMaps;
    private final SendNavigationStateInteract       sendNavigationStateInteract;
    private final NavigationModel navigationModel;
    private final PreferencesManager                preferencesManager;
    private final SpeakManager                      speakManager;

    /**
     * getInstance reads this without the lock, and volatile makes a fully built controller visible
     * to other threads before they skip the synchronized block.
     */
    private static volatile NavigationModelController INSTANCE = null;

    private NavigationModelController(SpeakManager speakManager,
                                      PreferencesManager preferencesManager,
                                      NavigationModel navigationModel,
                                      DownloadMaps downloadMaps,
                                      SendNavigationStateInteract sendNavigationStateInteract) {
        // A second controller is refused while one exists, because each one would replace the SDK
        // listener set below.
        if(INSTANCE != null) throw new IllegalStateException("Already Instantiated");

        this.speakManager = speakManager;
        this.preferencesManager = preferencesManager;
        this.navigationModel = navigationModel;
        this.downloadMaps = downloadMaps;
        this.sendNavigationStateInteract = sendNavigationStateInteract;

        // clearInstance resets this listener to null before it drops the instance, so no SDK
        // callback reaches a discarded controller.
        SKNavigationManager.getInstance().setNavigationListener(this);
    }

    /**
     * This uses double-checked locking. The outer test skips the lock once the controller is
     * built, and the inner test stops two threads that both saw null from each building one. The
     * Context is used only on the first call, to obtain the PreferencesManager, and later calls
     * ignore it.
     */
    public static NavigationModelController getInstance(Context context){
        if(INSTANCE == null){
            synchronized (NavigationModelController.class) {
                if(INSTANCE == null){
                    SpeakManager speakManager = SpeakManager.getInstance();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    NavigationModel navigationModel = NavigationModel.getInstance();
                    DownloadMaps downloadMaps = DownloadMaps.getInstance();
                    GenericRxBus bus = GenericRxBus.getInstance();
                    PostExecutionThread postExecutionThread = UIThread.getInstance();
                    ThreadExecutor threadExecutor = JobExecutor.getInstance();
                    // Each controller builds its own interactor, while the bus and executors it
                    // receives are shared singletons.
                    SendNavigationStateInteract interactor = new SendNavigationStateInteract(bus, threadExecutor, postExecutionThread);

                    INSTANCE = new NavigationModelController(speakManager,
                            preferencesManager,
                            navigationModel,
                            downloadMaps,
                            interactor
                    );
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Teardown runs in the reverse order of construction: it unregisters the SDK listener, drops
     * the subscriptions, clears the shared NavigationModel and then the instance, so the next
     * getInstance builds a new controller. It throws IllegalStateException when no controller
     * exists.
     */
    public static void clearInstance(){
        if(INSTANCE == null) throw new IllegalStateException("No active instance");
        SKNavigationManager.getInstance().setNavigationListener(null);
        INSTANCE.unsubscribe();
        NavigationModel.clearInstance();
        INSTANCE = null;
    }

    /**
     * The model must hold at least two points. The first point is the start, the last is the
     * destination, and any points in between become via points that carry their own ids. For
     * points A, B, C and D, the route runs from A to D through B and C. With one point, subList(1,
     * 0) throws, and with no points, get(0) throws.
     */
    public void calculateRoute(SKRouteSettings.SKRouteMode mode) {

        DownloadMaps.getMapsDAO();

        SKRouteSettings route = new SKRouteSettings();

        Location s = navigationModel.getPoints().get(0).getLocation();
        Location e = navigationModel.getPoints().get(navigationModel.getPoints().size()-1).getLocation();
        SKCoordinate startCoord = new SKCoordinate(s.getLatitude(), s.getLongitude());
        SKCoordinate endCoord = new SKCoordinate(e.getLatitude(), e.getLongitude());


        route.setStartCoordinate(startCoord);
        route.setDestinationCoordinate(endCoord);

        List<ViaPoint> pointsInter =
                navigationModel.getPoints()
                .subList(1, navigationModel.getPoints().size()-1);

        // With exactly two points the sublist is empty, so no via points are set.
        if(pointsInter != null && pointsInter.size()>0){
            ArrayList<SKViaPoint> skViaPoints = new ArrayList<SKViaPoint>();
            for (ViaPoint viaPoint: pointsInter) {
                Location location = viaPoint.getLocation();
                double lon = location.getLongitude();
                double lat = location.getLatitude();
                skViaPoints.add(new SKViaPoint(viaPoint.getId(),  new SKCoordinate(lat,
                        lon)));
            }

            route.setViaPoints(skViaPoints);
        }

        // para recibir la información de todos los puntos de una ruta
        route.setRequestExtendedPoints(true);
        // para desactivar la bifurcacion en diferentes rutas (si hay)
        route.setMaximumReturnedRoutes(1);
        route.setRouteMode(mode);
        route.setRouteExposed(true);
        // The calculation result is not returned here; startRoute later navigates whatever route
        // the SDK holds as current.
        SKRouteManager.getInstance().calculateRoute(route);
    }

    /**
     * The SDK's current route is cleared first, and navigation is stopped only when the SDK
     * reports a positive navigation mode, so this can be called whether or not navigation was ever
     * started.
     */
    public void finishNavigation(){
        SKRouteManager.getInstance().clearCurrentRoute();
        if(SKNavigationManager.getInstance().getNavigationMode() > 0)
            SKNavigationManager.getInstance().stopNavigation();

        navigationModel.finishNavigation();

    }

    public void startRoute() {
        /**
         * Navigation runs in real mode, following the device's actual location
         */
        SKNavigationSettings navigationSettings = new SKNavigationSettings();
        navigationSettings.setNavigationType(SKNavigationSettings.SKNavigationType.REAL);

        /**
         * We launch the navigation process, using the current route and the settings defined above
         */
        SKNavigationManager.getInstance().startNavigation(navigationSettings);

        // The started flag is set right after asking the SDK to start, without waiting for any
        // callback, and isNavigationStarted reads this flag.
        navigationModel.setIsStarted(true);
    }


    public boolean isNavigationStarted() {
        return navigationModel.isStarted();
    }


    /**
     * This measures the straight-line distance between the model's first two points only, not
     * along the route and not to the last point. It returns 0.0 when the list is null or holds
     * fewer than two points. For points 2,500 m apart it returns 2.5.
     */
    public Double calculateDistanceFromRoute() {

        Double distanceFrom = 0.0D;

        if(navigationModel.getPoints()!=null && navigationModel.getPoints().size()>=2) {
            Location from = navigationModel.getPoints().get(0).getLocation();
            Location to   = navigationModel.getPoints().get(1).getLocation();
            // air distance in meters, returned in kilometers
            distanceFrom = SKGeoUtils.calculateAirDistanceBetweenCoordinates(from.getLongitude(), from.getLatitude(),
                    to.getLongitude(), to.getLatitude()) / 1000;
        }

        return  distanceFrom;
    }



    /*****
    *   NAVIGATION LISTENER IMPLEMENTATION
    ****/

    @Override
    public void initSubscription() {
    }

    @Override
    public void onReRoutingStarted() {

    }

    @Override
    public void onDestinationReached() {
        // Reaching the destination ends navigation the same way as a manual finish.
        finishNavigation();
    }

    @Override
    public void onSignalNewAdviceWithInstruction(String currentAdvice) {
        // Text advice is spoken through SpeakManager, and the audio-file advice below is played by
        // the SDK's advice player. Both are silent when the audio-advice preference is off.
        if(preferencesManager.getActivePrefNavigationAudioAdvices()) speakManager.speak(currentAdvice);
    }

    @Override
    public void onSignalNewAdviceWithAudioFiles(String[] strings, boolean b) {
        if (preferencesManager.getActivePrefNavigationAudioAdvices())
            SKToolsAdvicePlayer.getInstance().playAdvice(strings, 1);
    }

    @Override
    public void onSpeedExceededWithAudioFiles(String[] strings, boolean b) {

    }

    @Override
    public void onSpeedExceededWithInstruction(String s, boolean b) {

    }

    @Override
    public void onUpdateNavigationState(SKNavigationState skNavigationState) {

        //Cargamos la clase abstracción de las imágenes de las direcciones
        UpdateNavigationStateEvent updateNavigationStateEvent = new UpdateNavigationStateEvent();
        updateNavigationStateEvent.setAdviceInstruction(skNavigationState.getAdviceInstruction());

        // The visual advice file is decoded only when it exists; otherwise the event carries no
        // image.
        File filePic = new File(skNavigationState.getCurrentAdviceVisualAdviceFile());
        if(filePic.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(filePic.getAbsolutePath());
            updateNavigationStateEvent.setVisualAdviceImage(myBitmap);
        }
        updateNavigationStateEvent.setCurrentAdviceTimeToDestination(skNavigationState.getCurrentAdviceTimeToDestination());
        updateNavigationStateEvent.setCurrentAdviceDistanceToDestination(skNavigationState.getCurrentAdviceDistanceToDestination());

        // Listeners of the model receive this display event before the NavigationState is built
        // and sent.
        navigationModel.onUpdateNavigationState(updateNavigationStateEvent);

        // This is built from the same SDK state as the event above, and it adds the next-advice
        // distance, the advice id and the street direction.
        NavigationState navigationState = new NavigationState(skNavigationState.getNextAdviceDistanceToAdvice(),
                skNavigationState.getAdviceID(),
                skNavigationState.getCurrentStreetDirection(),
                skNavigationState.getAdviceInstruction(),
                skNavigationState.getCurrentAdviceTimeToDestination(),
                skNavigationState.getCurrentAdviceDistanceToDestination(),
                skNavigationState.getCurrentAdviceTimeToDestination());


        Timber.d("Current Navigation State -> %s", navigationState.toString());

        // The subscriber only logs the completion, the error or the boolean result, so a failed
        // send does not affect navigation.
        sendNavigationStateInteract.execute(navigationState, new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Timber.d("Send Navigation State Completed");

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);

            }

            @Override
            public void onNext(Boolean b) {
                Timber.d("Send Navigation %b  ", b);

            }
        });
    }

    @Override
    public void onFreeDriveUpdated(String s, String s1, String s2, SKNavigationState.SKStreetType skStreetType, double v, double v1) {

        // Free-drive updates are only logged, using the first string.
        Timber.d(s);

    }

    @Override
    public void onViaPointReached(int i) {

    }

    @Override
    public void onVisualAdviceChanged(boolean b, boolean b1, SKNavigationState skNavigationState) {

    }

    @Override
    public void onTunnelEvent(boolean b) {

    }

}
