/*
 * Tracks where and how a bike ride ended, and keeps that summary across restarts. A lazily built
 * singleton wires together shared models, repositories, preferences, the bicycle API and a
 * reverse-geocoding provider. On construction it restores the stored summary from shared
 * preferences and starts listening to the bike bus. A connect event records the starting odometry
 * and time. A disconnect event records the ending ones and runs calculateAndSaveInfo, which
 * computes battery use, resolves the active user and an address in parallel, writes the summary to
 * the model, preferences and widget, and then reports the coordinates to the server through the
 * one shared LastPositionModel.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.LastPosition;
import com.tallazo.ebm_persistence.entity.LastPositionSP;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikesByUserSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;
import es.sytara.bisite.tallazo.models.widget.ActivityWidgetInformation;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Controller of the Last position information
 */
public class LastPositionModelController extends BaseModelController {

    /**
     * The Singleton Instance.
     */
    private static volatile LastPositionModelController INSTANCE = null;

    /**
     * The single error action handler.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        // Shared error handler for every subscription here; it only prints the trace, and under
        // RxJava 1 an error still ends the stream it came from, so a failure inside a bus
        // subscription stops further events from that bus.
        @Override
        public void call(final Throwable throwable) {

            throwable.printStackTrace();
        }
    };

    /**
     * The Model to update with the data.
     */
    private LastPositionModel lastPositionModel;

    /**
     * LastPositionSP ID
     */
    private final long LAST_POSTION_ID = 1;

    /**
     * The User repository
     */
    private IRepository<User> userIRepository;

    /**
     * The GPSDataModel to get the bike location
     */
    private GPSDataModel gpsDataModel;

    /**
     * The Distance Model
     */
    private OdometerModel odometerModel;

    /**
     * The Battery Model
     */
    private BatteryModel batteryModel;

    /**
     * The LastPositionModel Repository
     */
    private IRepository<LastPosition> lastPositionIRepository;

    /**
     * The preferences manager
     */
    private PreferencesManager preferencesManager;

    /**
     * The base application
     */
    private BaseApplication baseApplication;

    /**
     * The Api bicycleService
     */
    private BicycleService bicycleService;

    /**
     * The reactive location provider
     */
    private ReactiveLocationProvider locationProvider;

    /**
     * The bicycleIRepository
     */
    private IRepository<Bicycle> bicycleIRepository;

    /**
     * The intentStarter
     */
    private IntentStarter intentStarter;

    /**
     * The BikeModel
     */
    private BikeModel bikeModel;

    /**
     * Return an Instance of this class.
     *
     * @param context The context.
     * @return A new Instance.
     */
    public static LastPositionModelController getInstance(final Context context) {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the volatile field makes the fully built instance visible to other threads.
        if (INSTANCE == null) {
            synchronized (LastPositionModelController.class) {
                // Checked again inside the lock because another thread may have built the instance
                // while this one was waiting.
                if (INSTANCE == null) {
                    // Every collaborator is fetched here and handed to the constructor, which
                    // keeps the constructor free of lookups apart from its INSTANCE guard.
                    LastPositionModel lastPositionModel = LastPositionModel.getInstance();
                    IRepository<LastPosition> lastPositionIRepository =
                            RepositoryFactory.getInstance(context).getLastPositionRepository();
                    BatteryModel batteryModel=BatteryModel.getInstance();
                    OdometerModel odometerModel=OdometerModel.getInstance();
                    GPSDataModel gpsDataModel=GPSDataModel.getInstance(context);
                    IRepository<User> userIRepository=RepositoryFactory.getInstance(context)
                            .getUserRepository();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    BicycleService bicycleService= EbmApiFactory.getInstance().getBicycleService();
                    IRepository<Bicycle> bicycleIRepository= RepositoryFactory.getInstance(context)
                            .getBicycleRepository();
                    BikeModel bikeModel=BikeModel.getInstance();
                    IntentStarter intentStarter=IntentStarter.getInstance();
                    // The provider is built on the application context rather than on the caller's
                    // context, so it is tied to the application's lifetime.
                    ReactiveLocationProvider locationProvider = new
                            ReactiveLocationProvider(baseApplication.getApplicationContext());
                    INSTANCE = new LastPositionModelController(lastPositionModel,
                            lastPositionIRepository,
                            batteryModel,
                            odometerModel,
                            gpsDataModel,userIRepository,
                            preferencesManager,
                            baseApplication,
                            bicycleService,
                            bicycleIRepository,
                            bikeModel,
                            intentStarter,
                            locationProvider);

                }
            }
        }
        // Returns the same object to every caller until clearInstance drops it.
        return INSTANCE;
    }

