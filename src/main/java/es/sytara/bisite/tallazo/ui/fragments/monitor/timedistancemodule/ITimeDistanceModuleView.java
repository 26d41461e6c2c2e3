/*
 * View contract for showing ride distance, in metres, and a ride timer driven by a state code and
 * timestamps.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.timedistancemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ITimeDistanceModuleView extends MvpView {


    void setCurrentRideDistance(Integer rideDistance);
    void setCurrentTime(Long rideTime, Integer state, Long basetime, Long millisecondWhenPaused);
    void setNotAvailableState();
}
