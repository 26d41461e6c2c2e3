// Stand-in for ReactiveBilling 0.2 Purchase: an owned in-app product as Play reports it.
package com.github.lukaspili.reactivebilling.model;

public class Purchase {
    private final String productId, orderId, purchaseToken;

    public Purchase(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() { return productId; }
    public String getOrderId() { return orderId; }
    public String getPurchaseToken() { return purchaseToken; }
}
