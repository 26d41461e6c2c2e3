/*
 * Declares current-weather and forecast queries by coordinates and units. Results bind directly to
 * the response models with no JacksonResponse wrapper, and null query values are dropped from the
 * URL.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.responses.ForecastResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OpenWeatherService {

    @GET("weather")
    Observable<WeatherResponse> getCurrentWeatherData(@Query("lat") Double lat, @Query("lon") Double lon, @Query("units") String units);

    @GET("forecast")
    Observable<ForecastResponse> getForecast(@Query("lat") Double lat, @Query("lon") Double lon, @Query("units") String units);

}
