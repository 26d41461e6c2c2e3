/*
 * Shows current wind speed and humidity in one of three panel states: loaded values, a loading
 * image or an error image, driven by the presenter through setValues. The presenter is built from
 * the application and weather model and started once per fragment instance, either when the view
 * state is new or after it is restored. Each setValues call also copies the status and texts into
 * the Mosby view state and into the fields kept in the instance bundle, so both can replay the
 * last screen.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class WindHumidityModuleFragment extends BaseViewStateFragment<IWindHumidityModuleView, WindHumidityModulePresenter> implements IWindHumidityModuleView {

    /**
     * Status codes passed to setValues; any other number changes no view but is still stored.
     */
    final public static int STATUS_LOADED = 1;
    final public static int STATUS_LOADING = 2;
    final public static int STATUS_ERROR = 3;
    @BindView(R.id.txtWind)
    TextView txtWind;
    @BindView(R.id.txtHumidity)
    TextView txtHumidity;
    @BindView(R.id.weather_error_loading_view)
    RelativeLayout relativeLayoutWeatherErrorLoading;
    @BindView(R.id.weather_ok_view)
    RelativeLayout relativeLayoutOkLoading;
    @BindView(R.id.imgErrorLoading)
    ImageView imgErrorLoading;
    /**
     * Copy of the last shown values, written to and read from the instance bundle by the companion
     * saver class; the texts are null unless the status is loaded.
     */
    @State
    String currentWind;
    @State
    String currentHumidity;
    @State
    Integer currentStatus;

    /** False on each new instance, which is what every restore of this fragment brings. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wind_humidity;

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    /**
     * Mosby calls this to build the presenter; both collaborators come from their static
     * getInstance accessors rather than being created here.
     */
    @Override
    public WindHumidityModulePresenter createPresenter() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        WeatherModel weatherModel = WeatherModel.getInstance();
        return new WindHumidityModulePresenter(baseApplication, weatherModel);
    }

    @Override
    public ViewState createViewState() {
        return new WindHumidityModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Starts the subscription for a fresh view state; the flag stops
        // onViewStateInstanceRestored from starting it a second time on this instance.
        presenter.init();
        presenterStarted = true;
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // A view state restored from the bundle comes with a new presenter, which has not
        // subscribed yet; init adds subscriptions without dropping any, hence the flag.
        if (!presenterStarted) {
            presenter.init();
            presenterStarted = true;
        }
    }

    @Override
    public void setValues(Integer status, String wind, String humidity) {
        // Switching on the Integer unboxes it, so status must not be null.
        switch (status) {
            case STATUS_LOADED:
                relativeLayoutWeatherErrorLoading.setVisibility(View.INVISIBLE);
                relativeLayoutOkLoading.setVisibility(View.VISIBLE);
                // Wind must contain a space: for "12 km/h" the span runs from index 2 to 7,
                // drawing " km/h" at 70% of the number's size.
                SpannableString spanWind = new SpannableString(wind);
                spanWind.setSpan(new RelativeSizeSpan(0.7f), wind.indexOf(" "), wind.length(), 0); // set size
                txtWind.setText(spanWind);

                // Humidity must contain "%": for "65%" only the last character, index 2 to 3, is
                // drawn at 70%.
                SpannableString spanHumidity = new SpannableString(humidity);
                spanHumidity.setSpan(new RelativeSizeSpan(0.7f), humidity.indexOf("%"), humidity.length(), 0); // set size
                txtHumidity.setText(spanHumidity);

                this.currentWind = wind;
                this.currentHumidity = humidity;
                break;
            case STATUS_LOADING:
                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);
                imgErrorLoading.setImageResource(R.drawable.loading_weather);
                // Texts are cleared outside the loaded state so a saved or replayed state never
                // carries values from an earlier load.
                this.currentWind = null;
                this.currentHumidity = null;
                break;
            case STATUS_ERROR:
                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);
                imgErrorLoading.setImageResource(R.drawable.error_loading_weather);
                this.currentWind = null;
                this.currentHumidity = null;
                break;

        }

        // Stored even when no case matched; the view state built in createViewState receives the
        // same triple so apply can later replay this exact call.
        this.currentStatus = status;
        WindHumidityModuleViewState vs = (WindHumidityModuleViewState) viewState;
        vs.setData(this.currentStatus, this.currentWind, this.currentHumidity);

    }

    @Override
    public void showError() {
        // The error, loading and loaded shortcuts all go through setValues so the saved state is
        // updated in one place.
        setValues(STATUS_ERROR, null, null);
    }

    @Override
    public void showLoading() {
        setValues(STATUS_LOADING, null, null);
    }

    @Override
    public void getForecastSuccessful(String wind, String humidity) {
        setValues(STATUS_LOADED, wind, humidity);
    }

}
