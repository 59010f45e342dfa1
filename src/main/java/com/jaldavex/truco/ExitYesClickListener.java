/*
 * The dialog is dismissed before finish, so it is not left showing over an activity that is going
 * away.
 */
package com.jaldavex.truco;

import android.view.View;

/**
 * Yes on the dashboard's exit dialog: closes the dialog and finishes the dashboard, the last screen
 * of the app, so the app is left.
 */
final class ExitYesClickListener implements View.OnClickListener {
    private Dashboard dashboard;

    ExitYesClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        dashboard.exitDialog.dismiss();
        dashboard.finish();
    }
}
