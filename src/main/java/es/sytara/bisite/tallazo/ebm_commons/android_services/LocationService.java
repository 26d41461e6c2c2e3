/*
 * Runs an Android service that streams device fixes into GPSDataModel and answers address and
 * place requests coming from the navigation model, the route model and the location event bus.
 * onCreate fetches the shared models, then prepares a fused-location fallback listener. Each
 * onStartCommand registers the NMEA altitude listener and rebuilds every Rx stream inside one
 * CompositeSubscription, which onDestroy clears. Route lifecycle events drive an ongoing
 * notification: a started route puts the service in the foreground and takes a partial wake lock,
 * and a finished route undoes both. All reverse geocoding goes through one helper that turns a
 * timeout or error into fallback text, so via points and route endpoints still get a label.
 */
package es.sytara.bisite.tallazo.ebm_commons.android_services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;

import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.base.ServiceStatusManager;
import es.sytara.bisite.tallazo.ebm_commons.models.Prediction;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.IlocationEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.LoadPlaceByIdEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.NoLastKnownLocationAvailableEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.PlaceLoadedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.PredictionsEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.RouteReverseGeocoding;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.SearchPlacesEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.AddViaPointEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.UpdateViaPointEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.receiver.LocationProviderChangedReceiver;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ISystemNotificationHelper;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.SystemNotificationBundle;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.elevation.NMEAManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Implements the NMEA listener so registerNMEAAltitude can pass the service itself as the
 * callback.
 */
public class LocationService extends Service  implements NMEAManager.OnNMEAMessageListener{
	public static final String TAG = "LOCATION_SERVICE";

	/**
	 * Passed as the result limit to the reverse geocoder; getJoinAddress reads only the first
	 * address anyway.
	 */
	public static final int MAX_ADDRESSES = 1;
	/**
	 * When no address arrives within this many seconds, reverseGeocodingLocation emits the
	 * localized R.string.not_get_address text instead.
	 */
	private final static int REVERSE_GEOCODING_TIMEOUT_IN_SECONDS = 10;
	/**
	 * A via point whose address equals this text (ignoring case), or is null, is sent for reverse
	 * geocoding when it is added.
	 */
	private static final String ADDRESS_UNAVALIABLE = "unavaliable";
	/**
	 * Both intervals are 1000 ms, so the requested rate and the fastest accepted rate are the
	 * same.
	 */
	public static final int LOCATION_INTERVAL_MS = 1000;
	public static final int LOCATION_FAST_INTERVAL_MS = 1000;
	public static final int PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;
	// Ignore location updates with bad accuracy in order to avoid jumps on map
	// or pointer when on indoor environments.
	public static final float SUFFICIENT_ACCURACY = 20f;
	/**
	 * Used as the request's smallest displacement, in metres, so the provider may hold back fixes
	 * that move less than 10 m.
	 */
	public static final float SMALLEST_DISPLACEMENT = 10;
	public static final int LOCATION_TIMEOUT_IN_SECONDS = 5;
	 /**
	  * Singleton taken from the LocationManager in injectDependencies; it is registered on every
	  * start command and unregistered in onUnbind and onDestroy.
	  */
	 private NMEAManager nmeaManager;

	/**
	 * Location event bus: it supplies RouteReverseGeocoding, SearchPlacesEvent and
	 * LoadPlaceByIdEvent, and it receives PredictionsEvent, PlaceLoadedEvent and
	 * NoLastKnownLocationAvailableEvent.
	 */
	private RxEventBus<IlocationEvent> rxEventBus;
	private ISystemNotificationHelper notificationHelper;


	/**
	 * Null when registerIfNecessary returns nothing, which is why onDestroy checks it before
	 * unregistering.
	 */
	protected LocationProviderChangedReceiver locationProviderChangedReceiver;

	private NavigationModel navigationModel;

	private GPSDataModel gpsDataModel;

