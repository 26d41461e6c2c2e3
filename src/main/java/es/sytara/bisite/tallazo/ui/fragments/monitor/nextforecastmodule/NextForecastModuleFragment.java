/*
 * Shows the next forecast as an hour label, a weather drawable and a temperature, or a loading or
 * error image in their place. The presenter drives it through showLoading, showError and
 * getForecastSuccessful, which all lead into setValues. That method switches the two layouts,
 * keeps the last values in @State fields and copies them into the view state, whose apply()
 * replays the same call after a restore. The instance is retained, and presenterStarted makes
 * init() run once per presenter whether the view state is new or restored.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule;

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

public class NextForecastModuleFragment extends BaseViewStateFragment<INextForecastModuleView, NextForecastModulePresenter> implements INextForecastModuleView {

    /**
     * Status codes understood by setValues; any other value leaves the layouts untouched but is
     * still stored as currentStatus.
     */
    public static final int STATUS_LOADED = 1, STATUS_LOADING = 2, STATUS_ERROR = 3;

    @BindView(R.id.imgWeather) ImageView imgWeather;
    @BindView(R.id.txtTemperature) TextView txtTemperature;
    @BindView(R.id.txtHoursNextPrediction) TextView txtHoursNextPrediction;

    @BindView(R.id.weather_error_loading_view) RelativeLayout relativeLayoutWeatherErrorLoading;
    @BindView(R.id.weather_ok_view) RelativeLayout relativeLayoutOkLoading;
    @BindView(R.id.imgErrorLoading) ImageView imgErrorLoading;


    /**
     * Last shown values, saved and restored with the instance state; setValues fills them on load
     * and nulls the resource and temperature on loading or error.
     */
    @State Integer currentWeatherForecastResource, currentStatus;
    @State String currentTemperature;

    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_next_forecast_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes preserves presenterStarted, so init()
        // is not called a second time for the same presenter.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public NextForecastModulePresenter createPresenter() {
        WeatherModel weatherModel = WeatherModel.getInstance();
        BaseApplication baseApplication = BaseApplication.getInstance();

        return new NextForecastModulePresenter(weatherModel, baseApplication);
    }
    @Override
    public ViewState createViewState() {
        return new NextForecastModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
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
    public void setValues(Integer status, String hourOfForecast, Integer weatherForecastResource, String temperature){
        // Example: STATUS_ERROR hides the ok layout, shows the error image and clears the
        // resource, temperature and hour, so the view state holds nothing stale.
        switch(status) {
            case STATUS_LOADED:
                relativeLayoutWeatherErrorLoading.setVisibility(View.INVISIBLE);
                relativeLayoutOkLoading.setVisibility(View.VISIBLE);

                txtHoursNextPrediction.setText(hourOfForecast);
                imgWeather.setImageResource(weatherForecastResource);
                txtTemperature.setText(temperature);

                this.currentWeatherForecastResource = weatherForecastResource;
                this.currentTemperature = temperature;
                break;
            case STATUS_LOADING:

                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);

                imgErrorLoading.setImageResource(R.drawable.loading_weather);

                this.currentWeatherForecastResource = null;
                this.currentTemperature = null;
                // Clearing the parameter makes the view state record no hour, matching the cleared
                // fields.
                hourOfForecast = null;
                break;
            case STATUS_ERROR:
                relativeLayoutWeatherErrorLoading.setVisibility(View.VISIBLE);
                relativeLayoutOkLoading.setVisibility(View.INVISIBLE);

                imgErrorLoading.setImageResource(R.drawable.error_loading_weather);

                this.currentWeatherForecastResource = null;
                this.currentTemperature = null;
                hourOfForecast = null;
                break;
        }
        this.currentStatus = status;

        // Recording the same values in the view state lets apply() rebuild this exact screen after
        // the fragment is re-created.
        NextForecastModuleViewState vs = (NextForecastModuleViewState)viewState;
        vs.setData(currentStatus, hourOfForecast, currentWeatherForecastResource, currentTemperature);
    }

    @Override
    public void showError() {
        setValues(STATUS_ERROR, null, null, null);

    }

    @Override
    public void showLoading() {
        setValues(STATUS_LOADING, null, null, null );
    }


    @Override
    public void getForecastSuccessful(String hourOfForecast, String weatherForecastIconName, String temperature) {

        // The presenter sends a drawable name; getIdentifier returns 0 when no such drawable
        // exists in the app package, for example an unknown icon name, and that case shows the
        // error state instead.
        Integer weatherForecastResource = getResources().getIdentifier(weatherForecastIconName, "drawable", getActivity().getPackageName());
        if (weatherForecastResource != 0) {
            setValues(STATUS_LOADED, hourOfForecast, weatherForecastResource, temperature);
        } else {
            showError();
        }
    }
}
