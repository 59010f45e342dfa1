package com.jaldavex.truco;

import android.view.View;

/**
 * The row position is fixed at creation. A click passes it to joinTable after the selection
 * sound.
 */
final class PlayOnTableItemClickListener implements View.OnClickListener {
    private PlayOnTable itemHost;
    private int position;

    PlayOnTableItemClickListener(PlayOnTable itemHost, int position) {
        this.itemHost = itemHost;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        itemHost.soundManager.playSelection();
        itemHost.joinTable(position);
    }
}
