/*
 * Click handler for the rate dialog's accept choice: it closes the dialog and marks the app as
 * rated in PreferenceManager. It then opens the app's store listing through the market scheme, and
 * if no app handles that scheme, through the web address in a browser.
 */
package com.jaldavex.truco;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import utils.PreferenceManager;

final class RateNowClickListener implements View.OnClickListener {
    private Dashboard dashboard;

    RateNowClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v){
        dashboard.soundManager.playSelection();
        if (dashboard.rateDialog != null && dashboard.rateDialog.isShowing()) {
            dashboard.rateDialog.dismiss();
        }
        // Stored before either launch is tried, so the flag stays set even if opening the listing
        // fails.
        PreferenceManager.setRated(true);
        // The package name comes from the running app, so the listing matches the id it is
        // installed under.
        Uri uri = Uri.parse("market://details?id=" + dashboard.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            dashboard.startActivity(intent);
            // Both paths use the same open animation, with no exit animation for Dashboard.
            dashboard.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
        } catch (ActivityNotFoundException e) {
            // no market app installed, open the store page in a browser
            dashboard.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + dashboard.getPackageName())));
            dashboard.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
        }
    }
}
