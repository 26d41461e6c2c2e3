package es.sytara.bisite.tallazo.ui.fragments.monitor.speedmodule;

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
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class SpeedModuleFragment
        extends BaseViewStateFragment<ISpeedModuleView,SpeedModulePresenter>
        implements ISpeedModuleView{

    @BindView(R.id.speedValue) AutoResizeHeightTextView speedValue;
    @BindView(R.id.speedUnit) AutoResizeHeightTextView speedUnit;
    @State String assistLevel;


    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_speed_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it the presenter, across configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public SpeedModulePresenter createPresenter() {
        OdometerModel odometerModel = OdometerModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        return new SpeedModulePresenter(odometerModel,bikeModel);
    }

    @Override
    public ViewState createViewState() {
        return new SpeedModuleViewState();
    }

    /**
     * Called only when no earlier view state was restored. A restored one starts the presenter
     * in onViewStateInstanceRestored if it has not been started yet.
     */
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

    @Override public void setCurrenSpeed(Float speed) {
        // The value is stored in the view state before display so it can be reapplied after
        // recreation.
        SpeedModuleViewState vs = (SpeedModuleViewState) viewState;
        vs.setData(speed);
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        Float vel = speed;
        String unit = getString(R.string.unit_kmh_uppercase);
        if(currentLocaleUnit.equals(UnitLocale.Imperial)){
            vel = UnitLocale.kmsToMiles(vel);
            unit = getString(R.string.unit_mph_uppercase);
        }

        DecimalFormat myFormatter = new DecimalFormat("00.0", new DecimalFormatSymbols(getResources().getConfiguration().locale));
        // The pattern always gives one decimal and at least two integer digits: 7.46 becomes
        // "07.5", and 123.4 is clipped to "99.9".
        String speedString = myFormatter.format(vel >= 100f ? 99.9f : vel); //clip big values at 99.9
        String speedText = speedString;
        // Taken from the same locale as the formatter so indexOf finds the separator the formatter
        // wrote, such as a comma.
        String decimalSeparator = ""+ new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator();

        //shrink the decimal separator and the decimal digit
        SpannableString styledString = new SpannableString(speedText);
        // For a four-character string like "07.5" the span covers ".5" and draws it at 30% size.
        styledString.setSpan(new RelativeSizeSpan(0.3f), speedText.indexOf(decimalSeparator), 4, 0);
        speedValue.setText(styledString);
        speedUnit.setText(unit);
    }


}
