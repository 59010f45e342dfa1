/*
 * Continues dashboard billing start-up once setup finishes. An unsuccessful setup shows an alert
 * and stops. A successful one starts an asynchronous inventory query, whose result goes to
 * dashboard.inventoryListener.
 */
package com.jaldavex.truco;

final class DashboardSetupListener implements com.jaldavex.billing.util.BillingHelper.SetupListener {
    private Dashboard dashboard;

    DashboardSetupListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onSetupFinished(com.jaldavex.billing.util.BillingResult result) {
        if (!result.isSuccess()) {
            dashboard.showMessageDialog(dashboard.getResources().getString(R.string.Alert_text), dashboard.getResources().getString(R.string.Problem_setting_up_inapp_billing), 0);
            return;
        }
        // If starting the query throws, the same setup-problem alert is shown as for a failed
        // setup.
        try {
            dashboard.billingHelper.queryInventoryAsync(dashboard.inventoryListener);
        } catch (Exception e) {
            dashboard.showMessageDialog(dashboard.getResources().getString(R.string.Alert_text), dashboard.getResources().getString(R.string.Problem_setting_up_inapp_billing), 0);
        }
    }
}
