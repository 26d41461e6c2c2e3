/*
 * Starts a Google Play product purchase for the subscription that matches a continent. The
 * request's continent code is mapped to a product id through Utils. That id, the PRODUCT type and
 * the request's developer payload go to ReactiveBilling.startPurchase, whose Response is emitted
 * unchanged. PurchaseFlowInteract, in this same package, listens on the library's purchaseFlow.
 */
package es.sytara.bisite.tallazo.interactors.billing;

import android.content.Context;

import com.tallazo.ebm_maps.models.StartPurchaseRequest;
import com.github.lukaspili.reactivebilling.ReactiveBilling;
import com.github.lukaspili.reactivebilling.model.PurchaseType;
import com.github.lukaspili.reactivebilling.response.Response;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.utils.Utils;

import rx.Observable;

import timber.log.Timber;

/**
 * Interactor que engloba las operaciones necesarias para realizar el pago con la API de
 * Google Play.
 */
public final class StartPurchaseInteract extends BaseInteract<Response, StartPurchaseRequest> {

    /**
     * Obtained from ReactiveBilling.getInstance with the application context in getInstance.
     */
    private final ReactiveBilling reactiveBilling;

    private StartPurchaseInteract(final ThreadExecutor threadExecutor,
                                  final PostExecutionThread postExecutionThread,
                                  final ReactiveBilling reactiveBilling) {
        super(threadExecutor, postExecutionThread);
        this.reactiveBilling = reactiveBilling;
    }

    @Override
    protected Observable<Response> buildUseCaseObservable(
            final StartPurchaseRequest startPurchaseRequest) {
        // The mapping is computed twice, once for this log and once for the call below, from the
        // same continent code.
        Timber.d("Id de la subscripción del continente: %s ",
                Utils.getSubscriptionIdFromContinentCode(startPurchaseRequest.getContinentCode()));
        // Purchased as PurchaseType.PRODUCT with the request's developer payload; the last
        // argument is passed as null.
        return reactiveBilling.startPurchase(
                Utils.getSubscriptionIdFromContinentCode(startPurchaseRequest.getContinentCode()),
                PurchaseType.PRODUCT,
                startPurchaseRequest.getDeveloperPayload(),
                null);
    }

    /**
     * Obtiene la instancia del interactor
     *
     * @param appContext Application Context
     * @return instancia del interactor para el comienzo del pago
     */
    public static StartPurchaseInteract getInstance(final Context appContext) {
        // Each call builds a new interactor around the shared executors and billing instance.
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();
        final ReactiveBilling reactiveBilling = ReactiveBilling.getInstance(appContext);
        return new StartPurchaseInteract(threadExecutor, postExecutionThread, reactiveBilling);
    }
}
