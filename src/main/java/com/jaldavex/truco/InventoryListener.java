/*
 * Handles the store's inventory query by consuming an owned purchase. A failed result shows an
 * alert with the result text. Otherwise store.skus is scanned in order, and the first sku found
 * among the purchases is consumed asynchronously through store.consumeListener. The scan then
 * stops, so at most one purchase is handled per query.
 */
package com.jaldavex.truco;

final class InventoryListener implements com.jaldavex.billing.util.BillingHelper.QueryInventoryListener {
    private Store store;

    InventoryListener(Store store) {
        this.store = store;
    }

    @Override
    public final void onInventoryReceived(com.jaldavex.billing.util.BillingResult result, com.jaldavex.billing.util.Inventory inventory) {
        if (result != null && result.isFailure()) {
            store.showDialog(store.getResources().getString(R.string.Alert_text), store.getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
            return;
        }
        try {
            String[] skus = store.skus;
            // Example: if the skus at indexes 1 and 2 are both owned, only index 1 is consumed
            // now; index 2 stays owned until a later query.
            for (String s : skus) {
                StringBuilder sb = new StringBuilder(">>>>>>  sku = ").append(s);
                if (inventory != null && inventory.hasPurchase(s)) {
                    StringBuilder sb2 = new StringBuilder(">>>>>>  sku in if condition = ").append(s);
                    // the item at index 4 is not consumed
                    if (!s.equals(store.skus[4])) {
                        store.billingHelper.consumeAsync(inventory.getPurchase(s), store.consumeListener);
                    }
                    // This return also runs for the owned sku at index 4, so no later sku is
                    // checked in that query.
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, such as skus having fewer than five entries, is caught here with no
            // visible effect, and the query ends silently.
            StringBuilder sb3 = new StringBuilder(">>>>>> exception  @ mGotInventoryListener ::").append(e.toString());
            StringBuilder sb4 = new StringBuilder(">>>>>>??????????==INVENTORY RESULT::::is null ::").append(result);
        }
    }
}
