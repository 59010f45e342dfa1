/*
 * Stand-in: the Play Store's in-app billing service (bound with the action
 * "com.android.vending.billing.InAppBillingService.BIND", package "com.android.vending"), for hosts
 * without Google Play such as the tests. It answers unpaid: billing is supported, no product
 * details are known, nothing is owned and every purchase ends unpaid (getBuyIntent answers
 * RESPONSE_CODE 6, ERROR). Only a test's own call to answerPaid(true) makes a purchase end paid:
 * the buy intent then holds what the store's purchase screen returns for a paid purchase, and the
 * item stays owned until it is consumed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends Service {
    private static boolean paid = false;

    /** For tests only: true makes purchases end paid, false (the default) unpaid. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new BillingBinder();
    }

    final class BillingBinder extends IInAppBillingService.Stub {
        /** Owned purchases: purchase token to product id. */
        private final Map<String, String> owned = new LinkedHashMap<String, String>();
        private int orders = 0;

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            // DETAILS_LIST is always empty here, whereas Google Play returns the details, prices
            // included, of each product asked for.
            result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            if (!paid) {
                result.putInt("RESPONSE_CODE", 6);
                return result;
            }
            if (owned.containsValue(sku)) {
                // 7 is ITEM_ALREADY_OWNED: a bought item must be consumed before it is bought again.
                result.putInt("RESPONSE_CODE", 7);
                return result;
            }
            orders++;
            String token = "token." + orders;
            owned.put(token, sku);
            Intent screenResult = new Intent();
            screenResult.putExtra("RESPONSE_CODE", 0);
            screenResult.putExtra("INAPP_PURCHASE_DATA", purchaseData(packageName, sku, token, developerPayload));
            // The signature is empty here, whereas Google Play signs the purchase data.
            screenResult.putExtra("INAPP_DATA_SIGNATURE", "");
            result.putInt("RESPONSE_CODE", 0);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, orders, screenResult, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            // The type and continuation token are ignored and no INAPP_CONTINUATION_TOKEN is
            // returned, so every owned item comes in one page.
            for (Map.Entry<String, String> purchase : owned.entrySet()) {
                skus.add(purchase.getValue());
                data.add(purchaseData(packageName, purchase.getValue(), purchase.getKey(), ""));
                signatures.add("");
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // 8 is ITEM_NOT_OWNED.
            return owned.remove(purchaseToken) != null ? 0 : 8;
        }

        private String purchaseData(String packageName, String sku, String token, String developerPayload) {
            return "{\"orderId\":\"stand-in." + token + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                    + "\",\"purchaseState\":0,\"developerPayload\":\"" + developerPayload + "\",\"purchaseToken\":\"" + token + "\"}";
        }
    }
}
