/*
 * On every global layout, copies chipsCounter's on-screen x and y into appUtils.chipsX and chipsY,
 * so the stored position follows the counter after each relayout.
 */
package com.jaldavex.truco;

import android.view.ViewTreeObserver;

final class ChipsLocationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Dashboard dashboard;

    ChipsLocationListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onGlobalLayout(){
        int[] location = {0, 0};
        dashboard.chipsCounter.getLocationOnScreen(location);
        dashboard.appUtils.chipsX = location[0];
        dashboard.appUtils.chipsY = location[1];
    }
}
