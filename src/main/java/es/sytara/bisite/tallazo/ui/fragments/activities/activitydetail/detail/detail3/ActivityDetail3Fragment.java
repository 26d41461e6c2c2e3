/*
 * Shows a route's temperatures, wind, humidity, forecast, pulse and calories. The presenter is
 * built from the route repository and the OpenWeather service. getData takes the route id, stores
 * it in the view state and asks the presenter to load the route. setData spreads the Route over
 * the setters, and each setter formats its text for the user's unit preference and mirrors the raw
 * value into ActivityDetail3ViewState so it can be replayed. It then asks for current weather at
 * the route's last location. showError shows a dialog that cannot be cancelled, and its accept
 * button finishes the hosting activity.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.services.OpenWeatherService;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.network.OpenWeatherApiFactory;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

/**
 * Detail 3 Fragment. Shows the weather on the route (max temperature, wind...), pulse and calories
 */
public class ActivityDetail3Fragment extends BaseViewStateFragment<IActivityDetail3View, ActivityDetail3Presenter> implements IActivityDetail3View {

    /**
     * Variables binds
     */
    @BindView(R.id.txtMaxTemp)
    TextView txtMaxTemp;
    @BindView(R.id.txtAvgTemp)
    TextView txtAvgTemp;
    @BindView(R.id.txtMinTemp)
    TextView txtMinTemp;
    @BindView(R.id.txtWind)
    TextView txtWind;
    @BindView(R.id.txtHumidity)
    TextView txtHumidity;
    @BindView(R.id.txtForecast)
    TextView txtForecast;
    @BindView(R.id.txtAvgPulse)
    TextView txtAvgPulse;
    @BindView(R.id.txtMaxPulse)
    TextView txtMaxPulse;
    @BindView(R.id.txtCalories)
    TextView txtCalories;

    /**
     * Replaced on every showError call; holds only the most recent error dialog.
     */
    FragmentDialogWrapper basicDialog;
    /**
     * Becomes -1 when the launching intent carries no "idRoute" extra.
     */
    private Long idRoute;

    /**
     * Kept in step with the view state's flag through setIsEverythingLoaded.
     */
    private boolean isEverythingLoaded = false;

    public ActivityDetail3Fragment() {
    }

    @Override
    protected int getLayoutRes() {
        return (R.layout.fragment_activities_detail_detail_3);
    }

    @Override
    public ViewState createViewState() {
        return new ActivityDetail3ViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs only when there is no view state to restore, so a first load starts from the
        // presenter.
        presenter.init();
    }

    @Override
    public ActivityDetail3Presenter createPresenter() {
        // The application context is used, not the activity, for building the repository.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        IRepository<Route> routeRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        OpenWeatherService openWeatherService = OpenWeatherApiFactory.getInstance().getOpenWeatherService();
        return new ActivityDetail3Presenter(routeRepository, openWeatherService);
    }

    @Override
    public void getData() {
        // With no extra present, -1 is still stored and sent to the presenter as the route id.
        idRoute = getActivity().getIntent().getLongExtra("idRoute", -1L);
        // The cast holds because createViewState always returns an ActivityDetail3ViewState.
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setIdRoute(idRoute);
        presenter.getRouteData(idRoute);
    }

    @Override
    public void getData(long idRoute) {
        // Same as getData() except the id comes from the caller instead of the activity's intent.
        this.idRoute = idRoute;
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setIdRoute(idRoute);
        presenter.getRouteData(idRoute);
    }

