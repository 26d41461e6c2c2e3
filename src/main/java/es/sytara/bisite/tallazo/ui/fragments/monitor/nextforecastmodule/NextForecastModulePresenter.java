/*
 * Turns the shared WeatherModel forecast into display strings for the next-forecast view. init()
 * puts the view in loading state and subscribes to the model's event bus, so each FORECAST event
 * re-reads the forecast. It then reads the current forecast once, so data already present appears
 * at once. Only the first entry of the forecast list is shown; showWeather builds the icon name,
 * the rounded-down temperature in the user's unit and an hour label, and hands them to the view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule;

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

public class NextForecastModulePresenter extends BasePresenter<INextForecastModuleView> {
    private static final String TAG = "NEXT_FORECAST_PRESENTER";

    private final WeatherModel weatherModel;
    private final BaseApplication baseApplication;

    public NextForecastModulePresenter(WeatherModel weatherModel, BaseApplication baseApplication){
        this.weatherModel = weatherModel;
        this.baseApplication = baseApplication;
    }

    @Override
    public void init() {

        if (isViewAttached())
            getView().setValues(NextForecastModuleFragment.STATUS_LOADING, null, null, null);

        // Subscription happens on the io scheduler and events are delivered on the main thread,
        // since the handlers touch views; onBackpressureLatest drops all but the newest pending
        // event.
        Subscription subscription = weatherModel.getWeatherModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeatherModel.WeatherModelEvents>() {
                    @Override
                    public void call(WeatherModel.WeatherModelEvents weatherModelEvents) {
                        if (weatherModelEvents == WeatherModel.WeatherModelEvents.FORECAST){
                            ForecastResponse fr = weatherModel.getForecast();
                            // A null or empty list is treated as a failed forecast and shown as an
                            // error.
                            if (fr.getList() != null && fr.getList().size() >= 1){
                                if (isViewAttached())
                                    showWeather(fr.getList().get(0));
                            }else{
                                if (isViewAttached())
                                    getView().showError();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached())
                            getView().showError();
                        // After an error the subscription ends, so later FORECAST events are no
                        // longer received.
                        throwable.printStackTrace();
                    }
                });

        subscriptions.add(subscription);

        ForecastResponse fr = weatherModel.getForecast();
        if (fr != null){
            if (fr.getList() != null && fr.getList().size() >= 1) {
                if (isViewAttached())
                    showWeather(fr.getList().get(0));
            } else {
                if (isViewAttached())
                    getView().showError();
            }
        }else{
            getView().showError();
        }
    }

    private void showWeather(WeatherResponse wr) {
        if (wr.getWeatherIcon() != null && wr.getWeatherIcon().length() > 0 && wr.getMainTemp() != null) {
            // Drops the last character of the icon code and prefixes weather_, so "abc" becomes
            // "weather_ab"; the fragment resolves this as a drawable name.
            String openWeatherIconName = "weather_" + wr.getWeatherIcon().substring(0, wr.getWeatherIcon().length() - 1);
            Float tempValue = wr.getMainTemp();
            String temperatureUnit = baseApplication.getString(R.string.unit_celsius);

            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            if (currentLocaleUnit.equals(UnitLocale.Imperial)){
                tempValue = UnitLocale.celsiusToFarenheit(tempValue);
                temperatureUnit = baseApplication.getString(R.string.unit_farenheit);
            }

            // intValue truncates toward zero, so 21.7 becomes "21" followed by the unit string.
            String strTemperature = String.valueOf(tempValue.intValue()) + temperatureUnit;

            // The label is three hours ahead of now, wrapped to 0-23: at 22 the sum is 25, which
            // becomes 1 and the text "1h".
            int hourValue = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 3;
            if (hourValue >= 24){
                hourValue -= 24;
            }

            String hourOfForecast = String.valueOf(hourValue) + "h";

            getView().getForecastSuccessful(hourOfForecast, openWeatherIconName, strTemperature);
        } else {
            getView().showError();
        }
    }

}
