/*
 * Records a purchase as pending, reports it to the map service and then deletes the pending
 * record, emitting the purchase's continent code. The three steps run in a fixed chain: save, then
 * the remote addSubscription call, then remove. Each step starts only when the previous one emits.
 * If the remote call fails or emits nothing, remove never runs, so the saved record stays in the
 * repository. The class holds no state beyond its two final collaborators, which getInstance wires
 * from app-wide factories.
 */
package es.sytara.bisite.tallazo.interactors.billing;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.github.pwittchen.prefser.library.Prefser;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.MapService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Notifica al servidor de la compra de un producto in-app
 */
public final class NotifyPurchaseInteract
        extends BaseInteract<String, PendingNotifySubscriptionSP> {

    /**
     * Repository of pending notifications, built in getInstance on serialized shared preferences;
     * written before the server call and cleared after it.
     */
    private final IRepository<PendingNotifySubscriptionSP>
            pendingNotifySubscriptionSPIRepository;

    /**
     * Remote API client, used only for the addSubscription call.
     */
    private final MapService mapService;

    /**
     * Private, so instances come from getInstance, which supplies the executors and collaborators.
     */
    private NotifyPurchaseInteract(final ThreadExecutor threadExecutor,
                                   final PostExecutionThread postExecutionThread,
                                   final IRepository<PendingNotifySubscriptionSP>
                                           pendingNotifySubscriptionSPIRepository,
                                   final MapService mapService) {
        super(threadExecutor, postExecutionThread);
        this.pendingNotifySubscriptionSPIRepository =
                pendingNotifySubscriptionSPIRepository;
        this.mapService = mapService;
    }

    @Override
    protected Observable<String> buildUseCaseObservable(
            final PendingNotifySubscriptionSP pendingNotifySubscriptionSP) {

        // Saving comes first, and the entity passed on is whatever save emits. That emitted value,
        // not necessarily the argument object, is what the later lambdas read.
        return pendingNotifySubscriptionSPIRepository.save(pendingNotifySubscriptionSP)
                .flatMap(new Func1<PendingNotifySubscriptionSP,
                        Observable<PendingNotifySubscriptionSP>>() {
                    @Override
                    public Observable<PendingNotifySubscriptionSP> call(
                            final PendingNotifySubscriptionSP pendingNotifySubscriptionSP) {
                        Timber.d("Register PendingNotifySubscriptionSP");
                        // Arguments are positional, so their order must match addSubscription's
                        // parameter list; the literal 0 is sent as is in the seventh position.
                        return mapService.addSubscription(pendingNotifySubscriptionSP
                                        .getBikePartNumber(),
                                pendingNotifySubscriptionSP.getMobileDeviceIdPush(),
                                pendingNotifySubscriptionSP.getMobileDeviceId(),
                                pendingNotifySubscriptionSP.getMobileDeviceModel(),
                                pendingNotifySubscriptionSP.getMobileDeviceBrand(),
                                pendingNotifySubscriptionSP.getMobileDeviceCarrier(),
                                0,
                                pendingNotifySubscriptionSP.getContinentCode(),
                                pendingNotifySubscriptionSP.getTransactionId(),
                                pendingNotifySubscriptionSP.getSubscriptionPrice(),
                                pendingNotifySubscriptionSP.getSubscriptionCurrency(),
                                pendingNotifySubscriptionSP.getTransactionToken(),
                                pendingNotifySubscriptionSP.getProductId())
                                .subscribeOn(Schedulers.io())
                                .map(new Func1<JacksonResponse<String>,
                                        PendingNotifySubscriptionSP>() {
                                    // The server response body is discarded. Its emission only
                                    // signals that the call went through, so the same entity can
                                    // be handed to the remove step.
                                    @Override
                                    public PendingNotifySubscriptionSP call(
                                            final JacksonResponse<String> mapJacksonResponse) {
                                        return pendingNotifySubscriptionSP;
                                    }
                                });
                    }
                })
                .flatMap(new Func1<PendingNotifySubscriptionSP, Observable<String>>() {
                    @Override
                    public Observable<String> call(
                            final PendingNotifySubscriptionSP pendingNotifySubscriptionSP) {
                        // Reached only after addSubscription emitted, so a record is removed only
                        // once the server call has produced a response.
                        Timber.d("Remove PendingNotifySubscriptionSP");
                        return pendingNotifySubscriptionSPIRepository
                                .remove(pendingNotifySubscriptionSP)
                                .map(new Func1<Boolean, String>() {
                                    // The Boolean from remove is ignored: whether it is true or
                                    // false, this step still yields the continent code.
                                    @Override
                                    public String call(
                                            final Boolean aBoolean) {
                                        Timber.d("Subscription obtained for  : %s ",
                                                pendingNotifySubscriptionSP
                                                        .getContinentCode());
                                        // This continent code is the String result of the whole
                                        // use case, and PurchaseFlowInteract passes it through
                                        // unchanged as its own result.
                                        return pendingNotifySubscriptionSP.getContinentCode();
                                    }
                                });
                    }
                });

    }

    /**
     * Obtiene la instancia del interactor
     *
     * @param appContext Application Context
     * @return instancia del interactor para notificar al servidor sobre las compras
     */
    public static NotifyPurchaseInteract getInstance(final Context appContext) {
        // Each call builds a new interactor, while the executors come from shared getInstance
        // accessors.
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();
        // The pending-notification repository below is built on this Prefser over the app's
        // preferences.
        final Prefser prefser = PreferencesManager.getInstance(appContext)
                .getSharedPreferencesSerializables();
        final IRepository<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPIRepository =
                RepositoryFactory.getInstance(appContext)
                        .getPendingNotifySubscriptionRepository(prefser);
        final MapService mapService = EbmApiFactory.getInstance().getMapService();
        return new NotifyPurchaseInteract(threadExecutor, postExecutionThread,
                pendingNotifySubscriptionSPIRepository, mapService);
    }
}
