/*
 * Connects the store to the in-app billing service. When the connection comes up, the binder is
 * wrapped into store.billingService, and the store's product ids are copied in lower case into a
 * bundle under ITEM_ID_LIST. That bundle is then passed to store.onSkuDetailsReceived. On
 * disconnect the service reference is cleared, so later callers see null.
 */
package com.jaldavex.truco;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

final class BillingServiceConnection implements ServiceConnection {
    private Store store;

    BillingServiceConnection(Store store) {
        this.store = store;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        store.billingService = IInAppBillingService.Stub.asInterface(service);
        ArrayList<String> skuList = new ArrayList<String>();
        String[] skus = store.skus;
        int length = skus.length;
        for (int i = 0; i < length; i++) {
            String itemId = skus[i];
            // SkuDetailsRunnable matches returned product ids to store.skus ignoring case, so
            // lower-casing here does not break the price lookup.
            skuList.add(itemId.toLowerCase());
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        store.onSkuDetailsReceived(querySkus);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        store.billingService = null;
    }
}
