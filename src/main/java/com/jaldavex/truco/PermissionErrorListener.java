/*
 * Receives errors from the Dexter permission request flow on the profile screen. It shows only a
 * short generic toast; the DexterError details are neither shown nor logged.
 */
package com.jaldavex.truco;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

final class PermissionErrorListener implements PermissionRequestErrorListener {
    private Profile profile;

    PermissionErrorListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onError(DexterError error) {
        Toast.makeText(profile, "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
