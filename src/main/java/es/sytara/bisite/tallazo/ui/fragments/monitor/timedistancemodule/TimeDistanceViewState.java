package es.sytara.bisite.tallazo.ui.fragments.monitor.timedistancemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Class that maintainst the state of TimeDistanceFragment's MVP.
 * It implements the methods and class for distance and time view state.
 */
public class TimeDistanceViewState implements RestorableViewState <ITimeDistanceModuleView> {

    /**
     * The class-name prefix keeps these keys apart from other entries in the same Bundle.
     */
    private final String KEY_TIME_WHEN_PAUSED = "TimeDistanceViewState-timeWhenPaused";
    private final String KEY_RIDE_TIME = "TimeDistanceViewState-rideTime";
    private final String KEY_TIME_PLAYING = "TimeDistanceViewState-timePlaying" ;
    private final String KEY_BASE_TIME = "TimeDistanceViewState-baseTime" ;
    private final String KEY_STATE = "TimeDistanceViewState-state" ;
    private final String KEY_RIDE_DISTANCE = "TimeDistanceViewState-rideDistance";

    public Long timeWhenPaused;
    public Long rideTime;
    public Long timePlaying;
    public Long baseTime;
    public Integer state;
    public Integer rideDistance;



    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are not written at all, so restore cannot tell them from missing keys.
        if(timeWhenPaused!=null)out.putLong(KEY_TIME_WHEN_PAUSED,(long)timeWhenPaused);
        if(rideTime!=null)out.putLong(KEY_RIDE_TIME,(long)rideTime);
        if(timePlaying!=null)out.putLong(KEY_TIME_PLAYING,(long)timePlaying);
        if(baseTime!=null)out.putLong(KEY_BASE_TIME,(long)baseTime);
        if(state!=null)out.putInt(KEY_STATE,(int)state);
        if(rideDistance!=null)out.putInt(KEY_RIDE_DISTANCE,(int)rideDistance);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {

        // A null Bundle returns null instead of this, so nothing is restored.
        if(in == null)
        {
            return null;
        }

        else
        {
            // Absent keys come back as 0, not null. A value saved as null is read back as 0, and a
            // missing state is read back as state 0.
            timeWhenPaused =in.getLong(KEY_TIME_WHEN_PAUSED,0);
            rideTime =in.getLong(KEY_RIDE_TIME,0);
            timePlaying= in.getLong(KEY_TIME_PLAYING,0);
            baseTime= in.getLong(KEY_BASE_TIME,0);
            state= in.getInt(KEY_STATE,0);
            rideDistance= in.getInt(KEY_RIDE_DISTANCE,0);
            return this;
        }
    }

    public void setRideDistance (Integer rideDistance)
    {
        this.rideDistance = rideDistance;
    }

    /**
     * Brings to the ViewState the time data that will be displayed through the view
     * @param rideTime
     * @param state
     * @param baseTime
     * @param timeWhenPaused
     */
    public void setRideTime (Long rideTime, Integer state, Long baseTime, Long timeWhenPaused)
    {
        this.timePlaying=rideTime;
        this.rideTime=rideTime;
        this.state = state;
        this.baseTime = baseTime;
        this.timeWhenPaused = timeWhenPaused;
    }

    /**
     * Method to "apply" de state, i-e update the mvp view showing the data saved on the class persistent variables.
     * @param view Reference to the TimeDistanceModuleView interface
     * @param retained
     */
    @Override
    public void apply(ITimeDistanceModuleView view, boolean retained) {
        // Fields are passed as stored, so a field never set or restored reaches the view as null.
        view.setCurrentRideDistance(this.rideDistance);
        view.setCurrentTime(rideTime,state,baseTime,timeWhenPaused);
    }
}
