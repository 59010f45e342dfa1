/*
 * Shows the chips-credited dialog for a purchase at the given sku index. Index 4 gets no dialog;
 * that is the same index the store's purchase and inventory code leaves unconsumed.
 */
package com.jaldavex.truco;

final class PurchaseCreditRunnable implements Runnable {
    private Store store;
    private int index;

    PurchaseCreditRunnable(Store store, int index) {
        this.store = store;
        this.index = index;
    }

    @Override
    public final void run() {
        if (index != 4) {
            store.showDialog(store.getResources().getString(R.string.PurchaseChips), store.getResources().getString(R.string.PurchaseChipsCreditedinyouraccount));
        }
    }
}
