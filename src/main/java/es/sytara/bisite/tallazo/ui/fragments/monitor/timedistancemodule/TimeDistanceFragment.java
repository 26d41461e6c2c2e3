/*
 * Shows ride distance and a ride clock fed by a presenter built on the shared odometer and route
 * models. The presenter calls setCurrentRideDistance and setCurrentTime, and each call also
 * records its inputs in the view state so they can be replayed after restoration. The clock text
 * is computed from wall-clock millis minus a base timestamp, with a tick listener rewriting it
 * while running. The fragment is retained across configuration changes, keeping presenter and
 * fields.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.timedistancemodule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeChronometer;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

import java.util.Locale;

public class TimeDistanceFragment extends BaseViewStateFragment<ITimeDistanceModuleView, TimeDistancePresenter> implements ITimeDistanceModuleView {

    /**
     * Set to the wall-clock time on each tick and when the clock starts; saved with the instance
     * bundle.
     */
    @State
    Long elapsedTime;

    @State
    String rideTime;

    @State
    String rideDistance;

    @BindView(R.id.ride_time)
    AutoResizeChronometer ride_time;

    @BindView(R.id.ride_distance)
    TextView ride_distance;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_time_distance_module;
    }


    public TimeDistanceFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retention keeps this instance, its presenter and its saved fields across configuration
        // changes.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public TimeDistancePresenter createPresenter() {

        Context appContext = BaseApplication.getInstance().getApplicationContext();
        OdometerModel odometerModel = OdometerModel.getInstance();
        RouteModel routeModel = RouteModel.getInstance(appContext);

        return new TimeDistancePresenter(odometerModel, routeModel);
    }

    @Override
    public ViewState createViewState() {
        return new TimeDistanceViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.initPresenter();
    }


    @Override
    public void setCurrentRideDistance(Integer rideDistance) {

            // Reads the locale through getView(), so this must be called only while the fragment
            // has a view.
            Locale locale = getView().getContext().getResources().getConfiguration().locale;

            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

            Float dis = 0f;
            // A null distance shows as zero; otherwise metres become kilometres, so 12345 gives
            // 12.345.
            if (rideDistance != null) {
                dis = rideDistance / 1000.0f;
            }

            String unit = getString(R.string.unit_km);

            if (currentLocaleUnit.equals(UnitLocale.Imperial)){
                dis = UnitLocale.kmsToMiles(dis);
                unit = getString(R.string.unit_miles);
            }

            // The pattern pads to four characters with one decimal: 5.0 km shows 05.0 km and
            // 12.345 km shows 12.3 km; the locale picks the separator.
            String distance = String.format(locale, "%04.1f", dis) + " " + unit;
            ride_distance.setText(distance);

            TimeDistanceViewState vs = (TimeDistanceViewState) viewState;
            // The raw metres, not the converted value, are stored for replay.
            vs.setRideDistance(rideDistance);

    }



    @Override
    public void setCurrentTime(Long rideTime,  final Integer state, final Long basetime, final Long millisecondWhenPaused) {

        ride_time.setFormat("HH:MM:SS");

       // State 1 runs the clock: the base is set, the tick listener installed, the text written
       // once so it is right before the first tick, and then the clock started.
       if (state == 1) {

            ride_time.setBase(basetime);
            ride_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Elapsed time is wall-clock millis minus the base, so basetime must be a
                    // System.currentTimeMillis value; 3725000 ms gives 3725 s, hours 1, minutes 62
                    // % 60 = 2, seconds 5, shown 01:02:05.
                    elapsedTime = System.currentTimeMillis();
                    long hours = ((elapsedTime - chronometer.getBase()) / 1000) / 3600;
                    long minutes = (((elapsedTime - chronometer.getBase()) / 1000) / 60) % 60;
                    long seconds = ((elapsedTime - chronometer.getBase()) / 1000) % 60;

                    String hoursTxt = String.format( "%02d", hours);
                    String minTxt = String.format( "%02d", minutes);
                    String secTxt = String.format( "%02d", seconds);
                    String currentTime = hoursTxt + ":" + minTxt + ":" + secTxt ;
                    // This overwrites the chronometer's own text on every tick, so the display
                    // follows this calculation.
                    chronometer.setText( currentTime);
                    elapsedTime+=1000;



                }
            });

            elapsedTime = System.currentTimeMillis();
            long hours = ((elapsedTime - basetime) / 1000) / 3600;
            long minutes = (((elapsedTime - basetime) / 1000) / 60) % 60;
            long seconds = ((elapsedTime - basetime) / 1000) % 60;

            String hoursTxt = String.format( "%02d", hours);
            String minTxt = String.format( "%02d", minutes);
            String secTxt = String.format( "%02d", seconds);
            String currentTime = hoursTxt + ":" + minTxt + ":" + secTxt ;
            ride_time.setText(currentTime);

            ride_time.start();
        }

        // State 2 freezes the clock at the paused time minus the base and stops ticking.
        if (state == 2){

            ride_time.setBase(basetime);
            // This local shadows the field, so the saved elapsedTime is not changed while paused.
            long elapsedTime = millisecondWhenPaused;
            long hours = ((elapsedTime - ride_time.getBase()) / 1000) / 3600;
            long minutes = (((elapsedTime - ride_time.getBase()) / 1000) / 60) % 60;
            long seconds = ((elapsedTime - ride_time.getBase()) / 1000) % 60;
            String hoursTxt = String.format( "%02d", hours);
            String minTxt = String.format( "%02d", minutes);
            String secTxt = String.format( "%02d", seconds);
            String currentTime = hoursTxt + ":" + minTxt + ":" + secTxt ;
            ride_time.setText(currentTime);
            ride_time.stop();
        }

        // State 0 stops the clock and shows 00:00:00; any other state leaves the clock as it is
        // but is still stored below.
        if (state == 0){

            long hours = 0;
            long minutes = 0;
            long seconds = 0;
            String hoursTxt = String.format( "%02d", hours);
            String minTxt = String.format( "%02d", minutes);
            String secTxt = String.format( "%02d", seconds);
            String currentTime = hoursTxt + ":" + minTxt + ":" + secTxt ;
            ride_time.stop();
            ride_time.setText(currentTime);
        }


        // All four values are stored whatever the state, so the view state can replay the same
        // call.
        TimeDistanceViewState vs = (TimeDistanceViewState) viewState;
        vs.setRideTime(rideTime, state, basetime, millisecondWhenPaused);


    }


    @Override
    public void setNotAvailableState() {

    }


}
