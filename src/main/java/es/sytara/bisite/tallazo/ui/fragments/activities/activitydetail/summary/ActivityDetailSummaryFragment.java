/*
 * Shows the summary of one stored route. The route id comes from the activity intent, or it
 * arrives through getData(long). The presenter loads the Route and hands it to setData, which
 * passes each field to its own setter. Each setter formats its value, shows a placeholder for
 * null, updates its view and stores the raw value in ActivityDetailSummaryViewState. Errors open a
 * dialog that cannot be cancelled, and its accept button closes the host activity.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.summary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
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
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Summary Fragment
 */
public class ActivityDetailSummaryFragment extends
        BaseViewStateFragment<IActivityDetailSummaryView, ActivityDetailSummaryPresenter>
        implements IActivityDetailSummaryView {


    /**
     * Flag that indicates that if it is necessary to get the data
     */
    private boolean isEverythingLoaded = false;
    /**
     * Id saved instance state
     */
    private Long idRoute;
    /**
     * Route type image view
     */
    @BindView(R.id.imgRouteType)
    ImageView imgRouteType;

    /**
     * Route name text view
     */
    @BindView(R.id.txtRouteName)
    TextView txtRouteName;

    /**
     * Route date text view
     */
    @BindView(R.id.txtDate)
    AutoResizeTextView txtDate;

    /**
     * Route consumption
     */
    @BindView(R.id.txtConsumption)
    TextView txtConsumption;

    /**
     * Trip consumption percentage of battery respect to the total capacity
     */
    @BindView(R.id.txtPercentage)
    TextView txtPercentage;

    /**
     * Route distance
     */
    @BindView(R.id.txtDistance)
    AutoResizeTextView txtDistance;

    /**
     * Total route time
     */
    @BindView(R.id.txtDuration)
    AutoResizeTextView txtDuration;

    /**
     * Calories burned
     */
    @BindView(R.id.txtCalories)
    AutoResizeTextView txtCalories;

    /**
     * Route average speed
     */
    @BindView(R.id.txtAvgSpeed)
    AutoResizeTextView txtAvgSpeed;

    /**
     * Route difficulty
     */
    @BindView(R.id.txtDifficulty)
    AutoResizeTextView txtDifficulty;

    /**
     * Consumption progress bar
     */
    @BindView(R.id.progressBarConsumption)
    CircleProgressBar progressBarConsumption;

    /**
     * Basic MaterialDialog
     */
    FragmentDialogWrapper basicDialog;

    /**********************************************FRAGMENT************************************
     *******************************************************************************************/

    /**
     * Default constructor
     */
    public ActivityDetailSummaryFragment() {

    }


    /**
     * Get layout res
     *
     * @return layout resource
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activities_detail_summary;
    }

    /**
     * Create view state
     *
     * @return instance of view state
     */
    @Override
    public ViewState createViewState() {
        // The view state collects every value the setters below store, along with the route id and
        // the loaded flag.
        return new ActivityDetailSummaryViewState();
    }

    /**
     * On new view State
     */
    @Override
    public void onNewViewStateInstance() {
        // Runs only when no earlier view state exists, so a restored fragment skips presenter
        // initialisation.
        presenter.init();
    }


    /**
     * Create presenter
     *
     * @return the ActivityDetailSummaryPresenter
     */
    @Override
    public ActivityDetailSummaryPresenter createPresenter() {
        // The presenter gets the route repository, the application and the shared BatteryModel,
        // and it later supplies the battery capacity used for the consumption percentage.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        BaseApplication baseApplication = BaseApplication.getInstance();
        BatteryModel batteryModel = BatteryModel.getInstance();

        return new ActivityDetailSummaryPresenter(routeIRepository, baseApplication, batteryModel);
    }

    /**
     * Get data and variables
     */
    @Override
    public void getData() {
        // When the intent has no "idRoute" extra, -1 is stored and requested. The id goes into the
        // view state before the presenter is asked for the route.
        idRoute = getActivity().getIntent().getLongExtra("idRoute", -1);
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setRoute(idRoute);
        presenter.getRouteData(idRoute);
    }

    /**
     * Get data and variables
     *
     * @param idRoute id of the route on the phone
     */
    @Override
    public void getData(long idRoute) {
        // Same flow as getData(), but it uses the given id instead of reading it from the intent.
        this.idRoute = idRoute;
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setRoute(idRoute);
        presenter.getRouteData(idRoute);

    }

    /**
     * Set data that the view show to the user
     *
     * @param route route
     */
    @Override
    public void setData(Route route) {
        // A null route changes no view and leaves isEverythingLoaded as it was.
        if (route != null) {
            setRouteType(route.getRouteType());
            setRouteName(route.getRoutesName());
            if (route.getDate() != null) {
                // Uses the device's default locale and time zone, so the day shown follows the
                // phone's zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                setDate(dateFormat.format(route.getDate()));
            } else {
                setDate("----/--/--");
            }
            if (route.getTotalConsumption() != null) {
                setConsumption(route.getTotalConsumption());
                Float nominalCapacity = presenter.getBatteryCapacity();
                // Percentage of the battery's nominal capacity, e.g. 50 consumed with a capacity
                // of 500 gives 10.0.
                float percetangeConsumption = (route.getTotalConsumption() * 100.0F) / nominalCapacity;
                // Results outside 0 to 100, including Infinity or NaN from a zero capacity, are
                // not shown. The percentage view then keeps its earlier text and view state value.
                if (percetangeConsumption >= 0 && percetangeConsumption <= 100){
                    setConsumptionPercentage(percetangeConsumption);
                }
            } else {
                setConsumption(null);
            }
            setDistance(route.getDistance());
            setTotalTime(route.getTotalTime());
            setCalories(route.getCalories());
            setAverageSpeed(route.getAverageSpeed());
            setDifficulty(route.getDifficulty());

            // The flag is set only after every field setter has run for a non-null route.
            setIsEverythingLoaded(true);
        }
    }

    /**
     * Set route type image view
     *
     * @param routeType route type
     */
    @Override
    public void setRouteType(Integer routeType) {
        // 0 shows the circular-route image and 1 the lineal one. Any other value, or null, leaves
        // the image unchanged but is still stored in the view state.
        if (routeType != null) {
            switch (routeType) {
                case 0:
                    imgRouteType.setImageResource(R.drawable.activities_detail_circular_route);
                    break;
                case 1:
                    imgRouteType.setImageResource(R.drawable.activities_detail_lineal_route);
                    break;
            }
        }
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setRouteType(routeType);
    }

    /**
     * Set route name text view
     *
     * @param routeName route name
     */
    @Override
    public void setRouteName(String routeName) {
        if (routeName != null) {
            txtRouteName.setText(routeName);
        } else {
            txtRouteName.setText("-");
        }

        // Puts the text view into the selected state, which a TextView needs before it runs a
        // marquee on long names.
        txtRouteName.setSelected(true);
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setRouteName(routeName);

    }

    /**
     * Set route date text view
     *
     * @param strDate date
     */
    @Override
    public void setDate(String strDate) {
        txtDate.setText(strDate);
        // Resizes the text so that the new string fits the view.
        txtDate.adaptTextSize();
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setRouteDate(strDate);

    }

    /**
     * Set route consumption text view
     *
     * @param consumption route consumption
     */
    @Override
    public void setConsumption(Float consumption) {
        if (consumption != null) {
            // Locale.ENGLISH keeps a dot as the decimal mark, e.g. 12.345 shows as "12.35". The
            // distance and speed formats below use the default locale, so they may show a comma.
            txtConsumption.setText(String.format(Locale.ENGLISH, "%.2f", consumption));
        } else {
            txtConsumption.setText("-");
        }
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setConsumption(consumption);
    }

    /**
     * Set route consumption percentage text view
     *
     * @param consumptionPercentage route consumption percentage
     */
    @Override
    public void setConsumptionPercentage(Float consumptionPercentage) {
        if (consumptionPercentage != null) {
            // intValue truncates, so 42.9 shows as "42%", while the progress bar gets the exact
            // float.
            txtPercentage.setText(String.valueOf(consumptionPercentage.intValue()) + "%");
            progressBarConsumption.setProgress(consumptionPercentage);
        } else {
            txtPercentage.setText("-");
            // A null percentage resets the ring to 0 and does not keep the last value.
            progressBarConsumption.setProgress(0);
        }

        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setConsumptionPercentage(consumptionPercentage);
    }

    /**
     * Set route distance text view
     *
     * @param distance route distance
     */
    @Override
    public void setDistance(Integer distance) {

        if (distance != null) {
            // The unit system is read from preferences on each call, so a changed setting applies
            // the next time data is set.
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            // Divides by 1000 to get kilometres, e.g. 12345 becomes 12.345, shown as "12.35" plus
            // the km label, or converted with kmsToMiles under Imperial units.
            Float distanceKm = distance / 1000.f;
            if (currentLocaleUnit == UnitLocale.Imperial) {
                txtDistance.setText(String.format("%.2f", UnitLocale.kmsToMiles(distanceKm)) + " " + getString(R.string.unit_miles));

            } else {
                txtDistance.setText(String.format("%.2f", distanceKm) + " " + getString(R.string.unit_km));
            }
        } else {
            txtDistance.setText("--");
        }
        txtDistance.adaptTextSize();
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setDistance(distance);
    }

    /**
     * Set route duration text view
     *
     * @param totalTime route total time
     */
    @Override
    public void setTotalTime(Integer totalTime) {
        if (totalTime != null) {
            try {
                // Turns seconds into milliseconds in int arithmetic. Values above 2147483 seconds
                // overflow.
                int milliSecondsCount = totalTime * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                // The Date counts from the epoch, so formatting it in GMT+0 gives the elapsed
                // time, e.g. 3725 s becomes "01:02:05". HH is the hour of the day, so 24 hours or
                // more wrap round to 00.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                String strTime = sdf.format(new Date(milliSecondsCount));
                txtDuration.setText(strTime);
            } catch (Exception e) {
                // Any formatting exception falls back to the same placeholder used for null.
                txtDuration.setText("--:--:--");
                e.printStackTrace();
            }


        } else {
            txtDuration.setText("--:--:--");
        }
        txtDuration.adaptTextSize();
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setTotalTime(totalTime);
    }

    /**
     * Set route calories burned text view
     *
     * @param calories calories burned
     */
    @Override
    public void setCalories(Float calories) {
        if (calories != null) {
            // Drops the fraction, e.g. 215.8 shows as "215".
            txtCalories.setText(String.valueOf(calories.intValue()));
        } else {
            txtCalories.setText("-");
        }
        txtCalories.adaptTextSize();
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setCalories(calories);
    }

    /**
     * Set route average speed text view
     *
     * @param averageSpeed route average speed
     */
    @Override
    public void setAverageSpeed(Float averageSpeed) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        if (averageSpeed != null) {
            if (currentLocaleUnit == UnitLocale.Imperial) {
                // Applies the same kmsToMiles factor to the speed, which turns km/h into mph.
                txtAvgSpeed.setText(String.format("%.2f", UnitLocale.kmsToMiles(averageSpeed)) + " " + getString(R.string.unit_mph));


            } else {
                txtAvgSpeed.setText(String.format("%.2f", averageSpeed) + " " + getString(R.string.unit_kmh));
            }

        } else {
            txtAvgSpeed.setText("-");
        }
        txtAvgSpeed.adaptTextSize();
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setAverageSpeed(averageSpeed);
    }

    /**
     * Set route difficulty text view
     *
     * @param difficulty route difficulty
     */
    @Override
    public void setDifficulty(Integer difficulty) {
        if (difficulty != null) {
            // Only 0, 1 and 2 map to easy, medium and hard labels. Other values leave the earlier
            // text in place but are still stored in the view state.
            switch (difficulty) {
                case 0:
                    txtDifficulty.setText(getString(R.string.fragment_activity_summary_easy));
                    break;
                case 1:
                    txtDifficulty.setText(getString(R.string.fragment_activity_summary_medium));
                    break;
                case 2:
                    txtDifficulty.setText(getString(R.string.fragment_activity_summary_hard));
                    break;
            }
        } else {
            txtDifficulty.setText("-");
        }
        txtDifficulty.adaptTextSize();
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setDifficulty(difficulty);
    }

    /**
     * Set isEverythingLoaded
     *
     * @param isEverythingLoaded true if everything has been loaded
     */
    @Override
    public void setIsEverythingLoaded(boolean isEverythingLoaded) {
        // Kept both in the field and in the view state, so a restored state carries whether the
        // data was already loaded.
        this.isEverythingLoaded = isEverythingLoaded;
        ActivityDetailSummaryViewState vs = (ActivityDetailSummaryViewState) viewState;
        vs.setEverythingLoaded(isEverythingLoaded);
    }

    /**
     * Show error message where the title is ATENTION, the message refers to the controlled logical
     * error pass by parameter, and the accept  button just exit the DetailActivity.
     *
     * @param message error message
     */
    @Override
    public void showError(final int message) {
        // The dialog can only be closed through its accept button, which finishes the activity
        // that owns the dialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.getOwnerActivity().finish();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();


        // Wraps the dialog in a dialog fragment so the fragment manager handles showing it.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.setCancelable(false);
        // Shown through the activity's framework FragmentManager under the tag "ErrorMessage".
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
    }

    /**
     * Set route id
     * @param routeId route id
     */
    @Override
    public void setRouteId(Long routeId) {
        // Updates only the field. It does not touch the view state and does not ask the presenter
        // for data.
        this.idRoute = routeId;
    }



}
