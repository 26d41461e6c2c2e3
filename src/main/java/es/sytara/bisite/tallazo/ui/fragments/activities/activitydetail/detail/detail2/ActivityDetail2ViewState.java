/*
 * Keeps the detail-2 route statistics across state loss: values set while the screen loads are
 * written into a Bundle, read back on restore, and replayed onto the view in apply.
 * saveInstanceState writes only non-null fields. restoreInstanceState reads each number with -1 as
 * the "absent" default and turns that marker back into null. apply either pushes every stored
 * value to the view when the loaded flag is TRUE, or asks the view to fetch the route again by id.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail2;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Implementation of ViewState for ActivityDetail2Fragment
 *
 */

public class ActivityDetail2ViewState implements RestorableViewState<IActivityDetail2View> {

    /**
     * Boxed types so null can mean "no value yet"; nulls are simply left out of the saved Bundle,
     * and each setter below only stores and never touches the view.
     */
    private Long idRoute;
    private Float upHill, downHill;
    private Float maxAltitude, minAltitude;
    private Float maxGrade;
    private Float avgSpeed, maxSpeed;
    private String pace;
    private Float avgCadence, maxCadence;
    private Boolean isEverythingLoaded;

    private static final String KEY_ID_ROUTE = "ActivityDetail2ViewState_";
    private static final String KEY_UPHILL = "ActivityDetail2ViewState_upHill";
    private static final String KEY_DOWNHILL = "ActivityDetail2ViewState_downHill";
    private static final String KEY_MAX_ALTITUDE = "ActivityDetail2ViewState_maxAltitude";
    private static final String KEY_MIN_ALTITUDE = "ActivityDetail2ViewState_minAltitude";
    private static final String KEY_MAX_GRADE = "ActivityDetail2ViewState_maxGrade";
    private static final String KEY_AVG_SPEED = "ActivityDetail2ViewState_avgSpeed";
    private static final String KEY_PACE = "ActivityDetail2ViewState_pace";
    private static final String KEY_AVG_CADENCE = "ActivityDetail2ViewState_avgCadence";
    private static final String KEY_MAX_CADENCE = "ActivityDetail2ViewState_maxCadence";
    private static final String KEY_MAX_SPEED = "ActivityDetail2ViewState_maxSpeed";
    private static final String KEY_IS_EVERYTHING_LOADED = "ActivityDetail2ViewState_isEverythingLoaded";

