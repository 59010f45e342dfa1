/*
 * Fetches price details for the store's skus from the billing service and shows them in the store
 * grid. It calls getSkuDetails with 3 as the first argument, the "inapp" type and the extras
 * bundle of product ids, and keeps the reply in store.skuBundle. On response code 0, each
 * DETAILS_LIST entry is parsed as JSON and its price is copied into store.price at the index of
 * the matching sku. A fresh StoreAdapter is then installed so the grid shows the new prices.
 */
package com.jaldavex.truco;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

final class SkuDetailsRunnable implements Runnable {
    private Store store;
    private Bundle extras;

    SkuDetailsRunnable(Store store, Bundle extras) {
        this.store = store;
        this.extras = extras;
    }

    @Override
    public final void run(){

        try {
            // This is a remote binder call; a null billingService, a RemoteException or a
            // malformed JSON entry all land in the catch, which only prints the error.
            store.skuBundle = store.billingService.getSkuDetails(3, store.getPackageName(), "inapp", extras);

            int responseCode = store.skuBundle.getInt("RESPONSE_CODE");
            StringBuilder len = new StringBuilder("<<<<<<<<<<<<<<<<<<<<<<< respone code ").append(responseCode).append(" ").append(extras);
            if (responseCode == 0) {

                ArrayList<String> responseList = store.skuBundle.getStringArrayList("DETAILS_LIST");
                StringBuilder len1 = new StringBuilder("<<<<<<<<<<<< getSkuDetails 1").append(responseList);
                if (responseList != null && responseList.size() > 0) {
                    for (int i = 0; i < responseList.size(); i++) {
                        JSONObject object = new JSONObject(responseList.get(i));
                        new StringBuilder("SKU DETAIL:::").append(object.toString());
                        String purchasePrice = object.getString("price");
                        String productId = object.getString("productId");

                        for (int index = 0; index < store.skus.length; index++) {
                            // Matching ignores case, so an id returned as chipsa fills the price
                            // slot of a skus entry ChipsA. Ids with no matching sku are skipped.
                            if (productId.equalsIgnoreCase(store.skus[index])) {
                                store.price[index] = purchasePrice;
                                new StringBuilder("price val ..... ").append(store.price[index]);
                                break;
                            }
                        }
                    }
                    // The adapter is replaced only when at least one detail arrived; code 0 with
                    // an empty or missing list leaves the grid as it was.
                    store.gridView.setAdapter(store.new StoreAdapter());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
