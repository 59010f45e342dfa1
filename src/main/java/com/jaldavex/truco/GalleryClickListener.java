/*
 * Gallery option of the avatar dialog: sets pendingGalleryPick, opens the gallery only with
 * storage permission, and closes the dialog.
 */
package com.jaldavex.truco;

import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
    private Profile profile;

    GalleryClickListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v){
        profile.soundManager.playSelection();
        // Exceptions are printed; one thrown before dismiss leaves the dialog open.
        try {
            profile.pendingGalleryPick = true;
            if (profile.hasStoragePermission())
                profile.openGallery();
            profile.avatarDialog.dismiss();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
