/*
 * Loads one route and the current weather for a detail screen and passes the results to its view.
 * init asks an attached view to start loading; getRouteData queries the repository on the io
 * scheduler and hands the first route, or an error message, to the view on the main thread.
 * refreshCurrentWeather requests weather in metric units for the given coordinates and turns the
 * icon's first two characters into a string resource for setForecast. Only the route query's
 * subscription is kept in a field. That field is cleared when the query completes, when
 * unsubscribe is called, or when the view detaches without a retained instance.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail3;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_api.services.OpenWeatherService;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ActivityDetail3Presenter extends BasePresenter<IActivityDetail3View> {

    private static final String TAG = "ACTIVITYDETAIL3PRESENTER";

    /**
     * Holds only the route query started by getRouteData; null when no query is running.
     */
    private Subscription subscription;
    private final IRepository<Route> routeIRepository;

    private final OpenWeatherService openWeatherService;

    public ActivityDetail3Presenter(@NonNull IRepository<Route> routeIRepository,
                                    @NonNull OpenWeatherService openWeatherService) {
        this.routeIRepository = routeIRepository;
        this.openWeatherService = openWeatherService;
    }

    @Override
    public void init() {
        // getView is only used while a view is attached, so calling init before attachment does
        // nothing.
        if (isViewAttached()) {
            getView().getData();
        }
    }

    /**
     * The returned subscription is not stored, so unsubscribe and detachView leave this request
     * running; the attachment check in the callback is what keeps a late response away from a
     * detached view.
     */
    public void refreshCurrentWeather(Double lat, Double lon) {
        openWeatherService.getCurrentWeatherData(lat, lon,
                "metric")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeatherResponse>() {
                    @Override
                    public void call(final WeatherResponse weatherResponse) {
                        // The response can arrive after the view has detached, so it is dropped
                        // then.
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }

                        // The length check keeps substring(0, 2) from throwing; a null or
                        // one-character icon leaves the forecast as it was.
                        if (weatherResponse.getWeatherIcon() != null
                                && weatherResponse.getWeatherIcon().length() >= 2) {
                            // Stays null when the prefix matches no case below, and that null is
                            // then passed to setForecast.
                            @StringRes Integer strCode = null;

                            // Example: an icon of "10d" gives the prefix "10", which selects
                            // R.string.open_weather_10_rain.
                            final String iconPrefix = weatherResponse.getWeatherIcon().substring(0, 2);

                            // Map the icon prefix to the forecast text resource
                            switch (iconPrefix) {
                                case "01": // Clear sky
                                    strCode = R.string.open_weather_01_clear_sky;
                                    break;
                                case "02": // Few clouds
                                    strCode = R.string.open_weather_02_few_clouds;
                                    break;
                                case "03": // Scattered clouds
                                    strCode = R.string.open_weather_03_scattered_clouds;
                                    break;
                                case "04": // Broken clouds
                                    strCode = R.string.open_weather_04_broken_clouds;
                                    break;
                                case "09": // Shower rain
                                    strCode = R.string.open_weather_09_shower_rain;
                                    break;
                                case "10": // Rain
                                    strCode = R.string.open_weather_10_rain;
                                    break;
                                case "11": // Thunderstorm
                                    strCode = R.string.open_weather_11_thunderstorm;
                                    break;
                                case "13": // Snow
                                    strCode = R.string.open_weather_13_snow;
                                    break;
                                case "50": // Mist
                                    strCode = R.string.open_weather_50_mist;
                                    break;
                            }

                            getView().setForecast(strCode);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only HTTP failures are logged; other errors are ignored, and the view is
                        // never told that the weather request failed.
                        if (throwable instanceof HttpException) {
                            Timber.d(((HttpException)throwable).getMessage());
                        }
                    }
                });
    }

    public void getRouteData(long idRoute) {
        // Each call overwrites the field, so only the most recent query can be cancelled through
        // unsubscribe.
        subscription = routeIRepository.query(new GetRouteByIdSpecification(idRoute), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        unsubscribe();
                    }
                }).subscribe(new Action1<List<Route>>() {
                    @Override
                    public void call(List<Route> routes) {
                        if (isViewAttached()) {
                            // A null or empty result shows the no-routes message; when several
                            // routes match, only the first is shown.
                            if (routes != null && routes.size() > 0) {
                                getView().setData(routes.get(0));
                            } else {
                                getView().showError(R.string.fragment_activity_no_routes_found);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure of the query shows one generic message, whatever its cause.
                        if (isViewAttached()) {
                            getView().showError(R.string.fragment_activity_something_went_wrong);
                        }
                    }
                });
    }

    /**
     * Can be called repeatedly; it unsubscribes only a live subscription and always resets the
     * field to null.
     */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // A retained presenter keeps its route query running across the detach so the result can
        // reach the re-attached view.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
