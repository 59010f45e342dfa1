/*
 * Parses one purchase's JSON once, in the constructor, and keeps three of its fields for reading.
 */
package com.jaldavex.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the INAPP_PURCHASE_DATA JSON the billing service returns.
 */
public class Purchase {
    private String sku;
    private String orderId;
    private String token;

    Purchase(String purchaseData) throws JSONException {
        // Malformed JSON throws JSONException to the caller; a missing key does not throw, since
        // optString is used.
        JSONObject json = new JSONObject(purchaseData);
        sku = json.optString("productId");
        orderId = json.optString("orderId");
        token = json.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }
}
