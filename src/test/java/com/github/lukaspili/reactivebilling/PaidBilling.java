package com.github.lukaspili.reactivebilling;

import android.os.Bundle;

import com.github.lukaspili.reactivebilling.model.Purchase;
import com.github.lukaspili.reactivebilling.model.PurchaseType;
import com.github.lukaspili.reactivebilling.model.SkuDetails;
import com.github.lukaspili.reactivebilling.response.GetSkuDetailsResponse;
import com.github.lukaspili.reactivebilling.response.PurchaseResponse;
import com.github.lukaspili.reactivebilling.response.Response;

import java.util.Collections;

import rx.Observable;

/**
 * Test only: Play billing as it answers a buyer who pays. A started purchase completes at once
 * through purchaseFlow, and its product can be consumed.
 */
public final class PaidBilling extends ReactiveBilling {

    private static final int OK = 0;

    /** The app's next ReactiveBilling.getInstance calls get a paid billing. */
    public static void install() {
        instance = new PaidBilling();
    }

    /** Back to the unpaid stand-in. */
    public static void uninstall() {
        instance = null;
    }

    @Override
    public Observable<GetSkuDetailsResponse> getSkuDetails(PurchaseType type, String... productIds) {
        return Observable.just(new GetSkuDetailsResponse(OK,
                Collections.singletonList(new SkuDetails(productIds[0], "4,99 €", 4990000L, "EUR"))));
    }

    @Override
    public Observable<Response> startPurchase(final String productId, PurchaseType type, String developerPayload, Bundle extras) {
        return Observable.fromCallable(() -> {
            purchaseFlow.call(new PurchaseResponse(OK, new Purchase(productId, "order-1", "token-1")));
            return new Response(OK);
        });
    }

    @Override
    public Observable<Response> consumePurchase(String purchaseToken) {
        return Observable.just(new Response(OK));
    }
}
