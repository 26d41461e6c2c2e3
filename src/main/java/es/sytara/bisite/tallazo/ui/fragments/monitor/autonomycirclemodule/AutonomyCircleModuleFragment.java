/*
 * Displays remaining range as a distance, a time and a percentage drawn on a circular progress
 * bar, each with a not-available variant. createPresenter builds the presenter from shared
 * BatteryModel, RouteModel, ScreensConfiguration and IntentStarter instances. The presenter is
 * started through init both for a fresh view state and after a restore. Each value setter stores
 * its value in a @State field, updates the widgets, then copies all three fields into
 * AutonomyCircleModuleViewState, so that Icepick and Mosby both hold the whole triple.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.autonomycirclemodule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class AutonomyCircleModuleFragment extends BaseViewStateFragment<IAutonomyCircleModuleView, AutonomyCircleModulePresenter> implements IAutonomyCircleModuleView {

    /**
     * These are boxed so that null can mean not available; the NotAvailableState setters set them
     * to null.
     */
    @State
    Float remainingDistance, remainingPercentage;

    @State
    Integer remainingTime;

    @BindView(R.id.txtTimeRemaining)
    TextView txtTimeRemaining;

    @BindView(R.id.txtTimeRemainingLarge)
    TextView txtTimeRemainingLarge;

    /**
     * Three text views for distance. setRemainingDistance makes only one of them visible at a
     * time, chosen by the size of the value.
     */
    @BindView(R.id.txtDistanceRemainingTwoDigits)
    TextView txtDistanceRemainingTwoDigits;
    @BindView(R.id.txtDistanceRemainingThreeDigits)
    TextView txtDistanceRemainingThreeDigits;
    @BindView(R.id.txtDistanceRemainingFourDigits)
    TextView getTxtDistanceRemainingFourDigits;


    @BindView(R.id.custom_progressBarAutonomyPercentage)
    CircleProgressBar progressBarAutonomy;


    @Override
    protected int getLayoutRes() { return R.layout.fragment_autonomy_circle_module; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so these fields and the
        // presenter persist.
        setRetainInstance(true);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);


        return v;
    }

    @Override
    public AutonomyCircleModulePresenter createPresenter() {
        // RouteModel and ScreensConfiguration receive the application context, so they never get
        // this fragment's activity as their context from here.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        BatteryModel batteryModel = BatteryModel.getInstance();
        RouteModel routeModel = RouteModel.getInstance(appContext);
        ScreensConfiguration screensConfiguration = ScreensConfiguration.getInstance(appContext);
        IntentStarter intentStarter = IntentStarter.getInstance();
        return new AutonomyCircleModulePresenter(batteryModel, routeModel, screensConfiguration, intentStarter);
    }

    @Override
    public ViewState createViewState() {
        return new AutonomyCircleModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this when it finds no earlier view state; init starts the presenter's
        // updates.
        presenter.init();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription releases any earlier one.
        presenter.init();
    }



    /**
     * The value is taken as metres and shown in kilometres with one decimal plus the unit string.
     * For example, 12345 gives "12.3" followed by a space and the unit, with the decimal separator
     * of the default locale. From the space onward the text is drawn at half size.
     */
    @Override
    public void setRemainingDistance(Float remainingDistance) {
        this.remainingDistance = remainingDistance;

       // set the string with a different text size
        String text = String.format("%02.1f", (remainingDistance / 1000))+ " " + getString(R.string.unit_km);
        SpannableString styledRemainingDistanceString = new SpannableString(text);
        //text.indexOf(" ") is the position of the space character " " in value string
        styledRemainingDistanceString.setSpan(new RelativeSizeSpan(0.5f), text.indexOf(" "), text.length(), 0);

        // The thresholds test the raw metre value, not the kilometre figure. Below 100 uses the
        // two-digit view, 100 up to below 1000 the three-digit view, and anything else the
        // four-digit view; e.g. 850 goes to the three-digit view.
        if (remainingDistance<100) {


            // Visibility is switched only when the target view is not already visible, so repeated
            // updates within the same range do no visibility work.
            if(txtDistanceRemainingTwoDigits.getVisibility()!=View.VISIBLE) {
                txtDistanceRemainingTwoDigits.setVisibility(View.VISIBLE);
                getTxtDistanceRemainingFourDigits.setVisibility(View.GONE);
                txtDistanceRemainingThreeDigits.setVisibility(View.GONE);
            }

            if(!txtDistanceRemainingTwoDigits.getText().equals(styledRemainingDistanceString.toString())) {
                txtDistanceRemainingTwoDigits.setText(styledRemainingDistanceString);
            }
        } else if(remainingDistance>=100 && remainingDistance<1000 ) {


            if(txtDistanceRemainingThreeDigits.getVisibility()!=View.VISIBLE) {
                txtDistanceRemainingTwoDigits.setVisibility(View.GONE);
                getTxtDistanceRemainingFourDigits.setVisibility(View.GONE);
                txtDistanceRemainingThreeDigits.setVisibility(View.VISIBLE);
            }

            if (!txtDistanceRemainingThreeDigits.getText().equals(styledRemainingDistanceString.toString())) {
                txtDistanceRemainingThreeDigits.setText(styledRemainingDistanceString);
            }

        }
        else {


            if (getTxtDistanceRemainingFourDigits.getVisibility() != View.VISIBLE) {
                txtDistanceRemainingTwoDigits.setVisibility(View.GONE);
                txtDistanceRemainingThreeDigits.setVisibility(View.GONE);
                getTxtDistanceRemainingFourDigits.setVisibility(View.VISIBLE);
            }

            if (!getTxtDistanceRemainingFourDigits.getText().equals(styledRemainingDistanceString.toString())) {
                getTxtDistanceRemainingFourDigits.setText(styledRemainingDistanceString);
            }
        }

        AutonomyCircleModuleViewState vs = ((AutonomyCircleModuleViewState)viewState);
        vs.setData(this.remainingDistance, this.remainingTime, this.remainingPercentage);
    }

    @Override
    public void setRemainingTime(Integer remainingTime) {
        this.remainingTime = remainingTime;

        String timeRemaining = timeConversion(remainingTime);
        // A string longer than eight characters means three or more hour digits, e.g. 100 hours
        // gives "100:00:00", and it moves to the large text view; anything shorter uses the
        // regular view.
        if (timeRemaining.length()>8){
            if(txtTimeRemainingLarge.getVisibility()!=View.VISIBLE) {
                txtTimeRemaining.setVisibility(View.GONE);
                txtTimeRemainingLarge.setVisibility(View.VISIBLE);
            }
            txtTimeRemainingLarge.setText(timeRemaining);

        } else {
            if(txtTimeRemaining.getVisibility()!=View.VISIBLE) {
                txtTimeRemaining.setVisibility(View.VISIBLE);
                txtTimeRemainingLarge.setVisibility(View.GONE);
            }

            // The regular view's text is replaced only when the new string differs; the large view
            // is always set.
            if(!txtTimeRemaining.getText().toString().equals(timeRemaining)) {
                txtTimeRemaining.setText(timeRemaining);
            }
        }



        AutonomyCircleModuleViewState vs = ((AutonomyCircleModuleViewState)viewState);
        vs.setData(this.remainingDistance, this.remainingTime, this.remainingPercentage);
    }

    @Override
    public void setRemainingPercentage(Float remainingPercentage) {
        this.remainingPercentage = remainingPercentage;


        // Colour bands for the ring background: up to 25 is red, above 25 up to 49 orange, above
        // 49 up to 74 blue, and above that green. For example, 49.5 exceeds 49 and lands in blue.
        if(this.remainingPercentage<=25) {
            progressBarAutonomy.setBackgroundPaint(ContextCompat.getColor(getContext(), R.color.red_tallazo), 1);
        } else if(this.remainingPercentage<=49) {
            progressBarAutonomy.setBackgroundPaint(ContextCompat.getColor(getContext(), R.color.orange_tallazo), 1);
        } else if(this.remainingPercentage<=74) {
            progressBarAutonomy.setBackgroundPaint(ContextCompat.getColor(getContext(), R.color.blue_tallazo), 1);
        } else {
            progressBarAutonomy.setBackgroundPaint(ContextCompat.getColor(getContext(), R.color.green_tallazo), 1);
        }


        // Only values from 0 to 100 animate to that level; anything outside, e.g. 120, animates
        // the bar to 0.
        if(remainingPercentage!=null && remainingPercentage<=100 && remainingPercentage>=0){
            progressBarAutonomy.setProgressWithAnimation(remainingPercentage);}
        else{
            progressBarAutonomy.setProgressWithAnimation(0);}

        AutonomyCircleModuleViewState vs = ((AutonomyCircleModuleViewState)viewState);
        vs.setData(this.remainingDistance, this.remainingTime, this.remainingPercentage);
    }

    @Override
    public void setRemainingDistanceNotAvailableState() {
        this.remainingDistance = null;
        // An unknown distance shows "- km" with the unit at 0.7 size, always in the two-digit
        // view. Visibility and text are set unconditionally here.
        String text = "- km";
        SpannableString styledRemainingDistanceString = new SpannableString(text);
        //text.indexOf(" ") is the position of the space character " " in value string
        styledRemainingDistanceString.setSpan(new RelativeSizeSpan(0.7f), text.indexOf(" "), text.length(), 0);

        txtDistanceRemainingTwoDigits.setVisibility(View.VISIBLE);
        txtDistanceRemainingThreeDigits.setVisibility(View.GONE);
        getTxtDistanceRemainingFourDigits.setVisibility(View.GONE);
        txtDistanceRemainingTwoDigits.setText(styledRemainingDistanceString);

        AutonomyCircleModuleViewState vs = ((AutonomyCircleModuleViewState)viewState);
        vs.setData(this.remainingDistance, this.remainingTime, this.remainingPercentage);
    }

    @Override
    public void setRemainingTimeNotAvailableState() {
        this.remainingTime = null;

        txtTimeRemaining.setVisibility(View.VISIBLE);
        txtTimeRemainingLarge.setVisibility(View.GONE);
        // The placeholder has the same hh:mm:ss shape as timeConversion output and always goes to
        // the regular view.
        txtTimeRemaining.setText("--:--:--");

        AutonomyCircleModuleViewState vs = ((AutonomyCircleModuleViewState)viewState);
        vs.setData(this.remainingDistance, this.remainingTime, this.remainingPercentage);
    }

    @Override
    public void setRemainingPercentageNotAvailableState() {
        this.remainingPercentage = null;

        // Not available shows the blue background with progress set straight to 0, without
        // animation.
        progressBarAutonomy.setBackgroundPaint(ContextCompat.getColor(getContext(), R.color.blue_tallazo), 1);
        progressBarAutonomy.setProgress(0);

        AutonomyCircleModuleViewState vs = ((AutonomyCircleModuleViewState)viewState);
        vs.setData(this.remainingDistance, this.remainingTime, this.remainingPercentage);
    }

    /**
     * Toggles the fragment's root view, so all three readouts show or hide together.
     */
    @Override
    public void showModule() {
        this.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideModule() {
        this.getView().setVisibility(View.GONE);
    }

    /**
     * The Float overload truncates toward zero, e.g. 1.5 hours gives 5400 and 0.0004 hours gives
     * 1.
     */
    private static int hoursToSeconds(Float hours) {
        Float seconds = hours*60*60;
        return seconds.intValue();
    }

    private static int hoursToSeconds(int hours) {
        return hours*60*60;
    }

    private static int minutesToSeconds(int minutes) {
        return(minutes*60);
    }

    /**
     * Splits total seconds into hours, minutes and the remaining seconds, each zero-padded to at
     * least two digits. For example, 3725 gives 1 hour, then (3725 - 3600) / 60 = 2 minutes, then
     * 3725 - (3600 + 120) = 5 seconds, so "01:02:05". Hours are not capped, so 360000 gives
     * "100:00:00".
     */
    private static String timeConversion(int totalSeconds) {
        int hours = totalSeconds / 60 / 60;
        int minutes = (totalSeconds - hoursToSeconds(hours)) / 60;
        int seconds = totalSeconds - (hoursToSeconds(hours) + minutesToSeconds(minutes));

        String strHours, strMinutes, strSeconds;


            strHours = String.format("%02d", hours);
            strMinutes = String.format("%02d", minutes);
            strSeconds = String.format("%02d", seconds);

        return strHours + ":" + strMinutes + ":" + strSeconds;

    }
}
