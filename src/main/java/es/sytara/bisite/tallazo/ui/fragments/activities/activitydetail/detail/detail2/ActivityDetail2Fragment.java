/*
 * Second detail tab of a recorded route, showing climb, altitude, grade, speed, pace and cadence
 * figures. The route id comes either from the hosting activity's intent through getData() or from
 * a given id through getData(long). Either way it is stored in the view state and passed to
 * presenter.getRouteData. setData takes a Route and spreads its fields over the per-metric
 * setters. Each setter formats one value in metric or imperial units according to the stored
 * preference, shows "-" for null, and then copies the raw value into ActivityDetail2ViewState.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ActivityDetail2Fragment extends BaseViewStateFragment<IActivityDetail2View, ActivityDetail2Presenter> implements IActivityDetail2View {

    //region BINDS
    @BindView(R.id.txtUphill)
    TextView txtUphill;

    @BindView(R.id.txtDownhill)
    TextView txtDownhill;

    @BindView(R.id.txtMaxAltitude)
    TextView txtMaxAltitude;

    @BindView(R.id.txtMinAltitude)
    TextView txtMinAltitude;

    @BindView(R.id.txtMaxGrade)
    TextView txtMaxGrade;

    @BindView(R.id.txtAvgSpeed)
    TextView txtAvgSpeed;

    @BindView(R.id.txtPace)
    TextView txtPace;

    @BindView(R.id.txtAvgCadence)
    TextView txtAvgCadence;

    @BindView(R.id.txtMaxCadence)
    TextView txtMaxCadence;

    @BindView(R.id.txtMaxSpeed)
    TextView txtMaxSpeed;
    //endregion

    //region VARIABLES
    /**
     * Whether all route data has been loaded and shown.
     */
    private boolean isEverythingLoaded = false;

    /**
     * Id of the selected route
     */
    private Long idRoute;
    //endregion

    //region OVERRIDE
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activities_detail_detail_2;
    }

    @Override
    public ViewState createViewState() {
        // Every setter below casts viewState to ActivityDetail2ViewState, so this method must keep
        // returning that type.
        return new ActivityDetail2ViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when a fresh view state is created rather than restored, so
        // loading starts here through the presenter.
        presenter.init();
    }

    @Override
    public ActivityDetail2Presenter createPresenter() {
        // The repository is built from the application context, not the fragment's activity.
        Context context = BaseApplication.getInstance().getApplicationContext();
        IRepository<Route> repository = RepositoryFactory.getInstance(context).getRouteRepository();
        return new ActivityDetail2Presenter(repository);
    }

    @Override
    public void getData() {
        // The id is read from the intent extra "idRoute". If the extra is missing, -1 is used and
        // passed on to the presenter unchanged.
        idRoute = getActivity().getIntent().getLongExtra("idRoute", -1L);
        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setIdRoute(idRoute);
        // The id is put into the view state before loading starts, so it is already there if the
        // state is saved while the route is still loading.
        presenter.getRouteData(idRoute);
    }

    @Override
    public void getData(long idRoute) {
        this.idRoute = idRoute;
        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setIdRoute(idRoute);
        // Same order as getData(), but the id is given by the caller instead of read from the
        // intent.
        presenter.getRouteData(idRoute);
    }

    @Override
    public void setData(Route route) {
        // A null route changes nothing: the fields keep their text and the loaded flag is not set.
        if(route != null) {
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

            setUpHill(route.getElevationGain());
            setDownHill(route.getElevationLoss());
            setMaxAltitude(route.getMaxElevation());
            setMinAltitude(route.getMinElevation());
            setMaxGrade(route.getMaxSlope());
            setAvgSpeed(route.getAverageSpeed());

            if(route.getAveragePace() != null) {
                // Average pace in seconds per km (per mile in Imperial) turned into milliseconds.
                // For example, 300 s/km is shown as "00:05:00".
                Float milliSecondsCount = route.getAveragePace() * 1000.0F;

                if(currentLocaleUnit == UnitLocale.Imperial) {
                    milliSecondsCount = UnitLocale.milesToKms(milliSecondsCount);
                }

                // HH:mm:ss on a Date built from a millisecond count prints that count as hours,
                // minutes and seconds.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                // GMT+0 stops the device time zone from shifting the count, so 300000 ms prints as
                // 00:05:00 and not as a local clock time.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));

                // intValue drops any fractional milliseconds before the Date is built.
                String strTime = sdf.format(new Date(milliSecondsCount.intValue()));
                setPace(strTime);
            }
            else {
                // With no pace on the route, a dashed placeholder keeps the same shape as a real
                // value.
                setPace("--:--:--");
            }

            setAvgCadence(route.getAverageCadence());
            setMaxCadence(route.getMaxCadence());
            setMaxSpeed(route.getMaxSpeed());

            // The flag is set last, after every field has been written to both the screen and the
            // view state.
            setIsEverythingLoaded(true);
        }
    }

    /**
     * Holds the wrapper of the most recent error dialog; each showError call replaces it.
     */
    FragmentDialogWrapper basicDialog;
    @Override
    public void showError(int error) {
        // The error argument is a string resource id, used as the dialog's content.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Accepting the error closes the whole hosting activity, not just the
                        // dialog.
                        dialog.getOwnerActivity().finish();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(error)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // Without cancel, back or an outside tap cannot dismiss the dialog, so the accept button
        // is the only way out.
        basicDialog.setCancelable(false);
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
    }

    @Override
    public void setIdRoute(Long idRoute) {
        // Keeps the fragment field and the view state holding the same id.
        this.idRoute = idRoute;

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setIdRoute(idRoute);
    }

    @Override
    public void setUpHill(Float upHill) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        // Null shows "-". Otherwise the value is formatted to two decimals, for example 123.456
        // becomes "123.46" plus the unit. String.format uses the default locale, so the decimal
        // separator may be a comma.
        if(upHill != null) {
            // Only Imperial converts, from meters to feet through UnitLocale; every other setting
            // shows the value as meters.
            if(currentLocaleUnit == UnitLocale.Imperial) {
                txtUphill.setText(String.format("%.2f", UnitLocale.metersToFeets(upHill)) + " " + getString(R.string.unit_feet));
            }
            else {
                txtUphill.setText(String.format("%.2f", upHill) + " " + getString(R.string.unit_meters));
            }
        }
        else {
            txtUphill.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        // The view state gets the unconverted value, not the text shown on screen.
        vs.setUpHill(upHill);
    }

    @Override
    public void setDownHill(Float downHill) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        if(downHill != null) {
            if(currentLocaleUnit == UnitLocale.Imperial) {
                txtDownhill.setText(String.format("%.2f", UnitLocale.metersToFeets(downHill)) + " " + getString(R.string.unit_feet));
            }
            else {
                txtDownhill.setText(String.format("%.2f", downHill) + " " + getString(R.string.unit_meters));
            }
        }
        else {
            txtDownhill.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setDownHill(downHill);
    }

    @Override
    public void setMaxAltitude(Float maxAltitude) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        if(maxAltitude != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                txtMaxAltitude.setText(String.format("%.2f", UnitLocale.metersToFeets(maxAltitude)) + " " + getString(R.string.unit_feet));
            } else {
                txtMaxAltitude.setText(String.format("%.2f", maxAltitude) + " " + getString(R.string.unit_meters));
            }
        }
        else {
            txtMaxAltitude.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setMaxAltitude(maxAltitude);
    }

    @Override
    public void setMinAltitude(Float minAltitude) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        if(minAltitude != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                txtMinAltitude.setText(String.format("%.2f", UnitLocale.metersToFeets(minAltitude)) + " " + getString(R.string.unit_feet));
            } else {
                txtMinAltitude.setText(String.format("%.2f", minAltitude) + " " + getString(R.string.unit_meters));
            }
        }
        else {
            txtMinAltitude.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setMinAltitude(minAltitude);
    }

    @Override
    public void setMaxGrade(Float maxGrade) {
        // Grade is never unit-converted: 7.5 is shown as "7.50 %".
        if(maxGrade != null) {
            txtMaxGrade.setText(String.format("%.2f", maxGrade) + " %");
        }
        else {
            txtMaxGrade.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setMaxGrade(maxGrade);
    }

    @Override
    public void setAvgSpeed(Float avgSpeed) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        if(avgSpeed != null) {
            // Imperial converts the speed from km/h to mph through UnitLocale; otherwise it is
            // shown as km/h.
            if (currentLocaleUnit == UnitLocale.Imperial) {
                txtAvgSpeed.setText(String.format("%.2f", UnitLocale.kmsToMiles(avgSpeed)) + " " + getString(R.string.unit_mph));
            } else {
                txtAvgSpeed.setText(String.format("%.2f", avgSpeed) + " " + getString(R.string.unit_kmh));
            }
        }
        else {
            txtAvgSpeed.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setAvgSpeed(avgSpeed);
    }

    @Override
    public void setPace(String pace) {
        // Pace arrives already formatted, so it is stored and shown as text with no unit handling.
        txtPace.setText(pace);

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setPace(pace);
    }

    @Override
    public void setAvgCadence(Float avgCadence) {
        if(avgCadence != null) {
            // intValue truncates rather than rounds, so 87.9 is shown as "87".
            txtAvgCadence.setText(avgCadence.intValue() + " " + getString(R.string.unit_revolutions_per_minute));
        }
        else {
            txtAvgCadence.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setAvgCadence(avgCadence);
    }

    @Override
    public void setMaxCadence(Float maxCadence) {
        if(maxCadence != null) {
            txtMaxCadence.setText(maxCadence.intValue() + " " + getString(R.string.unit_revolutions_per_minute));
        }
        else {
            txtMaxCadence.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setMaxCadence(maxCadence);
    }

    @Override
    public void setMaxSpeed(Float maxSpeed) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        // Same unit rule as setAvgSpeed: mph for Imperial, km/h otherwise.
        if(maxSpeed != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                txtMaxSpeed.setText(String.format("%.2f", UnitLocale.kmsToMiles(maxSpeed)) + " " + getString(R.string.unit_mph));
            } else {
                txtMaxSpeed.setText(String.format("%.2f", maxSpeed) + " " + getString(R.string.unit_kmh));
            }
        }
        else {
            txtMaxSpeed.setText("-");
        }

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setMaxSpeed(maxSpeed);
    }

    @Override
    public void setIsEverythingLoaded(boolean isEverythingLoaded) {
        // The fragment field and the view state's flag are set together so they stay in step.
        this.isEverythingLoaded = isEverythingLoaded;

        ActivityDetail2ViewState vs = (ActivityDetail2ViewState)viewState;
        vs.setEverythingLoaded(isEverythingLoaded);
    }

    //endregion
}
