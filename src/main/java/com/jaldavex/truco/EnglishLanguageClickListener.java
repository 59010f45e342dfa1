/*
 * Switches the app language to English on click: plays the selection sound, stores "en", has the
 * Dashboard reapply the language and shows the btn_language background on the language button.
 */
package com.jaldavex.truco;

import android.view.View;

import utils.PreferenceManager;

final class EnglishLanguageClickListener implements View.OnClickListener {

    private Dashboard dashboard;

    EnglishLanguageClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.soundManager.playSelection();
        // The preference is saved before applyLanguageChange runs; the button then shows btn_language.
        PreferenceManager.setLanguage("en");
        dashboard.applyLanguageChange();
        dashboard.languageButton.setBackgroundResource(R.drawable.btn_language);
    }
}
