package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_api.models.responses.ForecastResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;

/**
 * Modelo Reactivo que Contiene la información del Tiempo Local.
 *
 */
public class WeatherModel {

    private static final String TAG = "WEATHER_MODEL";

    private static volatile WeatherModel INSTANCE = null;
    private WeatherResponse currentWeather;
    private ForecastResponse forecast;
    private SerializedRelay<WeatherModelEvents, WeatherModelEvents> weatherModelBus;


    private WeatherModel() {
        //prevent form the reflection api.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }

        PublishRelay<WeatherModelEvents> relay = PublishRelay.create();
        weatherModelBus = relay.toSerialized();
    }

    /**
     * Obtiene la Instancia Única y Exclusiva del WeatherModel.
     */
    public static WeatherModel getInstance() {
        if (INSTANCE == null) {
            // if there is no instance available... create new one
            synchronized (WeatherModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WeatherModel();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Limpia la Instancia de WeatherModel.
     */
    public static void clearInstance() {
        if (INSTANCE != null) INSTANCE = null;
    }


    /**
     * Envía el evento {@link es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel.WeatherModelEvents#CURRENT_WEATHER} al Bus de Eventos.
     */
    public void sendCurrentWeatherEvent() {
        weatherModelBus.call(WeatherModelEvents.CURRENT_WEATHER);
    }

    /**
     * Envía el evento {@link es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel.WeatherModelEvents#FORECAST} al Bus de Eventos.
     */
    public void sendForecastEvent() {
        weatherModelBus.call(WeatherModelEvents.FORECAST);
    }

    /**
     * Obtiene el Tiempo Actual.
     */
    public WeatherResponse getCurrentWeather() {
        return currentWeather;
    }

    /**
     * Establece el Tiempo Actual.
     */
    public void setCurrentWeather(WeatherResponse currentWeather) {
        this.currentWeather = currentWeather;
    }

    /**
     * Obtiene el Tiempo Previsto.
     */
    public ForecastResponse getForecast() {
        return forecast;
    }

    /**
     * Establece la prevision del tiempo.
     */
    public void setForecast(ForecastResponse forecast) {
        this.forecast = forecast;
    }

    /**
     * Obtiene el Bus de Eventos de WeatherModel.
     */
    public SerializedRelay<WeatherModelEvents, WeatherModelEvents> getWeatherModelBus() {
        return weatherModelBus;
    }

    /**
     * Establece el Bus de Eventos de WeatherModel.
     */
    public void setWeatherModelBus(SerializedRelay<WeatherModelEvents, WeatherModelEvents> weatherModelBus) {
        this.weatherModelBus = weatherModelBus;
    }

    /**
     * Eventos de WeatherModel:
     * <ul>
     * <li><b>CURRENT_WEATHER:</b> Identifica el evento de Tiempo actual.</li>
     * <li><b>FORECAST:</b> Identifica el evento de Previsión de Tiempo.</li>
     * </ul>
     */
    public enum WeatherModelEvents {
        CURRENT_WEATHER,
        FORECAST
    }
}
