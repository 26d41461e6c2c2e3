/*
 * Renders the speed screen: speed, assist level, battery, motor power, bluetooth state and
 * activity recording, each pushed in by SpeedModuleGMPresenter. The presenter is built from the
 * shared model instances and starts only when a new view state is created. Every setter first
 * records its value in SpeedModuleGMViewState and then updates its widgets, so the state holds the
 * latest values. The fragment instance is retained across configuration changes.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeHeightTextView;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class SpeedModuleGMFragment extends BaseViewStateFragment<ISpeedGMModuleView, SpeedModuleGMPresenter>
        implements ISpeedGMModuleView {


    @BindView(R.id.speedValue)
    AutoResizeHeightTextView speedValue;

    @BindView(R.id.custom_progressBarAssist)
    CircleProgressBar progressBarAssist;
    @BindView(R.id.custom_progressBarBattery)
    CircleProgressBar progressBarBattery;

    @BindView(R.id.batteryText)
    AutoResizeHeightTextView batteryText;

    @BindView(R.id.activityRecordingText)
    AutoResizeHeightTextView activityRecordingText;

    @BindView(R.id.bluetoothIcon)
    ImageView bluetoothIcon;

    @BindView(R.id.custom_progressBarMotor)
    CircleProgressBar progressBarMotor;

    /**
     * Saved and restored by the generated Icepick class.
     */
    @State
    String assistLevel;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_speed_gm_module;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Keeps this fragment instance, and the fields it holds, alive when the activity is
        // recreated for a configuration change.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }



    @Override
    public SpeedModuleGMPresenter createPresenter() {

        // RouteModel is the only model here that takes a Context, and it gets the application one.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        OdometerModel odometerModel = OdometerModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        EngineModel engineModel = EngineModel.getInstance();
        BatteryModel batteryModel = BatteryModel.getInstance();
        RouteModel routeModel = RouteModel.getInstance(appContext);


        return new SpeedModuleGMPresenter(odometerModel, bikeModel, engineModel, batteryModel,routeModel);
    }


    @Override
    public ViewState createViewState() {
        return new SpeedModuleGMViewState();
    }


    @Override
    public void onNewViewStateInstance() {
        // Only a fresh view state starts the presenter, which pushes the current speed and
        // subscribes to the model buses.
        presenter.init();
    }


    @Override
    public void setCurrenSpeed(Float value) {

        // The raw value, before any unit conversion, is what gets stored.
        SpeedModuleGMViewState vs = (SpeedModuleGMViewState) viewState;
        vs.setSpeed(value);

        Float vel = value;
        String speedText;

        speedText = getString(R.string.unit_kmh_uppercase);

        // Imperial units convert the value to miles before formatting.
        if (UnitLocale.getFromPreferences().equals(UnitLocale.Imperial))
        {
            vel = UnitLocale.kmsToMiles(vel);
            speedText = getString(R.string.unit_mph_uppercase);
        }


        DecimalFormat myFormatter;
        // Pattern "00.0" gives at least two integer digits and one decimal, with the locale's
        // separator: 7.3 becomes "07.3".
        myFormatter = new DecimalFormat("00.0",  new DecimalFormatSymbols(getResources().getConfiguration().locale));

        // Keep the display to two integer digits
        if (vel >= 100)
            vel = 99.9f;

        speedText = myFormatter.format(vel);


        // The same locale's separator is looked up so the span below can find it in the formatted
        // text.
        String decimal = new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator() + "";


        SpannableString styledString = new SpannableString(speedText);
        // Shrinks from the separator to index 4, which is the end of the text while the value
        // stays under 100: in "07.3" the ".3" shrinks.
        styledString.setSpan(new RelativeSizeSpan(0.3f), speedText.indexOf(decimal) ,4, 0);


        speedValue.setText(styledString);
    }


    @Override
    public void setCurrentAssistLevel(Integer value) {

        SpeedModuleGMViewState vs = (SpeedModuleGMViewState) viewState;
        vs.setAssistLevel(value);

        // Levels 0 to 4 map onto 0 to 100 percent, so level 3 draws 75; higher levels leave the
        // bar as it was.
        if (value <= 4)
        {
            float progress = value * 100.0f / 4.0f;

            progressBarAssist.setProgress(progress);
        }

    }

    @Override
    public void setBattery(Integer value) {
        SpeedModuleGMViewState vs = (SpeedModuleGMViewState) viewState;
        vs.setPercentageBattery(value);

        // The value drives the bar as a percentage and also appears as a plain integer in the
        // text.
        progressBarBattery.setProgress(value);
        batteryText.setText(String.format(getResources().getConfiguration().locale, "%d",value));
    }

    @Override
    public void setPowerMotorPercentage(Integer value) {
        SpeedModuleGMViewState vs = (SpeedModuleGMViewState) viewState;
        vs.setPercentagePowerMotor(value);

        progressBarMotor.setProgress(value);
    }

    @Override
    public void setBluetoothState(boolean connected) {
        SpeedModuleGMViewState vs = (SpeedModuleGMViewState) viewState;
        vs.setConnectedBluetooth(connected);


        // Picks the on or off icon from the connection flag.
        int id = connected? R.drawable.bluetooth_on_gm : R.drawable.bluetooth_off_gm;

        bluetoothIcon.setImageResource(id);
    }

    @Override
    public void setRecordingActivity(Integer value) {

        SpeedModuleGMViewState vs = (SpeedModuleGMViewState) viewState;
        vs.setRecordingActivity(value);




        // Builds "[", the recording label and "]", then colours the label red and each bracket
        // white.
        Spannable str = new SpannableString("["+getString(R.string.fragment_speed_module_gm_recording_rec)+"]");

        int startIndex =  str.toString().indexOf(getString(R.string.fragment_speed_module_gm_recording_rec));
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.red)),
                startIndex,
                startIndex + getString(R.string.fragment_speed_module_gm_recording_rec).length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each bracket is found by its first occurrence in the text.
        startIndex =  str.toString().indexOf("[");
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.white)),
                startIndex,
                startIndex + 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex =  str.toString().indexOf("]");
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.white)),
                startIndex,
                startIndex + 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        Spannable spannable;

        // Shown only while recording (1) or paused (2)
        if (value == 1 || value == 2)
            spannable  = str;
        else
            spannable = new SpannableString("");



        activityRecordingText.setText(spannable);
        // The view is always made visible; in states other than 1 and 2 it just holds empty text.
        activityRecordingText.setVisibility(View.VISIBLE);

    }



}
