/*
 * Shows a running ride on the watch: elapsed time, distance and a recording indicator, updated
 * through the status, ride-data and preference callbacks of its base fragment. The start time is
 * read from the data layer manager when the view is created, and ride messages can later replace
 * it. Each chronometer tick recomputes the shown time from that start time and the wall clock, not
 * from the chronometer's own count. The unit choice, first taken from the locale and then from the
 * phone preference, decides whether incoming distances in metres are shown as kilometres or miles.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallazo.ebm_wear_support.ApplicationWear;
import com.tallazo.ebm_wear_support.core.DataLayerManager;
import com.tallazo.ebm_wear_support.fragments.SupportBaseFragment;
import com.tallazo.ebm_wear_support.utils.UnitLocale;
import com.google.android.gms.wearable.DataMap;

import es.sytara.bisite.tallazo.R;

import java.util.Locale;

import timber.log.Timber;

public class RideFragment extends SupportBaseFragment implements Chronometer.OnChronometerTickListener {

    private static final String TAG = "RIDE_FRAGMENT";

    private static final String UNIT_OF_MEASUREMENT = "UNIT_OF_MEASUREMENT";
    private static final String CURRENT_DISTANCE_FIELD = "currentDistance";
    private static final String CURRENT_TIME_FIELD = "currentTime";

    /**
     * Value of the unit preference that selects imperial units; any other value selects metric.
     */
    private static final String IMPERIAL = "0";

    /**
     * Unit system used when formatting distances in onNewRideMessage.
     */
    private UnitLocale currentLocaleUnit;

    @BindView(R.id.ride_type_data) protected TextView rideTypeData;

    @BindView(R.id.currentDistance) protected TextView currentDistance;

    @BindView(R.id.currentTime) protected Chronometer chronometer;

    @BindView(R.id.rec_indicator) protected ImageView recIndicator;


    /**
     * Ride start time, subtracted from System.currentTimeMillis in onUpdateChronometer, so it is a
     * wall-clock timestamp in milliseconds.
     */
    private long basetime;
    /**
     * Holds the wall-clock time of the last update, not a duration; the duration is computed from
     * it and basetime.
     */
    private long elapsedTime;
    public RideFragment() {
        //Required Empty
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unit system is read from the default locale at creation. The phone's unit setting
        // replaces it (onPreferenceChange).
        currentLocaleUnit  = UnitLocale.getFrom(Locale.getDefault());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ride, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chronometer.setFormat(getString(R.string.ride_fragment_chronometer_format));
        ApplicationWear applicationWear = ApplicationWear.getInstance();

        // Read each time the view is created; a currentTime field in a later ride message
        // overrides it.
        basetime = applicationWear.getDataLayerManager().getActivityStartBaseTime();

    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {

        // Overwrites the chronometer's own text with a value computed from basetime, so the shown
        // time follows the shared start time.
        onUpdateChronometer();
    }

    @Override
    protected void onExitAmbientMode() {

    }

    @Override
    protected void onEnterAmbientMode() {

    }

    private void onUpdateChronometer(){
        elapsedTime = System.currentTimeMillis();
        Timber.d("Elapsed Time -> %d, BaseTime -> %d",elapsedTime,  basetime);
        // Example: a difference of 3,725,000 ms gives 3725 s, so 1 hour, 62 % 60 = 2 minutes and 5
        // seconds, shown as 01:02:05. Hours are not wrapped, so a ride of 100 hours or more shows
        // three hour digits.
        long hours = ((elapsedTime-basetime)/1000) / 3600;
        long minutes = ((elapsedTime-basetime)/1000 / 60) % 60;
        long seconds = ((elapsedTime-basetime)/1000) % 60;
        String hoursTxt =  String.format(Locale.getDefault(), "%02d", hours);
        String minTxt =  String.format(Locale.getDefault(), "%02d", minutes);
        String secTxt =  String.format(Locale.getDefault(), "%02d", seconds);
        chronometer.setText(String.format(Locale.getDefault(), "%s:%s:%s", hoursTxt, minTxt, secTxt));

    }


    private void onActivityStart(){
        recIndicator.setVisibility(View.VISIBLE);
        chronometer.setBase(basetime);
        // The listener is set before start so later ticks go through onUpdateChronometer; the
        // direct call fills the text before the first tick.
        chronometer.setOnChronometerTickListener(this);
        onUpdateChronometer();
        chronometer.start();
    }
    private void onActivityStopped(){
        // Stopping resets the display to 00:00:00 rather than keeping the last elapsed time.
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        String hoursTxt =  String.format(Locale.getDefault(), "%02d", hours);
        String minTxt =  String.format(Locale.getDefault(), "%02d", minutes);
        String secTxt =  String.format(Locale.getDefault(), "%02d", seconds);
        chronometer.setText(String.format(Locale.getDefault(), "%s:%s:%s", hoursTxt, minTxt, secTxt));
    }

    // status 1: activity started, 0: activity stopped, anything else: paused
    @Override
    public void onActivityChangeStatus(final int status ) {
        if(status == 1){
            onActivityStart();
        } else {
            if (status == 0){
                onActivityStopped();
            }else {
                // A pause freezes the display at the current elapsed time; in both non-start cases
                // ticking then stops and the indicator is hidden.
                onUpdateChronometer();
            }
            chronometer.stop();
            recIndicator.setVisibility(View.GONE);
        }
    }

    @Override public void onLastPosition(final DataLayerManager.LastPositionModel lastPositionModel) {
        //Unused
    }
    @Override
    protected void onNewRideMessage(final DataMap dataMap) {
        Timber.d("RIDE DATA RECEIVED");
        Timber.d("Current Distance: "+dataMap.getInt(CURRENT_DISTANCE_FIELD));
        Timber.d("Current Time : "+dataMap.getLong(CURRENT_TIME_FIELD));

        // Distance arrives in metres; it is divided by 1000 to get kilometres and converted to
        // miles when imperial units are active.
        if (dataMap.containsKey(CURRENT_DISTANCE_FIELD)) {
            int rideDistance = dataMap.getInt(CURRENT_DISTANCE_FIELD);
            Float dis = ((float)rideDistance)/1000;

            if(currentLocaleUnit.equals(UnitLocale.Imperial)){
                dis = UnitLocale.kmsToMiles( dis );
            }
            String distance;
            // Below one unit, one decimal is kept and zero-padded to width four, so 300 m gives
            // "00.3" with the locale's decimal separator. From one unit up, the fraction is cut
            // off and the value is padded to three digits, so 12,700 m gives "012".
            if (dis < 1) {
                distance = String.format(Locale.getDefault(), "%04.1f", dis);
            } else {
                distance = String.format(Locale.getDefault(), "%03d", dis.intValue());
            }
            currentDistance.setText(distance);
        }
        if (dataMap.containsKey(CURRENT_TIME_FIELD)) {
            // Replaces the start time that the next tick measures from.
            basetime = dataMap.getLong(CURRENT_TIME_FIELD);
        }
    }

    @Override
    public void onPreferenceChange(final String type, final String value) {
        Timber.d("Preference change type: %s, Value: %s",type,value);
        // Only the unit preference is handled, and the unit label is updated only here.
        if (type.equals(UNIT_OF_MEASUREMENT)) {
            if (value.equals(IMPERIAL)) {
                currentLocaleUnit = UnitLocale.Imperial;
                rideTypeData.setText(R.string.unit_miles);
            } else {
                currentLocaleUnit = UnitLocale.Metric;
                rideTypeData.setText(R.string.unit_km);
            }
        }
    }

}
