/*
 * Switches the app language to Portuguese on click: plays the selection sound, saves "pt", has the
 * Dashboard reapply the language and shows the btn_pt background on the language button.
 */
package com.jaldavex.truco;

import android.view.View;

import utils.PreferenceManager;

final class PortugueseLanguageClickListener implements View.OnClickListener {

    private Dashboard dashboard;

    PortugueseLanguageClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        // The preference is saved before applyLanguageChange runs; the button then shows btn_pt.
        PreferenceManager.setLanguage("pt");
        dashboard.applyLanguageChange();
        dashboard.languageButton.setBackgroundResource(R.drawable.btn_pt);
    }
}
