/*
 * Click handler that closes PlayOnTable's dialog after playing the selection sound, without
 * finishing PlayOnTable itself.
 */
package com.jaldavex.truco;

import android.view.View;

final class PlayOnTableDismissListener implements View.OnClickListener {
    private PlayOnTable playOnTable;

    PlayOnTableDismissListener(PlayOnTable playOnTable) {
        this.playOnTable = playOnTable;
    }

    @Override
    public final void onClick(View v) {
        playOnTable.soundManager.playSelection();
        playOnTable.dialog.dismiss();
    }
}
