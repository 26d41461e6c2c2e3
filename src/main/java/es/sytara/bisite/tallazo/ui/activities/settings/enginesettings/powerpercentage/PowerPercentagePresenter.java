/*
 * Loads and saves the power percentage held in the first configuration map message of the shared
 * EngineSettingsModel. init passes the stored percentage to the view. sendCurrentDataToIwoc shows
 * the saving dialog, wraps that message into a single Write request and hands it to
 * SaveEngineDataInteract with a SaveEngineSettingSubscriber, whose callbacks hide the dialog and
 * show a success or error toast. Each view call is guarded by isViewAttached, so results arriving
 * after the view detaches are dropped.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.ConfigurationMapsRequestMessage;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.interactors.enginesettings.SaveEngineDataInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettingsModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Subscription;

public class PowerPercentagePresenter extends BasePresenter<IPowerPercentageView> {

    public static final String TAG = "profile_presenter";

    private Subscription subscription;
    private final SaveEngineDataInteract saveEngineDataInteract;
    private final EngineSettingsModel engineSettingsModel;

    public PowerPercentagePresenter(SaveEngineDataInteract saveEngineDataInteract, EngineSettingsModel engineSettingsModel) {
        this.saveEngineDataInteract = saveEngineDataInteract;
        this.engineSettingsModel = engineSettingsModel;
    }

    @Override
    public void init() {
        if (isViewAttached()) {
            // get(0) throws if the settings hold no configuration map message.
            getView().init(engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(0).getPercentagePowerIfNoAvailableMapDataPoints());
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    public void sendCurrentDataToIwoc(EngineSettings engineSettings) {
        if (isViewAttached()) {
            // Shown before the request starts; onNext, onRetrofitException and onOtherException are
            // the paths that hide it again.
            getView().showSavingDialog();
        }

        // The interactor takes a queue of requests, and this screen puts exactly one in it.
        Queue<ConfigurationMapsRequestMessage> lstConfigurationMapsRequestMessage = new ConcurrentLinkedQueue<>();
        lstConfigurationMapsRequestMessage.add(createConfigurationMapMessage(engineSettings));

        saveEngineDataInteract.execute(lstConfigurationMapsRequestMessage, new SaveEngineSettingSubscriber());
    }

    /**
     * Copies the data points, power percentage and map number of the first message only into a
     * Write request, so any later messages in the list are not sent.
     */
    private ConfigurationMapsRequestMessage createConfigurationMapMessage(EngineSettings engineSettings) {
        return new ConfigurationMapsRequestMessage(engineSettings.getConfigurationMapsMessages().get(0).getDataPoints(),
                engineSettings.getConfigurationMapsMessages().get(0).getPercentagePowerIfNoAvailableMapDataPoints(),
                engineSettings.getConfigurationMapsMessages().get(0).getMapNumber(),
                ConfigurationMapsRequestMessage.Operation.Write);
    }

    /**
     * Each callback unsubscribes first, so no further events reach this subscriber after a result
     * or an error.
     */
    private class SaveEngineSettingSubscriber extends AbstractSubscriber<Boolean> {
        @Override
        public void onRetrofitException(JacksonApiErrorResponse error) {
            unsubscribe();
            if (isViewAttached()) {
                getView().hideSavingDialog();
                getView().showErrorSettingEngineSettings();
            }
        }

        @Override
        public void onOtherException(Throwable e) {
            unsubscribe();
            if (isViewAttached()) {
                getView().hideSavingDialog();
                getView().showErrorSettingEngineSettings();
            }
        }

        /**
         * onCompleted only unsubscribes, because the dialog is already hidden in onNext or in the
         * error callbacks.
         */
        @Override
        public void onCompleted() {
            unsubscribe();
        }

        @Override
        public void onNext(Boolean b) {
            unsubscribe();
            // A true result shows success, and false gives the same error toast as an exception:
            // onNext(false) with the view attached hides the dialog and shows the save error.
            if(b && isViewAttached()) {
                getView().hideSavingDialog();
                getView().showSuccessMessage();
            } else if(isViewAttached()){
                getView().hideSavingDialog();
                getView().showErrorSettingEngineSettings();
            }
        }
    }
}
