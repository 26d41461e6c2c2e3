/*
 * Holds the route as an ordered list of ViaPoint objects, where index 0 is the origin and the last
 * entry the destination, plus a started flag and the latest navigation state update. Changes that
 * others should notice post an event object on one serialized relay typed Object, so subscribers
 * tell events apart by class. Point updates find a point by its id through getViaPointIdx and do
 * nothing when no point matches. finishNavigation restores two fresh end points and clears the
 * started flag.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.location.Location;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.AddViaPointEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.FinishNavigation;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.NavigationStateChange;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.UpdateNavigationStateEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.UpdateViaPointEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Model like singleton having modeBus access to NavigationModel variables.
 * Events to active get the data, in case the data is not available yet in the moment of petition
 */
public class NavigationModel {

    private static volatile NavigationModel INSTANCE = null;
    private List<ViaPoint> points;
    private ViaPoint currentViaPoint;
    boolean isStarted;

    SerializedRelay<Object,Object> subject;
    UpdateNavigationStateEvent lastEventReceived;

    protected Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {throwable.printStackTrace();  }
    };

    private NavigationModel() {

        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        isStarted=false;
        // Starts with two placeholder points so getOrigin and getDestination have entries to
        // return from the first call.
        resetPoints();
        PublishRelay<Object> pub = PublishRelay.create();
        subject = pub.toSerialized();

    }

    public static NavigationModel getInstance() {
        if (INSTANCE == null) {
            synchronized (NavigationModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NavigationModel();
                }
            }
        }

        return INSTANCE;
    }
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    private void resetPoints(){
        points = new ArrayList<ViaPoint>();

        ViaPoint origin = new ViaPoint();
        ViaPoint destiny = new ViaPoint();
        points.add(origin);
        points.add(destiny);
    }

    /**
     * Leaves the list empty, so points must be added before getOrigin, getDestination or
     * getViaPoints, which index into the list. No event is emitted.
     */
    public void resetPointsWithoutOriginAndDestiny(){
        points = new ArrayList<ViaPoint>();

    }

    public List<ViaPoint> getPoints() {
        return points;
    }

    /**
     * Iterates the list object held at the time of this call; a later reset replaces that list and
     * the observable does not see it.
     */
    public Observable<ViaPoint> getPointsAsObservable() {
        return Observable.from(points);
    }

    /**
     * Appends after the current destination, so the added point becomes the new last entry and
     * getDestination returns it.
     */
    public void addPoint(ViaPoint p){

        points.add(p);
        subject.call(new AddViaPointEvent(p));

    }

    public void setPointLocation( int id,Location l){
        int idx = getViaPointIdx(id);
        if(idx >= 0 ) {
            ViaPoint p = points.get(idx);
            p.setLocation(l);
            p.setAddress(null);
            subject.call(new UpdateViaPointEvent(idx,p, 2));
        }
    }
    public void setPointAddress( int id, String address){
        int idx = getViaPointIdx(id);
        if(idx >= 0 ) {
            ViaPoint p = points.get(idx);
            p.setAddress(address);
            subject.call(new UpdateViaPointEvent(idx, p, 1));
        }
    }

    /**
     * Sets both fields in one step and sends a single update event, with its own change code,
     * instead of the two events the separate setters would emit.
     */
    public void setPointLocationAndAddress( int id,Location l,String address){
        int idx = getViaPointIdx(id);
        if(idx >= 0 ) {
            ViaPoint p = points.get(idx);
            p.setLocation(l);
            p.setAddress(address);
            subject.call(new UpdateViaPointEvent(idx,p, 3));
        }
    }

    /**
     * Linear search by id returning the first match's index or -1; with duplicate ids only the
     * earliest point is ever updated.
     */
    public int getViaPointIdx( int id){
        int idx = -1;
        int size = points.size();
        for(int i = 0 ; i < size ; i ++){
            if(points.get(i).getId() == id) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public ViaPoint getOrigin(){
        return points.get(0);
    }
    public ViaPoint getDestination(){
        return  points.get(points.size()-1);
    }
    /**
     * Intermediate points only: for [origin, a, b, destination] it returns [a, b] as a view backed
     * by points. It needs at least two points; with exactly two the result is empty.
     */
    public List<ViaPoint> getViaPoints(){
        return points.subList(1,points.size()-1);
    }

    public Boolean getIsStarted() {
        return isStarted;
    }

    /**
     * Unlike setStarted, this setter emits NavigationStateChange, so subscribers hear about the
     * change.
     */
    public void setIsStarted(Boolean started) {
        isStarted = started;
        subject.call(new NavigationStateChange());

    }

    public boolean isStarted() {
        return isStarted;
    }

    public void setStarted(boolean started) {
        isStarted = started;
    }

    public ViaPoint getCurrentViaPoint() {
        return currentViaPoint;
    }

    public void setCurrentViaPoint(ViaPoint currentViaPoint) {
        this.currentViaPoint = currentViaPoint;
    }

    /**
     * Evaluate if current route is valid for navigation.
     * Route is valid if every point has a location and consecutive points
     * are more than 10 meters apart.
     *
     * @return true if route is valid for navigation
     */
    public boolean isValidRoute() {
        boolean valid = true;
        Location prevLocation = null;

        for (ViaPoint point : points) {
            if (point.getLocation() == null ) {
                valid = false;
                break;
            } else {
                if(prevLocation == null) {
                    prevLocation = point.getLocation();
                }else{
                    // distanceTo is in meters: points 5 m apart make the route invalid, while at
                    // 12 m the check passes and the next comparison starts from the newer point.
                    // An empty list returns true.
                    if(point.getLocation().distanceTo(prevLocation) > 10){
                        prevLocation = point.getLocation();
                    }else{
                        valid =false;
                        break;
                    }
                }
            }
        }
        return valid;
    }


    /**
     * NavigationStateChange is emitted through setIsStarted before FinishNavigation, and the
     * points are already reset when both events arrive.
     */
    public void finishNavigation(){
        resetPoints();
        setIsStarted(false);

        subject.call(new FinishNavigation());

    }

    public SerializedRelay<Object, Object> getSubject() {
        return subject;
    }

    public void setSubject(SerializedRelay<Object, Object> subject) {
        this.subject = subject;
    }

    public void onUpdateNavigationState(UpdateNavigationStateEvent event) {
        lastEventReceived = event;
        subject.call(lastEventReceived);

    }
}
