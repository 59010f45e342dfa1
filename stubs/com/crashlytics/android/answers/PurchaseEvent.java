// Stand-in for Crashlytics Answers: a purchase event with its item id, name and type.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps predefined and custom values in one unchecked map, so a custom key itemId overwrites
 * putItemId; real Answers separates and validates them.
 */
public class PurchaseEvent {
    final Map<String, Object> attributes = new HashMap<>();

    public PurchaseEvent putItemPrice(BigDecimal price) {
        attributes.put("itemPrice", price);
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        attributes.put("currency", currency);
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        attributes.put("itemId", itemId);
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        attributes.put("itemName", itemName);
        return this;
    }

    public PurchaseEvent putItemType(String itemType) {
        attributes.put("itemType", itemType);
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }

    public PurchaseEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public PurchaseEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }
}
