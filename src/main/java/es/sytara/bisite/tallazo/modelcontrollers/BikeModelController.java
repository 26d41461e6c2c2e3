/*
 * Listens to connection and status events from the shared bike model bus and turns them into
 * on-screen notifications, local database updates and server calls. One process-wide instance is
 * built lazily by getInstance from other singletons. Its constructor subscribes to the bus through
 * initSubscription, and each event is dispatched to a private handler. On connect, a chained
 * RxJava pipeline asks the bike for its serial, waits for the SERIAL event, updates the bike on
 * the server, marks the matching local bicycle active, then reports errors and registers the
 * device license. The public Observable methods for lookup, update, registration and premium-pack
 * checks are composed by those handlers, and many of them turn failures into a false result
 * instead of an error.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeByEbikeNumberSpecification;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeByMacSpecification;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikesByUserSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.events.premiumpack.PremiumPackImagesLoadedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel.BikeModelEvents;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol.EBMError;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol.EBMStatus;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.exceptions.RequestVinNumberError;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.VinNumberRequestMessage;
import es.sytara.bisite.tallazo.interactors.devices.AddErrorBikeInteract;
import es.sytara.bisite.tallazo.interactors.devices.UpdateBikeInteract;
import es.sytara.bisite.tallazo.jobs.EBMJobsFactory;
import es.sytara.bisite.tallazo.jobs.UpdateBikeDevicesJob;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Inherits compositeSubscription from BaseModelController, and the bus subscription made in
 * initSubscription is stored there. The static INSTANCE field keeps a single controller per
 * process until clearInstance resets it.
 */
public class BikeModelController extends BaseModelController {

