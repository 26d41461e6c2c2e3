/*
 * Consumes one store purchase and turns it into a pending subscription notification. It looks up
 * SKU details for the purchase's product id and pairs the purchase with the first detail returned.
 * It then asks the billing library to consume the purchase token on the io scheduler and, when the
 * consume succeeds, maps the pair through PendingNotifySubscriptionSPDataMapper. An unsuccessful
 * consume ends the stream with ConsumeFailException before any mapping.
 * ConsumeOwnedProductsInteract calls it once per owned purchase and drops its errors.
 */
package es.sytara.bisite.tallazo.interactors.billing;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.github.lukaspili.reactivebilling.ReactiveBilling;
import com.github.lukaspili.reactivebilling.model.Purchase;
import com.github.lukaspili.reactivebilling.model.PurchaseType;
import com.github.lukaspili.reactivebilling.model.SkuDetails;
import com.github.lukaspili.reactivebilling.response.GetSkuDetailsResponse;
import com.github.lukaspili.reactivebilling.response.Response;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.mappers.maps.PendingNotifySubscriptionSPDataMapper;
import es.sytara.bisite.tallazo.ui.activities.maps.exceptions.ConsumeFailException;

import org.apache.commons.lang3.tuple.Pair;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * ConsumePurchaseInteract
 */
public final class ConsumePurchaseInteract extends BaseInteract<PendingNotifySubscriptionSP, Purchase> {

    private final ReactiveBilling reactiveBilling;
    private final PendingNotifySubscriptionSPDataMapper pendingNotifySubscriptionSPDataMapper;

    private ConsumePurchaseInteract(final ThreadExecutor threadExecutor,
                                    final PostExecutionThread postExecutionThread,
                                    final ReactiveBilling reactiveBilling,
                                    final PendingNotifySubscriptionSPDataMapper pendingNotifySubscriptionSPDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.reactiveBilling = reactiveBilling;
        this.pendingNotifySubscriptionSPDataMapper = pendingNotifySubscriptionSPDataMapper;
    }

    @Override
    protected Observable<PendingNotifySubscriptionSP> buildUseCaseObservable(Purchase purchase) {
        // The SKU lookup uses the purchase's product id with PurchaseType.PRODUCT, matching the
        // product purchases ConsumeOwnedProductsInteract fetches.
        return reactiveBilling
                .getSkuDetails(PurchaseType.PRODUCT, purchase.getProductId())
                .map(new Func1<GetSkuDetailsResponse, Pair<Purchase, SkuDetails>>() {
                    @Override
                    public Pair<Purchase, SkuDetails> call(GetSkuDetailsResponse skuDetailsResponse) {

                        // skuDetails stays null when the response list is empty. The purchase is
                        // still consumed, and the mapper then receives a pair with a null right
                        // side.
                        SkuDetails skuDetails = null;
                        // Only the first item of the sku details response is used
                        if (!skuDetailsResponse.getList().isEmpty())
                        {
                            skuDetails = skuDetailsResponse.getList().get(0);
                            Timber.d("Sku Item Id : %s , Sku Item Price %s",skuDetails.getProductId(),skuDetails.getPrice());
                        }

                        // Pair.of from Commons Lang accepts a null right value, so building the
                        // pair does not fail here.
                        return Pair.of(purchase, skuDetails);
                    }
                })
                .flatMap(new Func1<Pair<Purchase,SkuDetails>, Observable<com.github.lukaspili.reactivebilling.response.Response>>() {
                    @Override
                    public Observable<com.github.lukaspili.reactivebilling.response.Response> call(Pair<Purchase, SkuDetails> pair) {
                        // Consumption uses the left side's purchase token and is subscribed on
                        // Schedulers.io, moving this call off whatever thread emitted the SKU
                        // details.
                        return reactiveBilling.consumePurchase(pair.getLeft().getPurchaseToken()).subscribeOn(Schedulers.io());
                    }
                }, new Func2<Pair<Purchase, SkuDetails>, com.github.lukaspili.reactivebilling.response.Response, Pair<Purchase, SkuDetails>>() {
                    // This result selector receives the original pair together with each consume
                    // response, so the pair survives the flatMap without being stored elsewhere.
                    @Override
                    public Pair<Purchase, SkuDetails> call(Pair<Purchase, SkuDetails> pair, Response response) {
                        if (!response.isSuccess()) {
                            // Thrown inside the selector, this becomes onError, so nothing is
                            // mapped or emitted for this purchase.
                            throw new ConsumeFailException();
                        } else {
                            Timber.d("Consume Success");
                            return pair;
                        }
                    }
                })
                .map(new Func1<Pair<Purchase,SkuDetails>, PendingNotifySubscriptionSP>() {
                    @Override
                    public PendingNotifySubscriptionSP call(Pair<Purchase, SkuDetails> pair) {
                        Timber.d("Transform to PendingNotifySubscriptionSP");
                        // The mapper, built in getInstance from device info, the application and
                        // preferences, turns the pair into the entity.
                        return pendingNotifySubscriptionSPDataMapper.transform(pair);
                    }
                });
    }

    /**
     * Static ConsumePurchaseInteract getInstance
     */
    public static ConsumePurchaseInteract getInstance(Context appContext) {
        // Each call builds a new use case and a new mapper.
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        ReactiveBilling reactiveBilling = ReactiveBilling.getInstance(appContext);
        MobileDeviceInfoModel mobileDeviceInfoModel = MobileDeviceInfoModel.getInstance(appContext);
        BaseApplication baseApplication = BaseApplication.getInstance();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);

        PendingNotifySubscriptionSPDataMapper pendingNotifySubscriptionSPDataMapper = new
                PendingNotifySubscriptionSPDataMapper(mobileDeviceInfoModel,baseApplication,preferencesManager);
        return new ConsumePurchaseInteract(
                threadExecutor,
                postExecutionThread,
                reactiveBilling,
                pendingNotifySubscriptionSPDataMapper);
    }
}
