/*
 * Reports failed consumptions of purchased items. A null or successful result is ignored; any
 * other result is shown in the store's alert dialog with the result's text appended.
 */
package com.jaldavex.truco;

final class ConsumeFinishedListener implements com.jaldavex.billing.util.BillingHelper.ConsumeListener {
    private Store store;

    ConsumeFinishedListener(Store store) {
        this.store = store;
    }

    @Override
    public final void onConsumeFinished(com.jaldavex.billing.util.BillingResult result) {
        if (result == null || result.isSuccess())
            return;
        store.showDialog(store.getResources().getString(R.string.Alert_text), store.getResources().getString(R.string.ErrorConsuming) + ": " + result);
    }
}