    /**
     * Number of seconds sendRequestVinNumber waits for a SERIAL event before failing with
     * RequestVinNumberError.
     */
    private static final int VIN_NUMBER_TIMEOUT = 5;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * controller to other threads; it is set back to null by clearInstance.
     */
    private static volatile BikeModelController INSTANCE = null;
    /**
     * Source of the event bus and of the current serial, EBM status and brand prefix read by the
     * handlers.
     */
    @NonNull
    private BikeModel bikeModel;
    @NonNull
    private NotificationModel notificationModel;
    @NonNull
    private GenericRxBus rxEventBus;
    @NonNull
    private PreferencesManager preferencesManager;
    @NonNull
    private MobileDeviceInfoModel mobileDeviceInfoModel;
    @NonNull
    private UpdateBikeInteract updateBikeInteract;
    @NonNull
    private AddErrorBikeInteract addErrorBikeInteract;
    @NonNull
    private IRepository<Bicycle> bicycleIRepository;
    @NonNull
    private OdometerModel odometerModel;
    @NonNull
    private BicycleService bicycleService;
    @NonNull
    private IRepository<User> userIRepository;
    @NonNull
    private BaseApplication baseApplication;
    /**
     * Holds the connect pipeline started in changeStateToConnected, and each connect event
     * overwrites it with a new pipeline.
     */
    private Subscription subscription;
    @NonNull
    private final EBMJobsFactory ebmJobsFactory;
    /**
     * Shared error action for the bus subscription and for the serial wait in
     * sendRequestVinNumber; it only prints the stack trace, and the failing subscription ends
     * there.
     */
    @NonNull
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    /**
     * Private so that instances come only from getInstance. Every collaborator is passed in rather
     * than looked up, and initSubscription runs last, once all fields are assigned, because the
     * bus handlers read them.
     */
    private BikeModelController(@NonNull BikeModel bikeModel, @NonNull NotificationModel notificationModel,
                                @NonNull GenericRxBus rxBus, @NonNull PreferencesManager preferencesManager, @NonNull MobileDeviceInfoModel mobileDeviceInfoModel,
                                @NonNull UpdateBikeInteract updateBikeInteract, @NonNull AddErrorBikeInteract addErrorBikeInteract,
                                @NonNull BicycleService bicycleService, @NonNull IRepository<Bicycle> bicycleIRepository,
                                @NonNull OdometerModel odometerModel, @NonNull IRepository<User> userIRepository,
                                @NonNull BaseApplication baseApplication, @NonNull EBMJobsFactory ebmJobsFactory) {
        // Refuses a second controller while one is registered, which would otherwise add a second
        // listener to the same bike model bus.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.bikeModel = bikeModel;
        this.notificationModel = notificationModel;
        this.rxEventBus = rxBus;
        this.preferencesManager = preferencesManager;
        this.mobileDeviceInfoModel = mobileDeviceInfoModel;
        this.updateBikeInteract = updateBikeInteract;
        this.addErrorBikeInteract = addErrorBikeInteract;
        this.bicycleIRepository = bicycleIRepository;
        this.odometerModel = odometerModel;
        this.bicycleService = bicycleService;
        this.userIRepository = userIRepository;
        this.baseApplication = baseApplication;
        this.ebmJobsFactory = ebmJobsFactory;
        initSubscription();
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the test
     * inside the lock stops two threads from both building a controller. The context is read only
     * by the call that creates the instance; later calls ignore it and return the existing object.
     */
    @NonNull
    public static BikeModelController getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized (BikeModelController.class) {
                if (INSTANCE == null) {
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    BikeModel bikeModel = BikeModel.getInstance();
                    NotificationModel notificationModel = NotificationModel.getInstance();
                    GenericRxBus rxEventBus = GenericRxBus.getInstance();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    MobileDeviceInfoModel mobileDeviceInfoModel = MobileDeviceInfoModel.getInstance(context);
                    BicycleService bicycleService = EbmApiFactory.getInstance().getBicycleService();
                    IRepository<Bicycle> bicycleRepository = RepositoryFactory.getInstance(context).getBicycleRepository();
                    IRepository<User> userRepository = RepositoryFactory.getInstance(context).getUserRepository();
                    OdometerModel odometerModel = OdometerModel.getInstance();
                    BatteryModel batteryModel = BatteryModel.getInstance();
                    ThreadExecutor threadExecutor = JobExecutor.getInstance();
                    PostExecutionThread postExecutionThread = UIThread.getInstance();
                    GPSDataModel gpsDataModel = GPSDataModel.getInstance(context);
                    // Both interactors are created here with the shared job executor and UI thread
                    // rather than taken from a singleton, so this controller holds the only
                    // references to them.
                    UpdateBikeInteract updateBikeInteract = new UpdateBikeInteract(bicycleService, batteryModel, odometerModel, threadExecutor, postExecutionThread);
                    AddErrorBikeInteract addErrorBikeInteract = new AddErrorBikeInteract(bicycleService, threadExecutor, postExecutionThread, gpsDataModel);
                    EBMJobsFactory ebmJobsFactory = EBMJobsFactory.getInstance(baseApplication);
                    // INSTANCE is still null at this point under the lock, so the constructor's
                    // already-instantiated check passes.
                    INSTANCE = new BikeModelController(bikeModel, notificationModel, rxEventBus, preferencesManager, mobileDeviceInfoModel, updateBikeInteract, addErrorBikeInteract, bicycleService, bicycleRepository, odometerModel, userRepository, baseApplication, ebmJobsFactory);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Throws when there is no controller to clear. Unsubscribing comes before
     * BikeModel.clearInstance so the old bus listener is released before its model is dropped; the
     * next getInstance then builds a new controller around a new BikeModel.
     */
    public static void clearInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("No active instance");
        }
        INSTANCE.unsubscribe();
        BikeModel.clearInstance();
        INSTANCE = null;
    }

    /**
     * Subscribes only when compositeSubscription is empty, so a repeated call does not register a
     * second listener. onBackpressureLatest keeps only the newest event if the main thread falls
     * behind. Events are received on an io thread and handled on the Android main thread, where
     * the notification and Rx setup below runs.
     */
    @Override
    public void initSubscription() {
        if (!compositeSubscription.hasSubscriptions()) {
            Timber.d("Bike Model Controller has not subscription");
            compositeSubscription.add(bikeModel.getBikeModelBus().onBackpressureLatest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BikeModelEvents>() {
                @Override
                public void call(@NonNull BikeModelEvents bikeModelEvents) {
                    Timber.d("BT: Bike Model Received -> %s", bikeModelEvents.name());
                    // Event values not listed here are ignored; the two Bluetooth on/off events
                    // are only logged.
                    switch (bikeModelEvents) {
                        case CHANGE_STATE_TO_DISCONNECTED: {
                            changeStateToDisconnected();
                            break;
                        }
                        case CHANGE_STATE_TO_CONNECTED: {
                            changeStateToConnected();
                            break;
                        }
                        case SERIAL:
                            onSerialChanged();
                            break;
                        case SERIAL_NOT_FOUND:
                            onSerialNotFound();
                            break;
                        case EBM_STATUS:
                            onEBMStatusChanged();
                            break;
                        case LAST_POSITION:
                            onLastPositionChanged();
                            break;
                        case BT_TURNING_ON:
                            Timber.d("BT Turning On");
                            break;
                        case BT_TURNING_OFF:
                            Timber.d("BT Turning Off");
                            break;
                    }
                }
            }, onError));
        } else {
            Timber.d("Bike Model Controller has subscriptions");
        }
    }

