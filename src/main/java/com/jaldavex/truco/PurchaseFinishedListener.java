/*
 * Handles the result of a store purchase. A failure is handled in one of three ways. Response 7
 * shows a could-not-add-chips alert. A pending remove-ads request while the second remove-ads flag
 * is already set counts as a restore. Any other failure shows a purchase-failed dialog. On
 * success, the purchased sku is matched against store.skus ignoring case, and the matching index
 * goes to store.onPurchaseSuccess. Every matched item except index 4 is then consumed through
 * store.consumeListener, so it can be bought again.
 */
package com.jaldavex.truco;


import utils.PreferenceManager;

final class PurchaseFinishedListener implements com.jaldavex.billing.util.BillingHelper.PurchaseCallback {
    private Store store;

    PurchaseFinishedListener(Store store) {
        this.store = store;
    }

    @Override
    public final void onPurchaseFinished(com.jaldavex.billing.util.BillingResult result, com.jaldavex.billing.util.Purchase info) {
        new StringBuilder("_PURCHASE_DATA :@ store ").append(info);
        if (result.isFailure()) {
            if (result.getResponse() == 7) {
                store.showDialog(store.getResources().getString(R.string.Alert_text), store.getResources().getString(R.string.Your_Chips_could_not_be_added_Please_try_again));
                return;
            }
            new StringBuilder("puchase    sku  succeessssss..... boot_amt ... 2222  ifififfi").append(store.removeAdsRequested).append(" . . . ").append(PreferenceManager.isRemoveAdPurchased());
            // Example: tapping the remove-ads item sets removeAdsRequested; if that purchase then
            // fails while isRemoveAdPurchased1 is true, the first flag is set and the user sees
            // the restore message instead of a failure.
            if (store.removeAdsRequested && PreferenceManager.isRemoveAdPurchased1()) {
                new StringBuilder("puchase    sku  succeessssss..... boot_amt ... 2222  ifififfi").append(store.removeAdsRequested).append(" . . . ").append(PreferenceManager.isRemoveAdPurchased());
                try {
                    PreferenceManager.setRemoveAdPurchased(true);
                    store.showDialog(store.getResources().getString(R.string.Restore), store.getResources().getString(R.string.RemoveAdsSuccessfully));
                } catch (Exception e) {
                    new StringBuilder("puchase    sku  succeessssss..... boot_amt ... 2222  ifififfi").append(e);
                }
                // The request is cleared even if showing the dialog throws, so a later failed
                // purchase of another item is not taken for a restore.
                store.removeAdsRequested = false;
                return;
            }
            store.showDialog(store.getResources().getString(R.string.PurchaseFailed), store.getResources().getString(R.string.Your_chips_could_not_be_added_Please_try_again));
            return;
        }
        for (int i = 0; i < store.skus.length; i++) {
            String str = store.skus[i];
            if (info.getSku().equalsIgnoreCase(str)) {
                StringBuilder sb2 = new StringBuilder("YYYYYYYYY 22222222222  purchase.getOrderId()    ").append(info.getOrderId()).append(" ..  ").append(info.getToken());
                store.onPurchaseSuccess(i);
                if (i != 4) {
                    new StringBuilder("value not consume  if ... ").append(i);
                    store.billingHelper.consumeAsync(info, store.consumeListener);
                } else {
                    new StringBuilder("value not consume  else ... ").append(i);
                }
            }
        }
    }
}