    /**
     * Method to clear the instance of this controller
     */
    public static void clearInstance() {
        // Calling this when no instance exists is treated as misuse and throws, so each call must
        // follow a getInstance.
        if (INSTANCE != null) {
            // The inherited unsubscribe() is called and the LastPositionModel singleton is cleared
            // as well, so the next getInstance builds a controller around a fresh model and
            // reloads the stored values into it.
            INSTANCE.unsubscribe();
            LastPositionModel.clearInstance();
            INSTANCE = null;
        } else {
            throw new IllegalStateException("No active instance");
        }
    }

    /**
     * Basic constructor for this controller.
     *
     * Inits the model subscription.
     *
     * @param lastPositionModel   LastPositionModel Model.
     * @param lastPositionIRepository        LastPositionModelcontroller Repository.
     * @param batteryModel To get the Battery information
     * @param gpsDataModel To get the last position of the bike
     * @param odometerModel To get the distance to add
     * @param userIRepository The current user information
     * @param preferencesManager The preferences manager
     * @param baseApplication The Application class
     * @param bicycleService The API bike service
     * @param bicycleIRepository The bicycleIRepository to get the bikes of the user
     * @param intentStarter The IntentStarter in order to launch the intent to update the IU
     */
    private LastPositionModelController(final LastPositionModel lastPositionModel,
                              final IRepository<LastPosition> lastPositionIRepository,
                              final BatteryModel batteryModel,
                              final OdometerModel odometerModel,
                              final GPSDataModel gpsDataModel,final IRepository<User> userIRepository,
                                        final PreferencesManager preferencesManager,
                                        final BaseApplication baseApplication,final BicycleService bicycleService,
                                        final IRepository<Bicycle> bicycleIRepository,
                                        final BikeModel bikeModel,final IntentStarter intentStarter,
                                        final ReactiveLocationProvider locationProvider) {

        super();
        // Guards against a second construction while a singleton already exists; getInstance only
        // gets here while INSTANCE is still null.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }

        this.lastPositionModel = lastPositionModel;
        this.baseApplication=baseApplication;
        this.preferencesManager=preferencesManager;
        this.userIRepository=userIRepository;
        this.gpsDataModel=gpsDataModel;
        this.odometerModel=odometerModel;
        this.batteryModel=batteryModel;
        this.lastPositionIRepository=lastPositionIRepository;
        this.bicycleService=bicycleService;
        this.bicycleIRepository=bicycleIRepository;
        this.intentStarter=intentStarter;
        this.bikeModel=bikeModel;
        this.locationProvider=locationProvider;

        // Order matters: the model bus is subscribed before initLastPositionModel runs, because
        // loading the stored values publishes NEW_DATA and the listener should already be in
        // place.
        initSubscription();
        initLastPositionModel();
    }

