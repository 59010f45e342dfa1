/*
 * Click handler for the rate dialog's later choice: it plays the selection sound and closes
 * Dashboard's rateDialog, storing nothing, unlike RateNowClickListener, which sets the rated flag.
 */
package com.jaldavex.truco;

import android.view.View;

final class RateLaterClickListener implements View.OnClickListener {
    private Dashboard dashboard;

    RateLaterClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        // The null and isShowing checks let the click pass quietly if the dialog was never built
        // or is already closed.
        if (dashboard.rateDialog != null && dashboard.rateDialog.isShowing()) {
            dashboard.rateDialog.dismiss();
        }
    }
}
