/*
 * OK button of the dashboard's message dialog; type decides whether a rate prompt may follow the
 * dismissal.
 */
package com.jaldavex.truco;

import android.view.View;

import utils.PreferenceManager;

final class MessageOkClickListener implements View.OnClickListener {
    private Dashboard dashboard;
    private int type;

    MessageOkClickListener(Dashboard dashboard, int type) {
        this.dashboard = dashboard;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        // Dismisses only when the dialog exists and is showing.
        if (dashboard.messageDialog != null && dashboard.messageDialog.isShowing()) {
            dashboard.messageDialog.dismiss();
        }

        // Only type 22 passes this test; 21 and every other type just close the dialog.
        if (type != 21 && type == 22) {
            try {
                // Example: not rated with a count of 4 shows the rate dialog; a count of 3 or 8
                // does not.
                if (!PreferenceManager.isRated() && (PreferenceManager.getDbCount() == 2 || PreferenceManager.getDbCount() == 4 || PreferenceManager.getDbCount() == 6)) {
                    dashboard.showRateUsDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
