/*
 * Nothing besides the sound and the dismissal happens; no other dashboard field is touched.
 */
package com.jaldavex.truco;

import android.view.View;

/**
 * Closes the dashboard's tutorial dialog, playing the selection sound first.
 */
final class CloseTutorialClickListener implements View.OnClickListener {
    /**
     * The dashboard that owns tutorialDialog and soundManager.
     */
    private Dashboard dashboard;

    CloseTutorialClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        dashboard.tutorialDialog.dismiss();
    }
}
