/*
 * Wraps the store's billing service in steps that must come in order: startSetup binds it and sets
 * setupDone from isBillingSupported, queries, consumes and purchases then call the bound service,
 * and dispose unbinds it. Every service call runs on the calling thread, and any exception becomes
 * response 6. Query and consume results are then posted to a main-looper Handler, while setup and
 * purchase results go to their listeners directly. A purchase spans two calls: launchPurchase
 * stores a request code and callback, and handleActivityResult, which the activity must forward
 * its results to, takes them back and clears the callback.
 */
package com.jaldavex.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * In-app billing through the store's billing service (billing API version 3, "inapp" items). The
 * service is bound by startSetup; results of the purchase screen come back through
 * handleActivityResult. Listeners of queries and consumes are called on the main thread.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onInventoryReceived(BillingResult result, Inventory inventory);
    }

    public interface PurchaseCallback {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(BillingResult result);
    }

    /**
     * Application context, so no activity is held; it supplies the package name and does the
     * binding and unbinding.
     */
    private Context context;
    private boolean debug = false;
    /**
     * True only after the service answered isBillingSupported with 0, and reset by dispose; the
     * query, consume and purchase methods don't check it.
     */
    private boolean setupDone = false;
    /**
     * Set when a query starts and cleared in the posted task just before its listener runs;
     * consumeAsync and launchPurchase never touch it.
     */
    private boolean asyncInProgress = false;
    /**
     * Null until onServiceConnected and again after a disconnect or dispose; a call made while it
     * is null throws and is reported as 6.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Bound to the main looper, so posted listeners run on the main thread whatever thread made
     * the service call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Request code and listener of the one purchase in progress; a new launchPurchase replaces
     * both, and handleActivityResult clears the listener once it has fired.
     */
    private int purchaseRequestCode;
    private PurchaseCallback purchaseCallback;

    /**
     * The public key is the store's key for checking purchase signatures; the callers pass a
     * placeholder, so signatures are not checked.
     */
    public BillingHelper(Context context, String publicKey) {
        // Only the application context is kept; the key is not stored anywhere.
        this.context = context.getApplicationContext();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Binds the billing service and reports whether it supports in-app items. */
    public void startSetup(final SetupListener listener) {
        // Kept in a field so dispose can unbind it later.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // 3 is BILLING_UNAVAILABLE and 6 ERROR.
                int response = 3;
                try {
                    if (service != null) {
                        // Checks in-app support at API version 3 for this package; a null binder
                        // leaves response at 3.
                        response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                    }
                } catch (Exception e) {
                    response = 6;
                }
                // Example: a response of 3 leaves setupDone false, yet the listener is still
                // called with that result, so the caller must check it.
                setupDone = response == 0;
                log("setup finished: " + response);
                listener.onSetupFinished(new BillingResult(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is dropped; setupDone keeps its value and the setup listener is
                // not called again.
                service = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // bindService rejects implicit service intents on current Android, so the store's package
        // is named.
        serviceIntent.setPackage("com.android.vending");
        // If binding fails the listener is called at once, on the caller's thread, with 3, and no
        // connection is left for dispose to unbind.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onSetupFinished(new BillingResult(3));
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    /** Asks the service for the owned items. */
    public void queryInventoryAsync(final QueryInventoryListener listener) {
        // Set before the service call and cleared only in the posted task, so it stays true until
        // the listener runs.
        asyncInProgress = true;
        final Inventory inventory = new Inventory();
        int response;
        try {
            // Runs on the caller's thread; only the listener call below is posted.
            Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
            response = owned.getInt("RESPONSE_CODE");
            ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            // A non-zero code or a missing list leaves the inventory empty; a JSON error in any
            // entry jumps to the catch, so the listener gets 6 with the purchases parsed so far.
            if (response == 0 && purchaseData != null) {
                for (String data : purchaseData) {
                    inventory.addPurchase(new Purchase(data));
                }
            }
        } catch (Exception e) {
            response = 6;
        }
        final BillingResult result = new BillingResult(response);
        log("inventory: " + result);
        // The result and inventory are final so the posted task can capture them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                listener.onInventoryReceived(result, inventory);
            }
        });
    }

    /** Consumes a bought item, so that it can be bought again. */
    public void consumeAsync(Purchase purchase, final ConsumeListener listener) {
        int response;
        try {
            // Runs on the caller's thread; an exception, including one from an unbound service,
            // becomes 6.
            response = service.consumePurchase(3, context.getPackageName(), purchase.getToken());
        } catch (Exception e) {
            response = 6;
        }
        final BillingResult result = new BillingResult(response);
        log("consume " + purchase.getSku() + ": " + result);
        // Posted even on failure, so the listener always runs later on the main thread, never
        // inside this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(result);
            }
        });
    }

    /**
     * Opens the store's purchase screen for the item; its result goes to the listener through
     * handleActivityResult with the same request code.
     */
    public void launchPurchase(Activity activity, String sku, int requestCode, PurchaseCallback listener) {
        int response;
        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "");
            response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Stored only when the service answered 0, and before the screen opens, so
                // handleActivityResult can match the result.
                purchaseRequestCode = requestCode;
                purchaseCallback = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Returns without calling the listener; it fires later from handleActivityResult.
                return;
            }
        } catch (Exception e) {
            // Drops a callback that may have been stored just before startIntentSenderForResult
            // threw.
            purchaseCallback = null;
            response = 6;
        }
        log("purchase " + sku + ": " + response);
        // Reached for a non-zero buy-intent response or an exception; example: 7 for an item
        // already owned reaches the listener at once with no purchase.
        listener.onPurchaseFinished(new BillingResult(response), null);
    }

    /**
     * Passes the purchase screen's result to the purchase listener. Returns false for results that
     * are not of a purchase in progress.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving after the callback was cleared, are left
        // to the caller.
        if (requestCode != purchaseRequestCode || purchaseCallback == null) {
            return false;
        }
        PurchaseCallback listener = purchaseCallback;
        // Cleared before the listener runs, so a repeated result with the same code returns false.
        purchaseCallback = null;
        // 1 is USER_CANCELED and 6 ERROR.
        int response = resultCode == Activity.RESULT_CANCELED ? 1 : 6;
        Purchase purchase = null;
        // Example: RESULT_OK with RESPONSE_CODE 0 and purchase data that parses gives 0 and a
        // Purchase; RESULT_OK with no data stays 6, as does any result code other than cancel or
        // OK.
        if (resultCode == Activity.RESULT_OK && data != null) {
            response = data.getIntExtra("RESPONSE_CODE", 6);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (response == 0) {
                try {
                    purchase = new Purchase(purchaseData);
                } catch (Exception e) {
                    // Purchase data that fails to parse turns an OK response into 6 with no
                    // purchase.
                    response = 6;
                }
            }
        }
        log("purchase result: " + response);
        listener.onPurchaseFinished(new BillingResult(response), purchase);
        return true;
    }

    public void dispose() {
        // State is cleared first; unbinding happens only when startSetup left a bound connection.
        setupDone = false;
        purchaseCallback = null;
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        service = null;
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
