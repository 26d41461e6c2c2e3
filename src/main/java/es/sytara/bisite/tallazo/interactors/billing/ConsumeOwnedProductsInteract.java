/*
 * Consumes every owned in-app product the billing library reports for the given key, and emits one
 * pending subscription notification for each purchase whose consumption succeeds. Responses are
 * filtered to successful ones and flattened into single purchases, and each purchase is handed to
 * ConsumePurchaseInteract. A failure consuming one purchase is swallowed, so it neither stops the
 * other purchases nor fails the stream. An error from getPurchases itself still reaches the
 * subscriber. CheckPurchaseInteract merges this stream into its notification flow.
 */
package es.sytara.bisite.tallazo.interactors.billing;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.github.lukaspili.reactivebilling.ReactiveBilling;
import com.github.lukaspili.reactivebilling.model.Purchase;
import com.github.lukaspili.reactivebilling.model.PurchaseType;
import com.github.lukaspili.reactivebilling.response.GetPurchasesResponse;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * ConsumeOwnedProductsInteract
 */
public final class ConsumeOwnedProductsInteract extends BaseInteract<PendingNotifySubscriptionSP, String> {

    private final ReactiveBilling reactiveBilling;
    private final ConsumePurchaseInteract consumePurchaseInteract;

    private ConsumeOwnedProductsInteract(final ThreadExecutor threadExecutor,
                                         final PostExecutionThread postExecutionThread,
                                         final ReactiveBilling reactiveBilling,
                                         final ConsumePurchaseInteract consumePurchaseInteract) {
        super(threadExecutor, postExecutionThread);
        this.reactiveBilling = reactiveBilling;
        this.consumePurchaseInteract = consumePurchaseInteract;
    }

    @Override
    protected Observable<PendingNotifySubscriptionSP> buildUseCaseObservable(String licenseApiKey) {
        // PurchaseType.PRODUCT limits the query to in-app products, so store subscriptions are not
        // returned here.
        return reactiveBilling
                .getPurchases(PurchaseType.PRODUCT, licenseApiKey)
                .filter(new Func1<GetPurchasesResponse, Boolean>() {
                    @Override
                    public Boolean call(GetPurchasesResponse getPurchasesResponse) {
                        Timber.d("getPurchasesResponse.isSuccess(): %b",getPurchasesResponse.isSuccess());
                        // An unsuccessful response is dropped rather than raised, so the stream
                        // then completes with no items and no error.
                        return getPurchasesResponse.isSuccess();
                    }
                })
                .flatMapIterable(new Func1<GetPurchasesResponse, Iterable<GetPurchasesResponse.PurchaseResponse>>() {
                    @Override
                    public Iterable<GetPurchasesResponse.PurchaseResponse> call(GetPurchasesResponse getPurchasesResponse) {
                        // An empty purchase list emits nothing further.
                        return getPurchasesResponse.getList();
                    }
                })
                .map(new Func1<GetPurchasesResponse.PurchaseResponse, Purchase>() {
                    @Override
                    public Purchase call(GetPurchasesResponse.PurchaseResponse purchaseResponse) {
                        Timber.d("purchaseResponse.getPurchase().getPurchaseToken(): %s",purchaseResponse.getPurchase().getPurchaseToken());
                        // Only the Purchase is kept; the rest of the response wrapper is
                        // discarded.
                        return purchaseResponse.getPurchase();
                    }
                })
                .flatMap(new Func1<Purchase, Observable<PendingNotifySubscriptionSP>>() {
                    @Override
                    public Observable<PendingNotifySubscriptionSP> call(Purchase purchase) {
                        // Consumptions run through flatMap, so several purchases may be in flight
                        // at once and results arrive in completion order.
                        return consumePurchaseInteract.get(purchase)
                                .compose(new Observable.Transformer<PendingNotifySubscriptionSP, PendingNotifySubscriptionSP>(){
                                        @Override
                                        public Observable<PendingNotifySubscriptionSP> call(Observable<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPObservable) {
                                            // materialize turns each item, error and completion
                                            // into a Notification. Dropping the error one and
                                            // dematerializing leaves a stream that just completes.
                                            // For example, a failing consume yields an empty
                                            // completed stream, while a successful one still emits
                                            // its entry and then completes.
                                            return pendingNotifySubscriptionSPObservable.materialize()
                                                    .filter(new Func1<Notification<PendingNotifySubscriptionSP>, Boolean>() {
                                                        @Override
                                                        public Boolean call(Notification<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPNotification) {
                                                            return !pendingNotifySubscriptionSPNotification.isOnError();
                                                        }
                                                    })
                                                    .dematerialize();
                                        }
                                });
                    }
                });
    }

    /**
     * Static ConsumeOwnedProductsInteract getInstance
     */
    public static ConsumeOwnedProductsInteract getInstance(Context appContext) {
        // Each call builds a new use case and a new ConsumePurchaseInteract through its
        // getInstance.
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        ReactiveBilling reactiveBilling = ReactiveBilling.getInstance(appContext);
        ConsumePurchaseInteract consumePurchaseInteract = ConsumePurchaseInteract.getInstance(appContext);
        return new ConsumeOwnedProductsInteract(
                threadExecutor,
                postExecutionThread,
                reactiveBilling,
                consumePurchaseInteract);
    }
}
