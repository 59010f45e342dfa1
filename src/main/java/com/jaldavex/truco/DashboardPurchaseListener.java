/*
 * Handles the result of a purchase launched from the dashboard. A failure with response 7 shows
 * one of two messages, both of which the code pairs with an already-purchased item: a prompt to
 * press Restore, or a remove-ads success message once PreferenceManager reports a restore. Other
 * failures show nothing. On success, the purchased sku is compared, ignoring case, with every
 * dashboard product id.
 */
package com.jaldavex.truco;


import utils.PreferenceManager;

final class DashboardPurchaseListener implements com.jaldavex.billing.util.BillingHelper.PurchaseCallback {
    private Dashboard dashboard;

    DashboardPurchaseListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onPurchaseFinished(com.jaldavex.billing.util.BillingResult result, com.jaldavex.billing.util.Purchase purchase) {
        if (result.isFailure()) {
            if (result.getResponse() == 7) {
                if (!PreferenceManager.isRestored()) {
                    dashboard.showMessageDialog(dashboard.getResources().getString(R.string.AlreadyPurchased), "You have Already Purchased this package. Please Press Restore button.", 0);
                } else {
                    dashboard.showMessageDialog(dashboard.getResources().getString(R.string.Restore), dashboard.getResources().getString(R.string.RemoveAdsSuccessfully), 0);
                }
            }
        } else {
            // The loop does not break on a match, so if an id appears twice in productIds, both
            // flags are set and the success dialog is shown once per match.
            for (int counter = 0; counter < dashboard.productIds.length; counter++) {
                if (purchase.getSku().equalsIgnoreCase(dashboard.productIds[counter])) {
                    PreferenceManager.setRemoveAdPurchased(true);
                    PreferenceManager.setRemoveAdPurchased1(true);
                    dashboard.showMessageDialog(dashboard.getResources().getString(R.string.RemoveAds), dashboard.getResources().getString(R.string.RemoveAdsSuccessfully), 0);
                    new StringBuilder("value not consume  if ... ").append(counter);
                }
            }
        }
    }
}
