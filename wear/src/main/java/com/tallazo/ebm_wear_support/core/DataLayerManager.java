/*
 * Acts as the single process-wide bridge between the watch and its paired nodes over the Wearable
 * data layer. The private constructor checks the connection and, once that completes, opens
 * message listeners for the activity status, range, ride, power and preference paths plus a
 * data-item listener for the last position, then asks remote nodes for the current status. Each
 * incoming item is delivered on the main thread to every registered OnDataLayerListener. Status,
 * start time, last position and last preference are cached, so addListener can replay some of them
 * and the getters can return the rest. All listeners live in one CompositeSubscription that
 * release ends.
 */
package com.tallazo.ebm_wear_support.core;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.DataMap;
import com.patloew.rxwear.RxWear;
import com.patloew.rxwear.transformers.DataEventGetDataMap;
import com.patloew.rxwear.transformers.MessageEventGetDataMap;

import java.util.HashSet;
import java.util.Set;

import rx.CompletableSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public final class DataLayerManager {

    /**
     * Status codes carried in the "activityStatus" int; the values match PLAYING, PAUSED, STOPPED
     * and NONE in SupportBaseFragment.
     */
    protected static final int ACTIVITY_STOPPED = 0;
    protected static final int ACTIVITY_PLAYING = 1;
    protected static final int ACTIVITY_PAUSED = 2;
    protected static final int ACTIVITY_NONE = -1;

    /**
     * Paths used both to open each listener and to filter its events, so each subscription handles
     * only its own path.
     */
    private static final String LAST_POSITION_TOPIC = "/lastPosition";
    private static final String ACTIVITY_STATUS_PW_TOPIC = "/activityStatusPW";
    private static final String GET_ACTIVITY_STATUS_TOPIC = "/getActivityStatusWP";
    private static final String ACTIVITY_STATUS_WP_TOPIC = "/activityStatusWP";
    private static final String RIDE_TOPIC = "/ride";
    private static final String POWER_TOPIC = "/power";
    private static final String RANGE_TOPIC = "/range";
    private static final String PREFERENCES_TOPIC = "/preferences";

    /**
     * Tags passed to onNewMessage so one callback can serve the three telemetry paths.
     */
    public enum MessageTypes {
        RANGE,
        RIDE,
        POWER
    }

    /**
     * Set by the first getInstance call; release does not clear it, so later getInstance calls
     * return the released object.
     */
    private static DataLayerManager instance;
    private RxWear rxWear;
    /**
     * A HashSet, so adding the same listener twice keeps one entry. Callbacks iterate it on the
     * main thread, so listeners should be added and removed there and not from inside a callback.
     */
    private final Set<OnDataLayerListener> listeners = new HashSet<>();
    /**
     * Starts at 0 (ACTIVITY_STOPPED) until a status message arrives, so listeners added before
     * then are told STOPPED.
     */
    private int currentActivityState;
    /**
     * The last preference message received (null until one arrives), handed to new listeners.
     */
    private String lastPreferenceType;
    private String lastPreferenceValue;
    /**
     * Null until the first last-position data event; addListener does not replay it, so late
     * listeners must call getLastPosition.
     */
    private LastPositionModel lastPosition;
    private CompositeSubscription compositeSubscription;
    /**
     * Default error handler for the listener streams; it only prints the stack trace, and the
     * stream that failed stays ended.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    /**
     * Wall-clock milliseconds when PLAYING was last received, 0 otherwise.
     */
    private long activityStartBaseTime;

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static DataLayerManager getInstance(Context context) {
        if (instance == null)
            instance = new DataLayerManager(context);
        return instance;
    }

    public void release() {
        // The guard skips unsubscribing when nothing was added yet, so a release before the
        // connection check completes leaves the composite open and the listeners added later still
        // run.
        if (this.compositeSubscription != null && this.compositeSubscription.hasSubscriptions() && !this.compositeSubscription.isUnsubscribed()) {
            this.compositeSubscription.unsubscribe();
            this.compositeSubscription.clear();
        }
        this.listeners.clear();
    }

    /**
     * Replays the cached state immediately, on the caller's thread, so a listener registered
     * mid-activity can draw itself without waiting for the next message.
     */
    public void addListener(OnDataLayerListener dataLayerListener) {
        if (dataLayerListener != null) {
            this.listeners.add(dataLayerListener);
            dataLayerListener.onActivityChangeStatus(this.currentActivityState);
            // Likewise the last preference, so a page shown later still gets the phone's unit.
            if (this.lastPreferenceType != null)
                dataLayerListener.onPreferenceChange(this.lastPreferenceType, this.lastPreferenceValue);
        }
    }

    public void removeListener(OnDataLayerListener dataLayerListener) {
        this.listeners.remove(dataLayerListener);
    }

    public long getActivityStartBaseTime() {
        return activityStartBaseTime;
    }

    public int getCurrentActivityState() {
        return currentActivityState;
    }

    public LastPositionModel getLastPosition() {
        return lastPosition;
    }

    private void subscribeToActivityStatusPwTopic() {
        Subscription subscription = rxWear.message().listen(ACTIVITY_STATUS_PW_TOPIC, 0)
                .compose(MessageEventGetDataMap.filterByPath(ACTIVITY_STATUS_PW_TOPIC))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataMap>() {
                    @Override
                    public void call(DataMap dataMap) {
                        // A map without the key counts as STOPPED (0).
                        int statusReceived = dataMap.getInt("activityStatus", ACTIVITY_STOPPED);
                        Timber.d("Status Received : " + statusReceived);
                        currentActivityState = statusReceived;
                        // The start time is stamped on the watch when PLAYING arrives and is not
                        // read from the message; for example, PLAYING received at 1000000 ms sets
                        // it to 1000000, a following PAUSED resets it to 0, and a later PLAYING
                        // restamps it, so it measures from the most recent PLAYING.
                        if (currentActivityState == DataLayerManager.ACTIVITY_PLAYING)
                            activityStartBaseTime = System.currentTimeMillis();
                        else
                            activityStartBaseTime = 0;
                        for (OnDataLayerListener listener : listeners)
                            listener.onActivityChangeStatus(currentActivityState);
                    }
                }, onError);
        compositeSubscription.add(subscription);
    }

    /**
     * onBackpressureLatest drops older range maps when the main thread falls behind, so listeners
     * see only the newest one.
     */
    private void subscribeToRangeTopic() {
        Subscription subscription = rxWear.message().listen(RANGE_TOPIC, 0)
                .compose(MessageEventGetDataMap.filterByPath(RANGE_TOPIC))
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataMap>() {
                    @Override
                    public void call(DataMap dataMap) {
                        for (OnDataLayerListener listener : listeners)
                            listener.onNewMessage(MessageTypes.RANGE, dataMap);
                    }
                }, onError);

        compositeSubscription.add(subscription);
    }

    /**
     * Same pipeline as the range listener, tagged RIDE.
     */
    private void subscribeToRideTopic() {
        Subscription subscription = rxWear.message().listen(RIDE_TOPIC, 0)
                .compose(MessageEventGetDataMap.filterByPath(RIDE_TOPIC))
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataMap>() {
                    @Override
                    public void call(DataMap dataMap) {
                        for (OnDataLayerListener listener : listeners)
                            listener.onNewMessage(MessageTypes.RIDE, dataMap);
                    }
                }, onError);
        compositeSubscription.add(subscription);
    }

    /**
     * Same pipeline as the range listener, tagged POWER.
     */
    private void subscribeToPowerTopic() {
        Subscription subscription = rxWear.message().listen(POWER_TOPIC, 0)
                .compose(MessageEventGetDataMap.filterByPath(POWER_TOPIC))
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataMap>() {
                    @Override
                    public void call(DataMap dataMap) {
                        for (OnDataLayerListener listener : listeners)
                            listener.onNewMessage(MessageTypes.POWER, dataMap);
                    }
                }, onError);
        compositeSubscription.add(subscription);
    }

    /**
     * Listens to data items rather than messages, so it uses DataEventGetDataMap with no filter
     * beyond the listen path.
     */
    private void subscribeToLastPosition() {
        Subscription subscription = rxWear.data().listen(LAST_POSITION_TOPIC, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DataEventGetDataMap.noFilter())
                .map(new Func1<DataMap, LastPositionModel>() {
                    @Override
                    public LastPositionModel call(DataMap dataMap) {
                        // Missing coordinates read as 0.0, which gives a LatLng of (0, 0).
                        double latitude = dataMap.getDouble("lastLatitude");
                        double longitude = dataMap.getDouble("lastLongitude");
                        String photoUser = dataMap.getString("photoUser");
                        return new LastPositionModel(photoUser, new LatLng(latitude, longitude));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LastPositionModel>() {
                    @Override
                    public void call(LastPositionModel lastPositionModel) {
                        // Cached before notifying, so a listener that calls getLastPosition inside
                        // onLastPosition sees the new value.
                        lastPosition = lastPositionModel;
                        for (DataLayerManager.OnDataLayerListener listener : listeners)
                            listener.onLastPosition(lastPositionModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        compositeSubscription.add(subscription);
    }

    private void subscribeToPreferenceChange() {
        Subscription subscription = rxWear.message().listen(PREFERENCES_TOPIC, 0)
                .compose(MessageEventGetDataMap.filterByPath(PREFERENCES_TOPIC))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureLatest()
                .subscribe(new Action1<DataMap>() {
                    @Override
                    public void call(DataMap dataMap) {
                        String type = dataMap.getString("type");
                        String value = dataMap.getString("value");
                        // Cached before the loop so addListener can replay it; type and value are
                        // null when the keys are missing.
                        lastPreferenceType = type;
                        lastPreferenceValue = value;
                        for (OnDataLayerListener listener : listeners)
                            listener.onPreferenceChange(type, value);
                    }
                }, onError);
        compositeSubscription.add(subscription);
    }

    /**
     * Sends newStatus to every connected node and passes failures to the caller's handler;
     * currentActivityState is not changed here, only by an incoming status message.
     */
    public void sendActivityStatus(int newStatus, Action1<Throwable> errorHandler) {
        rxWear.message().sendDataMapToAllRemoteNodes(ACTIVITY_STATUS_WP_TOPIC)
                .putInt("activityStatus", newStatus)
                .toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Timber.d("STATUS SENDED FROM WEAR");
                    }
                }, errorHandler);
    }

    public void queryCurrentActivityState() {
        // Sends an empty DataMap; local state changes only when a message later arrives on
        // ACTIVITY_STATUS_PW_TOPIC.
        rxWear.message().sendDataMapToAllRemoteNodes(GET_ACTIVITY_STATUS_TOPIC)
                .toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Timber.d("STATUS SENDED FROM WEAR");
                    }
                }, onError);
    }

    //region CONSTRUCTORS
    private DataLayerManager(Context context) {
        this.rxWear = new RxWear(context);
        this.compositeSubscription = new CompositeSubscription();
        // Nothing listens until checkConnection completes. If the check fails, the error is only
        // logged and no listener is ever opened, so the manager stays at STOPPED with no updates.
        this.rxWear.checkConnection().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableSubscriber() {
                               @Override
                               public void onCompleted() {
                                   Timber.d("CONNECTION COMPLETED");
                                   subscribeToActivityStatusPwTopic();
                                   subscribeToRangeTopic();
                                   subscribeToRideTopic();
                                   subscribeToPowerTopic();
                                   subscribeToLastPosition();
                                   subscribeToPreferenceChange();
                                   // Sent after the status listener is in place, so a reply on the
                                   // status path already has a receiver.
                                   queryCurrentActivityState();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Timber.e(e.getMessage());
                               }

                               @Override
                               public void onSubscribe(Subscription d) {

                               }
                           }
                );

    }
    //endregion

    //region INNER CLASS - INTERFACE
    public interface OnDataLayerListener {
        /**
         * status is one of the ACTIVITY_* codes; called on the main thread, or on the caller's
         * thread from addListener.
         */
        void onActivityChangeStatus(int status);

        void onNewMessage(MessageTypes type, DataMap message);

        void onLastPosition(LastPositionModel lastPositionModel);

        void onPreferenceChange(String type, String value);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the manager;
     * subscribeToLastPosition builds it from each data item.
     */
    public final class LastPositionModel {

        private final String photoUser;
        private final LatLng latLng;

        public LastPositionModel(String photoUser, LatLng latLng) {
            this.photoUser = photoUser;
            this.latLng = latLng;
        }

        public String getPhotoUser() {
            return photoUser;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public String toString() {
            return "LastPositionModel{" +
                    "photoUser='" + photoUser + '\'' +
                    ", latLng=" + latLng +
                    '}';
        }
    }
//endregion
}
