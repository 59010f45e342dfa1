/*
 * Handles a tap on a store grid item. After the click sound and the price animation, an item whose
 * gold value is not 1 starts a billing purchase for its sku with request code 10001. That happens
 * only when the network is up and the billing helper exists; without a network, a no-internet
 * dialog appears. An item with gold value 1 acts as restore: it calls store.showRestoreResult when
 * online and shows the no-internet dialog otherwise. Any exception is only printed.
 */
package com.jaldavex.truco;

import android.view.View;


import utils.PreferenceManager;

final class StoreItemClickListener implements View.OnClickListener {
    private Store.StoreAdapter adapter;
    private Store.StoreAdapter.ViewHolder holder;
    private int position;

    StoreItemClickListener(Store.StoreAdapter adapter,
                           Store.StoreAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v){
        adapter.store.soundManager.playSelection();
        holder.priceText.startAnimation(adapter.store.clickAnimation);
        try {
            if (adapter.store.gold[position] != 1) {
                String item = adapter.store.skus[position];
                // selectedGold is set before the network check, so it changes even when no
                // purchase starts.
                adapter.store.selectedGold = adapter.store.gold[position];
                if (PreferenceManager.isNetworkConnected()) {
                    // Without a billing helper, the tap reaches the final return and nothing else
                    // happens.
                    if (adapter.store.billingHelper != null) {
                        if (item.equals("trucoremoveads") && adapter.store.gold[position] == 5) {
                            // PurchaseFinishedListener reads this flag to decide whether a failed
                            // purchase counts as a remove-ads restore.
                            adapter.store.removeAdsRequested = true;

                        }
                        adapter.store.billingHelper.launchPurchase(adapter.store, item, 10001, adapter.store.purchaseCallback);
                        return;
                    }
                } else if (PreferenceManager.isNetworkConnected()) {
                    if (adapter.store.skus[position].equals("trucoremoveads") && PreferenceManager.isRemoveAdPurchased()) {
                        adapter.store.showDialog(adapter.store.getResources().getString(R.string.Restore), adapter.store.getResources().getString(R.string.RemoveAdsSuccessfully));
                        return;
                    }
                } else {
                    adapter.store.showDialog(adapter.store.getResources().getString(R.string.NoInternetAvailable), adapter.store.getResources().getString(R.string.NonetworkisavailablePleasecheckyournetworkconnections));
                    return;
                }
                return;
            }
            if (PreferenceManager.isNetworkConnected()) {
                adapter.store.showRestoreResult();
            } else {
                adapter.store.showDialog(adapter.store.getResources().getString(R.string.NoInternetAvailable), adapter.store.getResources().getString(R.string.NonetworkisavailablePleasecheckyournetworkconnections));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
