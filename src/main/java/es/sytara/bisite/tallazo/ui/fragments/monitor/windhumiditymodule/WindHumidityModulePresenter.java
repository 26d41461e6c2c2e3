/*
 * Turns weather model data into wind and humidity texts for the panel. init first puts the view in
 * the loading state, then subscribes to the model's event bus on an I/O scheduler with delivery on
 * the main thread, and finally shows any weather the model already holds. Only current-weather
 * events redraw the panel; a stream error shows the error state. Wind is converted to miles per
 * hour when the stored unit preference is imperial.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WindHumidityModulePresenter extends BasePresenter<IWindHumidityModuleView> {

    private final BaseApplication baseApplication;
    private final WeatherModel weatherModel;

    public WindHumidityModulePresenter(BaseApplication baseApplication, WeatherModel weatherModel) {
        this.baseApplication = baseApplication;
        this.weatherModel = weatherModel;
    }

    @Override
    public void init() {
        // Every view call checks attachment, since events can arrive after the fragment has
        // detached.
        if (isViewAttached()) {
            getView().setValues(WindHumidityModuleFragment.STATUS_LOADING, null, null);
        }
        // When the main thread falls behind, only the newest event is kept, which suffices because
        // each handled event reads the model's latest weather rather than the event itself.
        Subscription subscription = weatherModel.getWeatherModelBus().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeatherModel.WeatherModelEvents>() {
                    @Override
                    public void call(WeatherModel.WeatherModelEvents weatherModelEvents) {
                        if (weatherModelEvents == WeatherModel.WeatherModelEvents.CURRENT_WEATHER
                                && WindHumidityModulePresenter.this.isViewAttached()) {
                            showWeather(weatherModel.getCurrentWeather());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (WindHumidityModulePresenter.this.isViewAttached()) {
                            getView().showError();
                        }
                        throwable.printStackTrace();
                    }
                });
        // Kept in the collection inherited from the base presenter; init adds a new entry on each
        // call.
        subscriptions.add(subscription);


        // Shows weather the model already holds without waiting for the next bus event; on a first
        // start this replaces the loading state just set.
        WeatherResponse currentWeather = weatherModel.getCurrentWeather();
        if (currentWeather != null) {
            if (isViewAttached()) showWeather(currentWeather);
        }
    }

    /**
     * Callers check that a view is attached first, as this method uses getView without checking.
     */
    private void showWeather(WeatherResponse weatherResponse) {

        // Missing speed or humidity in the response counts as an error rather than showing partial
        // data.
        if (weatherResponse.getWindSpeed() == null || weatherResponse.getMainHumidity() == null) {
            getView().showError();
            return;
        }
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        // The answer's speed is in m/s (units "metric"); it is shown in km/h, as the bike is sent it.
        Float windDecimals = (float) weatherResponse.getWindSpeedKmH();
        String windKmMiglesUnit = " km/h";
        if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
            windDecimals = UnitLocale.kmsToMiles(windDecimals);
            windKmMiglesUnit = " mph";
        }

        // intValue truncates: 12.9 km/h shows as "12 km/h" and a humidity reading of 65 as "65%",
        // the formats the fragment's span code expects.
        String wind = String.valueOf(windDecimals.intValue()) + windKmMiglesUnit;
        String humidity = String.valueOf(weatherResponse.getMainHumidity().intValue()) + "%";
        if (wind != null && humidity != null) {
            getView().getForecastSuccessful(wind, humidity);
        }


    }

}
