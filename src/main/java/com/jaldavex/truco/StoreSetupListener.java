/*
 * Reacts to store billing setup. A failed result shows an alert. Whatever the result, an inventory
 * query is then started through store.inventoryListener, but only if the helper reports setup done
 * and no async operation running. An exception there shows the same alert.
 */
package com.jaldavex.truco;

final class StoreSetupListener implements com.jaldavex.billing.util.BillingHelper.SetupListener {
    private Store store;

    StoreSetupListener(Store store) {
        this.store = store;
    }

    @Override
    public final void onSetupFinished(com.jaldavex.billing.util.BillingResult result) {
        if (!result.isSuccess())
            store.showDialog(store.getResources().getString(R.string.Alert_text), store.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        try {
            if (store.billingHelper.isSetupDone() && !store.billingHelper.isAsyncInProgress())
                store.billingHelper.queryInventoryAsync(store.inventoryListener);
        } catch (Exception e) {
            store.showDialog(store.getResources().getString(R.string.Alert_text), store.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }
}
