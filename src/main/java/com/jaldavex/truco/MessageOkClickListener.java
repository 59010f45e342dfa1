package com.jaldavex.truco;

import android.view.View;

import utils.PreferenceManager;

final class DailyRewardClickListener implements View.OnClickListener {
    private Dashboard dashboard;
    private int rewardType;

    DailyRewardClickListener(Dashboard dashboard, int rewardType) {
        this.dashboard = dashboard;
        this.rewardType = rewardType;
    }

    @Override
    public final void onClick(View v) {
        dashboard.clickSound.playSelection();
        if (dashboard.messageDialog != null && dashboard.messageDialog.isShowing()) {
            dashboard.messageDialog.dismiss();
        }

        if (rewardType != 21 && rewardType == 22) {
            try {
                if (!PreferenceManager.isRated() && (PreferenceManager.getDbCount() == 2 || PreferenceManager.getDbCount() == 4 || PreferenceManager.getDbCount() == 6)) {
                    dashboard.showRateUsDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
