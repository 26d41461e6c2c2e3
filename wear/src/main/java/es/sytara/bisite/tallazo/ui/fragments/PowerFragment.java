/*
 * Shows live speed and battery level as data maps arrive through onNewPowerMessage. Speed is shown
 * as a whole number in the unit held by currentLocaleUnit, which starts from the device locale and
 * is replaced by the UNIT_OF_MEASUREMENT preference. Both the unit label and the value conversion
 * follow that field. In ambient mode the speed field shows average speed instead of current speed
 * and the title is hidden. A recording indicator follows the activity status.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallazo.ebm_wear_support.core.DataLayerManager;
import com.tallazo.ebm_wear_support.fragments.SupportBaseFragment;
import com.tallazo.ebm_wear_support.utils.UnitLocale;
import com.google.android.gms.wearable.DataMap;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.controls.CircleProgressBar;

import java.util.Locale;

import timber.log.Timber;

public class PowerFragment extends SupportBaseFragment {

    private static final String TAG = "POWER_FRAGMENT";

    @BindView(R.id.battery_consumed_progress)
    protected CircleProgressBar batteryConsumedProgress;
    @BindView(R.id.km_h_text)
    protected TextView speedText;
    @BindView(R.id.type_data)
    protected TextView typeData;
    @BindView(R.id.rec_indicator)
    protected ImageView recIndicator;
    @BindView(R.id.power_title)
    protected TextView powerTitle;
    /**
     * Must be non-null before convert or onExitAmbientMode runs, because both call equals on it.
     */
    private UnitLocale currentLocaleUnit;


    private static final String BATTERY_PERCENTAGE_LEFT_FIELD = "batteryPercentageLeft";
    private static final String SPEED_FIELD = "speed";
    private static final String AVG_SPEED_FIELD = "avgSpeed";
    /**
     * Preference key matched in onPreferenceChange. A value equal to IMPERIAL selects miles, and
     * any other value, METRIC included, selects kilometres.
     */
    private static final String UNIT_OF_MEASUREMENT = "UNIT_OF_MEASUREMENT";
    private static final String METRIC = "1";
    private static final String IMPERIAL = "0";

    /**
     * Applies UnitLocale.kmsToMiles only for Imperial, then truncates to an int and pads to two
     * digits. In Metric, 7.9 gives "07", 25.6 gives "25" and 123.4 gives "123".
     */
    private final String convert(Float val) {
        if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
            val = UnitLocale.kmsToMiles(val);
        }
        return String.format(Locale.getDefault(), "%02d", val.intValue());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unit starts from the device locale at creation. onPreferenceChange sets it, with
        // the label, from the phone's setting.
        currentLocaleUnit = UnitLocale.getFrom(Locale.getDefault());
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("On Start ....");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onEnterAmbientMode() {
        // The unit label is replaced by the power_fragment_avs text. The number switches to
        // average speed only with the next message, because onNewPowerMessage checks
        // isAmbientMode.
        typeData.setText(R.string.power_fragment_avs);
        powerTitle.setVisibility(View.GONE);
        speedText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        speedText.requestLayout();
    }

    @Override
    protected void onExitAmbientMode() {
        // Restores the unit label from currentLocaleUnit, undoing the ambient text, and moves the
        // speed back to the bottom.
        if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
            typeData.setText(R.string.unit_miles_h);
        } else {
            typeData.setText(R.string.unit_km_h);
        }
        powerTitle.setVisibility(View.VISIBLE);
        speedText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        speedText.requestLayout();
    }

    @Override
    public void onActivityChangeStatus(int status) {
        Timber.d("On Change Status -> %d", status);
        // Only status 1 shows the recording indicator; every other status hides it.
        if (status == 1) {
            recIndicator.setVisibility(View.VISIBLE);
        } else {
            recIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLastPosition(DataLayerManager.LastPositionModel lastPositionModel) {

    }

    @Override
    public void onPreferenceChange(String prefName, String value) {
        Timber.d("Preference change type: %s, Value: %s", prefName, value);
        // The label changes at once, but speedText keeps its old number until the next power
        // message is converted in the new unit.
        if (prefName.equals(UNIT_OF_MEASUREMENT)) {
            if (value.equals(IMPERIAL)) {
                currentLocaleUnit = UnitLocale.Imperial;
                typeData.setText(R.string.unit_miles_h);
            } else {
                currentLocaleUnit = UnitLocale.Metric;
                typeData.setText(R.string.unit_km_h);
            }

        }
    }

    @Override
    protected void onNewPowerMessage(DataMap dataMap) {
        Timber.d("DATA RECEIVED");
        Timber.d("Speed : " + dataMap.getFloat(SPEED_FIELD));
        Timber.d("avgSpeed : " + dataMap.getFloat(AVG_SPEED_FIELD));
        Timber.d("batteryPercentageLeft : " + dataMap.getFloat(BATTERY_PERCENTAGE_LEFT_FIELD));
        // Each view is written only if its key is present, so a message without a key leaves that
        // view showing its previous value.
        if (isAmbientMode()) {
            if (dataMap.containsKey(AVG_SPEED_FIELD)){
                Float avgSpeed = dataMap.getFloat(AVG_SPEED_FIELD);
                speedText.setText(convert(avgSpeed));
            }
        } else {
            if (dataMap.containsKey(SPEED_FIELD)){
                Float speed = dataMap.getFloat(SPEED_FIELD);
                speedText.setText(convert(speed));
            }
        }
        if (dataMap.containsKey(BATTERY_PERCENTAGE_LEFT_FIELD)){
            batteryConsumedProgress.setProgressWithAnimation(dataMap.getFloat(BATTERY_PERCENTAGE_LEFT_FIELD));
        }
    }
}
