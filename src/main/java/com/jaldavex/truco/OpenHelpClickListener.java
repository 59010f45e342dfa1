/*
 * Handles a click by playing the selection sound, dismissing the dashboard's tutorial dialog, and
 * opening the Help activity with a scale-open animation and no exit animation for the dashboard.
 */
package com.jaldavex.truco;

import android.content.Intent;
import android.view.View;

final class OpenHelpClickListener implements View.OnClickListener {
    private Dashboard dashboard;

    OpenHelpClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        dashboard.tutorialDialog.dismiss();
        Intent h = new Intent(dashboard, Help.class);
        dashboard.startActivity(h);
        dashboard.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
    }
}
