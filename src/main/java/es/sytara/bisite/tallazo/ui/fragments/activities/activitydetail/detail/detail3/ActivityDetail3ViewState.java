/*
 * Holds the values a detail screen shows (route id, temperatures, wind, humidity, forecast text
 * resource, pulse, calories and a loaded flag) so they survive view recreation through Mosby's
 * RestorableViewState. The view fills the fields through the setters as data arrives.
 * saveInstanceState writes each non-null field into a Bundle under a fixed key, and
 * restoreInstanceState reads them back, turning missing keys into null. apply then either replays
 * every value onto the new view or, if loading had not finished, asks the view to load the route
 * again.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail3;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ActivityDetail3ViewState implements RestorableViewState<IActivityDetail3View> {

    private static final String KEY_ID_ROUTE = "ActivityDetail3ViewState_idRoute";
    private static final String KEY_MAX_TEMP = "ActivityDetail3ViewState_maxTemperature";
    private static final String KEY_AVG_TEMP = "ActivityDetail3ViewState_avgTemperature";
    private static final String KEY_MIN_TEMP = "ActivityDetail3ViewState_minTemperature";
    private static final String KEY_WIND = "ActivityDetail3ViewState_wind";
    private static final String KEY_HUMIDITY = "ActivityDetail3ViewState_humidity";
    private static final String KEY_FORECAST = "ActivityDetail3ViewState_forecast";
    private static final String KEY_AVG_PULSE = "ActivityDetail3ViewState_avgPulse";
    private static final String KEY_MAX_PULSE = "ActivityDetail3ViewState_maxPulse";
    private static final String KEY_CALORIES = "ActivityDetail3ViewState_calories";
    private static final String KEY_IS_LOADED = "ActivityDetail3ViewState_";

    // idRoute
    private Long idRoute;
    // max temperature
    private Float maxTemperature;
    // avg temperature
    private Float avgTemperature;
    // min temperature
    private Float minTemperature;
    // wind
    private Float wind;
    // humidity
    private Float humidity;
    // forecast
    private Integer forecast;
    // avgPulse
    private Float avgPulse;
    // maxPulse
    private Float maxPulse;
    // calories
    private Float calories;
    // everything is loaded
    private Boolean isEverythingLoaded;

    /**
     * Null fields are skipped, so a missing key is how restore recognises a value that was never
     * set.
     */
    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        if (idRoute != null) {
            out.putLong(KEY_ID_ROUTE, idRoute);
        }
        if (maxTemperature != null) {
            out.putFloat(KEY_MAX_TEMP, maxTemperature);
        }
        if (avgTemperature != null) {
            out.putFloat(KEY_AVG_TEMP, avgTemperature);
        }
        if (minTemperature != null) {
            out.putFloat(KEY_MIN_TEMP, minTemperature);
        }
        if (wind != null) {
            out.putFloat(KEY_WIND, wind);
        }
        if (humidity != null) {
            out.putFloat(KEY_HUMIDITY, humidity);
        }
        if (forecast != null) {
            out.putInt(KEY_FORECAST, forecast);
        }
        if (avgPulse != null) {
            out.putFloat(KEY_AVG_PULSE, avgPulse);
        }
        if (maxPulse != null) {
            out.putFloat(KEY_MAX_PULSE, maxPulse);
        }
        if (calories != null) {
            out.putFloat(KEY_CALORIES, calories);
        }
        if (isEverythingLoaded != null) {
            out.putBoolean(KEY_IS_LOADED, isEverythingLoaded);
        }
    }

    @Override
    public RestorableViewState<IActivityDetail3View> restoreInstanceState(Bundle in) {
        // A null bundle returns null instead of this and leaves every field unchanged.
        if (in == null) {
            return null;
        } else {
            // -1 marks a route id as absent. The temperatures check whether their key is present,
            // so a stored -1.0 comes back as it is.
            idRoute = in.getLong(KEY_ID_ROUTE, -1);
            if (idRoute == -1) {
                idRoute = null;
            }

            maxTemperature = in.getFloat(KEY_MAX_TEMP, -1F);
            if (!in.containsKey(KEY_MAX_TEMP)) {
                maxTemperature = null;
            }

            avgTemperature = in.getFloat(KEY_AVG_TEMP, -1F);
            if (!in.containsKey(KEY_AVG_TEMP)) {
                avgTemperature = null;
            }

            minTemperature = in.getFloat(KEY_MIN_TEMP, -1F);
            if (!in.containsKey(KEY_MIN_TEMP)) {
                minTemperature = null;
            }

            wind = in.getFloat(KEY_WIND, -1F);
            // Unlike the temperatures, wind, humidity, forecast, pulses and calories use -1 as
            // their only absence marker, so a saved wind of -1.0 is restored as null.
            if (wind == -1F) {
                wind = null;
            }

            humidity = in.getFloat(KEY_HUMIDITY, -1F);
            if (humidity == -1F) {
                humidity = null;
            }

            forecast = in.getInt(KEY_FORECAST, -1);
            if (forecast == -1) {
                forecast = null;
            }

            avgPulse = in.getFloat(KEY_AVG_PULSE, -1F);
            if (avgPulse == -1F) {
                avgPulse = null;
            }

            maxPulse = in.getFloat(KEY_MAX_PULSE, -1F);
            if (maxPulse == -1F) {
                maxPulse = null;
            }

            calories = in.getFloat(KEY_CALORIES, -1F);
            if (calories == -1F) {
                calories = null;
            }

            // Bundle.getBoolean returns false when the key is absent, so a bundle without the flag
            // restores as not loaded and apply takes the reload branch.
            isEverythingLoaded = in.getBoolean(KEY_IS_LOADED);

            return this;
        }
    }

    @Override
    public void apply(IActivityDetail3View view, boolean retained) {
        // The Boolean is unboxed here, so it must have been set through setEverythingLoaded or
        // restoreInstanceState before apply runs.
        if (isEverythingLoaded) {
            // Every stored value is pushed to the view, including nulls for any value that never
            // arrived.
            view.setIdRoute(idRoute);
            view.setMaxTemperature(maxTemperature);
            view.setAvgTemperature(avgTemperature);
            view.setMinTemperature(minTemperature);
            view.setWind(wind);
            view.setHumidity(humidity);
            view.setForecast(forecast);
            view.setAvgPulse(avgPulse);
            view.setMaxPulse(maxPulse);
            view.setCalories(calories);
            view.setIsEverythingLoaded(isEverythingLoaded);
        } else {
            // Without a route id nothing is requested, and the view stays empty until something
            // else loads it.
            if (idRoute != null) {
                // Launch the data gathering
                view.getData(idRoute);
            }
        }
    }

    /**
     * These setters only record values for later saving and replay; none of them touch the view.
     */
    public void setIdRoute(Long idRoute) {
        this.idRoute = idRoute;
    }

    public void setMaxTemperature(Float maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setAvgTemperature(Float avgTemperature) {
        this.avgTemperature = avgTemperature;
    }

    public void setMinTemperature(Float minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setWind(Float wind) {
        this.wind = wind;
    }

    public void setForecast(Integer forecast) {
        this.forecast = forecast;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public void setAvgPulse(Float avgPulse) {
        this.avgPulse = avgPulse;
    }

    public void setMaxPulse(Float maxPulse) {
        this.maxPulse = maxPulse;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    /**
     * Decides which branch apply takes: true replays the stored values, and anything else triggers
     * a reload by route id.
     */
    public void setEverythingLoaded(Boolean everythingLoaded) {
        isEverythingLoaded = everythingLoaded;
    }
}