    @Override
    public void initSubscription() {

        // Backpressure keeps only the latest event, and the handler runs on the Android main
        // thread.
        compositeSubscription.add(lastPositionModel.getLastPositionModelBus().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LastPositionModel.LastPositionModelEvents>() {
                    @Override
                    public void call(final LastPositionModel.LastPositionModelEvents
                                             lastPositionModelEvents) {

                        // NEW_DATA is the only event acted on; any other value falls to the
                        // default branch and is dropped.
                        switch (lastPositionModelEvents) {

                            case NEW_DATA:
                                onNewData();
                                break;

                            // Ignore unknown events.
                            default:
                                break;
                        }
                    }
                }, onError));
    }

    /**
     * Restores the stored values first and then starts watching connection changes, so the model
     * holds the previous ride's summary until a new disconnection replaces it.
     */
    private void initLastPositionModel()
    {
        loadValuesFromDatabase();

        // Subscribed here and now, so a connection right after the controller is built is not
        // missed; the events are handled on io.
        compositeSubscription.add(bikeModel.getBikeModelBus().onBackpressureLatest()
                .observeOn(Schedulers.io())
                .filter(new Func1<BikeModel.BikeModelEvents, Boolean>() {
                    // Only the two connection-state events pass; every other bike event is
                    // discarded before it reaches the handler.
                    @Override
                    public Boolean call(final BikeModel.BikeModelEvents bikeModelEvents) {
                        return bikeModelEvents
                                .equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED) ||
                                bikeModelEvents
                                        .equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED);
                    }
                }).subscribe(new Action1<BikeModel.BikeModelEvents>() {
            // Runs on an io thread because of the observeOn above, so calculateAndSaveInfo starts
            // off the main thread.
            @Override
            public void call(final BikeModel.BikeModelEvents bikeModelEvents) {
                if (bikeModelEvents
                        .equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED)) {
                    // On connection, the current odometer reading and the current time mark the
                    // start of the ride, and BatteryModel is flagged for its own connection
                    // handling.
                    lastPositionModel.setStartOdometry(odometerModel.getBikeOdometry());
                    lastPositionModel.setConnectionStarts(new Date());
                    batteryModel.setMustSetBatteryOnConnection(true);
                }
                if (bikeModelEvents
                        .equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)) {
                    // On disconnection, the end odometry and time are stored before
                    // calculateAndSaveInfo runs; when a location is known, that method then
                    // replaces both connection dates with the ones kept by BikeModel.
                    lastPositionModel.setEndOdometry(odometerModel.getBikeOdometry());

                    lastPositionModel.setConnectionEnds(new Date());
                    calculateAndSaveInfo();
                }
            }
        }, onError));
    }



    /**
     * Method to call when new data is received
     */
    private void onNewData()
    {
        // Do nothing, but maybe it could publish a new event to the UI.
    }

    /**
     * Load Last Position data saved into sharedpreferences
     */
    private void loadValuesFromDatabase()
    {
        // Reads the single record stored under the "last_position" key; the null default means
        // nothing has been saved yet, and the model is then left untouched.
        LastPositionSP lastPositionSP =
                preferencesManager.getSharedPreferencesSerializables()
                        .get("last_position", LastPositionSP.class,null);

        if (lastPositionSP !=null) {
            // A fresh Location is needed because only the coordinates are stored; a coordinate
            // missing from the record keeps the Location default of 0.0.
            lastPositionModel.setLocation(new Location(""));
            if (lastPositionSP.getLatitude()!=null) {
                lastPositionModel.getLocation().setLatitude(
                        lastPositionSP.getLatitude());
            }
            if (lastPositionSP.getLongitude()!=null) {
                lastPositionModel.getLocation().setLongitude(
                        lastPositionSP.getLongitude());
            }

            lastPositionModel.setAddress(lastPositionSP.getAddress());
            lastPositionModel.setBatteryConsumed(lastPositionSP.getBatteryConsumed());
            lastPositionModel.setConnectionEnds(lastPositionSP.getEndDateConnection());
            lastPositionModel.setConnectionStarts(lastPositionSP.getInitDateConnection());
            lastPositionModel.setDistanceTraveled(lastPositionSP.getDistance());
            // The bike status is stored as its protocol value and is mapped back to the enum here.
            lastPositionModel.setStatus(TallazoProtocol.EBMStatus.getFromValue(lastPositionSP.getBikeStatus()));
            lastPositionModel.setPercentageBatteryOnDisconnection(
                    lastPositionSP.getBatteryPercentageOnDisconnection());
            lastPositionModel.setPercentageBatteryConsumed(lastPositionSP.getBatteryConsumedPercentage());

            // NEW_DATA is published before the start and end odometry are restored from the
            // record.
            lastPositionModel.getLastPositionModelBus()
                    .call(LastPositionModel.LastPositionModelEvents.NEW_DATA);
            lastPositionModel.setStartOdometry(lastPositionSP.getStartOdometry());
            lastPositionModel.setEndOdometry(lastPositionSP.getEndOdometry());
        }

        // Logged whether or not a record was found.
        Timber.d("Values loaded from shared preferences");
    }

    /**
     * Get the current user info from preferencesmanager
     * @return The Observable with the user
     */
    public Observable<User> getCurrentUser()
    {

        // Looks up the active user id kept in preferences and reduces the list to its first
        // element; a null or empty list becomes an error, which makes any zip waiting on this
        // observable fail.
        return
                userIRepository
                        .query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<List<User>, Observable<User>>() {
                            @Override
                            public Observable<User> call(List<User> users) {
                                // Example: a query returning two users yields only the first, and
                                // a query returning none emits java.lang.Error("User not found!").
                                if (users!=null && users.size()>0)
                                {
                                    return Observable.just(users.get(0));
                                }
                                else
                                    return Observable.error(new Error("User not found!"));
                            }
                        });

    }

    /**
     * Calculates the new info, based on the device disconnection
     */
    public void calculateAndSaveInfo() {

        // These four values are captured now, so the asynchronous save uses them as they were when
        // this method ran, while the lastPositionModel fields are read again at the moment of
        // saving.
        final Location location=gpsDataModel.getCurrentLocation();
        final Date connectionStarts=bikeModel.getLastConnection();
        final Date connectionEnds=bikeModel.getLastDisconnection();
        final TallazoProtocol.EBMStatus ebmStatus=bikeModel.getEbmStatus();

        // The distance comes from the GPS-based counter, not from the odometry pair recorded on
        // connection and disconnection, and it is set even when no location is known.
        lastPositionModel.setDistanceTraveled(odometerModel.getCurrentDistanceGps());

        // With no current location, nothing else is computed or saved, and the method ends after
        // the distance update.
        if (location!=null) {
            // Battery consumed is the energy at connection minus the current energy, and it
            // becomes null if either reading is missing; for example, 500 at connection and 420
            // now gives 80.
            if (batteryModel.getBatteryOnConnectionWatts() != null) {
                Float batteryOnConnection = batteryModel
                        .getBatteryOnConnectionWatts().floatValue();
                if (batteryModel.getBatteryCurrentCapacityWatts() != null) {
                    lastPositionModel.setBatteryConsumed(batteryOnConnection -
                            batteryModel.getBatteryCurrentCapacityWatts());
                } else {
                    lastPositionModel.setBatteryConsumed(null);
                }
            }
            else
            {
                lastPositionModel.setBatteryConsumed(null);
            }

            // The percentage is recalculated only when a connection percentage exists; otherwise
            // the value from the previous ride stays in the model. Example: 80 at connection and
            // 65 now gives 15.
            if (batteryModel.getBatteryChargePercentageOnConnection()!=null)
            {
                lastPositionModel.setPercentageBatteryConsumed(
                        batteryModel.getBatteryChargePercentageOnConnection()-
                                batteryModel.getBatteryChargePercentage());
            }

            // Captured now so that the stored disconnection percentage matches the moment of this
            // call rather than the later save.
            final Float batteryPercentageOnDisconnection=batteryModel.getBatteryChargePercentage();

            // zip waits for one user and one address before saving; if the user lookup errors,
            // nothing is saved and the error goes to onError, while geocoding cannot hold the save
            // back for long because of its timeout.
            Observable
                    .zip(getCurrentUser(),
                            reverseGeocodingLocation(location),
                            new Func2<User, String, Object>() {
                                @Override
                                public Object call(User user, String address) {
                                    // saveValuesToDatabase does all its writes at the moment it is
                                    // called here and returns Observable.just(true), which the
                                    // next step ignores.
                                    return saveValuesToDatabase(location,
                                    address,
                                    lastPositionModel.getPercentageBatteryConsumed(),
                                    ebmStatus,
                                    lastPositionModel.getDistanceTraveled(),
                                    connectionStarts,
                                    connectionEnds,
                                    lastPositionModel.getBatteryConsumed(),
                                    user,
                                    batteryPercentageOnDisconnection,
                                    lastPositionModel.getStartOdometry(),
                                    lastPositionModel.getEndOdometry());
                                }
                            }).flatMap(new Func1<Object, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Object o) {
                    Timber.d("Notify Last Position ...");
                    // The server is notified only after the local save has finished, since this
                    // flatMap runs once the zip has emitted.
                    return notifyLastPosition(location);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<Object>() {
                        // The final result is dropped; the outcome of the API call is not acted
                        // on, and only upstream errors reach onError.
                        @Override
                        public void call(Object o) {
                        }
                    }, onError);
        }
    }

    /**
     * Call to the API in order to notify a new last position
     * @param location The new location of the bicycle
     * @return The Observable with true in case of success or false in other case
     */
    private Observable<Boolean> notifyLastPosition(final Location location)
    {

        // Resolves the part number of the active user's first bike and sends the given coordinates
        // for it; the result is true only for one specific response code and false otherwise.
        return bicycleIRepository
                .query(new GetBikesByUserSpecification(preferencesManager.getActiveUser()), false)
                .map(new Func1<List<Bicycle>, String>() {
                    @Override
                    public String call(List<Bicycle> bicycles) {
                        // Stays null when the user has no bikes or the first bike has no part
                        // number, and that null is passed on to the API call unchanged.
                        String bikePartNumber=null;
                        if (bicycles!=null && bicycles.size()>0 && bicycles.get(0).getPartNumber()!=null)
                            bikePartNumber= bicycles.get(0).getPartNumber();
                        return bikePartNumber;
                    }
                }).flatMap(new Func1<String, Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> call(String bikePartNumber) {

                        // The request is subscribed on io and its response is mapped on the main
                        // thread; the outer subscriber in calculateAndSaveInfo moves delivery back
                        // to io.
                        return bicycleService.setLastPosition(bikePartNumber,
                                location.getLatitude(),
                                location.getLongitude())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<JacksonResponse<Map<String, String>>, Boolean>() {
                                    @Override
                                    public Boolean call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                                        // True only when a response is present and its code equals
                                        // 3010; any other code, or a null response, gives false.
                                        if (mapJacksonResponse!=null
                                                && mapJacksonResponse.getCode().equals(Integer.valueOf(3010)))
                                            return true;
                                        else
                                            return false;
                                    }
                                }).onErrorReturn(new Func1<Throwable, Boolean>() {
                                    // Request errors become false, so a failed call never reaches
                                    // onError.
                                    @Override
                                    public Boolean call(Throwable throwable) {
                                        return false;
                                    }
                                });
                    }
                });

    }

    /**
     * Method to save the values received to the shared preferences.
     *
     * @param location           Last Position
     * @param address            Last Position Address
     * @param batteryConsumedPercentage Last Battery consumed
     * @param status             bike status
     * @param distanceTraveled   Last Distance Traveled
     * @param connectionStarts   Date when the last connection starts
     * @param connectionEnds     Date when the last connection ends
     * @param batteryConsumed    The Battery consumed on this connection
     * @param batteryPercentageOnDisconnection The bike battery on disconnection
     * @param startOdometry      The start odometry value
     * @param endOdometry        The end odometry value
     */
    public Observable<Boolean> saveValuesToDatabase(final Location location, final String address,
                                          final Float batteryConsumedPercentage,
                                          final TallazoProtocol.EBMStatus status,
                                          final Integer distanceTraveled,
                                          final Date connectionStarts,
                                          final Date connectionEnds,
                                          final Float batteryConsumed,
                                          final User user,
                                          final Float batteryPercentageOnDisconnection,
                                          final Double startOdometry,
                                          final Double endOdometry) {

        // The model is updated first, then persisted, then announced, so NEW_DATA listeners read
        // the values that were just written.
        lastPositionModel.setLocation(location);
        lastPositionModel.setAddress(address);
        lastPositionModel.setPercentageBatteryConsumed(batteryConsumedPercentage);
        lastPositionModel.setStatus(status);
        lastPositionModel.setDistanceTraveled(distanceTraveled);
        lastPositionModel.setConnectionStarts(connectionStarts);
        lastPositionModel.setConnectionEnds(connectionEnds);
        lastPositionModel.setBatteryConsumed(batteryConsumed);
        lastPositionModel.setPercentageBatteryOnDisconnection(batteryPercentageOnDisconnection);
        lastPositionModel.setStartOdometry(startOdometry);
        lastPositionModel.setEndOdometry(endOdometry);

        // The stored record holds only plain fields: the coordinates instead of the Location, and
        // the status as its protocol value.
        LastPositionSP lastPositionSP = new LastPositionSP();
        // The id is always 1 and every save writes under the same "last_position" key, so only the
        // most recent ride is kept.
        lastPositionSP.setId(LAST_POSTION_ID);
        lastPositionSP.setLatitude(location.getLatitude());
        lastPositionSP.setLongitude(location.getLongitude());
        lastPositionSP.setAddress(address);
        lastPositionSP.setBatteryConsumedPercentage(batteryConsumedPercentage);
        lastPositionSP.setBatteryConsumed(batteryConsumed);
        lastPositionSP.setDistance(distanceTraveled);
        lastPositionSP.setInitDateConnection(connectionStarts);
        lastPositionSP.setEndDateConnection(connectionEnds);
        lastPositionSP.setBatteryPercentageOnDisconnection(batteryPercentageOnDisconnection);
        // status must not be null here, since its value is read directly.
        lastPositionSP.setBikeStatus(status.getValue());
        lastPositionSP.setStartOdometry(startOdometry);
        lastPositionSP.setEndOdometry(endOdometry);

        Timber.d("Current thread:%s", Thread.currentThread());

        LastPositionSP lastPositionSP1 = new LastPositionSP();
        preferencesManager.getSharedPreferencesSerializables()
                .get("last_position", LastPositionSP.class,lastPositionSP1);
        // Replaces any earlier record stored under the same key.
        preferencesManager.getSharedPreferencesSerializables()
                .put("last_position", lastPositionSP);
        preferencesManager.getSharedPreferencesSerializables().getPreferences().edit().commit();
        //Sharedpreferences.Editor commits writes synchronously. When we dont need to wait, use .apply

        lastPositionModel.getLastPositionModelBus()
                .call(LastPositionModel.LastPositionModelEvents.NEW_DATA);
        // The widget receives the connection time, distance, maximum assist time, battery on
        // disconnection and total meters, all read back from the model that was just updated.
        final ActivityWidgetInformation activityWidgetInformation = new ActivityWidgetInformation();
        activityWidgetInformation.setActiveUser(preferencesManager.getActiveUser());
        activityWidgetInformation.setConnectionTime(lastPositionModel.getConnectionTime());
        activityWidgetInformation.setDistanceTraveled(lastPositionModel.getDistanceTraveled());
        activityWidgetInformation.setMaxAssistTime(lastPositionModel.getMaxAssistTime());
        activityWidgetInformation.setPercentageBatteryOnDisconnection(lastPositionModel.getPercentageBatteryOnDisconnection());
        activityWidgetInformation.setTotalMeters(lastPositionModel.getTotalMeters());

        intentStarter.updateActivityWidget(baseApplication, activityWidgetInformation);

        Timber.d("Finish save preference");
        // Always emits true; a failure in any step above surfaces as an exception instead.
        return Observable.just(true);
    }

    /**
     * Method to reverse geocoding location.
     *
     * @param location The location to find its address
     * @return An Observable with the address resolved.
     */
    private Observable<String> reverseGeocodingLocation(final Location location) {

        // Asks for up to five candidate addresses for the coordinates and joins them with
        // Utils.getJoinAddress; if no result arrives within two seconds, an empty string is
        // emitted instead, so the save still goes ahead.
        return locationProvider
                .getReverseGeocodeObservable(location.getLatitude(),
                        location.getLongitude(), 5)
                .map(new Func1<List<Address>, String>() {
                    @Override
                    public String call(final List<Address> addresses) {
                        return Utils.getJoinAddress(addresses);
                    }
                })
                .timeout(2, TimeUnit.SECONDS, Observable.just(""));
    }
}
