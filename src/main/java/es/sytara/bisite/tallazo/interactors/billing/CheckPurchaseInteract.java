/*
 * Finds purchase notifications still to be sent and sends each one through NotifyPurchaseInteract,
 * emitting the resulting strings. Entries come from two sources merged together: those stored as
 * pending for the active user in the repository, and those produced by consuming products the
 * store still lists as owned. Because the two streams are merged, their items may interleave, and
 * an error from either ends the whole stream. getInstance wires the billing use cases and builds
 * the repository from the preferences' Prefser serializer.
 */
package es.sytara.bisite.tallazo.interactors.billing;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.billing.GetAllPendingByUserSpecification;
import com.github.pwittchen.prefser.library.Prefser;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * CheckPurchaseInteract
 */
public final class CheckPurchaseInteract extends BaseInteract<String, Void> {

    /**
     * Store of notifications not yet delivered, queried per user.
     */
    private final IRepository<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPIRepository;
    private final ConsumeOwnedProductsInteract consumeOwnedProductsInteract;
    private final NotifyPurchaseInteract notifyPurchaseInteract;
    private final PreferencesManager preferenceManager;

    private CheckPurchaseInteract(final ThreadExecutor threadExecutor,
                               final PostExecutionThread postExecutionThread,
                               final ConsumeOwnedProductsInteract consumeOwnedProductsInteract,
                               final NotifyPurchaseInteract notifyPurchaseInteract,
                               final IRepository<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPIRepository,
                               final PreferencesManager preferenceManager) {
        super(threadExecutor, postExecutionThread);
        this.consumeOwnedProductsInteract = consumeOwnedProductsInteract;
        this.notifyPurchaseInteract = notifyPurchaseInteract;
        this.pendingNotifySubscriptionSPIRepository = pendingNotifySubscriptionSPIRepository;
        this.preferenceManager = preferenceManager;
    }

    @Override
    protected Observable<String> buildUseCaseObservable(Void params) {
        // The active user is read once, when this observable is built, so a later change of user
        // does not affect this stream.
        return pendingNotifySubscriptionSPIRepository.query(new GetAllPendingByUserSpecification(preferenceManager.getActiveUser()), false)
                .flatMapIterable(new Func1<List<PendingNotifySubscriptionSP>, Iterable<PendingNotifySubscriptionSP>>() {
                    @Override
                    public Iterable<PendingNotifySubscriptionSP> call(List<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPs) {
                        // Flattens each emitted list into single entries; an empty list emits
                        // nothing and so triggers no notification.
                        return pendingNotifySubscriptionSPs;
                    }
                })
                .mergeWith(consumeOwnedProductsInteract.get(null))
                .flatMap(new Func1<PendingNotifySubscriptionSP, Observable<String>>() {
                    // Every entry, whether from storage or fresh from consuming an owned product,
                    // gets its own notify request. flatMap does not wait for earlier requests, so
                    // result order need not follow entry order.
                    @Override
                    public Observable<String> call(PendingNotifySubscriptionSP pendingNotifySubscriptionSP) {
                        Timber.d("Notificando Subscripción: %s",pendingNotifySubscriptionSP);
                        return notifyPurchaseInteract.get(pendingNotifySubscriptionSP);
                    }
                });
    }

    /**
     * Static CheckPurchaseInteract getInstance
     */
    public static CheckPurchaseInteract getInstance(Context appContext) {
        // Each call builds a new use case. All dependencies come from getInstance methods except
        // the repository, which RepositoryFactory creates around the Prefser taken from
        // PreferencesManager.
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        ConsumeOwnedProductsInteract consumeOwnedProductsInteract = ConsumeOwnedProductsInteract.getInstance(appContext);
        NotifyPurchaseInteract notifyPurchaseInteract = NotifyPurchaseInteract.getInstance(appContext);
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        Prefser prefser = preferencesManager.getSharedPreferencesSerializables();
        IRepository<PendingNotifySubscriptionSP> pendingNotifySubscriptionSPIRepository = RepositoryFactory.getInstance(appContext)
                .getPendingNotifySubscriptionRepository(prefser);

        return new CheckPurchaseInteract(
                threadExecutor,
                postExecutionThread,
                consumeOwnedProductsInteract,
                notifyPurchaseInteract,
                pendingNotifySubscriptionSPIRepository,
                preferencesManager);
    }
}
