/*
 * Click handler that leaves PlayOnTable for the Store screen: it plays the selection sound,
 * dismisses the dialog, starts Store and finishes PlayOnTable.
 */
package com.jaldavex.truco;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PlayOnTableStoreClickListener implements View.OnClickListener {
    private PlayOnTable playOnTable;

    PlayOnTableStoreClickListener(PlayOnTable playOnTable) {
        this.playOnTable = playOnTable;
    }

    @Override
    public final void onClick(View v) {
        playOnTable.soundManager.playSelection();
        playOnTable.dialog.dismiss();
        Context activityContext = playOnTable;
        Intent intent = new Intent(activityContext, Store.class);
        playOnTable.startActivity(intent);
        // Called right after startActivity so the scale-open animation applies to the Store
        // launch.
        playOnTable.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
        playOnTable.finish();
    }
}
