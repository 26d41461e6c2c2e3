/*
 * Drives the speed monitor screen. On init() it checks the device's unique mobile id, asks the
 * view to load the modules of the current screen configuration, and subscribes to joystick button
 * messages and bike model events, both delivered on the Android main thread. Button presses open
 * the map monitor, page through modules, speak a status summary, or control music after a long
 * press on the music component. The spoken summary joins a block chosen by the current monitor
 * with a block chosen by the current component. It also finishes routes, tracks the tutorial step,
 * and connects to the user's active bike by posting a request on the bus once the e-bike service
 * is bound.
 */
package es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeActiveByUserIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.IlocationEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.CaloriesModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.JoystickModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.ReqConnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;
import es.sytara.bisite.tallazo.interactors.user.UpdateMobileInteract;
import es.sytara.bisite.tallazo.managers.MusicManager;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.managers.SpeakManager;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.ui.BasePresenterActivity;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MonitorSpeedPresenter extends BasePresenterActivity<IMonitorSpeedView> {

    /**
     * Set when a LONG press of A or B arrives while the music component is showing, and cleared by
     * the next RELEASE, which then runs the music action. Being static, one flag is shared by
     * every presenter instance and outlives a recreated presenter.
     */
    private static boolean pulseLongReceived = false;

    //Preferences and user configuration
    private final PreferencesManager preferencesManager;
    /**
     * Orientation handed in by the view. This class only stores it and returns it; no logic here
     * reads it.
     */
    private Integer currentOrientation;

    //Models
    private final JoystickModel joystickModel;
    private final MusicManager musicManager;
    private final NotificationModel notificationModel;
    private final SpeakManager speakManager;
    private final BatteryModel batteryModel;
    private final OdometerModel odometerModel;
    private final AltitudeModel altitudeModel;
    private final WeatherModel weatherModel;
    private final MusicModel musicModel;
    private final PulsometerModel pulsometerModel;
    private final CaloriesModel caloriesModel;
    private final RouteModel routeModel;
    private final GPSDataModel gpsDataModel;
    private final BikeModel bikeModel;
    private final RxEventBus<IlocationEvent> rxEventBus;
    private final MobileDeviceInfoModel mobileDeviceInfoModel;

    //Module controllers
    private final ScreensConfiguration screensConfiguration;
    private final RouteModelController routeModelController;

    //General dependencies
    private final BaseApplication baseApplication;
    private final GenericRxBus genericRxBus;
    private final IntentStarter intentStarter;

    //Persistence
    private final IRepository<Bicycle> bicycleRepository;

    //Interactors


    private final UpdateMobileInteract updateMobileInteract;


    /**
     * Only stores its collaborators. Nothing is subscribed and no view call is made until init()
     * runs.
     */
    public MonitorSpeedPresenter(BaseApplication baseApplication, JoystickModel joystickModel,
                                 ScreensConfiguration screensConfiguration, MusicManager musicManager,
                                 NotificationModel notificationModel, SpeakManager speakManager, BatteryModel batteryModel, OdometerModel odometerModel, AltitudeModel altitudeModel, WeatherModel weatherModel, MusicModel musicModel, PulsometerModel pulsometerModel, CaloriesModel caloriesModel, RouteModel routeModel, PreferencesManager preferencesManager, GPSDataModel gpsDataModel, IntentStarter intentStarter, RouteModelController routeModelController, IRepository<Bicycle> bicycleRepository, GenericRxBus genericRxBus, BikeModel bikeModel, RxEventBus<IlocationEvent> rxEventBus, MobileDeviceInfoModel mobileDeviceInfoModel, UpdateMobileInteract updateMobileInteract) {
        this.baseApplication = baseApplication;
        this.screensConfiguration = screensConfiguration;
        this.joystickModel = joystickModel;
        this.musicManager = musicManager;
        this.notificationModel = notificationModel;
        this.speakManager = speakManager;
        this.batteryModel = batteryModel;
        this.odometerModel = odometerModel;
        this.altitudeModel = altitudeModel;
        this.weatherModel = weatherModel;
        this.musicModel = musicModel;
        this.pulsometerModel = pulsometerModel;
        this.caloriesModel = caloriesModel;
        this.routeModel = routeModel;
        this.preferencesManager = preferencesManager;
        this.gpsDataModel = gpsDataModel;
        this.intentStarter = intentStarter;
        this.routeModelController = routeModelController;
        this.bicycleRepository = bicycleRepository;
        this.genericRxBus = genericRxBus;
        this.bikeModel = bikeModel;
        this.rxEventBus = rxEventBus;
        this.mobileDeviceInfoModel = mobileDeviceInfoModel;
        this.updateMobileInteract = updateMobileInteract;
    }


    /**
     * Ini componentes data
     */
    public void init(Integer currentOrientation) {
        // Stored before the full init() runs, so getCurrentOrientation() already returns the new
        // value while init() works.
        this.currentOrientation = currentOrientation;
        this.init();
    }

    /**
     * Controlle carga de los fragments visibles.
     */
    public void loadFragments() {
        //Notificamos a la vista que cargue los componentes necesarios
        if (isViewAttached()) {
            // Loads the modules of the screen the configuration currently points at. While no view
            // is attached, nothing is loaded and no call is queued for later.
            getView().loadFragments(screensConfiguration.getCurrentModules());
        }
    }


    /**
     * Carga los módulos de la siguiente pantalla.
     */
    public void loadNextModules() {
        if (isViewAttached()) {
            // Reached from a short B press when the lateral menu is closed; the configuration
            // decides which modules come next.
            getView().loadFragments(screensConfiguration.getNextModules());
        }
    }

    public Integer getCurrentOrientation() {
        return currentOrientation;
    }

    public void setCurrentOrientation(Integer currentOrientation) {
        this.currentOrientation = currentOrientation;
    }

    public void notificationShowed(){
        // Clears the model's "notification showing now" flag once the view reports the
        // notification was shown.
        notificationModel.setNotificationShowingNow(false);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    /**
     * Visual init Controller
     */

    @Override
    public void init() {

        // Check if mobile id is valid


        checkUniqueMobileIdVali();

        //Cargamos componentes visuales correspondientes a la configuración del usuario.
        loadFragments();

        //Monitor Events
        subscriptions.add(
                joystickModel
                        .getJoystickModelEventsPublishSubject()
                        .asObservable()
                        .onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (ButtonMessage buttonMessage) -> {
                                    // Messages come from the joystick subject with
                                    // onBackpressureLatest, so if the main thread falls behind,
                                    // only the newest button message is kept and older ones are
                                    // dropped.
                                    Timber.d("Button Message Received ...");

                                    if (isViewAttached()) {
                                        // SHORT press: A closes an open lateral menu or else
                                        // switches to the map monitor, B closes the menu or else
                                        // loads the next modules, and POWER speaks the status.
                                        // MINUS and PLUS do nothing.
                                        if (buttonMessage.getButtonState().equals(TallazoProtocol.ButtonState.SHORT)) {
                                            if (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.A)) {
                                                if (isViewAttached()) {
                                                    // An open lateral menu takes priority, so the first
                                                    // A press only closes it and a second press is
                                                    // needed to change monitor.
                                                    if (getView().isLateralMenuOpen()) {
                                                        getView().hideLateralMenu();
                                                    } else {
                                                        getView().changeToMapMonitor();
                                                    }
                                                }
                                            } else if (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.B)) {
                                                if (isViewAttached()) {
                                                    if (getView().isLateralMenuOpen()) {
                                                        getView().hideLateralMenu();
                                                    } else {
                                                        loadNextModules();
                                                    }
                                                }

                                            } else if (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.POWER)) {
                                                // This only speaks if the contextual audio advice
                                                // preference is on; speakOutCurrentStatus checks it
                                                // after building the text.
                                                speakOutCurrentStatus();
                                            } else if (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.MINUS)) {

                                            } else if (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.PLUS)) {

                                            }
                                        } else if (buttonMessage.getButtonState().equals(TallazoProtocol.ButtonState.LONG)) {
                                            // A LONG press does nothing at once. It only arms the
                                            // flag, and only for A or B while the music component
                                            // is current; the action waits for the RELEASE.
                                            if (screensConfiguration.getCurrentComponent() == ScreensConfiguration.Component.MUSIC &&
                                                    (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.A) ||
                                                            buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.B))) {
                                                pulseLongReceived = true;
                                            }
                                        } else if (buttonMessage.getButtonState().equals(TallazoProtocol.ButtonState.RELEASE)) {
                                            // A RELEASE acts only after an armed long press, so
                                            // releasing after a short press does nothing here. The
                                            // flag is consumed whichever key is released, and the
                                            // current component is not checked again. Example:
                                            // LONG A on the music screen, then RELEASE A, skips to
                                            // the next song.
                                            if (pulseLongReceived) {
                                                pulseLongReceived = false;
                                                if (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.A)) {
                                                    musicManager.nextSong();
                                                } else if (buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.B)) {
                                                    musicManager.playPause();
                                                }
                                            }
                                        }
                                    }
                                }, onError));

        Timber.d("Bike Model Event Subscribe");
        // Of the bike model events, only BT_TURNING_OFF is handled: the view is asked to prompt
        // the user to turn Bluetooth back on. Other events are only logged.
        subscriptions.add(
                bikeModel.getBikeModelBus().onBackpressureLatest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (BikeModel.BikeModelEvents bikeModelEvents) -> {
                                    Timber.d("Bike Model Event");
                                    if (bikeModelEvents.equals(BikeModel.BikeModelEvents.BT_TURNING_OFF)) {
                                        Timber.d("BT Turning Off");
                                        if (isViewAttached() && getView() != null) {
                                            getView().requestUserActivateBluetooth();
                                        }
                                    }
                                }, onError));
    }

    /**
     * Runs at the start of init(), before the fragments load. With a valid id, the update-mobile
     * interactor runs with null parameters and its outcome is only logged. Otherwise the attached
     * view is told the id was not found, and no update is attempted.
     */
    private void checkUniqueMobileIdVali()
    {
        //Comprobación de que la versión de uniquemobileid es válida.
        if(mobileDeviceInfoModel.isUniqueMobileIdValid()) {
            updateMobileInteract.execute(null, new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Timber.d("Update Mobile Finished");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.d("Update Mobile Info Failed");
                    Timber.e(e);
                }

                @Override
                public void onNext(String s) {
                    Timber.d("Device Id: %s", s);
                }
            });
        }
        else
        {
            if(isViewAttached() && getView() != null) {
                getView().uniqueMobileIdNotFound();
            }
        }
    }

    public void notifyMapMode() {
        // Publishes SHOW_MAP_MODE on the screens configuration subject. Whoever subscribes to that
        // subject reacts, and onNext delivers the event on the caller's thread.
        screensConfiguration.getScreenConfigurationEventsPublishSubject().onNext(ScreensConfiguration.ScreenConfigurationEvents.SHOW_MAP_MODE);
    }

    public void notifyRealReach() {
        // Same as notifyMapMode but publishes SHOW_REACH_MAP_MODE.
        screensConfiguration.getScreenConfigurationEventsPublishSubject().onNext(ScreensConfiguration.ScreenConfigurationEvents.SHOW_REACH_MAP_MODE);
    }

    /**
     * GENERADOR DE RELATOS DE VOZ
     */

    public void speakOutCurrentStatus() {
        //Prepare audio record parts
        String finalSpeakPart = null;
        // Either part may stay null; speakBlocks decides what to say from whichever parts are
        // present.
        String initialPart = null;

        // The resources locale controls number formatting in String.format. The unit system comes
        // separately from preferences, so metric or imperial units do not depend on the language.
        Locale currentLocale = baseApplication.getResources().getConfiguration().locale;
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        //Part 1
        initialPart = getFirstBlockString(currentLocale, currentLocaleUnit);

        //Part 2
        String secondPart = null;

        // The second block depends on the component on screen. Components not listed here leave
        // secondPart null, and then only the first block (or the generic no-data phrase) is
        // spoken.
        switch (screensConfiguration.getCurrentComponent()) {
            case MAIN:
                secondPart = getMainBlockString(currentLocale, currentLocaleUnit);
                break;
            case WEATHER:
                secondPart = getWeatherBlockSting(currentLocale, currentLocaleUnit);
                break;
            case MUSIC:
                secondPart = getMusicBlockString(currentLocale);
                break;
            case PULSE:
                secondPart = getPulseBlockString(currentLocale);
                break;
        }

        finalSpeakPart = secondPart;

        // The text is always built, but it is spoken only when contextual audio advice is enabled
        // in preferences.
        if (preferencesManager.getActivePrefContextualAudioAdvices()) {
            speakBlocks(initialPart, finalSpeakPart);
        }
    }

    /**
     * Returns null when the needed values are missing or when any exception is thrown. The speed
     * monitor needs both speed and battery percentage; any other monitor needs the remaining range
     * in metres.
     */
    private String getFirstBlockString(Locale currentLocale, UnitLocale currentLocaleUnit) {
        String initialPart;
        initialPart = null;
        try {
            if (intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.SPEED)) {
                // Both values are required: with speed but no battery reading, nothing is said for
                // this block.
                if (odometerModel.getSpeed() != null && batteryModel.getBatteryChargePercentage() != null) {
                    Float currentSpeed = odometerModel.getSpeed();
                    String stringAdivseSpeed;
                    String speedLocationUnit;

                    if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                        // Speed is converted before it is cut to an int, so the truncation applies
                        // to the value in the spoken unit.
                        currentSpeed = UnitLocale.kmsToMiles(currentSpeed);
                        speedLocationUnit = baseApplication.getString(R.string.tts_monitor_map_mi_h);
                    } else {
                        speedLocationUnit = baseApplication.getString(R.string.tts_monitor_map_km_h);
                    }

                    stringAdivseSpeed = baseApplication.getString(R.string.tts_monitor_speed);
                    // Arguments go to the template in this order: whole speed, unit word, whole
                    // battery percentage. Example: a speed of 23.8 and a battery of 64.9 are
                    // spoken as 23 and 64, because intValue truncates rather than rounds.
                    initialPart = String.format(currentLocale, stringAdivseSpeed,
                            currentSpeed.intValue(), speedLocationUnit,
                            batteryModel.getBatteryChargePercentage().intValue());
                }
            } else {
                if (batteryModel.getRemainingDistanceInMeters() != null) {
                    String stringAdvise;
                    String remainingDistanceUnitString;
                    // The metre value is divided by 1000 to get kilometres and stays a float.
                    // Example: 12500 m gives 12.5 km, which is converted to miles for imperial
                    // users before formatting.
                    Float remainingDistanceUnit = batteryModel.getRemainingDistanceInMeters() / 1000.0F;

                    if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                        remainingDistanceUnit = UnitLocale.kmsToMiles(remainingDistanceUnit);
                        remainingDistanceUnitString = baseApplication.getString(R.string.tts_monitor_map_mi);
                    } else {
                        remainingDistanceUnitString = baseApplication.getString(R.string.tts_monitor_map_km);
                    }

                    stringAdvise = baseApplication.getString(R.string.tts_monitor_map);

                    // Unlike the speed text, the distance is passed as a Float, so the template's
                    // format specifier decides how many decimals are spoken.
                    initialPart = String.format(currentLocale, stringAdvise, remainingDistanceUnit, remainingDistanceUnitString);
                }
            }

        } catch (Exception e) {

        }
        return initialPart;
    }

    /**
     * Needs both altitude and slope. If either is null, a fixed "no altitude data" phrase is
     * returned instead of null; null is returned only when an exception is swallowed.
     */
    private String getMainBlockString(Locale currentLocale, UnitLocale currentLocaleUnit) {
        String finalSpeakPart;
        finalSpeakPart = null;
        try {
            //Monitor Altitude
            if (altitudeModel.getCurrentAltitude() != null && altitudeModel.getCurrentSlope() != null) {
                String stringAdvise;
                String locationUnit;
                Float currentAltitude = altitudeModel.getCurrentAltitude();

                if (currentLocaleUnit == UnitLocale.Imperial) {
                    // Altitude is converted to feet for imperial users before it is truncated. The
                    // slope is passed unconverted either way.
                    currentAltitude = UnitLocale.metersToFeets(currentAltitude);
                    locationUnit = baseApplication.getString(R.string.tts_monitor_map_feet);
                } else {
                    locationUnit = baseApplication.getString(R.string.tts_monitor_map_meters);
                }

                stringAdvise = baseApplication.getString(R.string.tts_speed_information);
                finalSpeakPart = String.format(currentLocale, stringAdvise, currentAltitude.intValue(),
                        locationUnit, altitudeModel.getCurrentSlope().intValue());
            } else {
                finalSpeakPart = baseApplication.getString(R.string.tts_monitor_no_data_altitude_available);
            }

        } catch (Exception e) {

        }
        return finalSpeakPart;
    }

    /**
     * Requires a weather response with temperature, wind speed and humidity. Otherwise it returns
     * the "no climate data" phrase.
     */
    private String getWeatherBlockSting(Locale currentLocale, UnitLocale currentLocaleUnit) {
        String finalSpeakPart;
        finalSpeakPart = null;
        try {
            //Monitor Weather
            WeatherResponse weather = weatherModel.getCurrentWeather();
            if (weather != null && weather.getMainTemp() != null
                    && weather.getWindSpeed() != null && weather.getMainHumidity() != null) {
                String finalStringAdvise = null;
                String windUnitText = null;
                // The null check is on getWindSpeed, but the spoken value comes from
                // getWindSpeedKmH, cast to float so the same kilometre-to-mile conversion used for
                // speed can apply.
                Float windSpeed = (float) weather.getWindSpeedKmH();
                Float mainTempUnit = weather.getMainTemp();

                if (currentLocaleUnit == UnitLocale.Imperial) {
                    // For imperial users, both temperature and wind are converted; only the wind
                    // unit word is passed to the template.
                    mainTempUnit = UnitLocale.celsiusToFarenheit(mainTempUnit);
                    windSpeed = UnitLocale.kmsToMiles(windSpeed);
                    windUnitText = baseApplication.getString(R.string.tts_monitor_map_mi_h);

                } else {
                    windUnitText = baseApplication.getString(R.string.tts_monitor_map_km_h);
                }

                finalStringAdvise = baseApplication.getString(R.string.tts_climate_information);

                // Arguments in order: whole temperature, whole wind speed, wind unit word,
                // humidity as returned by the weather response.
                finalSpeakPart = String.format(currentLocale, finalStringAdvise,
                        mainTempUnit.intValue(), windSpeed.intValue(), windUnitText, weather.getMainHumidity());
            } else {
                finalSpeakPart = baseApplication.getString(R.string.tts_monitor_no_data_climate_available);
            }
        } catch (Exception e) {

        }
        return finalSpeakPart;
    }

    /**
     * Song and artist must both be known. Otherwise the "no music data" phrase is used.
     */
    private String getMusicBlockString(Locale currentLocale) {
        String finalSpeakPart = null;
        try {
            //Monitor Music
            if (musicModel.getSong() != null && musicModel.getArtist() != null) {
                String stringAdvise = baseApplication.getString(R.string.tts_music);
                finalSpeakPart = String.format(currentLocale, stringAdvise, musicModel.getSong(),
                        musicModel.getArtist());
            } else {
                finalSpeakPart = baseApplication.getString(R.string.tts_monitor_no_data_music_available);
            }

        } catch (Exception e) {

        }
        return finalSpeakPart;
    }

    /**
     * Only the heart rate is checked before formatting. Heart rate and consumed calories are both
     * passed as whole numbers, and any exception while formatting leaves the result null.
     */
    private String getPulseBlockString(Locale currentLocale) {
        String finalPart = null;
        try {
            //Monitor Pulse
            if (pulsometerModel.getCurrentHeartRate() != null) {
                String finalStringAdvise = baseApplication.getString(R.string.tts_health);
                finalPart = String.format(currentLocale, finalStringAdvise, pulsometerModel.getCurrentHeartRate().intValue(),
                        caloriesModel.getConsumedCalories().intValue());
            } else {
                finalPart = baseApplication.getString(R.string.tts_monitor_no_data_health_available);
            }
        } catch (Exception e) {

        }

        return finalPart;
    }

    /**
     * The parts are joined with no separator, so each template must carry its own spacing or
     * punctuation. When both parts are null, the generic no-data phrase is spoken, so the user
     * always hears something once speaking is enabled.
     */
    private void speakBlocks(String initialPart, String finalPart) {
        if (initialPart != null && finalPart != null) {
            speakManager.speak(initialPart + finalPart);
        } else if (initialPart != null) {
            speakManager.speak(initialPart);
        } else if (finalPart != null) {
            speakManager.speak(finalPart);
        } else {
            speakManager.speak(baseApplication.getString(R.string.tts_monitor_no_data_available));
        }
    }

    /**
     * Controlar lectura de prefencias y estados persistidos con respecto a tutoriales
     */

    public Observable<Boolean> finishRouteIfNecessary() {
        // A route state other than 0 is treated as an active route and finished first. The
        // deletion observable is returned in every case, so the caller decides when to subscribe
        // to it.
        if (!routeModel.getState().equals(0)) {
            routeModelController.finishRoute();
        }
        return routeModelController.deleteCurrentRoute();
    }

    public boolean isMainTutorialShowed() {
        // One stored counter serves both as the "tutorial shown" test (any value above 0) and as
        // the current tutorial step.
        return preferencesManager.getPrefMainTutorialShowed() > 0;
    }

    public int getCurrenTutorialStep() {
        return preferencesManager.getPrefMainTutorialShowed();
    }

    public void increaseTutorialStep() {
        // This read-then-write on the preference is not atomic: two calls running at the same time
        // could both read the same value and end up increasing it only once.
        preferencesManager.setPrefMainTutorialShowed(preferencesManager.getPrefMainTutorialShowed() + 1);
    }

    /**
     * Auto Connect Bike si hay una bicicleta asociada.
     */
    public void connectToLastBike() {
        // Only when the stored bicycle preference is the string "1" and the bike model state is 0.
        // The emitted boolean is ignored and errors are only printed. The request waits until the
        // e-bike service is bound, and so listens: the bus keeps nothing for later listeners.
        if (preferencesManager.getBicycle().equals("1") && bikeModel.getState().equals(BikeModel.STATE_DISCONNECTED)) {
            // The interval starts at once and ticks every 100 ms. takeFirst stops polling at the
            // first tick where the service reports it is bound, and only then is the bike lookup
            // subscribed. If the service is never bound, polling goes on until the subscriptions
            // are cleared.
            subscriptions.add(Observable.interval(0, 100, TimeUnit.MILLISECONDS).takeFirst(tick -> baseApplication.getEbmBound())
                    .flatMap(bound -> connectToLastBikeActive()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(
                            aBoolean -> {

                            }, throwable -> {
                                throwable.printStackTrace();
                            }
                    ));
        }
    }

    public Observable<Boolean> connectToLastBikeActive() {
        // The active user id comes from preferences at call time; the repository query is built
        // from it when this method runs.
        long activeUserId = this.preferencesManager.getActiveUser();

        // Only the first bicycle returned by the active-bike query is used.
        return bicycleRepository.
                query(new GetBikeActiveByUserIdSpecification(activeUserId), false)
                .flatMap(
                        (List<Bicycle> bicycles) -> {
                            Observable<Boolean> resultBooleanObservable;
                            // The result is true when a connect request was posted for a bicycle
                            // with a MAC address, not when the connection succeeded. An empty
                            // list, a null list or a missing MAC gives false and posts nothing.
                            if (bicycles != null && bicycles.size() > 0 && bicycles.get(0).getMacAddress() != null) {
                                ReqConnectBikeEvent reqConnectBikeEvent = new ReqConnectBikeEvent(bicycles.get(0).getMacAddress());
                                genericRxBus.post(reqConnectBikeEvent);
                                resultBooleanObservable = Observable.just(true);
                            } else {
                                resultBooleanObservable = Observable.just(false);
                            }

                            return resultBooleanObservable;
                        }
                )
                ;
    }
}