    public ActivityDetail2ViewState() {
    }

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Each field is guarded because Bundle put methods take primitives and unboxing a null
        // would throw.
        if (idRoute != null)
            out.putLong(KEY_ID_ROUTE, idRoute);
        if(upHill!=null)
            out.putFloat(KEY_UPHILL, upHill);
        if(downHill!=null)
            out.putFloat(KEY_DOWNHILL,downHill);
        if(maxAltitude!=null)
            out.putFloat(KEY_MAX_ALTITUDE, maxAltitude);
        if(minAltitude!=null)
            out.putFloat(KEY_MIN_ALTITUDE, minAltitude);
        if(maxGrade!=null)
            out.putFloat(KEY_MAX_GRADE, maxGrade);
        if(avgSpeed!=null)
            out.putFloat(KEY_AVG_SPEED, avgSpeed);
        if(pace!=null)
            out.putString(KEY_PACE, pace);
        if(avgCadence!=null)
            out.putFloat(KEY_AVG_CADENCE, avgCadence);
        if(maxCadence!=null)
            out.putFloat(KEY_MAX_CADENCE, maxCadence);
        if(maxSpeed!=null)
            out.putFloat(KEY_MAX_SPEED,maxSpeed);
        if (isEverythingLoaded != null)
            out.putBoolean(KEY_IS_EVERYTHING_LOADED, isEverythingLoaded);

    }

    @Override
    public RestorableViewState<IActivityDetail2View> restoreInstanceState(Bundle in) {
        // A null Bundle yields null instead of this instance, and no field is changed.
        if (in == null) {
            return null;
        } else {
            // -1 is the absent marker: a missing key reads back as -1 and becomes null. A stored
            // value of exactly -1 also comes back as null, for example a saved minAltitude of
            // -1.0.
            idRoute = in.getLong(KEY_ID_ROUTE, -1);
            if (idRoute == -1)
                idRoute = null;
            upHill = in.getFloat(KEY_UPHILL, -1.0F);
            if(upHill==-1.0F)
                upHill=null;
            downHill = in.getFloat(KEY_DOWNHILL, -1.0F);
            if(downHill==-1.0F)
                downHill=null;
            maxAltitude = in.getFloat(KEY_MAX_ALTITUDE, -1.0F);
            if(maxAltitude==-1.0F)
                maxAltitude=null;
            minAltitude = in.getFloat(KEY_MIN_ALTITUDE, -1.0F);
            if(minAltitude==-1.0F)
                minAltitude=null;
            maxGrade = in.getFloat(KEY_MAX_GRADE, -1.0F);
            if(maxGrade==-1.0F)
                maxGrade=null;
            avgSpeed = in.getFloat(KEY_AVG_SPEED, -1.0F);
            if(avgSpeed==-1.0F)
                avgSpeed=null;
            // getString returns null for a missing key, so pace needs no marker.
            pace = in.getString(KEY_PACE);
            avgCadence = in.getFloat(KEY_AVG_CADENCE, -1.0F);
            if(avgCadence==-1.0F)
                avgCadence=null;
            maxCadence = in.getFloat(KEY_MAX_CADENCE, -1.0F);
            if(maxCadence==-1.0F)
                maxCadence=null;
            maxSpeed = in.getFloat(KEY_MAX_SPEED, -1.0F);
            if(maxSpeed==-1.0F)
                maxSpeed=null;
            // getBoolean defaults to false, so a missing flag restores as "not loaded" and apply
            // will reload by id.
            isEverythingLoaded = in.getBoolean(KEY_IS_EVERYTHING_LOADED);

            return this;
        }
    }

    @Override
    public void apply(IActivityDetail2View view, boolean retained) {
        // Boolean.TRUE.equals treats null the same as false, avoiding an unboxing failure.
        if (Boolean.TRUE.equals(isEverythingLoaded)) {
            view.setIdRoute(idRoute);
            view.setUpHill(upHill);
            view.setDownHill(downHill);
            view.setMaxAltitude(maxAltitude);
            view.setMinAltitude(minAltitude);
            view.setMaxGrade(maxGrade);
            view.setAvgSpeed(avgSpeed);
            view.setPace(pace);
            view.setAvgCadence(avgCadence);
            view.setMaxCadence(maxCadence);
            view.setMaxSpeed(maxSpeed);
            // Passing the Boolean to the primitive parameter is safe here because the flag is
            // known to be TRUE.
            view.setIsEverythingLoaded(isEverythingLoaded);
        } else {
            // With neither a loaded flag nor a route id, apply does nothing and the view stays as
            // it is.
            if (idRoute != null)
                view.getData(idRoute);
        }
    }

    public void setIdRoute(Long idRoute) {
        this.idRoute = idRoute;
    }

    public void setUpHill(Float upHill) {
        this.upHill = upHill;
    }

    public void setDownHill(Float downHill) {
        this.downHill = downHill;
    }

    public void setMaxAltitude(Float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setMinAltitude(Float minAltitude) {
        this.minAltitude = minAltitude;
    }

    public void setMaxGrade(Float maxGrade) {
        this.maxGrade = maxGrade;
    }

    public void setAvgSpeed(Float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setAvgCadence(Float avgCadence) {
        this.avgCadence = avgCadence;
    }

    public void setMaxCadence(Float maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setEverythingLoaded(Boolean everythingLoaded) {
        isEverythingLoaded = everythingLoaded;
    }
}