    /**
     * Queues a connected notification, then starts the serial-and-sync pipeline and schedules the
     * device update job. The pipeline runs on io threads, so this method returns at once.
     */
    private void changeStateToConnected() {
        Timber.d("BT: Change State to Connected");
        // Priority 3 is given both to the info object and to the MonitorNotification that wraps
        // it; the error notifications below use 5.
        MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
        monitorNotificationInfo.setDuration(1000);
        monitorNotificationInfo.setPriority(3);
        monitorNotificationInfo.setResImage(R.drawable.pairing_on_icon);
        monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
        monitorNotificationInfo.setSubtitle(R.string.notification_ebm_connected_subtitle);
        monitorNotificationInfo.setTitle(R.string.notification_ebm_connected_title);
        MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
        notificationModel.addNotificationToQueue(monitorNotification);
        Timber.d("BT: Send Request Vin Number");
        // Pipeline trace: sendRequestVinNumber emits true once on SERIAL or fails after 5 seconds.
        // retry(3) resubscribes up to three more times, and each resubscription posts a fresh
        // request, so there are at most four attempts, about 20 seconds in the worst case. filter
        // and take(1) pass only the first true. The server update with the complete serial
        // follows, then the local lookup by serial with the odometer value. Any failure along the
        // chain becomes false through the final onErrorResumeNext.
        subscription = sendRequestVinNumber().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .retry(3)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .take(1)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(@NonNull Boolean aBoolean) {
                        Timber.d("BT: Update Bike Information");
                        return updateBikeInteract.get(bikeModel.geteSNComplete()).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(@NonNull Boolean aBoolean) {
                                return findAndUpdateBikeBySerialNumber(bikeModel.geteSNComplete(), odometerModel.getBikeOdometry().intValue());
                            }
                        });
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        // Passes the error on unchanged, so the error and license step below is
                        // skipped and the final onErrorResumeNext turns the failure into false.
                        return Observable.error(throwable);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(@NonNull Boolean aBoolean) {
                        // concatWith subscribes to the license call only after the error report
                        // completes, so the two server calls run one after the other, with errors
                        // reported first.
                        return notifyErrorsToServer().concatWith(notifyServerBikeConnected(bikeModel.geteSNComplete()));
                    }
                })
                .onErrorResumeNext(Observable.just(false))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(@NonNull Boolean aBoolean) {
                        if (subscription != null && subscription.isUnsubscribed())
                            subscription.unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // Scheduled on every connect event, right after the pipeline is subscribed and regardless
        // of whether that pipeline succeeds.
        ebmJobsFactory.scheduleJob(UpdateBikeDevicesJob.buildJobRequest());


    }

    /**
     * Queues a disconnected notification, then pushes the bike state and the current error status
     * to the server in the background.
     */
    private void changeStateToDisconnected() {
        Timber.d("BT: Change State to Disconnected");
        //Notify State Event
        MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
        monitorNotificationInfo.setDuration(1000);
        monitorNotificationInfo.setPriority(3);
        monitorNotificationInfo.setResImage(R.drawable.pairing_off_icon);
        monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
        monitorNotificationInfo.setSubtitle(R.string.notification_ebm_disconnected_subtitle);
        monitorNotificationInfo.setTitle(R.string.notification_ebm_disconnected_title);
        MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
        notificationModel.addNotificationToQueue(monitorNotification);

        // Without a complete serial there is no bike to update on the server, so that call is
        // skipped; the error report below still runs.
        if (bikeModel.geteSNComplete() != null) {
            updateBikeInteract.get(bikeModel.geteSNComplete()).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(@NonNull Boolean aBoolean) {
                            Timber.d("Bike Updated");
                        }
                    });
        }

        // take(1) ends the report after its first result; that result is not used, and a failure
        // is only printed.
        notifyErrorsToServer().take(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(@NonNull Boolean aBoolean) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Stores the brand prefix first, so it is saved even when the premium-pack check fails. When
     * the server has a premium pack for that prefix, the user's OEM is sent, and only once that
     * call emits is PremiumPackImagesLoadedEvent posted. A false result or any error posts
     * nothing.
     */
    private void onSerialChanged() {
        Timber.d("BT: On Serial Changed");
        preferencesManager.setPpBrandCode(bikeModel.getPrefixBrand());
        checkPremiumPackForOem(bikeModel.getPrefixBrand())
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean is_a_premium_pack_oem) {
                        if (is_a_premium_pack_oem) {
                            //Tell server User Oem
                            return bicycleService.setUserOem(bikeModel.getPrefixBrand())
                                    .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                                            return Observable.just(true);
                                        }
                                    });
                        } else {
                            return Observable.just(false);
                        }
                    }

                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    rxEventBus.post(new PremiumPackImagesLoadedEvent());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private void onSerialNotFound() {
        Timber.d("BT: On Serial Not Found");
    }

    /**
     * Statuses whose error category number is 0, and the UNKNOW status, produce no notification;
     * every other status queues an error notification. sendErrorNotification applies the same
     * test.
     */
    private void onEBMStatusChanged() {
        if (EBMError.getEBMErrorFromEBMStatus(bikeModel.getEbmStatus()).getCategoryErrorNumber() != 0
                && !bikeModel.getEbmStatus().equals(EBMStatus.UNKNOW)) {
            addErrorLocalNotificationToQueue(bikeModel.getEbmStatus());
        }
    }

    /**
     * Looks up the error text by name: a status value of 12, for example, gives the resource name
     * "ebm_error_description_12". Resources.getIdentifier returns 0 when no string resource has
     * that name, and that 0 is then used as the subtitle id. The title is the same fixed string
     * for every error.
     */
    private void addErrorLocalNotificationToQueue(TallazoProtocol.EBMStatus errorStatus) {
        MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
        monitorNotificationInfo.setDuration(1000);
        monitorNotificationInfo.setPriority(5);
        monitorNotificationInfo.setResImage(R.drawable.alert_breakdown_icon);
        monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
        Resources resources = baseApplication.getResources();
        int resourceId = resources.getIdentifier("ebm_error_description_" + errorStatus.getValue(), "string", baseApplication.getPackageName());
        monitorNotificationInfo.setTitle(R.string.ebm_error_description_code);
        monitorNotificationInfo.setSubtitle(resourceId);
        MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
        notificationModel.addNotificationToQueue(monitorNotification);
    }

    private void onLastPositionChanged() {

    }

    /**
     * Returns a cold Observable. Each subscription posts a VinNumberRequestMessage while
     * subscribing to the bike model bus, then emits true and completes on the first SERIAL event.
     * If no SERIAL arrives within VIN_NUMBER_TIMEOUT seconds, the timeout fires, and every error,
     * the timeout included, reaches the subscriber as RequestVinNumberError.
     * BackpressureMode.LATEST keeps only the newest pending value.
     */
    @NonNull
    public Observable<Boolean> sendRequestVinNumber() {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(@NonNull final Emitter<Boolean> vinEmitter) {
                // The request message is posted as part of subscribing to the bus, so every
                // resubscription by a retry sends it again. The bus subscription ends with the
                // emitter, also on the timeout.
                vinEmitter.setSubscription(bikeModel.getBikeModelBus().asObservable().retry(3).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        rxEventBus.post(new SendEbikeMessage(new VinNumberRequestMessage()));
                    }
                }).subscribe(new Action1<BikeModelEvents>() {
                    @Override
                    public void call(@NonNull BikeModelEvents bikeModelEvents) {
                        // Any other event is ignored, and the emitter stays open until a SERIAL
                        // arrives or the timeout cancels it.
                        if (bikeModelEvents.equals(BikeModelEvents.SERIAL)) {
                            vinEmitter.onNext(true);
                            vinEmitter.onCompleted();
                        }
                    }
                }, onError));
            }
        }, Emitter.BackpressureMode.LATEST).timeout(VIN_NUMBER_TIMEOUT, TimeUnit.SECONDS).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(Throwable throwable) {
                return Observable.error(new RequestVinNumberError());
            }
        });
    }

    /**
     * Despite the parameter name, partNumber is used as the serial for the local lookup. A found
     * bicycle is updated in the repository, given the meter count when one is passed, and made the
     * active bike. The result is false when no bicycle matches, when the update yields null, or on
     * any error.
     */
    @NonNull
    public Observable<Boolean> findAndUpdateBikeBySerialNumber(final String partNumber, final Integer meters) {
        return checkBikeBySerialNumber(partNumber).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .flatMap(new Func1<Bicycle, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Bicycle bike) {
                        if (bike != null) {
                            return updateCurrentBike(bike).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(new Func1<Bicycle, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Bicycle bike) {
                                    if (bike != null) {
                                        if (meters != null)
                                            bike.setMeters(meters);
                                        return setCurrentBikeAsActive(bike);
                                    } else
                                        return Observable.just(false);

                                }
                            }).onErrorResumeNext(Observable.just(false));
                        } else
                            return Observable.just(false);
                    }
                }).onErrorResumeNext(Observable.just(false));
    }

    /**
     * Queries the bicycles of the active user whose serial matches, and passes the remote flag as
     * false.
     */
    @NonNull
    public Observable<Bicycle> checkBikeBySerialNumber(String serialNumber) {
        return bicycleIRepository.query(new GetBikeByEbikeNumberSpecification(serialNumber, preferencesManager.getActiveUser()), false)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(new Func1<List<Bicycle>, Observable<Bicycle>>() {
                    @NonNull
                    @Override
                    public Observable<Bicycle> call(List<Bicycle> bikes) {
                        // Only the first of several matches is used. An empty or null list emits
                        // one null item rather than completing empty, so the caller's flatMap
                        // still runs and can branch on null.
                        return bikes != null && bikes.size() > 0 ? Observable.just(bikes.get(0)) : Observable.just(null);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Bicycle>>() {
                    @Override
                    public Observable<? extends Bicycle> call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * The pair is built when this method is called, not when the Observable is subscribed, so it
     * captures the complete serial and the status value at call time; a status value of 12 is sent
     * as the string "12".
     */
    @NonNull
    public Observable<Boolean> notifyErrorsToServer() {
        return addErrorBikeInteract.get(new Pair<String, String>(bikeModel.geteSNComplete(), String.valueOf(bikeModel.getEbmStatus().getValue())));
    }


    /**
     * Loads every bicycle of the active user and clears their active flags. It then sets the flag,
     * and copies the part number, only on the one whose id equals the given bike's id. If that id
     * is not in the list, all of them end up inactive. The whole list is saved in one call and the
     * result is true; a null list or any failure gives false.
     */
    @NonNull
    public Observable<Boolean> setCurrentBikeAsActive(final Bicycle bike) {
        return bicycleIRepository.query(new GetBikesByUserSpecification(preferencesManager.getActiveUser()), false)
                .onBackpressureLatest().observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<Bicycle>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<Bicycle> bikes) {
                        for (Bicycle bici : bikes) {
                            bici.setActived(false);
                            if (bici.getId().equals(bike.getId())) {
                                bici.setActived(true);
                                bici.setPartNumber(bike.getPartNumber());
                            }
                        }
                        // The saved list returned by the repository is not used; reaching this
                        // point means true.
                        return bicycleIRepository.save(bikes).flatMap(new Func1<List<Bicycle>, Observable<Boolean>>() {
                            @NonNull
                            @Override
                            public Observable<Boolean> call(List<Bicycle> bicycles) {
                                return Observable.just(true);
                            }
                        });
                    }
                }).onErrorResumeNext(Observable.just(false));
    }

    /**
     * Returns the first user stored under the active user id, or a single null item when there is
     * none, in the same way as checkBikeBySerialNumber.
     */
    @NonNull
    public Observable<User> getCurrentUser() {
        return userIRepository.query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), false)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(new Func1<List<User>, Observable<User>>() {
                    @NonNull
                    @Override
                    public Observable<User> call(List<User> users) {
                        return users != null && users.size() > 0 ? Observable.just(users.get(0)) : Observable.just(null);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                    @Override
                    public Observable<? extends User> call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * Adds the bicycle to the local repository; both the query and its results run on io threads.
     */
    @NonNull
    public Observable<Bicycle> createNewBikeDB(Bicycle bike) {
        return bicycleIRepository.add(bike).observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    /**
     * Finds the active user's bicycle by MAC address and updates it. The part number and meters
     * are set before the update so they are stored, and set again on the object the update
     * returns, because that object is what setCurrentBikeAsActive receives. The result is false
     * when nothing matches or on failure.
     */
    @NonNull
    public Observable<Boolean> findAndUpdateBike(final String macAddress, final String partNumber, final Integer meters) {
        return checkBike(macAddress).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .flatMap(new Func1<Bicycle, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Bicycle bike) {
                        if (bike != null) {
                            bike.setPartNumber(partNumber);
                            if (meters != null)
                                bike.setMeters(meters);
                            return updateCurrentBike(bike).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(new Func1<Bicycle, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Bicycle bike) {
                                    if (bike != null) {
                                        bike.setPartNumber(partNumber);
                                        if (meters != null)
                                            bike.setMeters(meters);
                                        return setCurrentBikeAsActive(bike);
                                    } else
                                        return Observable.just(false);

                                }
                            }).onErrorResumeNext(Observable.just(false));
                        } else
                            return Observable.just(false);
                    }
                }).onErrorResumeNext(Observable.just(false));
    }


    /**
     * Looks up the active user's bicycles by MAC address and emits the first match, or a single
     * null item when the list is empty or null.
     */
    @NonNull
    public Observable<Bicycle> checkBike(String macAddress) {
        return bicycleIRepository.query(new GetBikeByMacSpecification(macAddress, preferencesManager.getActiveUser()), false)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(new Func1<List<Bicycle>, Observable<Bicycle>>() {
                    @NonNull
                    @Override
                    public Observable<Bicycle> call(List<Bicycle> bikes) {
                        return bikes != null && bikes.size() > 0 ? Observable.just(bikes.get(0)) : Observable.just(null);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Bicycle>>() {
                    @Override
                    public Observable<? extends Bicycle> call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * An existing bicycle with this MAC is updated and activated as in findAndUpdateBike, except
     * that the odometry is set only before the update. Otherwise a new bicycle is built for the
     * current user, stored, registered for a license on the server, and made active. Each stage
     * turns its own failure into a result, so the caller always gets one Boolean.
     */
    @NonNull
    public Observable<Boolean> registerBike(final String macAddress, final String partNumber, final Integer odometry) {
        return checkBike(macAddress).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .flatMap(new Func1<Bicycle, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Bicycle bike) {
                        if (bike != null) {
                            bike.setPartNumber(partNumber);
                            if (odometry != null)
                                bike.setMeters(odometry);
                            return updateCurrentBike(bike).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(new Func1<Bicycle, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Bicycle bike) {
                                    if (bike != null) {
                                        bike.setPartNumber(partNumber);
                                        return setCurrentBikeAsActive(bike);
                                    } else
                                        return Observable.just(false);

                                }
                            }).onErrorResumeNext(Observable.just(false));
                        } else {
                            return getCurrentUser().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<User, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(User user) {
                                    if (user != null) {
                                        // The new bicycle starts active and stores the current EBM
                                        // status value; its activation date and last-activity date
                                        // are both set to the current time.
                                        final Bicycle bike = new Bicycle();
                                        bike.setActived(true);
                                        bike.setMacAddress(macAddress);
                                        bike.setPartNumber(partNumber);
                                        bike.associateUser(user);
                                        bike.setLastActivity(new Date());
                                        bike.setActivationDate(new Date());
                                        if (odometry != null)
                                            bike.setMeters(odometry);
                                        bike.setStatus(bikeModel.getEbmStatus().getValue());
                                        return createNewBikeDB(bike).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<Bicycle, Observable<Boolean>>() {
                                            @Override
                                            public Observable<Boolean> call(Bicycle bike) {
                                                // Uses the part number of the bicycle returned by
                                                // createNewBikeDB, which is the stored copy.
                                                return notifyServerBikeConnected(bike.getPartNumber()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                                                    @NonNull
                                                    @Override
                                                    public Observable<Boolean> call(Boolean aBoolean) {
                                                        return setCurrentBikeAsActive(bike);
                                                    }
                                                }).onErrorResumeNext(Observable.just(true));
                                            }
                                        }).onErrorResumeNext(Observable.just(false));
                                    } else
                                        return Observable.just(true);

                                }
                            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                                @Override
                                public Observable<? extends Boolean> call(Throwable throwable) {
                                    return Observable.just(false);
                                }
                            });
                        }
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        return Observable.just(false);
                    }
                });
    }


    /**
     * Sends the device's push id, model, manufacturer, unique id and carrier with the bike's part
     * number. Only response code 4005 gives true, after the non-null contact entries are saved.
     * Any other code, or a failure while reading the data map, gives false. Network errors are not
     * caught here and reach the caller.
     */
    @NonNull
    public Observable<Boolean> notifyServerBikeConnected(String bikePartNumber) {
        return bicycleService.licenseAdd(mobileDeviceInfoModel.getPushId(), mobileDeviceInfoModel.getModel(), mobileDeviceInfoModel.getManufacturer(), mobileDeviceInfoModel.getUniqueMobileId(), mobileDeviceInfoModel.getMobileCarrier(), bikePartNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                    @NonNull
                    @Override
                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> bicycleJacksonResponse) {
                        switch (bicycleJacksonResponse.getCode()) {
                            case 4005:
                                Map<String, String> result = bicycleJacksonResponse.getData();
                                try {
                                    // Each entry is saved only when present, so a missing key
                                    // keeps whatever value was stored before. A null data map
                                    // makes the first get throw, which the catch prints before
                                    // falling through to false.
                                    String emailTechnical = result.get("email_technical");
                                    String emailCommercial = result.get("email_commercial");
                                    String webUrl = result.get("brand_url");
                                    if (emailTechnical != null)
                                        preferencesManager.setEmailTechnical(emailTechnical);
                                    if (emailCommercial != null)
                                        preferencesManager.setEmailComercial(emailCommercial);
                                    if (webUrl != null)
                                        preferencesManager.setBrrandUrl(webUrl);
                                    return Observable.just(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        return Observable.just(false);
                    }
                });
    }


    /**
     * Updates the bicycle in the repository and re-emits the returned object, passing a null
     * result on as a null item.
     */
    @NonNull
    public Observable<Bicycle> updateCurrentBike(Bicycle bike) {
        return bicycleIRepository.update(bike).flatMap(new Func1<Bicycle, Observable<Bicycle>>() {
            @NonNull
            @Override
            public Observable<Bicycle> call(Bicycle bike) {
                return bike != null ? Observable.just(bike) : Observable.just(null);
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Bicycle>>() {
            @Override
            public Observable<? extends Bicycle> call(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * Public counterpart of the onEBMStatusChanged path: it applies the same status test and
     * builds the same priority-5 notification, reading the current status from the bike model
     * instead of taking it as a parameter.
     */
    public void sendErrorNotification() {
        if ((EBMError.getEBMErrorFromEBMStatus(bikeModel.getEbmStatus()).getCategoryErrorNumber() != 0)
                && !bikeModel.getEbmStatus().equals(EBMStatus.UNKNOW)) {
            MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
            monitorNotificationInfo.setDuration(1000);
            monitorNotificationInfo.setPriority(5);
            monitorNotificationInfo.setResImage(R.drawable.alert_breakdown_icon);
            monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);

            Resources resources = baseApplication.getResources();
            // The resource name is built from the status value in the same way as in
            // addErrorLocalNotificationToQueue.
            int resourceId = resources.getIdentifier("ebm_error_description_" + bikeModel.getEbmStatus().getValue(), "string", baseApplication.getPackageName());

            monitorNotificationInfo.setTitle(R.string.ebm_error_description_code);
            monitorNotificationInfo.setSubtitle(resourceId);
            MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
            notificationModel.addNotificationToQueue(monitorNotification);

        }
    }

    /**
     * Asks the server for the premium pack of the given brand prefix. Code 9000 stores the pack
     * data in preferences and gives true. A null response, a null code, any other code or any
     * error gives false, so callers never see an error from this method.
     */
    public Observable<Boolean> checkPremiumPackForOem(String oemPrefix) {

        return bicycleService.getPremiumPack(oemPrefix)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> data) {
                        if (data != null && data.getCode() != null) {
                            Timber.d("PREMIUM PACK CHECKED: CODE:%s", data.getCode());
                            switch (data.getCode()) {
                                case 9000: {
                                    savePremiumPakcInfoToSharedPreferences(data.getData());
                                    return Observable.just(true);
                                }
                            }
                        }

                        return Observable.just(false);
                    }
                }).onErrorResumeNext(Observable.just(false));
    }

    /**
     * Copies 18 entries of the premium-pack map into preferences, one setter per key. The map must
     * not be null. A missing key hands null to its setter, and keys not named here are ignored.
     */
    public void savePremiumPakcInfoToSharedPreferences(Map<String, String> pp_info) {
        preferencesManager.setPpUrlActivities(pp_info.get("activity_bg"));
        preferencesManager.setPpUrlActivityEasyMountain(pp_info.get("activity_easy_mountain_bg"));
        preferencesManager.setPpUrlActivityEasyRoad(pp_info.get("activity_easy_road_bg"));
        preferencesManager.setPpUrlActivityEasyTrack(pp_info.get("activity_easy_track_bg"));
        preferencesManager.setPpUrlActivityHardMountain(pp_info.get("activity_hard_mountain_bg"));
        preferencesManager.setPpUrlActivityHardRoad(pp_info.get("activity_hard_road_bg"));
        preferencesManager.setPpUrlActivityHardTrack(pp_info.get("activity_hard_track_bg"));
        preferencesManager.setPpUrlActivityMediumMountain(pp_info.get("activity_medium_mountain_bg"));
        preferencesManager.setPpUrlActivityMediumRoad(pp_info.get("activity_medium_road_bg"));
        preferencesManager.setPpUrlActivityMediumTrack(pp_info.get("activity_medium_track_bg"));
        preferencesManager.setPpUrlCommonDestination(pp_info.get("commondest_bg"));
        preferencesManager.setPpUrlDownloadMaps(pp_info.get("downloadmap_bg"));
        preferencesManager.setPpUrlLastPosition(pp_info.get("lastposit_bg"));
        preferencesManager.setPpUrlNavigation(pp_info.get("navigation_bg"));
        preferencesManager.setPpUrlProfile(pp_info.get("profile_bg"));
        preferencesManager.setPpUrlSettings(pp_info.get("settings_bg"));
        preferencesManager.setPpUrlLogo(pp_info.get("logo_inverse"));
        preferencesManager.setPpUrlName(pp_info.get("name"));
    }
}
