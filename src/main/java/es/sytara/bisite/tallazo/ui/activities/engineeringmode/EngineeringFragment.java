/*
 * Shows live e-bike telemetry as text in three groups: summary (speed, range, odometer,
 * identifiers), battery and motor. createPresenter builds the presenter from the shared model
 * singletons and the bus. The presenter then pushes values through setSummary, setBattery and
 * setMotorData. In those methods a null value becomes a placeholder string, and speed, distance
 * and temperature are converted to imperial units when the unit preference says so. Tapping the
 * identifier or VIN field asks the presenter to send a VIN request.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import java.util.Locale;

public class EngineeringFragment extends BaseViewStateFragment<IEngineeringFragmentView, EngineeringFragmentPresenter> implements IEngineeringFragmentView {


    @BindView(R.id.speed)
    protected TextView speed;
    @BindView(R.id.range)
    protected TextView range;
    @BindView(R.id.odometry)
    protected TextView odometry;
    @BindView(R.id.battery_voltage)
    protected TextView batteryVoltage;
    @BindView(R.id.battery_temperature)
    protected TextView batteryTemperature;
    @BindView(R.id.charge)
    protected TextView charge;
    @BindView(R.id.capacity)
    protected TextView capacity;
    @BindView(R.id.battery_current)
    protected TextView batteryCurrent;
    @BindView(R.id.rpm)
    protected TextView rpm;
    @BindView(R.id.torque)
    protected TextView torque;
    @BindView(R.id.motor_temperature)
    protected TextView motorTemperature;
    @BindView(R.id.motor_current)
    protected TextView motorCurrent;
    /**
     * The presenter fills this with the bike model's MAC value; until then it shows a tap prompt,
     * and tapping sends a VIN request.
     */
    @BindView(R.id.identifier)
    protected TextView identifier;
    @BindView(R.id.vin_number)
    protected TextView vinNumber;


    /**
     * Android needs a public no-argument constructor to re-create the fragment.
     */
    public EngineeringFragment() {
        // Required empty public constructor
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_engineering;
    }

    @Override
    public ViewState createViewState() {
        return new EngineeringFragmentViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Starts the presenter's subscriptions and its first push of values. This runs for a fresh
        // view state, not a restored one.
        presenter.init();
    }

    @Override
    public EngineeringFragmentPresenter createPresenter() {

        // Every model and the bus are shared singletons, so this presenter reads the same data
        // other users of these instances see.
        BatteryModel batteryModel = BatteryModel.getInstance();
        EngineModel engineModel = EngineModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        OdometerModel odometerModel = OdometerModel.getInstance();
        GenericRxBus genericRxBus = GenericRxBus.getInstance();

        return new EngineeringFragmentPresenter(batteryModel, engineModel, bikeModel, odometerModel, genericRxBus);
    }



    @Override
    public void setSummary(Float instatSpeedKmH, Float remainainDistanceMeters, Double odometryCentimeters,String identifier, String vinNumber) {
        // The unit preference is read on every call, so a changed preference takes effect at the
        // next update.
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        // The configuration locale decides the decimal separator in each formatted number.
        Locale locale = getResources().getConfiguration().locale;

        // Speed
        if (instatSpeedKmH != null) {
            String unitSpeed = getString(R.string.unit_kmh);
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                // Reuses the parameter for the converted value. In metric, 25.0 is shown as
                // "25.00" followed by the unit_kmh string.
                instatSpeedKmH = UnitLocale.kmsToMiles(instatSpeedKmH);
                unitSpeed = getString(R.string.unit_mph);
            }
            speed.setText(String.format(locale, "%.2f", instatSpeedKmH) + " " + unitSpeed);
        } else {
            speed.setText(getString(R.string.no_info));
        }

        // Range

        if (remainainDistanceMeters != null) {
            String  unitRange = getString(R.string.unit_km);
            // Float division by 1000. For example, 12500 gives 12.5, shown as "12.5" with the km
            // unit before any imperial conversion.
            float remainainDistanceKm = remainainDistanceMeters / 1000;
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                remainainDistanceKm = UnitLocale.kmsToMiles(remainainDistanceKm);
                unitRange = getString(R.string.unit_miles);
            }
            range.setText(String.format(locale, "%.1f", remainainDistanceKm) + " " + unitRange);
        } else {
            range.setText(getString(R.string.no_info));
        }

        // ODOMETRY

        if (odometryCentimeters != null) {

                // Divides by 1000 as floats. For example, 123456.0 becomes 123.456 and is shown as
                // "123.5".
                Float bikeOdometerKm = odometryCentimeters.floatValue() / 1000;
                String unitOdometer = getString(R.string.unit_km);
                if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                    bikeOdometerKm = UnitLocale.kmsToMiles(bikeOdometerKm);
                    unitOdometer = getString(R.string.unit_miles);
                }
            odometry.setText(String.format(locale, "%.1f", bikeOdometerKm) + " " + unitOdometer);

        } else {
            odometry.setText(getString(R.string.no_info));
        }



        // Identifier

        if (identifier != null) {
                // The parameter shadows the field, so this. is needed to reach the TextView.
                this.identifier.setText(identifier);
        } else {
            // A null value shows the tap prompt, and tapping triggers getIdentifier and a VIN
            // request.
            this.identifier.setText(getString(R.string.settings_engineering_tap));
        }

        // VIN Number

        if (vinNumber != null) {
            this.vinNumber.setText(vinNumber);
        } else {
            this.vinNumber.setText(getString(R.string.settings_engineering_tap));
        }
        EngineeringFragmentViewState vs = (EngineeringFragmentViewState) viewState;
    }

    @Override
    public void setBattery(Float batteryVoltageV, Integer batteryTemperatureG, Float batteryChargePercentage, Float batteryCurrentCapacityWatts,Float instantAmperage,Float batteryCapacityWatts) {

        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        Locale locale = getResources().getConfiguration().locale;

        // Battery voltage
        if (batteryVoltageV != null) {
            batteryVoltage.setText(String.format(locale, "%.1f", batteryVoltageV) + " " + getString(R.string.unit_volt));
        } else {
            batteryVoltage.setText(getString(R.string.no_info));
        }

        // Battery temperature
        if (batteryTemperatureG != null&&batteryTemperatureG!=-49) {
            String unit = getString(R.string.unit_celsius);
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                // intValue drops any fraction in the converted value before it is formatted with
                // %d.
                batteryTemperatureG = UnitLocale.celsiusToFarenheit(batteryTemperatureG.floatValue()).intValue();
                unit = getString(R.string.unit_farenheit);
            }
            batteryTemperature.setText(String.format(locale, "%d", batteryTemperatureG) + " " + unit);
        } else {
            batteryTemperature.setText(getString(R.string.no_info));
        }

        // Battery charge
        if (batteryChargePercentage != null) {
            charge.setText(String.format(locale, "%.1f", batteryChargePercentage) + " " + getString(R.string.unit_percentage));
        } else {
            charge.setText(getString(R.string.no_info));
        }


        // Battery capacity
        if (batteryCurrentCapacityWatts != null) {
            // Shows current over total capacity. For example, 250.0 and 500.0 give "250.0 Wh /
            // 500.0 Wh" using the unit string. A null total gives "250.0 Wh / " plus the no-info
            // text.
            String unit=String.format(locale, "%.1f", batteryCurrentCapacityWatts) + " " + getString(R.string.unit_watts_hour);
            if (batteryCapacityWatts!=null)
            {unit+=" / "+String.format(locale, "%.1f", batteryCapacityWatts) + " " + getString(R.string.unit_watts_hour);}
            else
            {unit+=" / "+getString(R.string.no_info);}
            capacity.setText(unit);
        } else {
            capacity.setText(getString(R.string.no_info));
        }

        // Battery current
        if (instantAmperage != null) {
            batteryCurrent.setText(String.format(locale, "%.1f", instantAmperage) + " " + getString(R.string.unit_amp));
        } else {
            batteryCurrent.setText(getString(R.string.no_info));
        }
    }

    @Override
    public void setMotorData(Integer instantCadendePedals, Float torque, Integer engineTemperatureCelsius, Float instantAmperage,Float engineMaxAmp) {
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        Locale locale = getResources().getConfiguration().locale;

        // RPM
        if (instantCadendePedals != null && instantCadendePedals != 0xFF&&instantCadendePedals>0) {
            rpm.setText(String.format(locale, "%d", instantCadendePedals) + " " + getString(R.string.unit_revolutions_per_minute));
        } else {
            rpm.setText(getString(R.string.n_a));
        }

        // Torque
        if (torque != null) {
            // No space goes before the percentage unit here. A null torque leaves the field's
            // previous text unchanged, unlike the other fields.
            this.torque.setText(String.format(locale, "%.1f", torque) + getString(R.string.unit_percentage));
        }

        // Temperature
        if (engineTemperatureCelsius != null) {
            String unit = getString(R.string.unit_celsius);
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                engineTemperatureCelsius = UnitLocale.celsiusToFarenheit(engineTemperatureCelsius.floatValue()).intValue();
                unit = getString(R.string.unit_farenheit);
            }
            motorTemperature.setText(String.format(locale, "%d", engineTemperatureCelsius) + " " + unit);
        } else {
            motorTemperature.setText(getString(R.string.no_info));
        }

        // Current
        if (instantAmperage != null&&engineMaxAmp!=null) {
            motorCurrent.setText(String.format(locale, "%.1f / %.1f", instantAmperage,engineMaxAmp) + " " + getString(R.string.unit_amp));
        } else {
            motorCurrent.setText(getString(R.string.no_info));
        }
    }




    /**
     * The clicked TextView is not used; this sends the same VIN request as the VIN field.
     */
    @OnClick(R.id.identifier)
    public void getIdentifier(TextView textView)
    {

        presenter.requestVinNumber();
    }



    /**
     * Same action as the identifier tap: the presenter posts a VIN request.
     */
    @OnClick(R.id.vin_number)
    public void getVINNumber(TextView textView)
    {presenter.requestVinNumber();

    }
}
