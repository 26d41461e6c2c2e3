/*
 * Shows the remaining range as a distance, a time and a percentage bar, filled in from data maps
 * passed to onNewRangeMessage. Distance is converted to the unit in currentLocaleUnit, which the
 * UNIT_OF_MEASUREMENT preference replaces, and time is shown as hours, minutes and seconds.
 * Ambient mode hides the time and centres the distance, and exiting reverses each of those
 * changes. A recording indicator is shown only for activity status 1.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RangeFragment extends SupportBaseFragment {

    @BindView(R.id.rec_indicator)
    protected ImageView recIndicator;
    @BindView(R.id.range_type_data)
    protected TextView rangeTypeData;
    @BindView(R.id.rangeDistance)
    protected TextView rangeDistance;
    @BindView(R.id.rangeTime)
    protected TextView rangeTime;
    @BindView(R.id.rangeTitle)
    protected TextView rangeTitle;
    @BindView(R.id.rangePercent)
    protected CircleProgressBar rangePercent;

    private static final String RANGE_DISTANCE_FIELD = "rangeDistance";
    private static final String RANGE_TIME_FIELD = "rangeTime";
    private static final String RANGE_PERCENT_FIELD = "rangePercent";
    private static final String TAG = "RANGE_FRAGMENT";
    private static final String UNIT_OF_MEASUREMENT = "UNIT_OF_MEASUREMENT";
    /**
     * Only this value of the UNIT_OF_MEASUREMENT preference selects Imperial; every other value
     * falls through to Metric.
     */
    private static final String IMPERIAL = "0";

    /**
     * From the device locale at creation. Preference changes set it with rangeTypeData, and the
     * numbers follow from the next range message.
     */
    private UnitLocale currentLocaleUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentLocaleUnit = UnitLocale.getFrom(Locale.getDefault());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_range, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onEnterAmbientMode() {
        rangeTime.setVisibility(View.GONE);
        // Ambient colours are white; onExitAmbientMode restores blue_tallazo on both the bar
        // and the title.
        rangePercent.setColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        rangeTitle.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        rangeTitle.requestLayout();
        // With rangeTime gone, the distance is centred vertically; onExitAmbientMode sets it back
        // to the bottom.
        rangeDistance.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        rangeDistance.requestLayout();
    }

    /**
     * Messages still update rangeTime while it is hidden, so it reappears showing the latest time
     * received.
     */
    @Override
    protected void onExitAmbientMode() {
        rangeTime.setVisibility(View.VISIBLE);
        rangePercent.setColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo));
        rangeTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo));
        rangeTitle.requestLayout();
        rangeDistance.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        rangeDistance.requestLayout();
    }

    @Override
    public void onActivityChangeStatus(int status) {
        // Only status 1 shows the recording indicator.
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
        if (prefName.equals(UNIT_OF_MEASUREMENT)) {
            if (value.equals(IMPERIAL)) {
                currentLocaleUnit = UnitLocale.Imperial;
                rangeTypeData.setText(R.string.unit_miles);
            } else {
                currentLocaleUnit = UnitLocale.Metric;
                rangeTypeData.setText(R.string.unit_km);
            }

        }
    }

    @Override
    protected void onNewRangeMessage(DataMap dataMap) {
        Timber.d("DATA RECEIVED");
        Timber.d("Range Distance : " + dataMap.getFloat(RANGE_DISTANCE_FIELD));
        Timber.d("Range Time : " + dataMap.getLong(RANGE_TIME_FIELD));
        Timber.d("Range Percentage : " + dataMap.getFloat(RANGE_PERCENT_FIELD));
        // Each display changes only when its key is present, so a partial message leaves the other
        // views showing their previous values.
        if (dataMap.containsKey(RANGE_DISTANCE_FIELD)){
            // The value is divided by 1000 before the optional kmsToMiles step, then formatted
            // with %04.1f. In Metric, 5432 becomes 5.432 and shows "05.4", and 12000 shows "12.0".
            // The decimal separator follows the default locale.
            Float dis = dataMap.getFloat(RANGE_DISTANCE_FIELD) / 1000;
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                dis = UnitLocale.kmsToMiles(dis);
            }
            String distance = String.format(Locale.getDefault(), "%04.1f", dis);
            rangeDistance.setText(distance);
        }
        if (dataMap.containsKey(RANGE_TIME_FIELD)) {
            long millis = dataMap.getLong(RANGE_TIME_FIELD);
            // Shows total hours, then the minutes and seconds left after removing whole hours and
            // minutes. For example, 3725000 ms is 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s,
            // giving "01:02:05". Hours above 99 widen the field rather than wrap.
            String formatted= String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            rangeTime.setText(formatted);
        }
        if (dataMap.containsKey(RANGE_PERCENT_FIELD)) {
            float rangePercentage = dataMap.getFloat(RANGE_PERCENT_FIELD);
            // Values outside 0 to 100, and NaN, fail this test and are ignored, so the bar keeps
            // its previous progress.
            if (rangePercentage <= 100 && rangePercentage >= 0) {
                rangePercent.setProgressWithAnimation(rangePercentage);
            }
        }
    }

}
