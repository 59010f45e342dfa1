/*
 * Camera option of the avatar dialog: clears pendingGalleryPick, opens the camera only when
 * hasStoragePermission is true, and closes the dialog either way.
 */
package com.jaldavex.truco;

import android.view.View;

final class CameraClickListener implements View.OnClickListener {
    private Profile profile;

    CameraClickListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        profile.soundManager.playSelection();
        profile.pendingGalleryPick = false;
        if (profile.hasStoragePermission())
            profile.openCamera();
        profile.avatarDialog.dismiss();
    }
}
