package es.sytara.bisite.tallazo.ui.fragments.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.ForecastResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule.CurrentForecastModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule.NextForecastModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.nextnextforecastmodule.NextNextForecastModuleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Weather (J14): OpenWeather's replies, read as the app's Retrofit reads them and put in the weather
 * model as WeatherModelController does, shown by the three forecast modules of the monitor. No
 * request is made: the OpenWeather key is in a native library that is not here.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastModulesTest {

    private static final String CURRENT = "{\"coord\":{\"lon\":-5.66,\"lat\":40.96},\"weather\":[{\"id\":800,"
            + "\"main\":\"Clear\",\"icon\":\"01d\"}],\"main\":{\"temp\":21.6,\"humidity\":40},"
            + "\"wind\":{\"speed\":5,\"deg\":90},\"name\":\"Salamanca\",\"cod\":200}";
    private static final String FORECAST = "{\"cod\":\"200\",\"cnt\":2,\"list\":["
            + "{\"main\":{\"temp\":18.2},\"weather\":[{\"icon\":\"02d\"}]},"
            + "{\"main\":{\"temp\":-3.5},\"weather\":[{\"icon\":\"13n\"}]}],\"city\":{\"name\":\"Salamanca\"}}";

    @Test
    public void forecastModules_showTheCurrentWeatherAndTheNextTwoForecasts() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        PreferencesManager.getInstance(app).setUnitOfMeasurement("1");
        FragmentActivity monitor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment current = new CurrentForecastModuleFragment();
        Fragment next = new NextForecastModuleFragment();
        Fragment nextNext = new NextNextForecastModuleFragment();
        monitor.getSupportFragmentManager().beginTransaction().add(android.R.id.content, current)
                .add(android.R.id.content, next).add(android.R.id.content, nextNext).commitNow();

        ObjectMapper openWeather = new ObjectMapper();
        WeatherModel weather = WeatherModel.getInstance();
        weather.setCurrentWeather(openWeather.readValue(CURRENT, WeatherResponse.class));
        weather.sendCurrentWeatherEvent();
        weather.setForecast(openWeather.readValue(FORECAST, ForecastResponse.class));
        weather.sendForecastEvent();
        shadowOf(Looper.getMainLooper()).idle();

        String celsius = app.getString(R.string.unit_celsius);
        assertEquals("21" + celsius, text(current, R.id.txtTemperature));
        assertEquals(R.drawable.weather_01, shadowOf(((ImageView) current.getView().findViewById(R.id.imgWeather))
                .getDrawable()).getCreatedFromResId());
        assertEquals("18" + celsius, text(next, R.id.txtTemperature));
        assertEquals("-3" + celsius, text(nextNext, R.id.txtTemperature));
    }

    private static String text(Fragment module, int id) {
        return ((TextView) module.getView().findViewById(id)).getText().toString();
    }
}
