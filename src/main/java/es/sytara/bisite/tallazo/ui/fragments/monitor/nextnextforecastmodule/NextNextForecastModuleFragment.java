package es.sytara.bisite.tallazo.ui.fragments.monitor.nextnextforecastmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

/**
 * Fragment que muestra el tiempo previsto a 6 horas vista.
 */
public class NextNextForecastModuleFragment
        extends BaseViewStateFragment<INextNextForecastModuleView, NextNextForecastModulePresenter>
        implements INextNextForecastModuleView {

    /**
     * Status codes passed to setValues and stored in the view state; any other value leaves both
     * panels untouched.
     */
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_ERROR = 3;

    @BindView(R.id.imgWeather)	ImageView imgWeather;
    @BindView(R.id.txtTemperature)	TextView txtTemperature;
    @BindView(R.id.txtHoursNextPrediction)	TextView txtHoursNextPrediction;

    @BindView(R.id.weather_error_loading_view)	RelativeLayout relativeLayoutWeatherErrorLoading;
    @BindView(R.id.weather_ok_view)	RelativeLayout relativeLayoutOkLoading;
    @BindView(R.id.imgErrorLoading)	ImageView imgErrorLoading;

    @State Integer currentStatus;
    @State Integer currentWeatherForecastResource;
    @State String currentTemperature;

    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_next_next_forecast_module;
    }

    /**
     * Callback onCreate
     * @param savedInstanceState Instance State bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and view state then survive configuration changes together with this
        // instance.
        setRetainInstance(true);
    }

    /**
     * Callback onCreateView
     * @param inflater LayoutInflater.
     * @param container ViewGroup that contains this.
     * @param savedInstanceState Instance State bundle.
     * @return A view of the selected fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container,savedInstanceState);
        return v;

    }


    /**
     * Creates an instance of the Presenter
     * @return The presenter.
     */
    @Override
    public NextNextForecastModulePresenter createPresenter() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        WeatherModel weatherModel = WeatherModel.getInstance();
        return new NextNextForecastModulePresenter(baseApplication, weatherModel);
    }

    /**
     * Creates the ViewState Instance
     * @return Current ViewState.
     */
    @Override
    public ViewState createViewState() {
        return new NextNextForecastModuleViewState();
    }

    /**
     * Listener of new ViewState instances that will be assigned to the fragment.
     */
    @Override
    public void onNewViewStateInstance() {
        // Runs when there is no earlier state; restored state is replayed through setValues
        // instead.
        presenter.init();
        presenterStarted = true;
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter, which has not been started yet.
        if (!presenterStarted) {
            presenter.init();
            presenterStarted = true;
        }
    }

    /**
     * Assign a value to the fragment.
     * @param status Status of the loaded data.
     * @param weatherForecastResource Resource Identifier of the weather.
     * @param temperature temperature in a string to display with the unit.
     */
    @Override
    public void setValues(Integer status, String hourOfForecast, Integer weatherForecastResource, String temperature) {
        // Error and loading share one panel and differ only in its image; both clear the stored
        // values so a restore cannot show old weather.
        switch (status) {
            case STATUS_ERROR:
                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);
                imgErrorLoading.setImageResource(R.drawable.error_loading_weather);
                currentWeatherForecastResource = null;
                currentTemperature = null;
                // Clearing the parameter means the view state saves no hour for these statuses.
                hourOfForecast = null;
                break;
            case STATUS_LOADING:
                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);
                imgErrorLoading.setImageResource(R.drawable.loading_weather);
                currentWeatherForecastResource = null;
                currentTemperature = null;
                hourOfForecast = null;
                break;
            case STATUS_LOADED:
                relativeLayoutWeatherErrorLoading.setVisibility(View.INVISIBLE);
                relativeLayoutOkLoading.setVisibility(View.VISIBLE);
                //Asignación a la vista.
                imgWeather.setImageResource(weatherForecastResource);
                txtTemperature.setText(temperature);
                txtHoursNextPrediction.setText(hourOfForecast);
                currentWeatherForecastResource = weatherForecastResource;
                currentTemperature = temperature;
                break;
            default:break;
        }
        // The status is recorded even for unknown codes, so the view state replays whatever was
        // passed.
        currentStatus = status;
        // The cast relies on createViewState returning this class.
        NextNextForecastModuleViewState vs = (NextNextForecastModuleViewState) viewState;
        vs.setData(
                currentStatus,
                hourOfForecast,
                currentWeatherForecastResource,
                currentTemperature
        );
    }

    /**
     * Mustra el error del presentador.
     */
    @Override
    public void showError() {
        setValues(STATUS_ERROR, null, null, null);
    }

    /**
     * Mustra el cargando del presentador.
     */
    @Override
    public void showLoading() {
        setValues(STATUS_LOADING, null, null, null);
    }

    /**
     * Obtiene el recurso que corresponde al icono del clima y lo muestra.
     * @param hourOfForecast Hour of forecast, (12h, 15h...).
     * @param weatherForecastIconName Name of the Weather Icon (Open Weather Name String).
     * @param temperature Temperature of forecast, includes the Unit.
     */
    @Override
    public void getForecastSuccessful(String hourOfForecast, String weatherForecastIconName, String temperature) {
        // getIdentifier returns 0 when no drawable has this name, e.g. an icon code with no
        // matching "weather_" image.
        Integer weatherForecastResource = this.getResources().getIdentifier(
                weatherForecastIconName,
                "drawable",
                getActivity().getPackageName()
        );

        // An unknown icon is shown as an error rather than a blank image.
        if (weatherForecastResource!=0) {
            setValues(STATUS_LOADED, hourOfForecast, weatherForecastResource, temperature);
        } else {
            showError();
        }
    }


}
