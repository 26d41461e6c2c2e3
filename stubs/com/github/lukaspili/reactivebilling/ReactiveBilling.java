// Stand-in for ReactiveBilling 0.2 (Rx1 Google Play in-app billing). The Play Store is not on this device, so it answers unpaid: billing unavailable, no purchases, no SKU details, and no purchase ever completes.
package com.github.lukaspili.reactivebilling;

import android.content.Context;
import android.os.Bundle;

import com.github.lukaspili.reactivebilling.model.PurchaseType;
import com.github.lukaspili.reactivebilling.model.SkuDetails;
import com.github.lukaspili.reactivebilling.response.GetPurchasesResponse;
import com.github.lukaspili.reactivebilling.response.GetSkuDetailsResponse;
import com.github.lukaspili.reactivebilling.response.PurchaseResponse;
import com.github.lukaspili.reactivebilling.response.Response;
import com.jakewharton.rxrelay.PublishRelay;

import java.util.Collections;

import rx.Observable;

public class ReactiveBilling {
    /** Play billing's BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. */
    static final int BILLING_UNAVAILABLE = 3;

    /** Package-private, so only a test in this package can put another instance in place. */
    static ReactiveBilling instance;

    /** Results of purchase screens; none is ever shown here, so nothing is emitted. */
    final PublishRelay<PurchaseResponse> purchaseFlow = PublishRelay.create();

    ReactiveBilling() {}

    public static synchronized ReactiveBilling getInstance(Context context) {
        if (instance == null) instance = new ReactiveBilling();
        return instance;
    }

    public static void initLogger(boolean enabled) {}

    public Observable<GetPurchasesResponse> getPurchases(PurchaseType type, String continuationToken) {
        return Observable.just(new GetPurchasesResponse(BILLING_UNAVAILABLE,
                Collections.<GetPurchasesResponse.PurchaseResponse>emptyList()));
    }

    public Observable<GetSkuDetailsResponse> getSkuDetails(PurchaseType type, String... productIds) {
        return Observable.just(new GetSkuDetailsResponse(BILLING_UNAVAILABLE, Collections.<SkuDetails>emptyList()));
    }

    /** The purchase screen cannot open: answers billing unavailable. */
    public Observable<Response> startPurchase(String productId, PurchaseType type, String developerPayload, Bundle extras) {
        return Observable.just(new Response(BILLING_UNAVAILABLE));
    }

    public Observable<PurchaseResponse> purchaseFlow() {
        return purchaseFlow.asObservable();
    }

    public Observable<Response> consumePurchase(String purchaseToken) {
        return Observable.just(new Response(BILLING_UNAVAILABLE));
    }
}
