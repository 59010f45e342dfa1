/*
 * Store button of the profile's avatar dialog: plays the selection sound, opens the Avtar screen
 * with the scale-in animation, then closes the dialog.
 */
package com.jaldavex.truco;

import android.content.Intent;
import android.view.View;

final class AvatarStoreClickListener implements View.OnClickListener {
    private Profile profile;

    AvatarStoreClickListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v){
        profile.soundManager.playSelection();
        profile.startActivity(new Intent(profile, Avtar.class));
        profile.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
        profile.avatarDialog.dismiss();
    }
}
