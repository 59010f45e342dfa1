/*
 * Test helper with one static step, handIn, run before a screen binds to the billing service. It
 * sets the service's paid answer, builds the service through Robolectric and registers its binder
 * with the shadow application, so binding works off device. The private constructor stops it from
 * being instantiated.
 */
package com.jaldavex.truco;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Hands Robolectric what the Android host would: the binding of the store's billing service (the
 * stand-in, answering unpaid) for the Intent that Store and BillingHelper bind with.
 */
public final class BillingHost {

    private BillingHost() {
    }

    public static void handIn() {
        InAppBillingService.answerPaid(false);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Robolectric.setupService creates the service and runs onCreate; the binder from onBind
        // is what the shadow application returns to a bindService call with this intent, under the
        // given component name.
        IBinder binder = Robolectric.setupService(InAppBillingService.class).onBind(intent);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.android.vending", InAppBillingService.class.getName()), binder);
    }
}
