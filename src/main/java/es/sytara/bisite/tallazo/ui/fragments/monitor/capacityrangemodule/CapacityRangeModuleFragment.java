/*
 * Shows the remaining battery energy and the remaining range in two text views, fed by a presenter
 * built over the shared BatteryModel instance. The presenter calls setValues or
 * setNotAvailableState. setValues formats and styles both strings, keeps them in Icepick-saved
 * fields and records the raw numbers in the Mosby view state. That view state's apply() replays
 * the numbers through setValues after the view is recreated. Both a new view state and a restored
 * one call initPresenter, so the presenter subscribes and then pushes the model's current values
 * at once.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

/**
 * Modulo para el dashboard del monitor
 * Muestra la distancia que queda de recorrido y la capacidad restante de la bateria
 * utilizando los datos de BatteryModel
 */

public class CapacityRangeModuleFragment extends BaseViewStateFragment<ICapacityRangeModuleView, CapacityRangeModulePresenter> implements ICapacityRangeModuleView {

    @BindView(R.id.txtBattery)
    TextView txtBattery;
    @BindView(R.id.txtRange)
    TextView txtRange;
    /**
     * Only setValues writes these fields; setNotAvailableState leaves the last formatted strings
     * in place.
     */
    @State
    String currentBattery, currentRange;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_capacity_range_module;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater,container,savedInstanceState);
        return v;
    }

    @Override
    public CapacityRangeModulePresenter createPresenter() {
        BatteryModel batteryModel = BatteryModel.getInstance();
        return new CapacityRangeModulePresenter(batteryModel);
    }

    @Override
    public ViewState createViewState() {
        return new CapacityRangeModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // First start: subscribes to the battery bus and shows the current values, or the
        // not-available text.
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // A view state restored from the bundle comes with a new presenter, which has not
        // subscribed yet; initSubscription drops any earlier one.
        presenter.initPresenter();
    }

    public void setValues(Float batteryRemainingEnergy, Float batteryRemainingDistance){

        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        // Both arguments must be non-null, because unboxing a null throws; the presenter and the
        // view state check this before calling. Metres become km and are capped at 200 km before
        // any unit conversion, so 250000 m shows as 200 km, or as the miles equivalent of 200 km
        // under Imperial units.
        Float distance = (batteryRemainingDistance / 1000);//get range in km
        if(distance > 200) distance = 200F;

        String unit = getString(R.string.unit_km);

        // The unit setting is read from preferences on every call, so a change takes effect on the
        // next update.
        if(currentLocaleUnit.equals(UnitLocale.Imperial)){
            distance = UnitLocale.kmsToMiles(distance);
            unit = getString(R.string.unit_miles);
        }

        // "%03.1f" zero-pads to a width of 3 and keeps one decimal, so 12.345 gives "12.3" and 5.0
        // gives "5.0". The resources' locale picks the decimal mark, for example "12,3" for
        // Spanish. getView() must be non-null here, so this runs only while the fragment has a
        // view.
        String range = String.format(getView().getResources().getConfiguration().locale,"%03.1f", distance) + " " + unit;
        // intValue truncates, so 345.9 is shown as 345 followed by the unit.
        String battery = batteryRemainingEnergy.intValue() + " " + getString(R.string.unit_watts_hour);//get energy (battery remaining) in w/h

        SpannableString styledBatteryString = new SpannableString(battery);
        // Shrinks everything from the first space to the end, the unit and its leading space, to
        // 70% size. A space is always present because one is concatenated above, and "%f" without
        // a grouping flag adds none to the number.
        styledBatteryString.setSpan(new RelativeSizeSpan(0.7f), battery.indexOf(" "), battery.length(), 0);

        SpannableString styledRangeString = new SpannableString(range);
        styledRangeString.setSpan(new RelativeSizeSpan(0.7f), range.indexOf(" "), range.length(), 0);

        txtBattery.setText(styledBatteryString);
        txtRange.setText(styledRangeString);

        currentBattery = battery;
        currentRange = range;

        // Stores the raw numbers so apply() can replay them. When apply() itself calls this
        // method, the same values are simply written again.
        CapacityRangeModuleViewState vs = (CapacityRangeModuleViewState) viewState;
        vs.setData(batteryRemainingEnergy, batteryRemainingDistance);
    }

    @Override
    public void setNotAvailableState() {

        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        String unit = getString(R.string.unit_km);
        if(currentLocaleUnit.equals(UnitLocale.Imperial)){
            unit = getString(R.string.unit_miles);
        }
        txtBattery.setText(getString(R.string.no_value) + " " + getString(R.string.unit_watts_hour));
        txtRange.setText(getString(R.string.no_value) + " " + unit);
    }
}
