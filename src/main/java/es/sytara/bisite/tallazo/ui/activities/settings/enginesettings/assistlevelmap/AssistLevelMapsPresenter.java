/*
 * Links the assist-level view with the bike's connection events and with the interactor that
 * writes maps to the bike. init listens for connect and disconnect events delivered on the main
 * thread and turns them into the view's blocking error dialog or a dialog dismissal.
 * sendCurrentDataToIwoc shows the saving dialog, builds one write request per editable map and
 * runs the interactor. The interactor's subscriber closes the dialog and shows success or error.
 * Each view call is guarded by an attached-view check, so events that arrive while no view is
 * attached are dropped.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.ConfigurationMapsRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.interactors.enginesettings.SaveEngineDataInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc Presenter de los niveles de asistencia
 */
public class AssistLevelMapsPresenter extends BasePresenter<IAssistLevelMapsView> {
	private final SaveEngineDataInteract saveEngineDataInteract;
	private final BikeModel bikeModel;
	private Subscription subscription;

	public AssistLevelMapsPresenter(SaveEngineDataInteract saveEngineDataInteract, BikeModel bikeModel) {
		this.saveEngineDataInteract = saveEngineDataInteract;
		this.bikeModel = bikeModel;
	}

	@Override
	public void init() {
		// Only the two connection-change events pass the filter. Work is subscribed on the io
		// scheduler and observed on the main thread, so the view calls run on the UI thread.
		Subscription subscription = bikeModel.getBikeModelBus()
				.filter(new Func1<BikeModel.BikeModelEvents, Boolean>() {
					@Override
					public Boolean call(BikeModel.BikeModelEvents bikeModelEvents) {
						return (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)
								|| bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED));
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BikeModel.BikeModelEvents>() {
					@Override
					public void call(BikeModel.BikeModelEvents bikeModelEvents) {
						// A disconnect event opens the blocking error dialog that finishes the
						// activity; a connect event dismisses the current dialog.
						if (isViewAttached() && getView() != null)
							if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED))
								getView().showError(R.string.levels_of_assistance_disconnected_from_bike, true);
							else if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED)) {
								getView().hideCurrentDialog();
							}
					}
				});
		// Kept in the subscriptions collection inherited from the base presenter.
		subscriptions.add(subscription);
	}

	/**
	 * Unsubscribes only when the field is set and still live, then clears it, so repeated calls do
	 * nothing.
	 */
	protected void unSubscribe() {
		if (subscription != null && !subscription.isUnsubscribed())
			subscription.unsubscribe();
		subscription = null;
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// If we are not retaining the presenter we need to unsubscribe from event bus.
		if (!retainInstance) {
			unSubscribe();
		}
	}

	/**
	 * LLamada para el envío de los datos al IWOC
	 */
	public void sendCurrentDataToIwoc(EngineSettings engineSettings) {
		// The dialog is shown before the request starts; the subscriber closes it on each error
		// and on a result.
		if (isViewAttached() && getView() != null)
			getView().showSavingDialog();
		// The queue is built at call time, so it carries the percentages the view has written into
		// the settings object so far.
		saveEngineDataInteract.execute(createConfigurationMapMessages(engineSettings), new SaveEngineSettingSubscriber());
	}

	/**
	 * Crear mensajes para cada mapa editable
	 *
	 * @param engineSettings Settings
	 * @return Cola de mensajes
	 */
	private Queue<ConfigurationMapsRequestMessage> createConfigurationMapMessages(EngineSettings engineSettings) {
		// Maps that are not editable are left out, so the queue can be shorter than the list, or
		// empty. For example, three maps of which two are editable give two write requests, in
		// list order.
		Queue<ConfigurationMapsRequestMessage> queue = new ConcurrentLinkedQueue<>();

		for (ConfigurationMapsMessage cm : engineSettings.getConfigurationMapsMessages()) {
			if (cm.isEditable()) {
				// Each request is a write operation carrying five zero data points together with
				// the map's single percentage and its number.
				queue.add(new ConfigurationMapsRequestMessage(createVoidMapDataPoints(), cm.getPercentagePowerIfNoAvailableMapDataPoints(), cm.getMapNumber(), ConfigurationMapsRequestMessage.Operation.Write));
			}
		}
		return queue;
	}

	/**
	 * Crea puntos de mapa vacíos
	 * @return lista con 5 valores a 0, 0.
	 */
	private List<MapDataPoint> createVoidMapDataPoints() {
		List<MapDataPoint> voidDatapoints = new ArrayList<>();

		// Indico de forma fija que hay 5 valores.
		for (int i = 0; i < 5; i++) {
			voidDatapoints.add(new MapDataPoint(0, 0));
		}
		return voidDatapoints;
	}

	/**
	 * Suscriptor
	 */
	private class SaveEngineSettingSubscriber extends AbstractSubscriber<Boolean> {
		@Override
		public void onRetrofitException(JacksonApiErrorResponse retrofitError) {
			// On this error the saving dialog is closed and the error is shown.
			unsubscribe();
			if (isViewAttached() && getView() != null) {
				getView().hideSavingDialog();
				getView().showErrorSettingEngineSettings();
			}
		}

		@Override
		public void onOtherException(Throwable throwable) {
			// Same handling as the API error: stop listening, close the saving dialog and report
			// failure.
			unsubscribe();
			if (isViewAttached() && getView() != null) {
				getView().hideSavingDialog();
				getView().showErrorSettingEngineSettings();
			}
		}

		@Override
		public void onCompleted() {
			// Completion only stops listening; closing the dialog is left to onNext and the error
			// paths.
			unsubscribe();
		}

		@Override
		public void onNext(Boolean isSuccessful) {
			// The Boolean result picks the message: true shows success and false shows the error.
			// Both paths restore the Edit item in the view.
			unsubscribe();
			if (isViewAttached() && getView() != null) {
				getView().hideSavingDialog();
				if (isSuccessful)
					getView().showSuccessMessage();
				else
					getView().showErrorSettingEngineSettings();
			}
		}
	}
}
