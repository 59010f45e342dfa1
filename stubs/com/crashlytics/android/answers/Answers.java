// Stand-in for Crashlytics Answers (not served here): events are accepted and sent nowhere.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /**
     * Sends nothing, unlike Answers, which reports events.
     */
    public void logCustom(CustomEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }
}
