/*
 * Records a ride: a singleton built from shared models and repositories that starts, pauses,
 * resumes and finishes a route, and stores a database row for each GPS position. Ride state lives
 * in RouteModel as a state code (1 set while running, 2 on pause, 0 on finish) plus millisecond
 * timestamps. pauseRoute, resumeRoute, recoverRoute and finishRoute update these timestamps in
 * step. Each stored position also saves a CurrentRouteSP snapshot, which the constructor reads
 * back to carry on a ride left open. startRoute opens RxJava subscriptions for audio summaries, a
 * battery alert, auto-pause and location storage, all registered in compositeSubscription.
 * calculateTotalsOfRoute turns a finished route's locations into totals.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.CurrentRouteSP;
import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.locations.CountLocationsByRouteIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.route.GetCurrentActiveRouteSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetIncompleteRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.IlocationEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.RouteReverseGeocoding;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.CaloriesModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;
import es.sytara.bisite.tallazo.managers.SpeakManager;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Model controller for routes.
 */

public class RouteModelController extends BaseModelController {

    /**
     * Written inside the synchronized block of getInstance and read outside it; volatile lets the
     * unlocked first check see a fully built object.
     */
    private static volatile RouteModelController INSTANCE = null;

    /**
     * Used only by getSummaryAdviceMessage, to read string resources and the locale for the spoken
     * text.
     */
    private final Context context;
    private final BatteryModel batteryModel;
    private final OdometerModel odometerModel;
    private final PreferencesManager preferencesManager;
    private final RouteModel routeModel;
    private final BikeModel bikeModel;
    private final SpeakManager speakManager;
    private final NotificationModel notificationModel;
    private final GPSDataModel gpsDataModel;
    private final EngineModel engineModel;
    private final CaloriesModel caloriesModel;
    private final PulsometerModel pulsometerModel;
    private final AltitudeModel altitudeModel;
    private final WeatherModel weatherModel;
    /**
     * Holds the CurrentRouteSP snapshot of the running ride. saveRouteModelSP writes it at route
     * creation and after every stored position, resumePendingActivity reads it back, and
     * deleteCurrentActivity removes it.
     */
    private final IRepository<CurrentRouteSP> currentActivityRepository;
    private final IRepository<User> userIRepository;
    private final RxEventBus<IlocationEvent> rxEventBus;
    private final IRepository<Route> routeRepository;
    private final IRepository<Location> locationIRepository;
    /**
     * Each subscription is kept in its own field so it can be taken out of compositeSubscription
     * alone: the auto-pause timer, the audio summary, the battery alert and the GPS-to-database
     * pipeline.
     */
    private Subscription autoPausesubscription;
    private Subscription summaryAdviceSubscription;
    private Subscription remainingDistanceSubscription;
    private Subscription locationSubscription;
    /**
     * Shared error handler for the restore query and the summary and battery listeners. It only
     * prints the stack trace, and by RxJava rules a stream that reports an error has ended and is
     * not restarted here.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    private RouteModelController(Context context, BatteryModel batteryModel, OdometerModel odometerModel,
                                 PreferencesManager preferencesManager, RouteModel routeModel, BikeModel bikeModel,
                                 SpeakManager speakManager, NotificationModel notificationModel,
                                 GPSDataModel gpsDataModel, EngineModel engineModel, CaloriesModel caloriesModel,
                                 PulsometerModel pulsometerModel, AltitudeModel altitudeModel,
                                 IRepository<CurrentRouteSP> currentActivityRepository, IRepository<User> userIRepository,
                                 RxEventBus<IlocationEvent> rxEventBus, IRepository<Route> routeRepository,
                                 IRepository<Location> locationIRepository, WeatherModel weatherModel) {
        // Refuses to build a second object while one is registered in INSTANCE.
        if (INSTANCE != null) throw new IllegalStateException("Already Instantiated");

        this.context = context;
        this.batteryModel = batteryModel;
        this.odometerModel = odometerModel;
        this.preferencesManager = preferencesManager;
        this.routeModel = routeModel;
        this.bikeModel = bikeModel;
        this.speakManager = speakManager;
        this.notificationModel = notificationModel;
        this.gpsDataModel = gpsDataModel;
        this.engineModel = engineModel;
        this.caloriesModel = caloriesModel;
        this.pulsometerModel = pulsometerModel;
        this.altitudeModel = altitudeModel;
        this.weatherModel = weatherModel;
        this.currentActivityRepository = currentActivityRepository;
        this.userIRepository = userIRepository;
        this.rxEventBus = rxEventBus;
        this.routeRepository = routeRepository;
        this.locationIRepository = locationIRepository;
        // Retrieve current activity ID from repository
        resumePendingActivity();
        // Drop the location updates subscription if it is still active
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            compositeSubscription.remove(locationSubscription);
        }

    }

    /**
     * Lazily builds the singleton with double-checked locking, taking every collaborator from its
     * own getInstance or from RepositoryFactory. The context given on the first call is the one
     * kept; later calls ignore their argument.
     */
    public static RouteModelController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (RouteModelController.class) {
                if (INSTANCE == null) {
                    // Building the object also runs resumePendingActivity, so the first
                    // getInstance call is what picks up a ride left in the snapshot repository.
                    INSTANCE = new RouteModelController(
                            context,
                            BatteryModel.getInstance(),
                            OdometerModel.getInstance(),
                            PreferencesManager.getInstance(context),
                            RouteModel.getInstance(context),
                            BikeModel.getInstance(),
                            SpeakManager.getInstance(),
                            NotificationModel.getInstance(),
                            GPSDataModel.getInstance(context),
                            EngineModel.getInstance(),
                            CaloriesModel.getInstance(context),
                            PulsometerModel.getInstance(context),
                            AltitudeModel.getInstance(),
                            RepositoryFactory.getInstance(context).getCurrentActivityRepository(PreferencesManager.getInstance(context).getmPrefSer()),
                            RepositoryFactory.getInstance(context).getUserRepository(),
                            EventBusFactory.getInstance().getLocationEventRxEventBus(),
                            RepositoryFactory.getInstance(context).getRouteRepository(),
                            RepositoryFactory.getInstance(context).getEbmLocationRepository(),
                            WeatherModel.getInstance()
                    );
                }

            }
        }
        return INSTANCE;
    }

    /**
     * Throws if no object exists. Otherwise it calls the base unsubscribe, clears the RouteModel
     * singleton so ride timestamps start fresh, and nulls INSTANCE, so the next getInstance builds
     * anew and checks again for a pending ride.
     */
    public static void clearInstance() {
        if (INSTANCE == null) throw new IllegalStateException("No active instance");
        INSTANCE.unsubscribe();
        RouteModel.clearInstance();
        INSTANCE = null;
    }

    /**
     * Nothing is subscribed when the object is built; every stream is opened per ride by
     * startRoute, createRoute, enableAutopauseTimer or the restore path.
     */
    @Override
    public void initSubscription() {
    }

    private void resumePendingActivity() {
        // The snapshot query runs on the io scheduler and this method returns at once, so the
        // restore below happens later on that thread, after the constructor has finished.
        currentActivityRepository.query(new GetCurrentActiveRouteSpecification(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<CurrentRouteSP>>() {
                    @Override
                    public void call(List<CurrentRouteSP> currentRouteSPs) {
                        // An empty result means no ride was left open, and nothing changes. When
                        // several snapshots come back, only the first one is used.
                        if (currentRouteSPs.size() > 0) {
                            CurrentRouteSP currentRouteSP = currentRouteSPs.get(0);
                            routeModel.setIdActivity(currentRouteSP.getId());
                            routeModel.setMilisecondsRouteStarted(currentRouteSP.getMilisecondsRouteStarted());
                            routeModel.setMilisecondsSumPlaying(currentRouteSP.getMilisecondsSumPlaying());
                            // The snapshot's save time stands in as the pause moment, so
                            // recoverRoute counts the gap between the last stored position and now
                            // as paused time. Example: saved at 500000 ms and recovered at 560000
                            // ms adds 60000 ms to the paused sum.
                            routeModel.setMilisecondsWhenPaused(currentRouteSP.getMilisecondsWhenCurrenRouteSPSaved());
                            routeModel.setMilisecondsWhenCurrenRouteSPSaved(currentRouteSP.getMilisecondsWhenCurrenRouteSPSaved());
                            // Order matters: the timestamps must be set before recoverRoute reads
                            // them, and the state 1 it sets is what makes the pipeline started
                            // next store positions again.
                            recoverRoute();
                            sendAutoResumedNotification();
                            checkLocationSubscription();//Location updates subscription
                            Timber.d("Activity with id %d resumed", currentRouteSP.getId());
                        }
                    }
                }, onError);
    }

    /**
     * Restart variant of resumeRoute. The paused sum grows only when a pause moment is known,
     * because a zero pause moment would add the whole current epoch time as pause.
     */
    public void recoverRoute() {
        routeModel.setMilisecondsWhenResumed(System.currentTimeMillis());
        if (routeModel.getMilisecondsWhenPaused() != 0) {
            Long milisecondsSumPaused = routeModel.getMilisecondsSumPaused();
            // getCurrentMillisecondRide later subtracts this sum from the time since the start, so
            // every paused span must land here exactly once.
            milisecondsSumPaused = milisecondsSumPaused + (routeModel.getMilisecondsWhenResumed() - routeModel.getMilisecondsWhenPaused());
            routeModel.setMilisecondsSumPaused(milisecondsSumPaused);
        }
        routeModel.setState(1);
        routeModel.routeResumed();
    }

    /**
     * Ends a pause: the time from pauseRoute to now joins the paused sum, and state 1 makes the
     * location pipeline store positions again. Example: paused at 130000 ms and resumed at 190000
     * ms adds 60000 ms.
     */
    public void resumeRoute() {
        routeModel.setMilisecondsWhenResumed(System.currentTimeMillis());
        if (routeModel.getMilisecondsWhenResumed() != 0) {
            Long milisecondsSumPaused = routeModel.getMilisecondsSumPaused();
            milisecondsSumPaused = milisecondsSumPaused + (routeModel.getMilisecondsWhenResumed() - routeModel.getMilisecondsWhenPaused());
            routeModel.setMilisecondsSumPaused(milisecondsSumPaused);
        }
        routeModel.setState(1);
        routeModel.routeResumed();
    }

    /**
     * Queues a one-second, priority 3 notification saying recording has resumed. It is sent both
     * when a new GPS position ends an auto-pause and when a ride is restored from its snapshot.
     */
    public void sendAutoResumedNotification() {

        MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
        monitorNotificationInfo.setDuration(1000); // In Milliseconds
        monitorNotificationInfo.setPriority(3);
        monitorNotificationInfo.setResImage(R.drawable.recording);
        monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
        monitorNotificationInfo.setSubtitle(R.string.notification_autopause_resume_content);
        monitorNotificationInfo.setTitle(R.string.notification_autopause_resume_title);

        MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
        notificationModel.addNotificationToQueue(monitorNotification);

    }

    /**
     * Builds the location pipeline when none exists, or when the current one is still subscribed.
     * In that second case, locationUpdatesSubcription removes the old one from
     * compositeSubscription first.
     */
    public void checkLocationSubscription() {

        if (locationSubscription == null ||
                !locationSubscription.isUnsubscribed()) {
            locationUpdatesSubcription();
        }
    }

    /**
     * The row is built inside flatMap, so it holds the sensor readings at the moment the route
     * query answers, not at the moment this method is called. The route is looked up by the id in
     * routeModel, and the work runs on io.
     */
    public Observable<Location> insertLocation() {

        return routeRepository.query(new GetRouteByIdSpecification(routeModel.getIdActivity()), true)
                .flatMap(new Func1<List<Route>, Observable<Location>>() {
                    @Override
                    public Observable<Location> call(List<Route> routes) {
                        // An empty query result makes get(0) throw. The error travels down the
                        // sequence, where locationUpdatesSubcription catches it and skips storing
                        // this position.
                        Route route = routes.get(0);
                        // Save location
                        Location location = new Location();
                        location.associateRoute(route);
                        // Reads the latest position held by gpsDataModel rather than the Location
                        // that triggered the pipeline.
                        android.location.Location loc = gpsDataModel.getCurrentLocation();
                        location.setLatitude(loc.getLatitude());
                        location.setLongitude(loc.getLongitude());
                        location.setDate(new Date());
                        Integer assistLevel = engineModel.getAssistLevel();

                        //Assistance Save to DB
                        if (assistLevel != null) {
                            // A reading of 87 is stored as level 1; every other value, including
                            // null, is stored as read.
                            if (assistLevel == 87) {
                                assistLevel = 1;
                            }
                        }

                        location.setAssistance(assistLevel);

                        location.setSpeed(odometerModel.getSpeed());

                        Float consumedKcal = caloriesModel.getConsumedCalories();

                        // calculateTotalsOfRoute takes the last row's value as the route's
                        // calories, so each row carries the consumed total up to that moment.
                        location.setCalories(consumedKcal);

                        // Heart rate, altitude, battery percentage and slope are set only when
                        // their model has a reading; otherwise the row keeps whatever the entity
                        // holds by default.
                        if (pulsometerModel.getCurrentHeartRate() != null) {
                            location.setHeartRate(pulsometerModel.getCurrentHeartRate());
                        }

                        if (altitudeModel.getCurrentAltitude() != null) {
                            location.setAltitude(altitudeModel.getCurrentAltitude());
                        }

                        if (batteryModel.getBatteryChargePercentage() != null) {
                            location.setBatteryPercentage(batteryModel.getBatteryChargePercentage());
                        }
                        if (altitudeModel.getCurrentSlope() != null) {
                            location.setSlope(altitudeModel.getCurrentSlope());
                        }

                        // calculateTotalsOfRoute later overwrites this field with a distance
                        // recomputed from the coordinates.
                        location.setInstantDistance(odometerModel.getCurrentDistanceGps());

                        // Power falls back in steps: the reported watts, else amperage times
                        // voltage, else 0. Example: 2.5 A at 36 V stores 90 W.
                        if (batteryModel.getInstantBatteryPowerWatts() != null) {
                            location.setInstantWatts(batteryModel.getInstantBatteryPowerWatts());
                        } else if (batteryModel.getBatteryVoltageVolts() != null && batteryModel.getBatteryAmperage() != null) {
                            location.setInstantWatts(batteryModel.getBatteryAmperage() * batteryModel.getBatteryVoltageVolts());
                        } else {
                            location.setInstantWatts(0.0f);
                        }

                        if (engineModel.getInstantCadendePedals() != null) {
                            // A null cadence or one of 255 is not stored, so that row holds no
                            // cadence and calculateTotalsOfRoute leaves it out of the cadence
                            // average.
                            if (engineModel.getInstantCadendePedals() != 255) {
                                location.setCadence(engineModel.getInstantCadendePedals());
                            }
                        }

                        if (batteryModel.getRemainingDistanceInMeters() != null) {
                            // The value is multiplied by 1000 and truncated to int: 12.5 becomes
                            // 12500, and 0.0004 becomes 0.
                            location.setBatteryDistance((int) (batteryModel.getRemainingDistanceInMeters() * 1000)); // In KM float convert to M int
                        }

                        // The sequence emits the row returned by the repository, which the
                        // pipeline logs with its id and route id.
                        return locationIRepository.add(location);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }

    /**
     * Builds the pipeline that turns each GPS position into a stored row and a fresh snapshot. A
     * pipeline still registered is removed from compositeSubscription first.
     */
    private void locationUpdatesSubcription() {

        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            compositeSubscription.remove(locationSubscription);
        }

        // Positions are handled on io. onBackpressureLatest keeps only the newest position when
        // more arrive than downstream has requested.
        locationSubscription = gpsDataModel.getGpsModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<android.location.Location, Observable<android.location.Location>>() {
                    @Override
                    public Observable<android.location.Location> call(final android.location.Location locationAndroid) {
                        // Logic for locationUpdate

                        // Activity is in Autopause state, resume it
                        if (routeModel.getState().equals(2)) {
                            resumeRoute();
                            sendAutoResumedNotification();
                        }

                        // Activity is started
                        if (routeModel.getState().equals(1)) {

                            // Stores the row, then saves the snapshot, then emits the raw
                            // position. The snapshot's save time therefore marks the last stored
                            // position, which a restart uses as the pause moment.
                            return insertLocation()
                                    .flatMap(new Func1<Location, Observable<android.location.Location>>() {
                                        @Override
                                        public Observable<android.location.Location> call(final Location location) {

                                            return saveRouteModelSP()
                                                    .flatMap(new Func1<CurrentRouteSP, Observable<android.location.Location>>() {
                                                        @Override
                                                        public Observable<android.location.Location> call(CurrentRouteSP currentRouteSP) {
                                                            Timber.d("INSERTED LOCATION ID: %d to route ID: %d  datetime: %d  (%s)",
                                                                    location.getId(),
                                                                    location.getAssociateRouteId(),
                                                                    location.getDate().getTime(),
                                                                    Thread.currentThread().getName());
                                                            return Observable.just(locationAndroid);
                                                        }
                                                    });
                                        }

                                    })
                                    .onErrorResumeNext(new Func1<Throwable, Observable<android.location.Location>>() {
                                        // Any failure while storing the row or saving the snapshot
                                        // is printed and replaced by the raw position, so one
                                        // failed write does not end the outer pipeline.
                                        @Override
                                        public Observable<android.location.Location> call(Throwable throwable) {
                                            throwable.printStackTrace();
                                            return Observable.just(locationAndroid);
                                        }
                                    });
                        }
                        // Reached when the state is anything but 1 (for example 0 after
                        // finishRoute): the position passes through without being stored.
                        return Observable.just(locationAndroid);
                    }
                })
                .subscribe(new Action1<android.location.Location>() {
                               // Emitted values are not used; the subscription exists only for the
                               // side effects inside flatMap.
                               @Override
                               public void call(android.location.Location locationAndroid) {
                               }
                           }

                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
        // Registered so that a later call to this method can remove it before building a
        // replacement.
        compositeSubscription.add(locationSubscription);
    }

    /**
     * Speaks only when the summary preference is on. With the bike connected, the text also
     * carries the battery percentage and range.
     */
    public void playSummaryAudioAdvice() {
        if (preferencesManager.getPrefSummaryAudioAdvice()) {
            if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED)) {
                speakManager.speak(getSummaryAdviceMessage(true));
            } else {
                speakManager.speak(getSummaryAdviceMessage(false));
            }
        }
    }

    /**
     * The snapshot carries the route id, played time, the current time as save moment and the
     * start time. resumePendingActivity reads these same four values back into routeModel.
     */
    private Observable<CurrentRouteSP> saveRouteModelSP() {

        return currentActivityRepository.save(new CurrentRouteSP(
                                routeModel.getIdActivity(),
                                routeModel.getMilisecondsSumPlaying(),
                                System.currentTimeMillis(),
                                routeModel.getMilisecondsRouteStarted()
                        )
        );

    }

    /**
     * Checks for the Point Of No Return state and shows an alert if active
     */
    private void checkPointOfNoReturn() {
        // The alert needs a running ride, a known start-of-route range, the alert not yet shown,
        // and the preference on. It fires when the remaining range falls below half the start
        // value. Example: a start value of 40000 alerts once the remaining value drops below
        // 20000.
        if (routeModel.getState() == 1
                && routeModel.getStartRouteBatteryRemainingDistance() != null
                && !routeModel.getbPointOfNoReturnAlertShown()
                && preferencesManager.getActivePrefPointOfNoReturn()
                && batteryModel.getRemainingDistanceInMeters()
                < routeModel.getStartRouteBatteryRemainingDistance() / 2) {
            // The flag is set before the notification is queued, so later battery events for this
            // route skip the alert.
            routeModel.setbPointOfNoReturnAlertShown(true);
            // Show Point Of No Return alert

            MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
            monitorNotificationInfo.setDuration(1000); // In Milliseconds
            monitorNotificationInfo.setPriority(3);
            monitorNotificationInfo.setResImage(R.drawable.alert_icon_no_return);
            monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
            monitorNotificationInfo.setSubtitle(R.string.notification_point_of_no_return_alert_subtitle);
            monitorNotificationInfo.setTitle(R.string.notification_point_of_no_return_alert_title);

            MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
            notificationModel.addNotificationToQueue(monitorNotification);
        }
    }

    /**
     * Returns the current milliseconds of ride
     *
     * @return Milliseconds ridden so far; the stored playing time unless the route is running
     */
    private Long getCurrentMillisecondRide() {
        // Only state 1 computes the elapsed riding time live; states 0 and 2 return the stored
        // played sum, which pauseRoute and finishRoute keep current.
        Long currentLocationRouteMilisecondsSumPlaying = routeModel.getMilisecondsSumPlaying();
        routeModel.getMilisecondsWhenPaused();
        Long milisecondsWhenCurrentRideStart = routeModel.getMilisecondsRouteStarted();
        Long milisecondsSumPaused = routeModel.getMilisecondsSumPaused();
        Long milisecondCurrent = System.currentTimeMillis();

        Long currentMilliseconds = currentLocationRouteMilisecondsSumPlaying;
        switch (routeModel.getState()) {
            case 0:
                break;
            case 1:
                // Example: started at 0 ms, now at 600000 ms, with 60000 ms paused, gives 540000
                // ms, that is nine minutes.
                currentMilliseconds = milisecondCurrent - milisecondsWhenCurrentRideStart - milisecondsSumPaused;
                break;
            case 2:
                break;

        }
        return currentMilliseconds;
    }

    /**
     * Builds the audio advice text for TTS
     *
     * @param bCompressed true to include the e-bike battery data
     * @return Resulting text for TTS
     */
    private String getSummaryAdviceMessage(boolean bCompressed) {
        // This locale drives number formatting in String.format. The metric or imperial choice
        // comes separately from UnitLocale.getFromPreferences below.
        Locale locale = UnitLocale.getCurrentLocale(context);

        Float currentDistance = 0.0f;
        String currentDistanceUnit;
        Long durationHours = 0l;
        Long durationMinutes = 0l;
        Long durationSeconds = 0l;
        Integer batteryRemaining = 0;
        Float range = 0f;
        String rangeUnit;

        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        // Calculation Block
        // Distance
        currentDistanceUnit = context.getString(R.string.unit_km);
        // Distance stays 0 km when the odometer has no reading. Example: 12345 gives 12.345 km, or
        // that figure converted by kmsToMiles under imperial units.
        if (odometerModel.getCurrentDistanceGps() != null) {
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                currentDistance = UnitLocale.kmsToMiles(((float) odometerModel.getCurrentDistanceGps() / 1000));
                currentDistanceUnit = context.getString(R.string.unit_miles);

            } else {
                currentDistance = ((float) odometerModel.getCurrentDistanceGps() / 1000);
            }

        }

        // Duration/Pace

        Long currentMilliseconds = getCurrentMillisecondRide();

        // Splits the ride time into clock parts: 3725000 ms gives 1 hour, 2 minutes and 5 seconds.
        durationHours = (currentMilliseconds / 1000 / 3600);
        durationMinutes = (currentMilliseconds / 1000 / 60) % 60;
        durationSeconds = (currentMilliseconds / 1000) % 60;

        if (bCompressed) {
            // Battery Pct
            if (batteryModel.getBatteryChargePercentage() != null) {
                // The percentage is truncated to an int, and a missing reading leaves 0.
                batteryRemaining = batteryModel.getBatteryChargePercentage().intValue();
            }

            // Range
            rangeUnit = context.getString(R.string.unit_km);
            // The remaining range is divided by 1000, like the distance, and stays 0 when there is
            // no reading.
            if (batteryModel.getRemainingDistanceInMeters() != null) {
                if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                    range = UnitLocale.kmsToMiles(((float) batteryModel.getRemainingDistanceInMeters() / 1000));
                    rangeUnit = context.getString(R.string.unit_miles);
                } else {
                    range = ((float) batteryModel.getRemainingDistanceInMeters() / 1000);
                }
            }

            // The resource strings must accept these arguments in this order and with these types:
            // eight for the e-bike text and five for the other.
            return String.format(locale, context.getString(R.string.tts_summary_advice_ebike), currentDistance, currentDistanceUnit, durationHours, durationMinutes, durationSeconds, batteryRemaining, range, rangeUnit);
        } else {

            return String.format(locale, context.getString(R.string.tts_summary_advice_no_ebike), currentDistance, currentDistanceUnit, durationHours, durationMinutes, durationSeconds);
        }


    }

    /**
     * Creates a route associated to the user
     *
     * @param user Owner of the new route
     * @return Observable sequence returning true/false
     */
    private Observable<Boolean> createRoute(User user) {
        // The new route starts with sync value -3, which calculateTotalsOfRoute later replaces
        // with -2.
        Route route = new Route();
        route.associateUser(user);
        route.setSynchronizedRoute(-3);
        route.setCreatedAt(new Date());
        route.setDownloaded(false);

        // Steps run in order: store the route, copy its id into routeModel and reset the ride
        // values, save the snapshot, then set state 1 and start the timers. A failure at any step
        // emits false instead of an error, and the later steps do not run.
        return routeRepository.add(route)
                .flatMap(new Func1<Route, Observable<CurrentRouteSP>>() {
                    @Override
                    public Observable<CurrentRouteSP> call(Route route) {
                        // Set ID's
                        routeModel.setIdActivity(route.getId());
                        // Reset all neccessary values
                        routeModel.setInitialValuesForRoute();

                        // Save current activity ID and times
                        return saveRouteModelSP();
                    }
                })
                .flatMap(new Func1<CurrentRouteSP, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(CurrentRouteSP currentRouteSP) {
                        // Set Activity State
                        routeModel.setState(1);

                        // Start autopause timer if enabled
                        if (preferencesManager.getPrefAutoPause()) {
                            // Auto-pause starts here only if the preference is on at this moment.
                            // enableAutopauseTimer can start it later.
                            initAutopauseTimer();
                        }

                        //Start location updates subscription
                        locationUpdatesSubcription();
                        // True is emitted only after the location pipeline is running.
                        return Observable.just(true);
                    }
                })
                .onErrorResumeNext(Observable.just(false));

    }

    /**
     * Start timer to detect automatic pause
     */
    public void initAutopauseTimer() {

        // A timer still registered is removed from compositeSubscription first, so this call
        // replaces it.
        if (autoPausesubscription != null && !autoPausesubscription.isUnsubscribed()) {
            compositeSubscription.remove(autoPausesubscription);
        }

        // With switchMap, each new position cancels the delayed copy of the previous one, so a
        // copy gets through only after 15 seconds without another position. Example: positions at
        // 0 s and 10 s pause the ride at 25 s if none follows.
        autoPausesubscription = gpsDataModel.getGpsModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .switchMap(new Func1<android.location.Location, Observable<android.location.Location>>() {
                    @Override
                    public Observable<android.location.Location> call(final android.location.Location location) {
                        return Observable.just(location)
                                .delay(15L, TimeUnit.SECONDS);
                    }
                })
                .subscribe(new Action1<android.location.Location>() {

                               @Override
                               public void call(android.location.Location location) {
                                   // The preference is checked again when the delay ends, so
                                   // turning it off stops pauses even while the timer is still
                                   // subscribed.
                                   if (preferencesManager.getPrefAutoPause()) {
                                       sendAutoPauseNotification();
                                       pauseRoute();
                                   }
                               }
                           }

                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
        compositeSubscription.add(autoPausesubscription);
    }

    /**
     * Pauses current ROUTE
     */
    public void pauseRoute() {
        // Update ride times
        routeModel.setMilisecondsWhenPaused(System.currentTimeMillis());
        // Played time grows by the span just ended, measured from the start if there was never a
        // resume, otherwise from the last resume. Example: started at 1000 ms and paused at 61000
        // ms adds 60000 ms; resumed at 100000 ms and paused at 130000 ms adds 30000 ms more.
        Long milisecondsSumPlaying = routeModel.getMilisecondsSumPlaying();
        // Case first pause since ride start
        if (routeModel.getMilisecondsWhenResumed() == 0) {
            milisecondsSumPlaying = milisecondsSumPlaying + (routeModel.getMilisecondsWhenPaused() - routeModel.getMilisecondsRouteStarted());
        }
        // Case resumed sometime before
        else {
            milisecondsSumPlaying = milisecondsSumPlaying + (routeModel.getMilisecondsWhenPaused() - routeModel.getMilisecondsWhenResumed());
        }
        // Set Time and pause activity
        routeModel.setMilisecondsSumPlaying(milisecondsSumPlaying);
        // State 2 makes the location pipeline resume the ride on the next position, and makes
        // getCurrentMillisecondRide return the stored sum.
        routeModel.setState(2);
        routeModel.routePaused();

    }

    /**
     * Removes current activity from repository
     *
     * @return Observable sequence returning the removal result
     */
    public Observable<Boolean> deleteCurrentActivity() {
        // Only the activity id is filled in the entity handed to the repository; the time fields
        // are null.
        Timber.d("Remove current activity ....");
        return currentActivityRepository.remove(new CurrentRouteSP(
                routeModel.getIdActivity(),
                null,
                null,
                null
        ))
                .subscribeOn(Schedulers.io());

    }

    /**
     * Starts a route for specified user
     */
    public Observable<Boolean> startRoute(User user) {
        // Summary Audio Advice Subscription
        summaryAdviceSubscription = odometerModel.getOdometerModelBus()
                .onBackpressureLatest()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<OdometerModel.OdometerModelEvents>() {
                    // Only SUMMARY_DISTANCE_REACHED triggers the spoken summary; other odometer
                    // events are ignored.
                    @Override
                    public void call(OdometerModel.OdometerModelEvents odometerModelEvent) {
                        if (odometerModelEvent.equals(OdometerModel.OdometerModelEvents.SUMMARY_DISTANCE_REACHED)) {
                            playSummaryAudioAdvice();
                        }
                    }
                }, onError);
        compositeSubscription.add(summaryAdviceSubscription);

        // Point Of No Return alert subscription
        remainingDistanceSubscription = batteryModel.getBatteryModelBus()
                .onBackpressureLatest()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BatteryModel.BatteryModelEvents>() {
                    @Override
                    public void call(BatteryModel.BatteryModelEvents batteryModelEvent) {
                        // Each REMAINING_DISTANCE event rechecks the battery alert;
                        // checkPointOfNoReturn decides whether to show it.
                        if (batteryModelEvent.equals(BatteryModel.BatteryModelEvents.REMAINING_DISTANCE)) {
                            checkPointOfNoReturn();
                        }
                    }
                }, onError);
        compositeSubscription.add(remainingDistanceSubscription);
        // routeStarted runs before the route row exists; routeModel only gets the new id inside
        // createRoute.
        routeModel.routeStarted();
        return createRoute(user);
    }

    /**
     * Activates autopause timer
     */
    public void enableAutopauseTimer() {
        Timber.d("Enabling Autopause Timer ....");
        if (autoPausesubscription != null && !autoPausesubscription.isUnsubscribed()) {
            compositeSubscription.remove(autoPausesubscription);
        }
        // A timer is started only while a ride is running or paused; with state 0 the old timer is
        // just removed.
        if (routeModel.getState() != 0) {
            initAutopauseTimer();
        }
    }

    /**
     * Deactivate autopause timer
     */
    public void disableAutopauseTimer() {
        // Only the subscription is removed; the preference is left as it is, so
        // enableAutopauseTimer can start the timer again.
        Timber.d("Disable Autopause Timer ....");
        if (autoPausesubscription != null && !autoPausesubscription.isUnsubscribed()) {
            compositeSubscription.remove(autoPausesubscription);
        }
    }

    /**
     * Finishes current activity
     */
    public void finishRoute() {
        // Disable autopause timer
        disableAutopauseTimer();

        // Summary Audio Advice Subscription
        if (summaryAdviceSubscription != null && !summaryAdviceSubscription.isUnsubscribed()) {
            // The auto-pause timer and the summary and battery listeners are removed. The location
            // pipeline stays subscribed, but stores nothing once the state is 0.
            compositeSubscription.remove(summaryAdviceSubscription);
        }

        // Point Of No Return alert subscription
        if (remainingDistanceSubscription != null && !remainingDistanceSubscription.isUnsubscribed()) {
            compositeSubscription.remove(remainingDistanceSubscription);
        }
        // Update ride times
        if (routeModel.getState() == 1 && routeModel.getMilisecondsWhenResumed() == 0) {
            // Closes the last played span at finish time, measured from the start if there was
            // never a resume, otherwise from the last resume. A paused route had its span closed
            // by pauseRoute.
            routeModel.setMilisecondsSumPlaying(System.currentTimeMillis() - routeModel.getMilisecondsRouteStarted());
        } else if (routeModel.getState() == 1) {
            // After a resume, the span since the last resume is added. Example: 300000 ms played,
            // resumed 60000 ms ago, gives 360000 ms.
            Long milisecondsSumPlaying = routeModel.getMilisecondsSumPlaying();
            milisecondsSumPlaying = milisecondsSumPlaying + (System.currentTimeMillis() - routeModel.getMilisecondsWhenResumed());
            routeModel.setMilisecondsSumPlaying(milisecondsSumPlaying);
        }
        // Save current Battery Watts left
        routeModel.setState(0);
        // The battery's current capacity is recorded as the route's end energy.
        routeModel.setEndRouteWh(batteryModel.getBatteryCurrentCapacityWatts());

        routeModel.setState(0);
        // routeFinished is signalled only after the played time and end energy are final.
        routeModel.routeFinished();
    }

    /**
     * Removes the incomplete routes from data base
     *
     * @return Observable sequence returning the removal result
     */
    public Observable<Boolean> deleteIncompleteRoutes() {
        return routeRepository.remove(new GetIncompleteRoutesSpecification(routeModel.getIdActivity()));
    }

    /**
     * Removes the current ROUTE from data base
     *
     * @return Observable sequence returning the removal result, false if the route does not exist
     */
    public Observable<Boolean> deleteCurrentRoute() {

        // Looks up the current route. If found, it removes the snapshot and then the route,
        // emitting both results in that order through concatWith. With no route, it emits a single
        // false and removes nothing.
        return getRouteById(routeModel.getIdActivity())
                .flatMap(new Func1<List<Route>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<Route> routes) {
                        if (routes != null && routes.size() > 0) {
                            return deleteCurrentActivity().concatWith(deleteRoute(routes.get(0)));
                        } else {
                            return Observable.just(false);
                        }
                    }
                });
    }

    /**
     * Check if current route has any location recorded
     */
    public Observable<Boolean> routeHasLocations() {
        // Same sequence as hasLocations.
        return hasLocations();
    }

    /**
     * Count the recorded locations for the current route
     *
     * @return Observable sequence returning true if there are any location, false otherways
     */
    public Observable<Boolean> hasLocations() {
        // fromCallable defers the count until subscription; it runs on io, and the answer is
        // delivered on the Android main thread.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                long count = locationIRepository.count(new CountLocationsByRouteIdSpecification(routeModel.getIdActivity()));
                // Any count above zero gives true; no rows gives false.
                return count > 0;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> deleteRoute(Route route) {
        return routeRepository.remove(route);
    }

    /**
     * Returns the ROUTE by its id
     *
     * @param idActivity Id of the route
     */
    public Observable<List<Route>> getRouteById(long idActivity) {
        return routeRepository.query(new GetRouteByIdSpecification(idActivity), true);
    }

    /**
     * Sends notification when pause is set automatically
     */
    public void sendAutoPauseNotification() {

        // Queues a one-second, priority 3 notification saying the ride was auto-paused, built the
        // same way as the resume notification.
        MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
        monitorNotificationInfo.setDuration(1000); // In Milliseconds
        monitorNotificationInfo.setPriority(3);
        monitorNotificationInfo.setResImage(R.drawable.pause);
        monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
        monitorNotificationInfo.setSubtitle(R.string.notification_autopause_pause_content);
        monitorNotificationInfo.setTitle(R.string.notification_autopause_pause_title);

        MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
        notificationModel.addNotificationToQueue(monitorNotification);

    }

    /**
     * Requests reverse geocoding for initial and final route coordinates
     *
     * @param sourc First point recorded
     * @param dest  Last point in route
     */
    public void initialAndFinalAddressGeocoding(Location sourc, Location dest) {

        // Copies only latitude and longitude into framework Location objects, then posts both as
        // one RouteReverseGeocoding event on the location event bus.
        android.location.Location source = new android.location.Location("Source");
        source.setLatitude(sourc.getLatitude());
        source.setLongitude(sourc.getLongitude());

        android.location.Location destination = new android.location.Location("Destination");
        destination.setLatitude(dest.getLatitude());
        destination.setLongitude(dest.getLongitude());

        rxEventBus.post(new RouteReverseGeocoding(source, destination));
    }

    /**
     * Starts current ROUTE
     *
     * @return Observable
     */
    public Observable<Boolean> startRoute() {
        // The first user returned starts the route. With no user, false is emitted, and no
        // listener or route is created.
        return getCurrentUser()
                .flatMap(new Func1<List<User>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<User> users) {
                        if (users.size() > 0) {
                            return startRoute(users.get(0));
                        } else {
                            return Observable.just(false);
                        }
                    }
                });
    }

    /**
     * Gets the current ROUTE user
     *
     * @return Observable Observables sequence returning current user
     */
    public Observable<List<User>> getCurrentUser() {
        // Queries the user whose id preferencesManager holds as the active user.
        return userIRepository.query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), true)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Calculates the totals of the ROUTE
     *
     * @param route Route to modify with the totals
     * @return The resulting ROUTE
     */
    public Route calculateTotalsOfRoute(Route route) {

        // Maximums start at 0, so missing readings leave 0. Initial altitude and elevation
        // extremes start null and stay null when no location has an altitude.
        float maxHeartRate = 0.0f;
        float averageHeartRate = 0.0f;
        float sumHeartRate = 0.0f;
        float maxCadence = 0.0f;
        float averageCadence = 0.0f;
        float sumCadence = 0.0f;
        int heartRateReadings = 0, cadenceReadings = 0;
        float maxAltitudeCadence = 0.0f;
        float maxDistanceCadence = 0.0f;
        float elevationGain = 0.0f;
        float elevationLoss = 0.0f;
        Float minElevation = null;
        Float maxElevation = null;
        float maxSlope = 0.0f;
        float maxSlopeAltitude = 0.0f;
        float maxSlopeDistance = 0.0f;
        Float initialAltitude = null;
        float averageSpeed = 0.0f;
        float maxSpeed = 0.0f;
        float maxSpeedDistance = 0.0f;
        float maxSpeedAltitude = 0.0f;
        float sumSpeed = 0.0f;
        // The list is changed in place: every location's instantDistance is rewritten in the loop
        // below.
        List<Location> locations = route.getLocations();
        // Ebm_Persistence Cross-synchronization
        route.setDownloaded(false);
        // These flags are set before any totals are computed; -2 replaces the -3 given in
        // createRoute.
        route.setDeleted(false);
        route.setSynchronizedRoute(-2);
        route.setDate(new Date());

        Location startLocationDB;
        Location endLocationDB;

        for (int i = 0; i < locations.size(); i++) {
            // Calculate instant distance
            if (i != 0) {

                startLocationDB = locations.get(i - 1);
                endLocationDB = locations.get(i);

                android.location.Location startLocation = new android.location.Location("");
                startLocation.setLatitude(startLocationDB.getLatitude());
                startLocation.setLongitude(startLocationDB.getLongitude());

                android.location.Location endLocation = new android.location.Location("");
                endLocation.setLatitude(endLocationDB.getLatitude());
                endLocation.setLongitude(endLocationDB.getLongitude());

                int distanceTo = (int) (startLocation.distanceTo(endLocation));// in meters
                // Distance is recomputed from the coordinates as a running total in meters, each
                // segment truncated to an int. Example: segments of 120.7 m and 80.2 m give 0, 120
                // and 200.
                locations.get(i).setInstantDistance(locations.get(i - 1).getInstantDistance() + distanceTo);
            } else {
                locations.get(i).setInstantDistance(0);
            }

            // Sums
            if (locations.get(i).getHeartRate() != null) {

                // Max HR
                if (locations.get(i).getHeartRate() > maxHeartRate) {
                    maxHeartRate = (float) locations.get(i).getHeartRate();
                }

                // Sum
                sumHeartRate = sumHeartRate + locations.get(i).getHeartRate();
                // 0 is the pulsometer's value before its first reading, so it is no reading.
                if (locations.get(i).getHeartRate() > 0) heartRateReadings++;

            }
            // Null cadences are skipped, and every other value, including 0, counts as a reading.
            if (locations.get(i).getCadence() != null) {
                // Max cadence calculation
                if (locations.get(i).getCadence() > maxCadence) {
                    maxCadence = (float) locations.get(i).getCadence();
                    // A location without altitude gives 0, as for the top speed.
                    maxAltitudeCadence = locations.get(i).getAltitude() != null ? locations.get(i).getAltitude() : 0.0f;
                    maxDistanceCadence = (float) locations.get(i).getInstantDistance();
                }
                sumCadence = sumCadence + locations.get(i).getCadence();
                cadenceReadings++;

            }
            if (locations.get(i) != null) {
                if (locations.get(i).getAltitude() != null) {

                    // Initial altitude
                    if (initialAltitude == null)
                        initialAltitude = locations.get(i).getAltitude();

                    // Max
                    if (maxElevation == null || locations.get(i).getAltitude() > maxElevation)
                        maxElevation = locations.get(i).getAltitude();

                    // Min
                    if (minElevation == null || locations.get(i).getAltitude() <= minElevation)
                        minElevation = locations.get(i).getAltitude();

                    // Gain/Loss
                    if (i > 0) {
                        // Gain and loss use only neighbouring points that both have an altitude.
                        // Example: altitudes 100, 105 and 102 give a gain of 5 and a loss of 3.
                        if (locations.get(i - 1) != null) {
                            if (locations.get(i - 1).getAltitude() != null) {
                                float diffAltitude = locations.get(i).getAltitude() - locations.get(i - 1).getAltitude();
                                if (diffAltitude < 0) {
                                    elevationLoss = elevationLoss + Math.abs(diffAltitude);
                                } else {
                                    elevationGain = elevationGain + Math.abs(diffAltitude);
                                }
                            }
                        }
                    }

                    // Max Slope
                    if (Math.abs(locations.get(i).getSlope()) > Math.abs(maxSlope)) {
                        // The slope is compared by absolute value but kept with its sign: slopes 5
                        // and -8 keep -8, with that point's altitude and distance.
                        maxSlope = locations.get(i).getSlope();
                        maxSlopeAltitude = locations.get(i).getAltitude();
                        maxSlopeDistance = (float) locations.get(i).getInstantDistance();
                    }

                }

            }

            // Null speeds are skipped, but see the average below for how the count is taken.
            if (locations.get(i).getSpeed() != null) {
                // Speed
                // Max
                if (locations.get(i).getSpeed() > maxSpeed) {
                    maxSpeed = locations.get(i).getSpeed();
                    maxSpeedAltitude = locations.get(i).getAltitude() != null ? locations.get(i).getAltitude() : 0.0f;
                    maxSpeedDistance = locations.get(i).getInstantDistance();
                }
                // Sum
                sumSpeed = sumSpeed + locations.get(i).getSpeed();
            }

        }

        // Averages
        // Heart rate and cadence average over the points that hold a reading (0 with none).
        // Example: heart rates 0 (strap not yet read), 150, 150 and 150 average 150.
        averageHeartRate = sumHeartRate / Math.max(1, heartRateReadings);
        averageCadence = sumCadence / Math.max(1, cadenceReadings);
        // The speed average divides by all locations, including those without a speed. Example:
        // speeds 20 and 30 plus one point lacking speed give 16.67. The list needs at least one
        // location, since distance and calories are read from the last element.
        averageSpeed = sumSpeed / locations.size();

        // HR
        route.setAverageHeartRate(averageHeartRate);
        route.setMaxHeartRate(maxHeartRate);

        // The list must hold at least four zones; the first four fill zones 1 to 4.
        List<Float> trainingZones = pulsometerModel.getTrainingZones();

        route.setHeartRateZone1(trainingZones.get(0));
        route.setHeartRateZone2(trainingZones.get(1));
        route.setHeartRateZone3(trainingZones.get(2));
        route.setHeartRateZone4(trainingZones.get(3));

        // Cadence
        route.setAverageCadence(averageCadence);
        route.setMaxCadence(maxCadence);
        route.setMaxCadenceAltitude(maxAltitudeCadence);
        route.setMaxCadenceDistance((int) maxDistanceCadence);

        // Altitude

        route.setDistance(locations.get(locations.size() - 1).getInstantDistance());
        route.setInitialAltitude(initialAltitude);
        route.setElevationGain(elevationGain);
        route.setElevationLoss(elevationLoss);
        route.setMinElevation(minElevation);
        route.setMaxElevation(maxElevation);
        route.setMaxSlope(maxSlope);
        route.setMaxSlopeAltitude(maxSlopeAltitude);
        route.setMaxSlopeDistance((int) maxSlopeDistance);

        // Time
        route.setTotalTime((int) (routeModel.getMilisecondsSumPlaying() / 1000));

        // Average pace
        if (odometerModel.getTotalDistanceGps() / 1000f > 0.0f) {
            // Set only when the odometer's total distance is positive. The pace divides played
            // seconds by the recomputed route distance in km. Example: 1800 s over 12000 m gives
            // 150 seconds per km.
            route.setAveragePace((int) (((routeModel.getMilisecondsSumPlaying() / 1000) /
                    (locations.get(locations.size() - 1).getInstantDistance() / 1000f)))); // Seconds/Km
        }

        // Speed
        route.setAverageSpeed(averageSpeed);
        route.setMaxSpeed(maxSpeed);
        route.setMaxSpeedAltitude(maxSpeedAltitude);
        route.setMaxSpeedDistance((int) maxSpeedDistance);
        // Weather
        WeatherResponse weather = weatherModel.getCurrentWeather();
        // Without weather data these fields are left untouched, and each value is copied only when
        // present.
        if (weather != null) {
            if (weather.getWindSpeed() != null) {
                route.setWindSpeed((float) weather.getWindSpeedKmH());
            }

            if (weather.getMainTemp() != null) {
                route.setAverageTemperature(weather.getMainTemp());
            }

            if (weather.getMainHumidity() != null) {
                route.setHumidity((float) weather.getMainHumidity());
            }
            if (weather.getMainTempMin() != null) {
                route.setMinTemperature(weather.getMainTempMin());
            }
            if (weather.getMainTempMax() != null) {
                route.setMaxTemperature(weather.getMainTempMax());
            }
            if (weather.getWeatherId() != null) {
                route.setWeatherDescription(weather.getWeatherId());
            }

        }

        // Calories

        route.setCalories(locations.get(locations.size()-1).getCalories());

        // Route specifics
        route.setFinalAddress(routeModel.getFinalAddress());
        route.setInitialAddress(routeModel.getInitialAddress());

        // Returns the same object that was passed in, now carrying the totals.
        return route;
    }
}
