package com.jaldavex.truco;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    private Dashboard dashboard;

    DismissDialogListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.clickSound.playSelection();
        dashboard.outOfChipsDialog.dismiss();
    }
}
