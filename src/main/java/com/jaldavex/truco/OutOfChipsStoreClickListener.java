/*
 * Store button of the out-of-chips dialog: plays the sound, closes the dialog, then opens Store
 * over the dashboard with the scale-in animation.
 */
package com.jaldavex.truco;

import android.content.Intent;
import android.view.View;

final class OutOfChipsStoreClickListener implements View.OnClickListener {
    private Dashboard dashboard;

    OutOfChipsStoreClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v){
        dashboard.soundManager.playSelection();
        dashboard.outOfChipsDialog.dismiss();
        dashboard.startActivity(new Intent(dashboard, Store.class));
        dashboard.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
    }
}
