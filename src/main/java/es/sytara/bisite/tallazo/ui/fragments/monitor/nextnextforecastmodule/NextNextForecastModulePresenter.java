/*
 * Sends the second entry of the shared weather model's forecast list to the view as an hour label,
 * an icon name and a temperature text. init shows loading, then subscribes to the model's event
 * bus for later FORECAST events, then renders any forecast already cached, so both current and
 * future data reach the view. showWeather builds the strings and the view turns the icon name into
 * a drawable. A missing or short list, incomplete data and bus errors all end in the error state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextnextforecastmodule;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.ForecastResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.Calendar;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter that manages the Next Next Weather Forecast View.
 */
public class NextNextForecastModulePresenter extends BasePresenter<INextNextForecastModuleView> {

    private static final String TAG = "NEXT_NEXT_FORECAST";
    private final BaseApplication baseApplication;
    private final WeatherModel weatherModel;

    /**
     * Weather Presenter Constructor
     * @param baseApplication Application Context.
     * @param weatherModel Model that contains the data of the loaded weather.
     */
    public NextNextForecastModulePresenter(BaseApplication baseApplication,  WeatherModel weatherModel) {
        this.baseApplication = baseApplication;
        this.weatherModel = weatherModel;
    }

    /**
     * Initializer of the Presenter.
     */
    @Override
    public void init() {
        if (isViewAttached())
            getView().setValues(NextNextForecastModuleFragment.STATUS_LOADING, null, null, null);

        // onBackpressureLatest keeps only the newest event if delivery falls behind. Events are
        // delivered on the main thread, so the view calls run on the UI thread.
        Subscription subscription = weatherModel.getWeatherModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeatherModel.WeatherModelEvents>() {
                    @Override
                    public void call(WeatherModel.WeatherModelEvents weatherModelEvents) {
                        // Only FORECAST events are handled; other event types are ignored.
                        if (weatherModelEvents == WeatherModel.WeatherModelEvents.FORECAST) {
                            ForecastResponse forecast = weatherModel.getForecast();
                            // Index 1 is read, so at least two entries are required; a null or
                            // shorter list shows the error state.
                            if (forecast.getList() != null && forecast.getList().size() >= 2) {
                                Timber.d("Actualizando Weather : " + forecast.getCod());
                                if (isViewAttached())
                                    showWeather(forecast.getList().get(1));
                            } else if (isViewAttached())
                                getView().showError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error terminates this subscription, so later bus events no longer
                        // reach the presenter unless init runs again.
                        if (isViewAttached())
                            getView().showError();
                        throwable.printStackTrace();
                    }
                });
        // Kept in the inherited subscriptions collection with the presenter's other subscriptions.
        subscriptions.add(subscription);

        // The cached forecast is rendered after subscribing. A null forecast leaves the view in
        // the loading state until the bus delivers one.
        ForecastResponse forecast = weatherModel.getForecast();
        if (forecast != null) {
            if (forecast.getList() != null && forecast.getList().size() >= 2) {
                if (isViewAttached())
                    showWeather(forecast.getList().get(1));
            } else if (isViewAttached())
                getView().showError();
        }

    }

    /**
     * Displays the forecast weather.
     * @param weatherResponse Weather data to show.
     */
    private void showWeather(WeatherResponse weatherResponse) {
        // Requires a non-empty icon code and a temperature; otherwise the view shows the error
        // state.
        if (weatherResponse.getWeatherIcon() != null && weatherResponse.getWeatherIcon().length() > 0 && weatherResponse.getMainTemp()!=null) {
            // Drops the icon code's last character and adds the prefix, e.g. a code of 10d gives
            // weather_10.
            String openWeatherIconName = "weather_" + weatherResponse.getWeatherIcon().substring(0, weatherResponse.getWeatherIcon().length() - 1);
            Float tempValue;
            String temperatureUnit;
            tempValue = weatherResponse.getMainTemp();
            temperatureUnit = baseApplication.getString(R.string.unit_celsius);

            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

            // The temperature is used as Celsius and is converted only when the stored preference
            // is imperial.
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                tempValue = UnitLocale.celsiusToFarenheit(tempValue);
                temperatureUnit = baseApplication.getString(R.string.unit_farenheit);
            }

            // intValue truncates toward zero, e.g. 21.9 gives 21 and -3.7 gives -3, before the
            // unit is appended.
            String strTemperature = String.valueOf(tempValue.intValue()) + temperatureUnit;

            // The label is the current hour plus six, wrapped past midnight, so 20h gives 2h. It
            // does not come from the forecast entry.
            int hourValue = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 6;
            if (hourValue >= 24) hourValue -= 24;

            String hourOfForecast = String.valueOf(hourValue) + "h";

            // No attachment check here; both callers check isViewAttached before calling
            // showWeather.
            getView().getForecastSuccessful(hourOfForecast, openWeatherIconName, strTemperature);
        }
        else getView().showError();
    }
}
