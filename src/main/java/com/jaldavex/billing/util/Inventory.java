/*
 * Owned purchases keyed by product id, filled by BillingHelper from a query.
 */
package com.jaldavex.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the billing service reports as owned, by product id.
 */
public class Inventory {
    private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        // A second purchase with the same product id replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        // Null for a product that is not owned.
        return purchases.get(sku);
    }
}
