package com.jaldavex.truco;

import android.view.View;

/**
 * The row position is fixed at creation. A click passes it to tableClickAction after the selection
 * sound.
 */
final class PlayOnTableItemClickListener implements View.OnClickListener {
    private PlayOnTable.TableAdapter itemHost;
    private int position;

    PlayOnTableItemClickListener(PlayOnTable.TableAdapter itemHost, int position) {
        this.itemHost = itemHost;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        itemHost.playOnTable.clickSound.playSelection();
        itemHost.playOnTable.tableClickAction(position);
    }
}
