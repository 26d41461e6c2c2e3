/*
 * Drives the settings screen. It listens to the bike, heart-rate and app-wide bus streams on
 * background threads and forwards relevant changes to the attached view on the Android main
 * thread. It also runs interactors for engine capabilities, the OEM list and the default OEM.
 * initPresenter starts the streams, but the OEM check and the first bike-state push happen only if
 * a view is attached at that moment. OEM results are cached in one field that the OEM getters
 * read, and each success posts a premium-pack event that the presenter's own bus subscription
 * turns into a view refresh.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.Oem;
import es.sytara.bisite.tallazo.ebm_api.models.responses.OemListResponse;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.DisconnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.premiumpack.PremiumPackImagesLoadedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_protocol.event.DisconnectBikeEvent;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.interactors.enginesettings.CheckEngineInteract;
import es.sytara.bisite.tallazo.interactors.oem.CheckOemListInteract;
import es.sytara.bisite.tallazo.interactors.oem.SetDefaultOemInteract;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettingsModel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SettingsPresenter extends MvpBasePresenter<ISettingsView> implements MvpPresenter<ISettingsView> {

	private final BikeModel bikeModel;
	private final PulsometerModel pulsometerModel;
	private final RouteModelController routeModelController;
	private final CheckEngineInteract checkEngineInteract;
	private final EngineSettingsModel engineSettingsModel;
	private final SetDefaultOemInteract setDefaultOemInteract;
	private final CheckOemListInteract checkOemListInteract;
	private final GenericRxBus rxBus;

	/**
	 * Handles for the three open streams; each is null when not subscribed, which lets unsubscribe
	 * be called any number of times.
	 */
	private Subscription subscriptionBike;
	private Subscription subscriptionPulsometer;
	private Subscription subscriptionPremiumPack;

	/**
	 * Last OEM list response from either the list check or a default-OEM change; it stays null
	 * until one of them succeeds.
	 */
	private OemListResponse oemListResponse;

	/**
	 * Only stores collaborators; no stream is opened until initSubscription runs.
	 */
	public SettingsPresenter(BikeModel bikeModel, PulsometerModel pulsometerModel,
	                         RouteModelController routeModelController, CheckEngineInteract
					                         checkEngineInteract,
	                         CheckOemListInteract checkOemListInteract, SetDefaultOemInteract
					                         setDefaultOemInteract,
	                         EngineSettingsModel engineSettingsModel, GenericRxBus rxBus) {
		this.bikeModel = bikeModel;
		this.pulsometerModel = pulsometerModel;
		this.routeModelController = routeModelController;
		this.checkEngineInteract = checkEngineInteract;
		this.engineSettingsModel = engineSettingsModel;
		this.setDefaultOemInteract = setDefaultOemInteract;
		this.checkOemListInteract = checkOemListInteract;
		this.rxBus = rxBus;
	}

	public void initPresenter() {
		// Streams start even without a view, because each handler checks isViewAttached before
		// touching it.
		initSubscription();

		if (isViewAttached()) {
			// Without an attached view the OEM check is skipped, not deferred, so the brand
			// preference fills only if a view was present at this call.
			checkOemList();
			// A null bike state means none is known yet, so the view keeps its default instead of
			// receiving null.
			if (bikeModel.getState() != null)
				getView().setIwocConnection(bikeModel.getState());
		}
	}

	public void initSubscription() {
		// Dropping earlier subscriptions first means a second call does not deliver every event
		// twice.
		unsubscribe();

		// onBackpressureLatest keeps only the newest bike event if the main thread falls behind.
		// This is enough because the handler re-reads bikeModel.getState() rather than relying on
		// the event alone.
		subscriptionBike = bikeModel.getBikeModelBus()
		                            .onBackpressureLatest()
		                            .subscribeOn(Schedulers.io())
		                            .filter(new Func1<BikeModel.BikeModelEvents, Boolean>() {
			                            @Override
			                            public Boolean call(
					                            BikeModel.BikeModelEvents bikeModelEvents) {
				                            // Only connect and disconnect transitions pass; any
				                            // other bike event never reaches the view.
				                            return bikeModelEvents.equals(BikeModel
						                                                          .BikeModelEvents
						                                                          .CHANGE_STATE_TO_CONNECTED)
						                            || bikeModelEvents.equals(BikeModel
								                                                      .BikeModelEvents
								                                                      .CHANGE_STATE_TO_DISCONNECTED);
			                            }
		                            })
		                            .observeOn(AndroidSchedulers.mainThread())
		                            .subscribe(
				                            new Action1<BikeModel.BikeModelEvents>() {
					                            @Override
					                            public void call(
							                            BikeModel.BikeModelEvents
									                            bikeModelEvents) {
						                            if (isViewAttached() && getView() != null) {
							                            if (bikeModel.getState() != null)
								                            getView().setIwocConnection
										                            (bikeModel.getState());

							                            // A disconnect closes any capabilities dialog on
							                            // screen, since CheckEngineSettingSubscriber.onNext
							                            // shows results only while the bike is connected.
							                            if (bikeModelEvents.equals(BikeModel
									                                                       .BikeModelEvents
									                                                       .CHANGE_STATE_TO_DISCONNECTED))
								                            getView()
										                            .hideCheckEngineCapabilitiesDialog();
						                            }

					                            }
				                            }, onError);


		// Mirrors the bike stream for the heart-rate monitor, but it only updates the connection
		// indicator and hides no dialog.
		subscriptionPulsometer = pulsometerModel.getPulsometerModelBus()
		                                        .onBackpressureLatest()
		                                        .subscribeOn(Schedulers.io())
		                                        .filter(new Func1<PulsometerModel
				                                        .PulsometerModelEvents, Boolean>() {
			                                        @Override
			                                        public Boolean call(
					                                        PulsometerModel
							                                        .PulsometerModelEvents
							                                        bikeModelEvents) {
				                                        // Only the connected and disconnected states pass
				                                        // the filter.
				                                        return bikeModelEvents.equals
						                                        (PulsometerModel
								                                         .PulsometerModelEvents
								                                         .STATE_CONNECTED) ||
								                        bikeModelEvents
										                        .equals(PulsometerModel
												                                .PulsometerModelEvents
												                                .STATE_DISCONNECTED);
			                                        }
		                                        })
		                                        .observeOn(AndroidSchedulers.mainThread())
		                                        .subscribe(
				                                        new Action1<PulsometerModel
						                                        .PulsometerModelEvents>() {
					                                        @Override
					                                        public void call(PulsometerModel
							                                                         .PulsometerModelEvents
							                                                         bikeModelEvents) {
						                                        if (isViewAttached() &&
								                                        pulsometerModel.getState
										                                        () !=
										                                        null)
							                                        getView().setHRConnection
									                                        (pulsometerModel
											                                         .getState());
					                                        }
				                                        }, onError);

		// The bus carries every event type, so the handler picks out PremiumPackImagesLoadedEvent
		// by type. Both OEM listeners below post that event, which is how a loaded OEM list ends
		// in refreshPremiumPack.
		subscriptionPremiumPack = rxBus.asObservable()
		                               .subscribeOn(Schedulers.io())
		                               .observeOn(AndroidSchedulers.mainThread())
		                               .subscribe(new Action1<Object>() {
			                               @Override
			                               public void call(Object o) {
				                               if (o instanceof PremiumPackImagesLoadedEvent &&
						                               isViewAttached())
					                               getView().refreshPremiumPack();
			                               }
		                               }, onError);


	}

	@Override
	public void attachView(ISettingsView view) {
		super.attachView(view);
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// A retained instance keeps its streams open for the view that reattaches; only a
		// non-retained detach releases them.
		if (!retainInstance) {
			unsubscribe();
		}
	}

	protected void unsubscribe() {
		// The isUnsubscribed check skips streams that already ended, for example after onError
		// terminated them.
		if (subscriptionBike != null && !subscriptionBike.isUnsubscribed()) {
			subscriptionBike.unsubscribe();
		}
		subscriptionBike = null;

		if (subscriptionPulsometer != null && !subscriptionPulsometer.isUnsubscribed()) {
			subscriptionPulsometer.unsubscribe();
		}
		subscriptionPulsometer = null;

		if (subscriptionPremiumPack != null && !subscriptionPremiumPack.isUnsubscribed()) {
			subscriptionPremiumPack.unsubscribe();
		}
		subscriptionPremiumPack = null;
	}

	public int getIwocState() {
		return bikeModel.getState();
	}

	public int getHrState() {
		return pulsometerModel.getState();
	}

	public void disconnectEbike() {
		// Posts on the shared bus instead of acting on the bike model; the presenter's own bus
		// subscription ignores this event type.
		rxBus.post(new DisconnectBikeEvent());
	}

	public void disconnectHR() {
		rxBus.post(new DisconnectHREvent());
	}

	public void disableAutopauseTimer() {
		routeModelController.disableAutopauseTimer();
	}

	public void enableAutopauseTimer() {
		routeModelController.enableAutopauseTimer();
	}

	public void checkEngineCapabilities() {
		// Each call gets a fresh CheckEngineSettingSubscriber, which receives the result or error.
		checkEngineInteract.execute(null, new CheckEngineSettingSubscriber());
	}

	public void checkOemList() {
		// The outcome goes to CheckOemListInteractListener, which caches the response and then
		// shows or hides the brand preference.
		checkOemListInteract.execute(null, new CheckOemListInteractListener());
	}

	public void setOem(String oem) {
		// The brand string is the interactor's parameter; the response replaces the cached list
		// the same way the initial check does.
		setDefaultOemInteract.execute(oem, new SetDefaultOemListener());
	}

	public List<Oem> getListOem() {
		// Returns null until an OEM request has succeeded, so callers must handle that.
		return oemListResponse != null ? oemListResponse.getOemList() : null;
	}

	public Oem getSelectedOem() {
		return oemListResponse != null ? oemListResponse.getUserOem() : null;
	}

	/**
	 * One error handler is shared by all three streams and only prints the trace. Because an Rx
	 * error ends a stream, that stream stays silent until initSubscription runs again.
	 */
	Action1<Throwable> onError = new Action1<Throwable>() {
		@Override
		public void call(Throwable throwable) {
			throwable.printStackTrace();
		}
	};

	private class CheckEngineSettingSubscriber extends AbstractSubscriber<EngineSettings> {

		@Override
		public void onRetrofitException(JacksonApiErrorResponse jacksonApiErrorResponse) {
			// API errors end the check without telling the view.
			unsubscribe();
		}

		@Override
		public void onOtherException(Throwable throwable) {
			unsubscribe();

			if (isViewAttached() && getView() != null) {
				getView().hideCheckEngineCapabilitiesDialog();
				getView().showErrorCheckingEngineCapabilities((Exception) throwable);
			}
		}

		@Override
		public void onCompleted() {
			unsubscribe();
		}

		@Override
		public void onNext(EngineSettings engineSettings) {
			Timber.d("Check Engine Settings results -> %d", engineSettings
					.getConfigurationMapsMessages().size());
			// Results are applied only while the bike is still connected and a view is attached;
			// otherwise they are dropped and only the final unsubscribe runs.
			if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED) &&
					isViewAttached() &&
					getView() != null) {
				Timber.d("Bike Connected ...");
				getView().hideCheckEngineCapabilitiesDialog();

				// A response with no configuration maps counts as a failure. It goes through the
				// error callback with a null exception, whereas the thrown-error path passes the
				// cause.
				if (engineSettings.getConfigurationMapsMessages() != null && !engineSettings
						.getConfigurationMapsMessages().isEmpty()) {
					Timber.d("Configuration Messages not empty");
					// The settings are stored in engineSettingsModel before the view is asked to
					// show them.
					engineSettingsModel.setEngineSettings(engineSettings);
					getView().hideCheckEngineCapabilitiesDialog();
					getView().showEngineSettingsByEngineCapabilities(engineSettings);
				} else {
					Timber.d("Configuration Messages null or empty");
					getView().showErrorCheckingEngineCapabilities(null);
				}
			}

			unsubscribe();
		}
	}

	/**
	 * Outcome of setting the default OEM; on success it replaces the cached list, as the initial
	 * check does. API errors and other exceptions both show the brand error.
	 */
	private class SetDefaultOemListener extends AbstractSubscriber<OemListResponse> {

		@Override
		public void onRetrofitException(JacksonApiErrorResponse jacksonApiErrorResponse) {
			unsubscribe();

			if (isViewAttached()) {
				getView().showErrorSettingBrand();
			}
		}

		@Override
		public void onOtherException(Throwable throwable) {
			unsubscribe();

			if (isViewAttached()) {
				getView().showErrorSettingBrand();
			}
		}

		@Override
		public void onCompleted() {
			unsubscribe();
		}

		@Override
		public void onNext(OemListResponse oem) {
			oemListResponse = oem;
			if (isViewAttached()) {
				// This post reaches the presenter's own premium-pack subscription, which calls
				// refreshPremiumPack if a view is still attached.
				rxBus.post(new PremiumPackImagesLoadedEvent());
				getView().showOemListPreference(oemListResponse.getUserOem() != null ?
						                                oem.getUserOem().getBrandName() : "");
			}

			unsubscribe();
		}
	}

	private class CheckOemListInteractListener extends AbstractSubscriber<OemListResponse> {

		@Override
		public void onRetrofitException(JacksonApiErrorResponse jacksonApiErrorResponse) {
			// API errors leave the brand preference as it was; only other exceptions hide it.
			unsubscribe();

		}

		@Override
		public void onOtherException(Throwable throwable) {
			unsubscribe();

			if (isViewAttached()) {
				getView().hideOemListPreference();
			}
		}

		@Override
		public void onCompleted() {
			unsubscribe();
		}

		@Override
		public void onNext(OemListResponse oemList) {
			// The response is cached before the view check, so getListOem and getSelectedOem
			// return it even if the view has detached.
			oemListResponse = oemList;

			if (isViewAttached()) {
				rxBus.post(new PremiumPackImagesLoadedEvent());
				// With no user OEM in the response, the preference is still shown, with an empty
				// brand name, rather than hidden.
				getView().showOemListPreference(oemListResponse.getUserOem() != null ?
						                                oemList.getUserOem().getBrandName() : "");
			}

			unsubscribe();
		}
	}
}