	private RouteModel routeModel;
	private ReactiveLocationProvider locationProviderRx;
	/**
	 * Holds every stream built in initLocationService; clear() unsubscribes them all but leaves
	 * the composite usable, so the streams can be rebuilt on the next start command.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();
	
    /**
     * Created anew each time a route starts; it is released in stopForegroundService or onDestroy,
     * and only when it is held.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * A non-null value marks the doze receiver as registered; it guards against a second
     * registration and is checked before unregistering.
     */
    BroadcastReceiver broadcastReceiver;
    private NotificationManager notificationManager;
    /**
     * The notification currently shown, or about to be shown, under ONGOING_NOTIFICATION_ID; the
     * update calls replace it with a derived copy.
     */
    private Notification mNotification;
    /**
     * Shared by startForeground, notify and cancel, so each update replaces the same ongoing
     * notification instead of adding a new one.
     */
    private final int ONGOING_NOTIFICATION_ID = 111;
    

	/**
	 * Dependencies are injected first because the receiver registration and every later stream use
	 * the injected fields. The one success listener built here is shared by all the fused-provider
	 * fallbacks in initLocationService.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Timber.d("LOCATION Service:CREATE SERVICE");

		injectDependencies();

		locationProviderChangedReceiver = LocationProviderChangedReceiver.registerIfNecessary(this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
	    onLocationListener = new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location loc) {
                // getLastLocation can succeed with a null location when no fix is cached; those
                // results are ignored and the model keeps its previous location.
                if(loc!=null) {
                    Log.i("LOGTMP6", "LocationService mFusedLocationClient -->  gpsDataModel.setCurrentLocation: " + loc.getLatitude() + " - " + loc.getLongitude() + " - " + loc.getAltitude());
                    setCurrentLocationToGPSDataModel(loc);
                }
            }
        };
	}

    /**
     * Only runs on API 23 and later, where ACTION_DEVICE_IDLE_MODE_CHANGED and isDeviceIdleMode
     * exist. The receiver only logs idle-mode changes and does not alter location handling.
     */
    private void registerDozeListener() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (broadcastReceiver != null) {
                    return;
                }
                broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PowerManager pm =(PowerManager)context.getSystemService(Context.POWER_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
						Timber.d("intent action= %s idleMode=%s", intent.getAction(),  pm.isDeviceIdleMode());}
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            registerReceiver(broadcastReceiver, filter);
        }
    }

	/**
	 * Replaces mNotification with a fresh one from the helper; it must run before any update or
	 * startForeground so that those calls have a notification to post.
	 */
	public void setUpNotification(){
        mNotification=notificationHelper.createLocationServiceNotification();
	}
	/**
	 * The helper derives a new notification from the current one, using the accumulated playing
	 * time in ms and the playing flag (true on resume, false on pause). The result is posted under
	 * the shared ID, so it replaces the visible one.
	 */
	public void updateNotificationForegroundService(long tiempoEjecucion,boolean state){
        mNotification =notificationHelper.updateLocationServiceNotification(mNotification,tiempoEjecucion,state);
        notificationManager.notify(ONGOING_NOTIFICATION_ID, mNotification);

	}

    /**
     * The notification is built before startForeground because that call needs it. The partial
     * wake lock keeps the CPU running for location work while the screen is off during a route.
     */
    public void startNotificationForegroundService(){
    	setUpNotification();
		startForeground(ONGOING_NOTIFICATION_ID, mNotification);
		PowerManager pm =(PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
		wakeLock.acquire();
		Timber.d("WakeLock Location Service start");

	}
    /**
     * stopForeground(true) already removes the foreground notification. The explicit cancel and
     * cancelAll also clear any posted copy and every other notification from this app. The wake
     * lock is released only if held, so calling this twice does not throw.
     */
    public void stopForegroundService(){
        stopForeground(true);
        notificationManager.cancel(ONGOING_NOTIFICATION_ID);
        notificationManager.cancelAll();

		if(wakeLock!=null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		Timber.d("WakeLock Location Service stop");

	}


	/**
	 * Each accepted fix with altitude goes straight to the model. A fix without altitude triggers
	 * a fused last-location request instead. If that request throws SecurityException because
	 * permission is missing, the fix without altitude is stored after all. onBackpressureLatest
	 * keeps only the newest fix when the consumer falls behind.
	 */
	public void locationUpdatesSubscription(LocationRequest request) {
		subscriptions.add(locationProviderRx
			.getUpdatedLocation(request)
			.onBackpressureLatest()
			.observeOn(Schedulers.io())
			.subscribeOn(Schedulers.io())
			.filter(new Func1<Location, Boolean>() {
				@Override public Boolean call(Location location) {
					// Accuracy must be strictly below 20 m: a fix reporting 12.5 m passes, while
					// fixes reporting 20 m or 35 m are dropped.
					return location != null && location.getAccuracy() < SUFFICIENT_ACCURACY;
				}
			})
			.subscribe(new Action1<Location>() {
				@Override public void call(Location location) {
					Log.i("LOGTMP6", "LocationService getUpdatedLocation -->  gpsDataModel.setCurrentLocation: " + location.hasAltitude() +" - "+ location.getLatitude() + " - " + location.getLongitude() + " - " + location.getAltitude());

					if(location!=null) {
						if (location.hasAltitude()) {
							setCurrentLocationToGPSDataModel(location);
						} else {
							// No altitude: ask the fused provider for a better fix
							try {
                                mFusedLocationClient.getLastLocation().addOnSuccessListener(onLocationListener);
							} catch (SecurityException e) {
								setCurrentLocationToGPSDataModel(location);
							}
						}
					}else{
						try{
                            mFusedLocationClient.getLastLocation().addOnSuccessListener(onLocationListener);
						}catch(SecurityException e){
						}
					}
				}
			}, new Action1<Throwable>() {
				// An error ends this update stream; it is only printed, and no new fixes arrive
				// until initLocationService subscribes again.
				@Override public void call(Throwable throwable) {
					throwable.printStackTrace();
				}
			}));
	}
	private FusedLocationProviderClient mFusedLocationClient;
	private OnSuccessListener<Location> onLocationListener;
    /**
     * Catches any exception from the model so that it cannot escape into an Rx onNext, where it
     * would be routed to onError and end the stream.
     */
    private  void setCurrentLocationToGPSDataModel(Location location){
        try {
            gpsDataModel.setCurrentLocation(location);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * The request asks for high-accuracy fixes every second, with the 10 m displacement floor.
	 * subscriptions.clear() runs first, so repeated start commands replace the old subscribers on
	 * the shared buses instead of stacking duplicates that would geocode and post each event more
	 * than once.
	 */
	void initLocationService() {
		LocationRequest request = LocationRequest.create();
		request.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
		// Set update interval
		request.setInterval(LOCATION_INTERVAL_MS);
		request.setFastestInterval(LOCATION_FAST_INTERVAL_MS);
		request.setPriority(PRIORITY);

		subscriptions.clear();

		locationUpdatesSubscription(request);

		// A one-shot read of the last known location seeds the model at once, so it does not wait
		// for the first live fix. It uses the same altitude fallback as the live stream.
		subscriptions.add(
				locationProviderRx.getLastKnownLocation()
						.subscribeOn(Schedulers.io())
						.observeOn(Schedulers.io())
						.filter(new Func1<Location, Boolean>() {
							@Override
							public Boolean call(Location location) {
								return location != null;
							}
						})
						.flatMap(new Func1<Location, Observable<Boolean>>() {
							@Override
							public Observable<Boolean> call(Location location) {
								try{
								if (location != null) {
									Log.i("LOGTMP6", "LocationService getLastKnownLocation -->  gpsDataModel.setCurrentLocation: " + location.getLatitude() + " - " + location.getLongitude() + " - " +location.getAltitude());

									if (location.hasAltitude()) {
										setCurrentLocationToGPSDataModel(location);
									} else {
										try {
                                            mFusedLocationClient.getLastLocation().addOnSuccessListener(onLocationListener);
										} catch (SecurityException e) {
											setCurrentLocationToGPSDataModel(location);
										}
									}

									return Observable.just(true);
								} else {
									try {
                                        mFusedLocationClient.getLastLocation().addOnSuccessListener(onLocationListener);
									} catch (SecurityException e) {
									}
									return Observable.just(false);
								}
								}catch(Exception e){
									return Observable.just(false);
								}

							}
						})
						.subscribe(
								new Action1<Boolean>() {
									@Override
									public void call(Boolean hasLastLocation) {
									}
								},
								new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										throwable.printStackTrace();
									}
								}));

		// For an added via point, the inner filter ignores the location and checks only the
		// point's stored address. A point with an address yields an empty stream, so nothing is
		// written. Otherwise the geocoded text is stored under the point's id through
		// navigationModel.setPointAddress.
		subscriptions.add(navigationModel.getSubject().onBackpressureLatest()
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.filter(new Func1<Object, Boolean>() {
					@Override
					public Boolean call(Object o) {
						return o instanceof AddViaPointEvent;
					}
				})
				.flatMap(new Func1<Object, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(Object o) {
						AddViaPointEvent event = (AddViaPointEvent) o;
						final ViaPoint viapoint = event.getViaPoint();

						return Observable.just(viapoint.getLocation()).filter(new Func1<Location, Boolean>() {
							@Override
							public Boolean call(Location location) {
								return viapoint.getAddress() == null || viapoint.getAddress().equalsIgnoreCase(ADDRESS_UNAVALIABLE);
							}
						}).flatMap(new Func1<Location, Observable<Boolean>>() {
							@Override
							public Observable<Boolean> call(Location location) {
								return reverseGeocodingLocation(location).flatMap(new Func1<String, Observable<Boolean>>() {
									@Override
									public Observable<Boolean> call(String address) {
										navigationModel.setPointAddress(viapoint.getId(), address);
										return Observable.just(true);
									}
								}).onErrorResumeNext(Observable.just(false));
							}
						}).onErrorResumeNext(Observable.just(false));
					}
				})
				.onErrorResumeNext(Observable.just(false))
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean change) {
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				})
		);

		// Only updates of type 2 are geocoded again; any other type emits true right away and
		// leaves the point's address unchanged.
		subscriptions.add(navigationModel.getSubject().onBackpressureLatest()
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.filter(new Func1<Object, Boolean>() {
					@Override
					public Boolean call(Object o) {
						return o instanceof UpdateViaPointEvent;
					}
				})
				.flatMap(new Func1<Object, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(Object o) {
						final UpdateViaPointEvent updateViaPointEvent = (UpdateViaPointEvent) o;

						// Type 2: the point's address has to be resolved again
						if (updateViaPointEvent.getType() == 2) {
							final ViaPoint viaPoint = updateViaPointEvent.getViaPoint();
							return
									reverseGeocodingLocation(viaPoint.getLocation()).onBackpressureLatest().flatMap(new Func1<String, Observable<Boolean>>() {
										@Override
										public Observable<Boolean> call(String s) {
											navigationModel.setPointAddress(viaPoint.getId(), s);
											return Observable.just(true);
										}
									}).onErrorResumeNext(Observable.just(false));
						}
						return Observable.just(true);
					}
				}).
				onErrorResumeNext(Observable.just(false))
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean change) {
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				}));

		// Maps route lifecycle events to the notification: STARTED enters the foreground, FINISHED
		// leaves it, and RESUMED or PAUSED repost the notification with the playing time and a
		// true or false state.
		subscriptions.add(routeModel.getRouteModelBus()
				.onBackpressureLatest()
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Action1<RouteModel.RouteModelEvents>() {
					@Override
					public void call(RouteModel.RouteModelEvents routeModelEvents) {
						if(routeModelEvents.equals(RouteModel.RouteModelEvents.STARTED_ROUTE)) {
                           startNotificationForegroundService();
						}else if(routeModelEvents.equals(RouteModel.RouteModelEvents.FINISHED_ROUTE)) {
                            Timber.d("Stop Foreground Service");
                            stopForegroundService();
						}else if(routeModelEvents.equals(RouteModel.RouteModelEvents.RESUMED_ROUTE)) {
							Long tiempoEjecucion=routeModel.getMilisecondsSumPlaying();
							Long pausedWhen=routeModel.getMilisecondsWhenPaused();
							Long routeWhen=routeModel.getMilisecondsRouteStarted();
							Long sumPaused=routeModel.getMilisecondsSumPaused();
							updateNotificationForegroundService(tiempoEjecucion,true);
						}else if(routeModelEvents.equals(RouteModel.RouteModelEvents.PAUSED_ROUTE)) {
							Long tiempoEjecucion=routeModel.getMilisecondsSumPlaying();
							Long pausedWhen=routeModel.getMilisecondsWhenPaused();
							Long routeWhen=routeModel.getMilisecondsRouteStarted();
							Long sumPaused=routeModel.getMilisecondsSumPaused();
							updateNotificationForegroundService(tiempoEjecucion,false);
						}

					}
				},new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				}));

		// zip waits for both geocoding results and pairs them. Each side falls back to text on
		// timeout or error, so one failing endpoint does not stop the other from being stored.
		subscriptions.add(rxEventBus.observeEvents(RouteReverseGeocoding.class)
				.onBackpressureLatest()
				.observeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.flatMap(new Func1<RouteReverseGeocoding, Observable<Map<String, String>>>() {
					@Override
					public Observable<Map<String, String>> call(final RouteReverseGeocoding routeReverseGeocoding) {

						return Observable.zip(reverseGeocodingLocation(routeReverseGeocoding.getSource()),
								reverseGeocodingLocation(routeReverseGeocoding.getDestination()),
								new Func2<String, String, Map<String, String>>() {
									@Override
									public Map<String, String> call(String source, String destination) {
										// These keys must match the ones read in the subscriber
										// below; a mismatch would silently store null addresses.
										Map<String, String> result = new HashMap<String, String>();
										result.put("source", source);
										result.put("destination", destination);
										return result;
									}
								}
						);
					}
				}).subscribe(new Action1<Map<String, String>>() {
			@Override
			public void call(Map<String, String> addressMap) {
				routeModel.setInitialAddress(addressMap.get("source"));
				routeModel.setFinalAddress(addressMap.get("destination"));
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				throwable.printStackTrace();
			}
		}));

		// The query is combined with the last known location, which may be null. A null location
		// gives an empty stream, so switchIfEmpty posts NoLastKnownLocationAvailableEvent and
		// emits null. The map turns that null into an empty list, so an empty PredictionsEvent is
		// posted too. The same branch runs if autocomplete completes without a buffer.
		subscriptions.add( rxEventBus.observeEvents(SearchPlacesEvent.class)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.onBackpressureLatest()
				.flatMap(new Func1<SearchPlacesEvent, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(final SearchPlacesEvent searchPlacesEvent) {
						return Observable.combineLatest(Observable.just(searchPlacesEvent.getQuery()),
								getLastKnownLocation(),
								new Func2<String, Location, QueryWithCurrentLocation>() {
									@Override
									public QueryWithCurrentLocation call(String query, Location currentLocation) {
										return new QueryWithCurrentLocation(query, currentLocation);
									}
								})
								.flatMap(new Func1<QueryWithCurrentLocation, Observable<AutocompletePredictionBuffer>>() {
									@Override
									public Observable<AutocompletePredictionBuffer> call(QueryWithCurrentLocation q) {
										Observable<AutocompletePredictionBuffer> result = null;
										if (q.location == null) {
											result = Observable.<AutocompletePredictionBuffer>empty();
										} else {
											final double lat = q.location.getLatitude();
											final double lon = q.location.getLongitude();

											// Biases the search to a box of ±0.05 degrees around
											// the fix. For example, lat 40.96 and lon -5.66 give a
											// south-west corner of (40.91, -5.71) and a north-east
											// corner of (41.01, -5.61).
											LatLngBounds latLngBounds = new LatLngBounds(
												new LatLng(lat - 0.05, lon - 0.05),
												new LatLng(lat + 0.05, lon + 0.05));

											result = locationProviderRx.getPlaceAutocompletePredictions(q.query, latLngBounds, null);
										}
										return result;
									}
								}).switchIfEmpty(Observable.fromCallable(new Callable<AutocompletePredictionBuffer>() {
									@Override
									public AutocompletePredictionBuffer call() throws Exception {
										rxEventBus.post(new NoLastKnownLocationAvailableEvent());
										return null;
									}
								})).map(new Func1<AutocompletePredictionBuffer, List<Prediction>>() {
									@Override
									public List<Prediction> call(AutocompletePredictionBuffer autocompletePredictions) {
										List<Prediction> infos = new ArrayList<>();
										if(autocompletePredictions != null) {
											// Passing a null style to getPrimaryText and
											// getSecondaryText returns plain text. Each prediction
											// is copied into a Prediction before the buffer is
											// released, because the buffer's entries are invalid
											// after release.
											for (AutocompletePrediction prediction : autocompletePredictions) {
												infos.add(new Prediction(prediction.getPlaceId(),
													prediction.getPrimaryText(null).toString(),
													prediction.getSecondaryText(null).toString()));
											}
											autocompletePredictions.release();
										}
										return infos;
									}
								}).flatMap(new Func1<List<Prediction>, Observable<Boolean>>() {
									@Override
									public Observable<Boolean> call(List<Prediction> predictions) {
										rxEventBus.post(new PredictionsEvent(predictions));
										return Observable.just(true);
									}
								}).onErrorResumeNext(Observable.just(false));
					}
				}).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean predictions) {
					}
				},
						new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						})
				);

		// Lookup errors become an empty stream, so one bad id does not end the subscription. Only
		// the first place is posted. freeze() makes a copy that stays usable after the buffer is
		// released, and the buffer is released whether or not it held a place.
		subscriptions.add(rxEventBus.observeEvents(LoadPlaceByIdEvent.class)
					.onBackpressureLatest()
					.subscribeOn(Schedulers.io())
					.observeOn(Schedulers.io())
					.flatMap(new Func1<LoadPlaceByIdEvent, Observable<PlaceBuffer>>() {
						@Override
						public Observable<PlaceBuffer> call(
							LoadPlaceByIdEvent loadPlaceByIdEvent) {
							return locationProviderRx.getPlaceById(loadPlaceByIdEvent.getId())
								.onErrorResumeNext(Observable.<PlaceBuffer>empty());
						}
					})
					.subscribe(new Action1<PlaceBuffer>() {
						@Override
						public void call(PlaceBuffer places) {
							if(places.getCount() > 0) {
								rxEventBus.post(new PlaceLoadedEvent(places.get(0).freeze()));
							}
							places.release();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					})
		);

	}

	/**
	 * Every start re-registers the NMEA listener, rebuilds all streams and creates a fresh
	 * notification. If a route is not idle, it reposts the notification with the playing time, and
	 * the state is marked as playing only when it equals 1.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		registerNMEAAltitude();
		initLocationService();
		setUpNotification();
		// Registered only on the first start command; onDestroy unregisters it.
		registerDozeListener();

		// State 0: no route in progress; state 1: route playing
		if(!(routeModel.getState().equals(0))){
			Long tiempoEjecucion=routeModel.getMilisecondsSumPlaying();
			updateNotificationForegroundService(tiempoEjecucion,(routeModel.getState().equals(1)));
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// new start intents are pending.
		return START_NOT_STICKY;
	}

	/**
	 * Streams are cleared first, so no late callback posts notifications or touches the model
	 * while the receivers, the NMEA listener and the wake lock are being released.
	 */
	@Override
	public void onDestroy() {
		if (subscriptions != null) {
			subscriptions.clear();
		}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
		if(broadcastReceiver!=null)unregisterReceiver(broadcastReceiver);
        }
		nmeaManager.unregisterListener(getApplicationContext());
		if(wakeLock!=null && wakeLock.isHeld()){
		wakeLock.release();
		}
		if (locationProviderChangedReceiver != null) {
			locationProviderChangedReceiver.unregister(this);
		}
		Timber.d("LocationService:DESTROY SERVICE");
		super.onDestroy();
	}

	/**
	 * Local binder: clients in the same process get the service instance directly and can call its
	 * public notification and foreground methods.
	 */
	public class LocalBinder extends Binder {
		public LocationService getService() {
			// Return this instance of LocationService so clients can call public methods
			return LocationService.this;
		}
	}

	// Binder given to clients
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Every client receives the same binder instance.
	 */
	@Nullable
	@Override
	public IBinder onBind(final Intent intent) {
		return mBinder;
	}

	/**
	 * Pairs a search query with the location it was issued at; the location is null when none was
	 * known.
	 */
	private static class QueryWithCurrentLocation {
		public final String query;
		public final Location location;

		private QueryWithCurrentLocation(String query, Location location) {
			this.query = query;
			this.location = location;
		}
	}

	/**
	 * Only logs the altitude; nothing from NMEA is written to the model.
	 */
	@Override public void onNMEAAltitudeMessageReceived(Double altitude) {
		Log.i("LOGTMP6", "LocationService onNMEAAltitudeMessageReceived -->  gpsDataModel.setCurrentLocation: " + altitude.toString());

	}

	/**
	 * Emits null when the provider completes without a location. Without this, combineLatest would
	 * complete without emitting, and neither a PredictionsEvent nor a
	 * NoLastKnownLocationAvailableEvent would be posted.
	 */
	private Observable<Location> getLastKnownLocation() {
		return locationProviderRx.getLastKnownLocation().switchIfEmpty(Observable.just((Location) null));
	}


	/**
	 * Joins every line of the first address with commas, with no space: the lines "A" and "B" give
	 * "A,B". A null or empty list gives null. If getMaxAddressLineIndex reports -1 for an address
	 * with no lines, the loop is skipped and the result is the empty string.
	 */
	private String getJoinAddress(List<Address> addresses) {
		String result = null;
		if (addresses != null && addresses.size() > 0) {
			Address mainAddress = addresses.get(0);

			List<String> addresslines = new ArrayList<>();
			for (int i = 0; i <= mainAddress.getMaxAddressLineIndex(); i++) {
				addresslines.add(mainAddress.getAddressLine(i));
			}
			result = TextUtils.join(",", addresslines);
		}
		return result;
	}

	/**
	 * Looks up at most MAX_ADDRESSES addresses for the coordinates and joins the first one into a
	 * single string. If nothing arrives within 10 s, the localized fallback text is emitted
	 * instead. Any error, including one from the fallback, becomes "Unknown", so callers do not
	 * see an error from this stream.
	 */
	private Observable<String> reverseGeocodingLocation(final Location location) {
		return locationProviderRx.getReverseGeocodeObservable(location.getLatitude(), location.getLongitude(), MAX_ADDRESSES)
				.map(new Func1<List<Address>, String>() {
					@Override
					public String call(final List<Address> addresses) {
						return getJoinAddress(addresses);
					}
				}).timeout(REVERSE_GEOCODING_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS, Observable.just(getString(R.string.not_get_address)))
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
					@Override
					public Observable<? extends String> call(Throwable o) {
						return Observable.just("Unknown");
					}
				});
	}
    
	/**
	 * Must run before initLocationService, since every stream reads these fields. The models and
	 * the NMEA manager are shared singletons, while the reactive provider is created anew for each
	 * service instance.
	 */
	protected void injectDependencies() {
		gpsDataModel = GPSDataModel.getInstance(getApplicationContext());
		navigationModel = NavigationModel.getInstance();
		routeModel = RouteModel.getInstance(getApplicationContext());

		rxEventBus = EventBusFactory.getInstance()
				.getLocationEventRxEventBus();

		locationProviderRx = new ReactiveLocationProvider(getApplicationContext());
		notificationHelper=SystemNotificationBundle.getSystemNotificationHelper();

		LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		nmeaManager = NMEAManager.getInstance(locationManager);
	}

	/**
	 * Android calls this once all clients have unbound, so the service stops itself here and stops
	 * NMEA updates. The cast requires the Application to implement ServiceStatusManager; otherwise
	 * it throws ClassCastException.
	 */
	@Override public boolean onUnbind(Intent intent) {
		this.stopSelf();

		nmeaManager.unregisterListener(getApplicationContext());

		((ServiceStatusManager)getApplication()).setLocationServiceBound(false);
		return super.onUnbind(intent);
	}

	/**
	 * Called on every start command; whether repeated registration is harmless depends on how
	 * NMEAManager handles a listener that is already registered.
	 */
	private void registerNMEAAltitude() {
		nmeaManager.registerListener(this,getApplicationContext());
	}
}
