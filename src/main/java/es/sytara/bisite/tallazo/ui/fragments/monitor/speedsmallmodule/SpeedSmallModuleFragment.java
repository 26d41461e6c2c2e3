/*
 * Shows the current speed as a large number with a shrunken decimal part and a km/h or mph label,
 * fed by a presenter built on the shared odometer and bike models. The fragment is retained, so
 * one presenter serves across configuration changes, and the presenterStarted flag stops init from
 * running a second time on a presenter already started. Each displayed speed is also stored in the
 * view state so it can be replayed after restoration.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeHeightTextView;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class SpeedSmallModuleFragment extends BaseViewStateFragment<ISpeedSmallModuleView, SpeedSmallModulePresenter> implements ISpeedSmallModuleView {

    @BindView(R.id.speedValue)
    AutoResizeTextView speedValue;

    @BindView(R.id.speedUnit)
    AutoResizeHeightTextView speedUnit;


    /**
     * Saved and restored with the instance bundle by the companion injector class.
     */
    @State
    String assistLevel;



    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_speed_small_module;
    }


    public SpeedSmallModuleFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance across configuration changes keeps the presenter and the
        // presenterStarted flag with it.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v =  super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public SpeedSmallModulePresenter createPresenter() {

        OdometerModel odometerModel = OdometerModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();

        return new SpeedSmallModulePresenter(odometerModel, bikeModel);
    }

    @Override
    public ViewState createViewState() {
        return new SpeedSmallModuleViewState ();
    }

    @Override
    public void onNewViewStateInstance() {
        // Setting the flag here stops onViewStateInstanceRestored from calling init again, which
        // would add a second pair of subscriptions.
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
    public void setCurrenSpeed(Float speed) {

        // The raw km/h value is stored before conversion, so replaying the view state converts it
        // again under the current unit preference.
        SpeedSmallModuleViewState vs = (SpeedSmallModuleViewState) viewState;
        vs.setData(speed);

        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        Float vel = speed;
        String unit = getString(R.string.unit_kmh_uppercase);

        // Only an Imperial preference converts; any other unit keeps km/h.
        if (currentLocaleUnit.equals(UnitLocale.Imperial)){

            vel = UnitLocale.kmsToMiles(vel);
            unit = getString(R.string.unit_mph_uppercase);
        }

        String speedFormat;

        // The pattern keeps at least two integer digits and one decimal: 7.36 becomes 07.4, and
        // 123.46 with the three-digit pattern becomes 123.5.
        if (vel >= 100){
            speedFormat = "000.0";
        }else{
            speedFormat = "00.0";
        }


        // Symbols come from the configuration locale, so the separator may be a comma, as in 07,4.
        DecimalFormat myFormatter = new DecimalFormat(speedFormat,
                new DecimalFormatSymbols(getResources().getConfiguration().locale));
        String speedString = myFormatter.format(vel);


        String speedText = speedString;
        String decimalSeparator = ""+new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator();
        // For 07.4 the separator is at index 2, so the span covers characters 2 to 4, the
        // separator and the digit.
        SpannableString styledString = new SpannableString(speedText);
        // shrink the decimal separator and the decimal digit
        styledString.setSpan(new RelativeSizeSpan(0.3f), speedText.indexOf(decimalSeparator), speedText.length(),0);

        speedValue.setText(styledString);
        speedUnit.setText(unit);
    }

}
