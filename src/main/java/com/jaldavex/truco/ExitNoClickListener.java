/*
 * Answers no to leaving: the dialog is hidden and the dashboard stays open with nothing else
 * changed.
 */
package com.jaldavex.truco;

import android.view.View;

/**
 * Closes the dashboard's exit dialog, playing the selection sound first.
 */
final class ExitNoClickListener implements View.OnClickListener {
    private Dashboard dashboard;

    ExitNoClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        dashboard.exitDialog.dismiss();
    }
}
