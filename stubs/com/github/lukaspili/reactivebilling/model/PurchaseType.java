// Stand-in for ReactiveBilling 0.2 PurchaseType (PRODUCT = in-app product).
package com.github.lukaspili.reactivebilling.model;

public enum PurchaseType { PRODUCT }
