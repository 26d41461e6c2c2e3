// Stand-in for ReactiveBilling 0.2 SkuDetails: a product as the Play Store lists it.
package com.github.lukaspili.reactivebilling.model;

public class SkuDetails {
    private final String productId, price, priceCurrencyCode;
    private final long priceAmountMicros;

    public SkuDetails(String productId, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
}
