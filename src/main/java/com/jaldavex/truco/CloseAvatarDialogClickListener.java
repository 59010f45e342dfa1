/*
 * Closes the profile's avatar dialog; unlike the dialog's other buttons it plays no selection
 * sound.
 */
package com.jaldavex.truco;

import android.view.View;

final class CloseAvatarDialogClickListener implements View.OnClickListener {
    private Profile profile;

    CloseAvatarDialogClickListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v){
        profile.avatarDialog.dismiss();
    }
}
