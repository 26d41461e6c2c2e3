// Stand-in for ReactiveBilling 0.2 GetPurchasesResponse: the owned products.
package com.github.lukaspili.reactivebilling.response;

import com.github.lukaspili.reactivebilling.model.Purchase;

import java.util.List;

public class GetPurchasesResponse extends Response {
    private final List<PurchaseResponse> list;

    public GetPurchasesResponse(int responseCode, List<PurchaseResponse> list) {
        super(responseCode);
        this.list = list;
    }

    public List<PurchaseResponse> getList() { return list; }

    public static class PurchaseResponse {
        private final Purchase purchase;

        public PurchaseResponse(Purchase purchase) { this.purchase = purchase; }

        public Purchase getPurchase() { return purchase; }
    }
}
