// Stand-in for ReactiveBilling 0.2 PurchaseResponse: the outcome of a purchase screen.
package com.github.lukaspili.reactivebilling.response;

import com.github.lukaspili.reactivebilling.model.Purchase;

public class PurchaseResponse extends Response {
    private final Purchase purchase;

    public PurchaseResponse(int responseCode, Purchase purchase) {
        super(responseCode);
        this.purchase = purchase;
    }

    public Purchase getPurchase() { return purchase; }
    public boolean isCancelled() { return getResponseCode() == 1; }
}
