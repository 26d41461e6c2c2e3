/*
 * Feeds the forecast view from WeatherModel. init shows the loading state, subscribes to the
 * model's event bus and then shows any cached current weather at once. Only CURRENT_WEATHER events
 * are acted on. An error on the bus switches the view to its error state. showWeather turns a
 * response into a drawable name and a whole-number temperature in Celsius or Fahrenheit, depending
 * on the unit preference. The view then receives either the icon and text, or an error.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presentador del modulo del monitor
 */

public class CurrentForecastModulePresenter extends BasePresenter<ICurrentForecastModuleView> {

    private static final String TAG = "CURRENT_FORECAST_MODULE_PRESENTER";

    private final WeatherModel weatherModel;
    private final BaseApplication baseApplication;

    public CurrentForecastModulePresenter(WeatherModel weatherModel, BaseApplication baseApplication){
        this.weatherModel = weatherModel;
        this.baseApplication = baseApplication;
    }

    @Override
    public void init(){

        if(isViewAttached()) {
            getView().setValues(CurrentForecastModuleFragment.STATUS_LOADING, null, null);
        }

        // Other event types are ignored. The model is re-read on each event rather than taking
        // data from the event. After an error the stream ends, and the view stays on the error
        // panel.
        Subscription subscription = weatherModel.getWeatherModelBus().onBackpressureLatest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WeatherModel.WeatherModelEvents>() {
            @Override
            public void call(WeatherModel.WeatherModelEvents weatherModelEvents) {
                if(weatherModelEvents == WeatherModel.WeatherModelEvents.CURRENT_WEATHER && isViewAttached()) {
                    showWeather(weatherModel.getCurrentWeather());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(isViewAttached()) {
                    getView().showError();
                }
                throwable.printStackTrace();
            }
        });

        // init adds a new subscription on every call without dropping earlier ones. The fragment
        // calls init once for each presenter.
        subscriptions.add(subscription);

        WeatherResponse currentWeather = weatherModel.getCurrentWeather();
        // Shows weather the model already holds without waiting for the next event. If there is
        // none, the loading panel stays until an event arrives.
        if(currentWeather != null && isViewAttached()) {
            showWeather(currentWeather);
        }
    }

    private void showWeather(WeatherResponse weatherResponse){
        // The icon code must be non-empty and the temperature non-null; otherwise the view shows
        // the error panel.
        if(weatherResponse.getWeatherIcon() != null && weatherResponse.getWeatherIcon().length() > 0 && weatherResponse.getMainTemp() != null) {
            // Drops the icon code's last character and adds a prefix, so "xyz" becomes
            // "weather_xy". The fragment then resolves that name to a drawable.
            String openWeatherIconName = "weather_" + weatherResponse.getWeatherIcon().substring(0, (weatherResponse.getWeatherIcon().length() - 1));
            Float tempValue = weatherResponse.getMainTemp();
            //get current locale unit
            String temperatureUnit = baseApplication.getString(R.string.unit_celsius);

            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            if(currentLocaleUnit.equals(UnitLocale.Imperial)){
                tempValue = UnitLocale.celsiusToFarenheit(tempValue);
                temperatureUnit = baseApplication.getString(R.string.unit_farenheit);
            }
            // intValue truncates toward zero, so 21.7 becomes "21" and -3.6 becomes "-3", followed
            // directly by the unit string.
            String strTemperature = String.valueOf(tempValue.intValue()) + temperatureUnit;

            // getView() is not checked here. Both callers check isViewAttached() before calling
            // showWeather.
            getView().getForecastSuccessful(openWeatherIconName, strTemperature);
        }else{
            getView().showError();
        }
    }
}
