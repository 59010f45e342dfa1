package com.jaldavex.truco;

import android.view.View;

final class ProfileCancelListener implements View.OnClickListener {
    private Profile profile;

    ProfileCancelListener(Profile profile) {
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
