// Stand-in for the Facebook Audience Network SDK's interstitial ad. It never loads an ad (no ad
// network is reachable here): loadAd reports an error to the listener, so isAdLoaded stays false
// and show is never reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Unlike the SDK, no request goes out; only an error is posted to the main looper.
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No ad network available"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return !loaded;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
