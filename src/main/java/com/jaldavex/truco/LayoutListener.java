package com.jaldavex.truco;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Dashboard dashboard;

    LayoutListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onGlobalLayout(){
        int[] location = {0, 0};
        dashboard.chipsCounter.getLocationOnScreen(location);
        dashboard.appData.chipsX = location[0];
        dashboard.appData.chipsY = location[1];
    }
}
