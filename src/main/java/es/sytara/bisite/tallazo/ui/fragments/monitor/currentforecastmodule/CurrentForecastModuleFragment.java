/*
 * Shows a weather icon with a temperature text, or a loading or error panel, driven by a presenter
 * over the shared WeatherModel. The presenter first requests the loading state, then delivers
 * either getForecastSuccessful, with a drawable name and a formatted temperature, or showError.
 * Every path ends in setValues, which switches the panels according to a status code, stores the
 * shown values in Icepick fields and mirrors them into the Mosby view state for replay. Because
 * the fragment retains its instance, presenterStarted makes sure init runs only once for each
 * presenter.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule;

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
 * Modulo para el dashboard del monitor
 * Muestra el tiempo meteorologico en la posicion actual del usuario
 * utilizando los datos de WeatherModel
 */

public class CurrentForecastModuleFragment extends BaseViewStateFragment<ICurrentForecastModuleView, CurrentForecastModulePresenter> implements ICurrentForecastModuleView {

    /**
     * Status codes for setValues. An Integer status matching none of them changes no panel but is
     * still stored as currentStatus.
     */
    public static final int STATUS_LOADED = 1,
            STATUS_LOADING = 2,
            STATUS_ERROR = 3;

    @BindView(R.id.imgWeather)
    ImageView imgWeather;
    @BindView(R.id.txtTemperature)
    TextView txtTemperature;
    @BindView(R.id.weather_error_loading_view)
    RelativeLayout relativeLayoutWeatherErrorLoading;
    @BindView(R.id.weather_ok_view)
    RelativeLayout relativeLayoutOkLoading;
    @BindView(R.id.imgErrorLoading)
    ImageView imgErrorLoading;

    @State
    String currentTemperature;

    @State
    Integer currentWeatherForecastResource,
            currentStatus;

    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_current_forecast_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, presenter and presenterStarted across
        // configuration changes, so init must not be repeated then.
        this.setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater,container,savedInstanceState);
        return v;
    }

    @Override
    public CurrentForecastModulePresenter createPresenter() {
        WeatherModel weatherModel = WeatherModel.getInstance();
        BaseApplication baseApplication = BaseApplication.getInstance();
        return new CurrentForecastModulePresenter(weatherModel, baseApplication);
    }

    @Override
    public ViewState createViewState() {
        return new CurrentForecastModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Sets presenterStarted so that the onViewStateInstanceRestored call that may follow does
        // not start the presenter a second time.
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

    @Override
    public void setValues(Integer status, Integer weatherForecastResource, String temperature) {

        // Switching on an Integer unboxes it, so a null status throws NullPointerException.
        switch (status) {
            case STATUS_LOADED:
                relativeLayoutWeatherErrorLoading.setVisibility(View.INVISIBLE);
                relativeLayoutOkLoading.setVisibility(View.VISIBLE);

                // For STATUS_LOADED the resource must be a non-null, existing drawable id;
                // getForecastSuccessful only passes an id other than 0.
                imgWeather.setImageResource(weatherForecastResource);
                txtTemperature.setText(temperature);

                currentWeatherForecastResource = weatherForecastResource;
                currentTemperature = temperature;
                break;
            case STATUS_LOADING:
                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);

                imgErrorLoading.setImageResource(R.drawable.loading_weather);

                // The icon and temperature are cleared so that neither the saved state nor the
                // view state replays a stale icon while loading.
                currentWeatherForecastResource = null;
                currentTemperature = null;
                break;
            case STATUS_ERROR:
                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);

                imgErrorLoading.setImageResource(R.drawable.error_loading_weather);

                currentWeatherForecastResource = null;
                currentTemperature = null;
                break;
        }

        // Stored for every status, including codes matching no case.
        currentStatus = status;

        // The same three values go into the view state, so a restore shows the same panel again.
        CurrentForecastModuleViewState vs = (CurrentForecastModuleViewState) viewState;
        vs.setData(currentStatus, currentWeatherForecastResource, currentTemperature);
    }

    @Override
    public void showError() {
        // The error and loading states need no icon or temperature, so both are null.
        setValues(STATUS_ERROR, null, null);
    }

    @Override
    public void showLoading() {
        setValues(STATUS_LOADING, null, null);
    }

    @Override
    public void getForecastSuccessful(String weatherForecastIconName, String temperature) {
        // getIdentifier returns 0 when the app package has no drawable with that name, and that
        // case falls back to the error panel. getActivity() must be non-null, so this runs only
        // while the fragment is attached.
        Integer weatherForecastResource = getResources().getIdentifier(weatherForecastIconName, "drawable", getActivity().getPackageName());

        if(weatherForecastResource != 0){
            setValues(STATUS_LOADED,weatherForecastResource, temperature);
        }
        else{
            showError();
        }
    }
}
