/*
 * Connects the app's shared ride models to a paired wearable over the Wear data layer, in both
 * directions. onCreate gets the singletons, then subscribes to the route, odometer, battery,
 * last-position and preference streams. Each event becomes a notify call on the wearable
 * data-layer manager; results are ignored and errors go to onError. Two RxWear message listeners
 * handle status commands and status queries from the watch; a command can start a route or open
 * the save screen. All these subscriptions share one CompositeSubscription, which onDestroy
 * clears. Unbinding stops the service and marks the application unbound.
 */
package es.sytara.bisite.tallazo.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;
import com.google.android.gms.wearable.DataMap;
import com.patloew.rxwear.RxWear;
import com.patloew.rxwear.transformers.MessageEventGetDataMap;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.managers.IWearDataLayerManager;
import es.sytara.bisite.tallazo.managers.impl.WearDataLayerManager;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.models.events.PreferenceChangeEvent;
import es.sytara.bisite.tallazo.ui.activities.saveactivity.SaveActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class WearableService extends Service {

  /**
   * Holds every subscription opened in onCreate; it is created there, which is why onDestroy
   * checks it for null.
   */
  CompositeSubscription compositeSubscription;
  private final IBinder mBinder = new LocalBinder();

  /**
   * onCreate checks this reference before it registers the two watch listeners.
   */
  WeakReference<RxWear> rxWear;
  // Keeps the RxWear the weak reference points at alive while the service runs, so the garbage
  // collector cannot empty it between the check in onCreate and the listeners' use of it.
  private RxWear rxWearInstance;

  /**
   * Message paths the service listens on: the first carries route status commands from the watch,
   * the second carries requests for the current status.
   */
  private static final String ACTIVITY_STATUS_WP_TOPIC = "/activityStatusWP";
  private static final String GET_ACTIVITY_STATUS_TOPIC = "/getActivityStatusWP";

  private BaseApplication application;
  private RouteModel routeModel;
  private OdometerModel odometerModel;
  private BatteryModel batteryModel;
  private LastPositionModel lastPositionModel;
  private IRepository<User> userIRepository;

  private PreferencesManager preferencesManager;
  private RouteModelController routeModelController;
  private GenericRxBus genericRxBus;
  private IWearDataLayerManager wearDataLayerManager;

  /**
   * Shared error handler for every subscription here; under RxJava an error also ends that
   * subscription's stream, so that feed stops after the stack trace is printed.
   */
  Action1<Throwable> onError = new Action1<Throwable>() {
    @Override public void call(Throwable throwable) {
      throwable.printStackTrace();
    }
  };

  @Override public void onCreate() {
    super.onCreate();
    Timber.d("WearableService started ...");
    // Must run first, because every following step reads the fields it sets.
    injectDependencies();
    rxWearInstance = new RxWear(application.getApplicationContext());
    rxWear = new WeakReference<RxWear>(rxWearInstance);
    compositeSubscription = new CompositeSubscription();
    compositeSubscription.add(notifyRouteCurrentStatus());
    compositeSubscription.add(notifyOdometry());
    compositeSubscription.add(notifyLastPosition());

    // Each battery or odometer event triggers a sequence of range, range, then ride messages;
    // concat subscribes to each only after the previous one completes. onBackpressureLatest keeps
    // only the newest event while sends are pending. An odometer event also drives notifyOdometry,
    // so it produces power messages as well.
    compositeSubscription.add(
        Observable.merge(batteryModel.getBatteryModelBus().asObservable().onBackpressureLatest(),
            odometerModel.getOdometerModelBus().asObservable().onBackpressureLatest())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .onBackpressureLatest()
            .flatMap(new Func1<Enum<? extends Enum<?>>, Observable<Boolean>>() {
              // The event value is not read; any battery or odometer event causes a full resend.
              @Override public Observable<Boolean> call(final Enum<? extends Enum<?>> enumValue) {
                return Observable.concat(
                    sendMsgToRangeTopic(),
                    sendMsgToRangeTopic(),
                    sendMsgToRideTopic());
              }
            }).subscribe(new Action1<Boolean>() {
              @Override public void call(Boolean aBoolean) {

              }
            }, onError));

    // The watch listeners need a live RxWear, so without one the service only pushes data and does
    // not receive it.
    if (rxWear.get() != null) {
      compositeSubscription.add(listenActivityStatusChanges());
      compositeSubscription.add(listenQueryActivityStatus());
    }

    // Pushes the current status and unit once at start so the wearable need not wait for the next
    // route or unit event. A null state is sent as 0.
    compositeSubscription.add(
        wearDataLayerManager.notifyActivityStatus(
            routeModel.getState() != null ? routeModel.getState().intValue() : 0)
            .onBackpressureLatest().observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<Integer>() {
              @Override public void call(Integer integer) {
                Timber.d("STATUS SENDED TO WEAR:" + Thread.currentThread());
              }
            }, onError));
    // The preference type is sent as its enum name, the same key form notifyPreferenceChange uses
    // for later changes.
    compositeSubscription.add(
        wearDataLayerManager.notifyPreferenceChange(PreferenceChangeEvent.PreferenceType.UNIT_OF_MEASUREMENT.name(),
            preferencesManager.getUnitOfMeasurement())
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<Boolean>() {
              @Override public void call(Boolean result) {
              }
            }, onError));
    compositeSubscription.add(notifyPreferenceChange());
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    Timber.d("WEARABLE Service:CREATE SERVICE (start command)");

    // START_NOT_STICKY: if the system kills the service, it is not recreated unless a new start
    // request arrives.
    return START_NOT_STICKY;
  }

  /**
   * Every bind returns the same LocalBinder; in-process clients call getService on it to reach
   * this instance.
   */
  @Nullable @Override public IBinder onBind(Intent intent) {
    return mBinder;
  }

  public class LocalBinder extends Binder {
    public WearableService getService() {
      return WearableService.this;
    }
  }

  /**
   * Android calls this once all clients have unbound. stopSelf lets the service be destroyed, and
   * onDestroy then clears the subscriptions.
   */
  @Override public boolean onUnbind(Intent intent) {
    stopSelf();
    application.setWearableServiceBound(false);
    return super.onUnbind(intent);
  }

  /**
   * Every dependency is a shared singleton, so the service reads the same model state that other
   * components update.
   */
  protected void injectDependencies() {
    this.application = BaseApplication.getInstance();
    this.odometerModel = OdometerModel.getInstance();
    RouteModelController routeModelController =
        RouteModelController.getInstance(getApplicationContext());
    this.routeModelController = routeModelController;
    this.routeModel = RouteModel.getInstance(getApplicationContext());
    this.batteryModel = BatteryModel.getInstance();
    this.lastPositionModel = LastPositionModel.getInstance();
    this.preferencesManager = PreferencesManager.getInstance(getApplicationContext());
    this.userIRepository = RepositoryFactory.getInstance(getApplicationContext()).getUserRepository();
    this.genericRxBus = GenericRxBus.getInstance();
    this.wearDataLayerManager = WearDataLayerManager.getInstance(getApplicationContext());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Timber.d("WEAR SERVICE:DESTROY SERVICE");
    // clear unsubscribes every stream and stops all traffic to and from the watch.
    if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
      compositeSubscription.clear();
    }
  }

  /**
   * Maps route events to the status codes sent to the watch: FINISHED_ROUTE gives 0, STARTED_ROUTE
   * and RESUMED_ROUTE give 1, PAUSED_ROUTE gives 2, and any other event gives 0. For example,
   * PAUSED_ROUTE sets st to 2 and calls notifyActivityStatus(2). A STATE event does not call the
   * manager; it only emits 2 to the logging subscriber.
   */
  private Subscription notifyRouteCurrentStatus() {
    return routeModel.getRouteModelBus()
        .asObservable()
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .onBackpressureLatest()
        .flatMap(new Func1<RouteModel.RouteModelEvents, Observable<Integer>>() {
          @Override public Observable<Integer> call(
              RouteModel.RouteModelEvents routeModelEvents) {
            final Observable<Integer> observable;
            if (routeModelEvents.equals(RouteModel.RouteModelEvents.STATE)) {
              observable = Observable.just(2);
            } else {
              int st = 0;
              if (routeModelEvents.equals(RouteModel.RouteModelEvents.FINISHED_ROUTE)) {
                st = 0;
              } else if (routeModelEvents.equals(RouteModel.RouteModelEvents.STARTED_ROUTE)) {
                st = 1;
              } else if (routeModelEvents.equals(RouteModel.RouteModelEvents.PAUSED_ROUTE)) {
                st = 2;
              } else if (routeModelEvents.equals(RouteModel.RouteModelEvents.RESUMED_ROUTE)) {
                st = 1;
              }
              observable = wearDataLayerManager.notifyActivityStatus(st);
            }
            return observable;
          }
        })
        .subscribe(new Action1<Integer>() {
          @Override public void call(Integer integer) {
            Timber.d("Notification:" + Thread.currentThread());
          }
        }, onError);
  }

  /**
   * Sends the location only on NEW_DATA events with a non-null location. It looks up the active
   * user and attaches the photo path of the first match. Other events emit false and send nothing.
   */
  private Subscription notifyLastPosition() {
    return lastPositionModel.getLastPositionModelBus()
        .asObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .onBackpressureLatest()
        .flatMap(
            new Func1<LastPositionModel.LastPositionModelEvents, Observable<Boolean>>() {
              @Override public Observable<Boolean> call(final LastPositionModel.LastPositionModelEvents lastPositionModelEvents) {
                if (lastPositionModelEvents.equals(LastPositionModel.LastPositionModelEvents.NEW_DATA)
                    && lastPositionModel.getLocation() != null) {
                  return getCurrentUser().onBackpressureLatest().flatMap(new Func1<List<User>, Observable<Boolean>>() {
                    @Override public Observable<Boolean> call(List<User> users) {
                      // If the repository finds no user, the position is still sent, with an empty
                      // photo path.
                      String photoUser = "";
                      if (users.size() > 0) {
                        photoUser = users.get(0).getPhotoPath();
                      }
                      return sendMsgToLastPosition(photoUser);
                    }
                  });
                }
                return Observable.just(false);
              }
            })
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean aBoolean) {

          }
        }, onError);
  }

  /**
   * Each odometer event, of any type, resends speed, average speed and battery percentage.
   */
  private Subscription notifyOdometry() {
    return odometerModel.getOdometerModelBus()
        .asObservable()
        .onBackpressureLatest()
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .flatMap(new Func1<OdometerModel.OdometerModelEvents, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(OdometerModel.OdometerModelEvents odometerModelEvents) {
            return sendMsgToPowerTopic();
          }
        })
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean aBoolean) {

          }
        }, onError);
  }

  /**
   * Handles "activityStatus" sent by the watch. A missing key reads as -1 and is treated as a sync
   * request, which is answered with the current state (null becomes 0). When the route is idle
   * (null or 0), status 1 starts a route. When it is running or paused (1 or 2), status 0 opens
   * SaveActivity. For example, state 2 with status 0 launches SaveActivity and emits true. Every
   * other combination only emits true and changes nothing.
   */
  private Subscription listenActivityStatusChanges() {
    return rxWear.get().message().listen(ACTIVITY_STATUS_WP_TOPIC, 0)
        .compose(MessageEventGetDataMap.noFilter())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .onBackpressureLatest()
        .flatMap(new Func1<DataMap, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(DataMap dataMap) {
            final Observable<Boolean> booleanObservable;
            final int status = dataMap.getInt("activityStatus", -1);
            Timber.d("STATUS RECEIVED FROM WEAR: Status:" + status);
            if (status != -1) {
              if (routeModel.getState() == null || routeModel.getState().equals(0)) {
                if (status == 1) {
                  booleanObservable = routeModelController.startRoute();
                } else {
                  booleanObservable = Observable.just(true);
                }
              } else if (routeModel.getState() == 1 ||
                  routeModel.getState() == 2) {
                if (status == 0) {
                  // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP with
                  // SINGLE_TOP reuses an existing SaveActivity instead of stacking another.
                  Intent stopPendingIntent = new Intent(WearableService.this, SaveActivity.class);
                  stopPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                      | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                  stopPendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(stopPendingIntent);
                }
                booleanObservable = Observable.just(true);
              } else {
                booleanObservable = Observable.just(true);
              }
            } else {
              booleanObservable = wearDataLayerManager.notifyActivityStatus(
                  routeModel.getState() != null ? routeModel.getState().intValue() : 0)
                  .onBackpressureLatest()
                  .flatMap(new Func1<Integer, Observable<Boolean>>() {
                    @Override public Observable<Boolean> call(Integer integer) {
                      return Observable.just(true);
                    }
                  });
            }

            return booleanObservable;
          }
        })
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean aBoolean) {

          }
        }, onError);
  }

  /**
   * The message content is ignored; any message on the query path resends the current status and
   * unit of measurement. Both sends are subscribed inline, outside the composite.
   */
  private Subscription listenQueryActivityStatus() {
    return rxWear.get().message().listen(GET_ACTIVITY_STATUS_TOPIC, 0)
        .compose(MessageEventGetDataMap.noFilter())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .onBackpressureLatest()
        .subscribe(new Action1<DataMap>() {
          @Override public void call(DataMap dataMap) {
            wearDataLayerManager.notifyActivityStatus(
                routeModel.getState() != null ? routeModel.getState().intValue() : 0).subscribe(Actions.empty(), onError);
            wearDataLayerManager.notifyPreferenceChange(PreferenceChangeEvent.PreferenceType.UNIT_OF_MEASUREMENT.name(),
                preferencesManager.getUnitOfMeasurement()).subscribe(Actions.empty(), onError);
          }
        }, onError);
  }

  /**
   * Only PreferenceChangeEvent objects on the general bus pass the filter; each is forwarded with
   * its type's enum name and its value.
   */
  private Subscription notifyPreferenceChange() {
    return genericRxBus.asObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .filter(new Func1<Object, Boolean>() {
          @Override public Boolean call(Object event) {
            return event instanceof PreferenceChangeEvent;
          }
        })
        .flatMap(new Func1<Object, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(Object event) {
            final PreferenceChangeEvent preferenceChangeEvent = (PreferenceChangeEvent) event;
            return wearDataLayerManager.notifyPreferenceChange(preferenceChangeEvent.getPreferenceType().name(),preferenceChangeEvent.getValue());
          }
        }).subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean result) {
            Timber.d("Notify Preference Change result -> %b ", result); // true or false
          }
        }, onError);
  }

  private Observable<Boolean> sendMsgToRideTopic() {
    final Long timeRouteStarted = routeModel.getMilisecondsRouteStarted();
    final Long timeRoutePaused = routeModel.getMilisecondsSumPaused();
    // The GPS distance is truncated to an int by intValue, and a missing reading is sent as 0.
    final Integer currentDistance =
        odometerModel.getCurrentDistanceGps() != null ? odometerModel.getCurrentDistanceGps().intValue() : 0;

    final Long currentTime = routeModel.getMilisecondsSumPlaying() != null ?
        timeRouteStarted + timeRoutePaused : 0L;

    return wearDataLayerManager.notifyRideInformation(currentDistance, currentTime);
  }

  private Observable<Boolean> sendMsgToRangeTopic() {
    // Each missing battery reading is sent as 0, so the wearable always receives all three values.
    // The watch reads rangeTime in milliseconds.
    final Float rangeDistance =
        batteryModel.getRemainingDistanceInMeters() != null ? batteryModel.getRemainingDistanceInMeters().floatValue() : 0.0F;

    // Example: 90 remaining seconds are sent as 90000L.
    final Long rangeTime =
        batteryModel.getRemainingTimeSecs() != null ? batteryModel.getRemainingTimeSecs().longValue() * 1000 : 0L;

    final Float rangePercent =
        batteryModel.getBatteryChargePercentage() != null ? batteryModel.getBatteryChargePercentage().floatValue() : 0.0F;

    return wearDataLayerManager.notifyRangeInformation(rangeDistance, rangeTime, rangePercent);
  }

  /**
   * Each missing reading is sent as 0.0F, so the watch always receives all three values.
   */
  public Observable<Boolean> sendMsgToPowerTopic() {
    final Float speed = odometerModel.getSpeed() != null ? odometerModel.getSpeed().floatValue() : 0.0F;
    final Float avgSpeed = odometerModel.getAverageSpeed() != null ? odometerModel.getAverageSpeed().floatValue() : 0.0F;
    final Float batteryPercentageLeft =
        batteryModel.getBatteryChargePercentage() != null ? batteryModel.getBatteryChargePercentage().floatValue() : 0.0F;

    return wearDataLayerManager.notifyPowerInformation(speed,avgSpeed,batteryPercentageLeft);
  }

  /**
   * Callers invoke this only after checking that the location is non-null.
   */
  private Observable<Boolean> sendMsgToLastPosition(String photoUser) {
    return wearDataLayerManager.notifyLastPosition(lastPositionModel.getLocation(), photoUser);
  }

  /**
   * Looks up the user whose id is the active user stored in preferences; the caller handles an
   * empty result.
   */
  public Observable<List<User>> getCurrentUser() {
    return userIRepository.query(new GetUserByIdSpecification(preferencesManager.getActiveUser()),
        false);
  }
}
