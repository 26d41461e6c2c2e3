/*
 * Sends one edited engine map to the bike through SaveEngineDataInteract and reports the outcome
 * to the attached view. sendCurrentDataToIwoc opens the saving dialog, queues a single write
 * request for the chosen map and subscribes. The inner subscriber closes that dialog and shows
 * success or error. Each view call is guarded by isViewAttached, so a detached fragment gets no
 * calls.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.enginemapfragment;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.ConfigurationMapsRequestMessage;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.interactors.enginesettings.SaveEngineDataInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Subscription;

public class GenericEngineMapsPresenter extends BasePresenter<IGenericEngineMapsView> {

  private Subscription subscription;
  private final SaveEngineDataInteract saveEngineDataInteract;

  public GenericEngineMapsPresenter(SaveEngineDataInteract saveEngineDataInteract) {
    this.saveEngineDataInteract = saveEngineDataInteract;
  }

  @Override
  public void init() { }

  /**
   * Cancels a live subscription and clears the field; a second call does nothing more.
   */
  protected void unSubscribe() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = null;
  }

  /**
   *
   * Detach the view (fragment) from this presenter. This method will be called if the view will be
   * destroyed temporally or any.
   *
   */
  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    if (!retainInstance) {
      // If the instance is not retained we can stop the subscription
      unSubscribe();
    }
  }

  /**
   * currentMap indexes the settings' map list; the request carries that map's data points and map
   * number with a Write operation.
   */
  public void sendCurrentDataToIwoc(EngineSettings engineSettings, Integer currentMap) {
    if (isViewAttached()) {
      getView().showSavingDialog();
    }
    Queue<ConfigurationMapsRequestMessage> queue = new ConcurrentLinkedQueue<>();
    queue.add(new ConfigurationMapsRequestMessage(
      engineSettings.getConfigurationMapsMessages().get(currentMap).getDataPoints(),
      0,
      engineSettings.getConfigurationMapsMessages().get(currentMap).getMapNumber(),
      ConfigurationMapsRequestMessage.Operation.Write));
    saveEngineDataInteract.execute(queue, new SaveEngineSettingSubscriber());
  }

  private class SaveEngineSettingSubscriber extends AbstractSubscriber<Boolean> {

    /**
     * Network and other failures take the same path: the dialog is hidden and the view resets its
     * menu.
     */
    @Override public void onRetrofitException(JacksonApiErrorResponse retrofitException) {
      unsubscribe();
      if (isViewAttached()) {
        getView().hideSavingDialog();
        getView().showErrorSettingEngineSettings();
      }
    }

    @Override
    public void onOtherException(Throwable throwable) {
      unsubscribe();
      if (isViewAttached()) {
        getView().hideSavingDialog();
        getView().showErrorSettingEngineSettings();
      }
    }

    /**
     * Only unsubscribes; the view is updated by onNext or the exception callbacks.
     */
    @Override
    public void onCompleted() {
      unsubscribe();
    }

    @Override
    public void onNext(Boolean isSuccessful) {
      unsubscribe();
      if (isSuccessful && isViewAttached()) {
        getView().hideSavingDialog();
        getView().showSuccessMessage();
      } else if (isViewAttached()) {
        getView().hideSavingDialog();
        getView().showErrorSettingEngineSettings();
      }
    }
  }

}
