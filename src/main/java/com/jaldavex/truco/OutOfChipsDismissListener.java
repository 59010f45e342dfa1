/*
 * Close button of the dashboard's out-of-chips dialog: plays the sound and dismisses it, leaving
 * the player on the dashboard.
 */
package com.jaldavex.truco;

import android.view.View;

final class OutOfChipsDismissListener implements View.OnClickListener {
    private Dashboard dashboard;

    OutOfChipsDismissListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        dashboard.outOfChipsDialog.dismiss();
    }
}
