/*
 * Logs interstitial ad events under the dashboard's log tag. Each time an ad is dismissed, it
 * starts loading the next ad on the shared static Dashboard.interstitialAd. Load, click and
 * impression callbacks do nothing.
 */
package com.jaldavex.truco;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class InterstitialListener implements InterstitialAdListener {
    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        Log.e(Dashboard.TAG, "Interstitial ad displayed.");
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        Log.e(Dashboard.TAG, "Interstitial ad dismissed.");
        Dashboard.interstitialAd.loadAd();
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // A load failure is only logged; nothing in this listener starts another load after an
        // error.
        Log.e(Dashboard.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(Ad ad) {
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }
}
