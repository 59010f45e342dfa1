/*
 * Drives the Store screen the way a new user reaches it: each test starts Dashboard, clicks its
 * chips counter, builds Store from the intent that click started, then taps the price of one grid
 * cell. The outcome is read from the latest dialog and from the chip count and remove-ads flags in
 * PreferenceManager. Tests that need a paid purchase first call
 * InAppBillingService.answerPaid(true). They then fire the pending intent Store handed to
 * startIntentSenderForResult and feed the returned intent back through onActivityResult. The main
 * looper is idled after every click and result so that work posted by them has run before the
 * asserts.
 */
package com.jaldavex.truco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utils.AppUtils;
import utils.PreferenceManager;

/** Store and remove ads from Dashboard, run from the start as a new user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class StoreTest {

    /**
     * Zero-based grid positions: the 25,000 pack is the fourth cell, Remove ads the fifth and
     * Restore the sixth, matching the price order checked in the first test.
     */
    private static final int PACK_25000 = 3, REMOVE_ADS = 4, RESTORE = 5;

    /** The process ends with each test: its in-memory foreground flag goes (Dashboard is left open). */
    @After
    public void endProcess() {
        PreferenceManager.setInForeground(false);
    }

    @Test
    public void storeListsThePacksWithTheirPrices() throws Exception {
        // getChildCount counts only the cells the GridView has laid out, so six also shows that
        // every cell fits on the 640x360 landscape screen set by @Config.
        GridView grid = (GridView) openStore().findViewById(R.id.grid_message_not);
        assertEquals(6, grid.getChildCount());
        // Prices in cell order; the Restore cell shows the Restore string in its price field
        // instead of an amount.
        String[] prices = {"$9.99", "$4.99", "$2.99", "$0.99", "$2.99", grid.getContext().getString(R.string.Restore)};
        for (int i = 0; i < prices.length; i++) {
            assertEquals(prices[i], text(grid.getChildAt(i), R.id.price));
        }
        // The chips_get field holds the pack's count, formatted the way AppUtils shows counts, or
        // the Remove ads label for that cell.
        assertEquals(AppUtils.getInstance().formatCount(25000), text(grid.getChildAt(PACK_25000), R.id.chips_get));
        assertEquals(grid.getContext().getString(R.string.RemoveAds), text(grid.getChildAt(REMOVE_ADS), R.id.chips_get));
    }

    @Test
    public void buyingAPackEndsUnpaid() throws Exception {
        Store store = openStore();
        tap(store, PACK_25000);
        assertDialog(store, R.string.PurchaseFailed, R.string.Your_chips_could_not_be_added_Please_try_again);
        // 10,000 is a new user's balance, the same start that the paid test adds 25,000 to.
        assertEquals(10000, PreferenceManager.getChips());
    }

    @Test
    public void restoreAnswersNothingWasPurchased() throws Exception {
        Store store = openStore();
        tap(store, RESTORE);
        assertDialog(store, R.string.Restore, R.string.YouhavenotpurchasedanyPack);
        assertFalse(PreferenceManager.isRemoveAdPurchased());
    }

    @Test
    public void removeAdsInStoreEndsUnpaid() throws Exception {
        Store store = openStore();
        tap(store, REMOVE_ADS);
        assertDialog(store, R.string.PurchaseFailed, R.string.Your_chips_could_not_be_added_Please_try_again);
        assertFalse(PreferenceManager.isRemoveAdPurchased());
        assertFalse(PreferenceManager.isRemoveAdPurchased1());
    }

    @Test
    public void removeAdsFromDashboardEndsUnpaid() throws Exception {
        Dashboard dashboard = startDashboard();
        click(dashboard.findViewById(R.id.btn_removeads));
        // No IntentSender request is recorded, so Dashboard never opened a purchase screen for the
        // unpaid answer.
        assertNull(shadowOf(dashboard).getLastIntentSenderRequest());
        assertFalse(PreferenceManager.isRemoveAdPurchased());
        assertFalse(PreferenceManager.isRemoveAdPurchased1());
    }

    @Test
    public void aPaidAnswerCreditsThePackOnce() throws Exception {
        Store store = openStore();
        // Set before the tap, because the purchase intent is requested from the billing service
        // during the tap.
        InAppBillingService.answerPaid(true);
        tap(store, PACK_25000);
        // The intent carrying RESPONSE_CODE 0 and the purchase data, as the purchase screen
        // returns it.
        Intent paid = purchaseScreenResult(store);
        // Delivered by hand under 10001, the request code the Store's purchase result arrives
        // under; the idle lets the credit and its dialog finish.
        store.onActivityResult(10001, Activity.RESULT_OK, paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertDialog(store, R.string.PurchaseChips, R.string.PurchaseChipsCreditedinyouraccount);
        // 35,000 = 10,000 starting chips + 25,000 from the pack.
        assertEquals(35000, PreferenceManager.getChips());

        // The same result again credits nothing more.
        store.onActivityResult(10001, Activity.RESULT_OK, paid);
        assertEquals(35000, PreferenceManager.getChips());
    }

    @Test
    public void purchaseScreenResultsOtherThanPaidCreditNothing() throws Exception {
        Store store = openStore();
        InAppBillingService.answerPaid(true);
        // RESPONSE_CODE 7 means the item is already owned; the second result reports success but
        // carries no INAPP_PURCHASE_DATA.
        Intent alreadyOwned = new Intent().putExtra("RESPONSE_CODE", 7);
        Intent noPurchaseData = new Intent().putExtra("RESPONSE_CODE", 0);
        Object[][] cases = {
                // screen's result code, its data, the dialog's title and message
                {Activity.RESULT_CANCELED, null, R.string.PurchaseFailed, R.string.Your_chips_could_not_be_added_Please_try_again},
                {Activity.RESULT_OK, alreadyOwned, R.string.Alert_text, R.string.Your_Chips_could_not_be_added_Please_try_again},
                {Activity.RESULT_OK, noPurchaseData, R.string.PurchaseFailed, R.string.Your_chips_could_not_be_added_Please_try_again}};
        for (int i = 0; i < cases.length; i++) {
            // The stand-in keeps each pack it answered paid for as owned, so each case buys another.
            tap(store, i);
            // A result for another request (the share sheet's 1) is not the purchase's.
            assertFalse(store.billingHelper.handleActivityResult(1, Activity.RESULT_OK, null));
            // The result is fed in directly, so each case checks only how Store treats that
            // result, whatever the billing service put in the buy intent.
            store.onActivityResult(10001, (int) cases[i][0], (Intent) cases[i][1]);
            assertDialog(store, (int) cases[i][2], (int) cases[i][3]);
        }
        // None of the three results credited chips, even though the billing service recorded each
        // of the three packs as owned.
        assertEquals(10000, PreferenceManager.getChips());
    }

    @Test
    public void aPaidPackIsConsumedAndCanBeBoughtAgainButRemoveAdsIsKept() throws Exception {
        Store store = openStore();
        InAppBillingService.answerPaid(true);
        // The second pass succeeds only if the first purchase was consumed; after it the count is
        // 10,000 + 2 × 25,000 = 60,000.
        for (int bought = 1; bought <= 2; bought++) {
            tap(store, PACK_25000);
            store.onActivityResult(10001, Activity.RESULT_OK, purchaseScreenResult(store));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(10000 + bought * 25000, PreferenceManager.getChips());
        }
        tap(store, REMOVE_ADS);
        store.onActivityResult(10001, Activity.RESULT_OK, purchaseScreenResult(store));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.isRemoveAdPurchased());

        // Remove ads is not consumed, so the store answers that it is already owned.
        tap(store, REMOVE_ADS);
        assertDialog(store, R.string.Alert_text, R.string.Your_Chips_could_not_be_added_Please_try_again);
    }

    private static Dashboard startDashboard() throws Exception {
        return Launch.startDashboard().get();
    }

    /** The Store that Dashboard's chips counter opens. */
    private static Store openStore() throws Exception {
        Dashboard dashboard = startDashboard();
        click(dashboard.findViewById(R.id.chips_text));
        Intent intent;
        // Dashboard may start other screens first; their intents are drained until Store's comes
        // up.
        do {
            intent = shadowOf(dashboard).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(Store.class.getName()));
        // Built from Dashboard's own intent so Store gets whatever extras Dashboard set; setup
        // takes it through create, start and resume.
        Store store = Robolectric.buildActivity(Store.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    /** Taps the price of a Store cell. */
    private static void tap(Store store, int cell) {
        click(((GridView) store.findViewById(R.id.grid_message_not)).getChildAt(cell).findViewById(R.id.price));
    }

    /** Dashboard ignores a click within a second of the last one. */
    private static void click(View view) {
        // Advancing the clock by 1.1 s first keeps each click clear of that one-second guard, even
        // when clicks come back to back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the store's purchase screen, opened by the last purchase, returns. */
    private static Intent purchaseScreenResult(Store store) {
        // Sends the PendingIntent from the last startIntentSenderForResult; because it targets an
        // activity, the intent it wraps shows up as the next started activity.
        shadowOf(store).getLastIntentSenderRequest().send();
        return shadowOf(store).getNextStartedActivity();
    }

    private static void assertDialog(Activity activity, int title, int message) {
        // Only the most recent dialog is checked, so an earlier one that was left open is not
        // seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
