/*
 * Checks the dashboard's owned purchases after an inventory query. A failed result shows an alert.
 * Otherwise the first dashboard product id found among the purchases sets the second remove-ads
 * preference flag and stops the scan.
 */
package com.jaldavex.truco;

import utils.PreferenceManager;

final class DashboardInventoryListener implements com.jaldavex.billing.util.BillingHelper.QueryInventoryListener {
    private Dashboard dashboard;

    DashboardInventoryListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onInventoryReceived(com.jaldavex.billing.util.BillingResult result, com.jaldavex.billing.util.Inventory inventory) {
        // A null result is not treated as a failure, so the scan still runs.
        if (result != null && result.isFailure()) {
            dashboard.showMessageDialog(dashboard.getResources().getString(R.string.Alert_text), dashboard.getResources().getString(R.string.Failed_to_query_inventory), 0);
            return;
        }
        // Any exception during the scan, including one from a null inventory, is only printed, and
        // the flag stays unchanged.
        try {
            for (String p : dashboard.productIds) {
                if (inventory.hasPurchase(p)) {
                    PreferenceManager.setRemoveAdPurchased1(true);

                    return;

                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
