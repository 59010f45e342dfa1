/*
 * Nothing besides the sound and the dismissal happens here: no language setting is read or
 * changed.
 */
package com.jaldavex.truco;

import android.view.View;

/**
 * Closes the dashboard's language dialog, playing the selection sound first.
 */
final class CloseLanguageDialogClickListener implements View.OnClickListener {
    /**
     * The dashboard that owns languageDialog and soundManager.
     */
    private Dashboard dashboard;

    CloseLanguageDialogClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        dashboard.languageDialog.dismiss();
    }
}
