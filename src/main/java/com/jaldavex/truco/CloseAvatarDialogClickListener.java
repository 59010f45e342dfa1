package com.jaldavex.truco;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private Profile profile;

    DismissClickListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v){
        profile.avatarDialog.dismiss();
    }
}