    @Override
    public void setData(Route route) {
        // A null route changes no text and leaves the loaded flag false.
        if (route != null) {
            setMaxTemperature(route.getMaxTemperature());
            setAvgTemperature(route.getAverageTemperature());
            setMinTemperature(route.getMinTemperature());
            setWind(route.getWindSpeed());
            setHumidity(route.getHumidity());
            setAvgPulse(route.getAverageHeartRate());
            setMaxPulse(route.getMaxHeartRate());
            setCalories(route.getCalories());


            if (route.getLocations() != null && route.getLocations().size() > 0) {
                // Uses the last element of the location list. The weather refresh is skipped when
                // the list is empty or either coordinate is null.
                Location lastLocation = (Location) route.getLocations().get(route.getLocations().size() - 1);
                if (lastLocation.getLatitude() != null && lastLocation.getLongitude() != null)
                    presenter.refreshCurrentWeather(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
            // Marked loaded right after the synchronous setters, without waiting for the weather
            // refresh to answer.
            setIsEverythingLoaded(true);
        }
    }

    @Override
    public void showError(int message) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Accepting closes the error and also finishes the activity that owns the
                        // dialog.
                        dialog.getOwnerActivity().finish();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // Not cancellable, so back or an outside tap cannot dismiss it; the only way out is
        // accept, which finishes the activity.
        basicDialog.setCancelable(false);
        // Shown through the activity's platform fragment manager under the tag "ErrorMessage".
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
    }

    @Override
    public void setIdRoute(Long idRoute) {
        this.idRoute = idRoute;
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setIdRoute(idRoute);
    }

    @Override
    public void setMaxTemperature(Float maxTemperature) {
        // The unit preference is read on every call, so a changed setting applies the next time a
        // value is set.
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        // A null leaves the previous text in place but still stores null in the view state.
        if (maxTemperature != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                //Convert to farenheit
                txtMaxTemp.setText(String.format("%.2f", UnitLocale.celsiusToFarenheit(maxTemperature)) + " " + getString(R.string.unit_farenheit));
            } else {
                // "%.2f" uses the default locale, so 21.5 shows as "21.50", or "21,50" where a
                // comma is the decimal separator.
                txtMaxTemp.setText(String.format("%.2f", maxTemperature) + " " + getString(R.string.unit_celsius));

            }

        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setMaxTemperature(maxTemperature);
    }

    @Override
    public void setAvgTemperature(Float avgTemperature) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        if (avgTemperature != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                //Convert to farenheit
                txtAvgTemp.setText(String.format("%.2f", UnitLocale.celsiusToFarenheit(avgTemperature)) + " " + getString(R.string.unit_farenheit));
            } else {
                txtAvgTemp.setText(String.format("%.2f", avgTemperature) + " " + getString(R.string.unit_celsius));

            }
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setAvgTemperature(avgTemperature);
    }

    @Override
    public void setMinTemperature(Float minTemperature) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        if (minTemperature != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                //Convert to farenheit
                txtMinTemp.setText(String.format("%.2f", UnitLocale.celsiusToFarenheit(minTemperature)) + " " + getString(R.string.unit_farenheit));
            } else {
                txtMinTemp.setText(String.format("%.2f", minTemperature) + " " + getString(R.string.unit_celsius));

            }
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setMinTemperature(minTemperature);
    }

    @Override
    public void setWind(Float wind) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        if (wind != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                // In imperial mode the km/h value goes through kmsToMiles and is labelled with the
                // mph unit string.
                txtWind.setText(String.format("%.2f", UnitLocale.kmsToMiles(wind)) + " " + getString(R.string.unit_mph));
            } else {
                txtWind.setText(String.format("%.2f", wind) + " " + getString(R.string.unit_kmh));
            }
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setWind(wind);
    }

    @Override
    public void setHumidity(Float humidity) {
        UnitLocale.getFromPreferences();

        if (humidity != null) {
            // intValue truncates, so 65.9 shows as "65%".
            txtHumidity.setText(humidity.intValue() + "%");
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setHumidity(humidity);
    }

    @Override
    public void setForecast(Integer forecast) {
        if (forecast != null) {
            // TextView.setText(int) treats the number as a string resource id, so forecast must
            // hold a resource id, not a raw code.
            txtForecast.setText(forecast.intValue());
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setForecast(forecast);
    }

    @Override
    public void setAvgPulse(Float avgPulse) {
        if (avgPulse != null) {
            // Truncated to whole beats: 142.7 shows as "142" followed by the unit string.
            txtAvgPulse.setText(avgPulse.intValue() + " " + getString(R.string.unit_beats_per_minute));
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setAvgPulse(avgPulse);
    }

    @Override
    public void setMaxPulse(Float maxPulse) {
        if (maxPulse != null) {
            txtMaxPulse.setText(maxPulse.intValue() + " " + getString(R.string.unit_beats_per_minute));
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setMaxPulse(maxPulse);
    }

    @Override
    public void setCalories(Float calories) {
        if (calories != null) {
            txtCalories.setText(calories.intValue() + " " + getString(R.string.unit_calories));
        }
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setCalories(calories);
    }

    @Override
    public void setIsEverythingLoaded(boolean isEverythingLoaded) {
        // Updates both the local field and the view state so a restore knows whether to reload.
        this.isEverythingLoaded = isEverythingLoaded;
        ActivityDetail3ViewState vs = (ActivityDetail3ViewState) viewState;
        vs.setEverythingLoaded(isEverythingLoaded);
    }
}
