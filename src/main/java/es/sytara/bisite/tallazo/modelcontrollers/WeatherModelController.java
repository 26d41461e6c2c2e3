/*
 * Keeps weather data for the device's position up to date and pushes temperature and wind to the
 * bike. Locations from GPSDataModel trigger a refresh in two ways: sampled once every two hours,
 * or when the position moves more than 20 km from the last location used. An optional five-minute
 * timer, started by initWeatherChecking and stopped by stopWeatherChecking, also refreshes from
 * the model's current location. Each refresh asks OpenWeatherService for current weather and then
 * the forecast, stores both in WeatherModel and fires its events. Request failures become false
 * values instead of errors. The controller is a lazily built singleton, and clearInstance stops
 * the timer, the inherited subscriptions and the WeatherModel singleton.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;
import android.location.Location;

import es.sytara.bisite.tallazo.ebm_api.models.responses.ForecastResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_api.services.OpenWeatherService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.weather.TemperatureMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.weather.WindMessage;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;
import es.sytara.bisite.tallazo.network.OpenWeatherApiFactory;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WeatherModelController extends BaseModelController {

    /**
     * Timer period in seconds: 5 * 60 = 300. Observable.interval emits its first tick 300 s after
     * initWeatherChecking, not immediately.
     */
    private static final Integer REFRESH_TIME = 5 * 60;
    /**
     * Compared against Location.distanceTo, which returns metres, so the value is 20 * 1000 =
     * 20000 m.
     */
    private static int DISTANCE_BETWEEN_LOCATIONS = 20 * 1000; //20km

    /**
     * volatile so the double-checked locking in getInstance sees a fully constructed controller.
     */
    private static volatile WeatherModelController INSTANCE = null;

    private final WeatherModel weatherModel;
    private final GPSDataModel gpsDataModel;

    /**
     * Timer subscription kept apart from compositeSubscription, so it can be started and stopped
     * without touching the bus and location subscriptions.
     */
    private Subscription weatherSubscription;

    private OpenWeatherService openWeatherService;
    /**
     * Reference point of the distance filter: the last location that passed it. Only that filter
     * reads or writes it.
     */
    private Location lastLocationWeather = null;

    private final GenericRxBus genericRxBus;

    private WeatherModelController(WeatherModel weatherModel,
                                   GPSDataModel gpsDataModel,
                                   OpenWeatherService openWeatherService, GenericRxBus genericRxBus) {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.weatherModel = weatherModel;
        this.gpsDataModel = gpsDataModel;
        this.openWeatherService = openWeatherService;
        this.genericRxBus = genericRxBus;
        initSubscription();
    }

    /**
     * Double-checked locking as in the other controllers. The weather service comes from
     * OpenWeatherApiFactory, and the rest come from their singletons.
     */
    public static WeatherModelController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (WeatherModelController.class) {
                if (INSTANCE == null) {
                    WeatherModel weatherModel = WeatherModel.getInstance();
                    GPSDataModel gpsDataModel = GPSDataModel.getInstance(context);
                    GenericRxBus genericRxBus = GenericRxBus.getInstance();
                    OpenWeatherService openWeatherService = OpenWeatherApiFactory.getInstance().getOpenWeatherService();
                    INSTANCE = new WeatherModelController(weatherModel, gpsDataModel, openWeatherService, genericRxBus);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Unsubscribes the composite subscriptions and clears the WeatherModel singleton. The timer
     * subscription is stopped through clearSubscriptions.
     */
    public static void clearInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("No active instance");
        }
        // Stops the timer first, then the inherited subscriptions, then clears the WeatherModel
        // singleton and the static reference.
        INSTANCE.clearSubscriptions();
        INSTANCE.unsubscribe();
        WeatherModel.clearInstance();
        INSTANCE = null;
    }


    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    //Subscribe to the weather model bus and to location updates
    @Override
    public void initSubscription() {
        // Both event handlers have empty bodies, so this subscription only drains the model's
        // events.
        compositeSubscription.add(weatherModel.getWeatherModelBus().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeatherModel.WeatherModelEvents>() {
                    @Override
                    public void call(WeatherModel.WeatherModelEvents weatherModelEvents) {
                        switch (weatherModelEvents) {
                            case CURRENT_WEATHER:
                                onCurrentWeather();
                                break;
                            case FORECAST:
                                onForecast();
                                break;
                        }
                    }
                }, onError));




        // Merges the two location triggers. flatMap starts a full refresh for each emitted
        // location on an io thread without waiting for an earlier refresh to finish.
        compositeSubscription.add(Observable.merge(getLocationEvery2hours(), getLocationIfDistanceChangesALot())
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Location, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Location location) {
                        return refreshCurrentWeatherAndForecasting(location);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    // Results are discarded here. The refresh itself updates WeatherModel and
                    // posts the bike messages.
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * sample emits the most recent location at the end of each two-hour window, and nothing for a
     * window with no new location.
     */
    private Observable<Location> getLocationEvery2hours(){
        return gpsDataModel.getGpsModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .sample(2, TimeUnit.HOURS);
    }


    /**
     * Stateful filter: it passes the first location, then only locations more than 20 km from the
     * last one passed. For fixes 5 km, 15 km and 25 km from the first, only the 25 km one passes
     * and becomes the new reference.
     */
    private Observable<Location> getLocationIfDistanceChangesALot(){
        return gpsDataModel.getGpsModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Location, Boolean>() {
                    @Override
                    public Boolean call(Location location) {
                        Boolean result;
                        if (lastLocationWeather == null) {
                            lastLocationWeather = location;
                            result = true;
                        } else if (location.distanceTo(lastLocationWeather) > DISTANCE_BETWEEN_LOCATIONS){
                            //Just in case last location updated was more than 20 km away
                            lastLocationWeather = location;
                            result = true;
                        } else {
                            result = false;
                        }
                        return result;
                    }
                });
    }

    private void onCurrentWeather(){

    }

    private void onForecast(){

    }

    /**
     * clearSubscriptions runs first, so repeated calls replace the timer instead of stacking
     * timers. Each result is logged, and errors are dropped silently.
     */
    public void initWeatherChecking() {
        clearSubscriptions();
        weatherSubscription = initUpdateWeatherTimer().subscribe(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Timber.d("WEATHER REQUESTED: %b", aBoolean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    public void stopWeatherChecking(){
        clearSubscriptions();
    }

    /**
     * With no location it emits true and makes no request. Otherwise it returns the refresh
     * observable, which does nothing until subscribed.
     */
    public Observable<Boolean> singleRequestCurrentWeatherAndForecast(Location currentLocation){
        if (currentLocation != null) {
            return refreshCurrentWeatherAndForecasting(currentLocation);
        } else {
            return Observable.just(true);
        }
    }


    /**
     * concatWith subscribes to the forecast only after the current-weather stream completes, so
     * the requests run in order and emit two booleans. For example, a failed current-weather
     * request and a successful forecast emit false, then true.
     */
    private Observable<Boolean> refreshCurrentWeatherAndForecasting(Location currentLocation){
        return refreshCurrentWeather(currentLocation.getLatitude(), currentLocation.getLongitude())
                .onErrorResumeNext(Observable.just(false))
                .concatWith(refreshForecast(currentLocation.getLatitude(), currentLocation.getLongitude()))
                .onErrorResumeNext(Observable.just(false));
    }



    /**
     * onBackpressureDrop drops ticks the downstream cannot take yet. Any error is replaced by a
     * single false, after which the timer stream completes.
     */
    private Observable<Boolean> initUpdateWeatherTimer() {
        return Observable.interval(REFRESH_TIME, TimeUnit.SECONDS, Schedulers.io())
                .onBackpressureDrop()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long aLong) {
                        // The location is read fresh on each tick. With none, the tick emits false
                        // and makes no request.
                        Location currentLocation = gpsDataModel.getCurrentLocation();
                        if (currentLocation != null) {
                            return refreshCurrentWeatherAndForecasting(currentLocation);
                        } else {
                            return Observable.just(false);
                        }
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        Location currentLocation = gpsDataModel.getCurrentLocation();
                        if (currentLocation != null) {
                            return Observable.just(false);
                        } else {
                            return Observable.just(false);
                        }
                    }
                });

    }


    /**
     * Requests metric units. retry(10) resubscribes up to ten times, so at most eleven attempts,
     * before the final error becomes false.
     */
    private Observable<Boolean> refreshCurrentWeather(Double lat, Double lon) {
        return openWeatherService.getCurrentWeatherData(lat, lon, "metric")
                .retry(10)
                .flatMap(new Func1<WeatherResponse, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(WeatherResponse weatherResponse) {
                        // The model is updated before its event fires, so listeners read the new
                        // weather.
                        weatherModel.setCurrentWeather(weatherResponse);
                        weatherModel.sendCurrentWeatherEvent();
                        //Send temperature to Tallazo
                        Timber.d("Send Temperature Message -> %f",weatherResponse.getMainTemp());
                        // intValue truncates toward zero: 21.7 sends 21 and -3.6 sends -3. An
                        // exception thrown in this block also turns into false through the
                        // onErrorResumeNext below.
                        genericRxBus.post(new SendEbikeMessage(new TemperatureMessage(weatherResponse.getMainTemp().intValue())));

                        //Send wind to Tallazo
                        Timber.d("Send Wind Message");
                        // Sends the cardinal direction computed by the response, the speed in km/h
                        // and the bearing in whole degrees.
                        genericRxBus.post(new SendEbikeMessage(new WindMessage(weatherResponse.degreesToCardinal(),
                                weatherResponse.getWindSpeedKmH(),
                                weatherResponse.getWindDeg().intValue())));
                        return Observable.just(true);
                    }
                }).onErrorResumeNext(Observable.just(false));
    }

    /**
     * Same retry and error handling as current weather. It only stores the forecast and fires its
     * event; nothing is sent to the bike.
     */
    private Observable<Boolean> refreshForecast(Double lat, Double lon) {
        return openWeatherService.getForecast(lat, lon, "metric")
                .retry(10)
                .flatMap(new Func1<ForecastResponse, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ForecastResponse forecastResponse) {
                        weatherModel.setForecast(forecastResponse);
                        weatherModel.sendForecastEvent();
                        return Observable.just(true);
                    }
                })
                .onErrorResumeNext(Observable.just(false));
    }


    /**
     * Stops only the timer subscription; the bus and location subscriptions in
     * compositeSubscription stay active. A null or already-stopped timer is skipped.
     */
    public void clearSubscriptions(){
        if(weatherSubscription != null && !weatherSubscription.isUnsubscribed()){
            weatherSubscription.unsubscribe();
        }

    }

}
