/*
 * Handles the outcome of the profile screen's Dexter permission request. When every permission is
 * granted, it opens the gallery if pendingGalleryPick is set and the camera otherwise.
 * Independently, if any permission is permanently denied, it sends the user to the app settings.
 */
package com.jaldavex.truco;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

final class PermissionsListener implements MultiplePermissionsListener {
    private Profile profile;

    PermissionsListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (profile.pendingGalleryPick)
                profile.openGallery();
            else
                profile.openCamera();
        }
        if (report.isAnyPermissionPermanentlyDenied())
            profile.openAppSettings();
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing without showing a rationale lets the system prompt appear straight away.
        token.continuePermissionRequest();
    }
}
