/*
 * Listens to the billing library's purchase results and turns each successful one into a server
 * notification, emitting one continent code per purchase. Cancelled responses are dropped
 * silently, failed ones end the stream with PurchaseFailException, and successful ones are
 * unwrapped to their Purchase. Each Purchase goes to ConsumePurchaseInteract, whose
 * PendingNotifySubscriptionSP output is fed to NotifyPurchaseInteract, so consuming always
 * precedes notifying. The Void parameter is not used.
 */
package es.sytara.bisite.tallazo.interactors.billing;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.github.lukaspili.reactivebilling.ReactiveBilling;
import com.github.lukaspili.reactivebilling.model.Purchase;
import com.github.lukaspili.reactivebilling.response.PurchaseResponse;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.ui.activities.maps.exceptions.PurchaseFailException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Controla el comienzo del flujo de compra.
 */
public final class PurchaseFlowInteract extends BaseInteract<String, Void> {

    /**
     * Billing instance from ReactiveBilling.getInstance; its purchaseFlow() supplies every
     * response this interactor handles.
     */
    private final ReactiveBilling reactiveBilling;

    /**
     * Runs first for each successful purchase; its output is the input of the notify step.
     */
    private final ConsumePurchaseInteract consumePurchaseInteract;

    /**
     * Runs second; its String output becomes this interactor's result.
     */
    private final NotifyPurchaseInteract notifyPurchaseInteract;

    private PurchaseFlowInteract(final ThreadExecutor threadExecutor,
                                 final PostExecutionThread postExecutionThread,
                                 final ReactiveBilling reactiveBilling,
                                 final ConsumePurchaseInteract consumePurchaseInteract,
                                 final NotifyPurchaseInteract notifyPurchaseInteract) {
        super(threadExecutor, postExecutionThread);

        this.reactiveBilling = reactiveBilling;
        this.consumePurchaseInteract = consumePurchaseInteract;
        this.notifyPurchaseInteract = notifyPurchaseInteract;
    }

    @Override
    protected Observable<String> buildUseCaseObservable(final Void param) {
        return reactiveBilling.purchaseFlow()
                .filter(new Func1<PurchaseResponse, Boolean>() {
                    @Override
                    public Boolean call(final PurchaseResponse purchaseResponse) {
                        // Cancellations return false here, so they never reach the success check
                        // below and raise no error.
                        return !purchaseResponse.isCancelled();
                    }
                })
                .doOnNext(new Action1<PurchaseResponse>() {
                    @Override
                    public void call(final PurchaseResponse purchaseResponse) {
                        // An exception thrown inside doOnNext reaches the subscriber as onError
                        // and ends this stream, so later purchase results are no longer processed.
                        if (!purchaseResponse.isSuccess()) {
                            throw new PurchaseFailException();
                        }
                        // Reached only for successful responses; the product id is logged before
                        // the Purchase is unwrapped.
                        Timber.d("Purchase Flow Product id : %s",
                                purchaseResponse.getPurchase().getProductId());
                    }
                })
                .map(new Func1<PurchaseResponse, Purchase>() {
                    @Override
                    public Purchase call(final PurchaseResponse purchaseResponse) {
                        return purchaseResponse.getPurchase();
                    }
                })
                .flatMap(new Func1<Purchase, Observable<PendingNotifySubscriptionSP>>() {
                    @Override
                    public Observable<PendingNotifySubscriptionSP> call(
                            final Purchase purchase) {
                        // The notify step only runs on what this emits; if consuming emits
                        // nothing, no server call is made for that purchase.
                        return consumePurchaseInteract.get(purchase);
                    }
                })
                .flatMap(new Func1<PendingNotifySubscriptionSP, Observable<String>>() {
                    @Override
                    public Observable<String> call(
                            final PendingNotifySubscriptionSP pendingNotifySubscriptionSP) {
                        // The continent code emitted by NotifyPurchaseInteract is passed through
                        // as this use case's result.
                        return notifyPurchaseInteract.get(pendingNotifySubscriptionSP);
                    }
                });

    }

    /**
     * Obtiene la instancia del interactor
     *
     * @param appContext Application Context
     * @return instancia del interactor para el comienzo del flujo de compra
     */
    public static PurchaseFlowInteract getInstance(final Context appContext) {

        // Each call builds a new PurchaseFlowInteract; the nested interactors come from their own
        // getInstance methods.
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();
        final ReactiveBilling reactiveBilling = ReactiveBilling.getInstance(appContext);
        final ConsumePurchaseInteract consumePurchaseInteract =
                ConsumePurchaseInteract.getInstance(appContext);
        final NotifyPurchaseInteract notifyPurchaseInteract =
                NotifyPurchaseInteract.getInstance(appContext);
        return new PurchaseFlowInteract(threadExecutor, postExecutionThread,
                reactiveBilling, consumePurchaseInteract, notifyPurchaseInteract);
    }
}
