/*
 * Plays the selection sound and then closes the store dialog, but only if the dialog exists, is
 * showing, and the activity is not finishing.
 */
package com.jaldavex.truco;

import android.view.View;

final class StoreDialogDismissListener implements View.OnClickListener {
    private Store store;

    StoreDialogDismissListener(Store store) {
        this.store = store;
    }

    @Override
    public final void onClick(View v) {
        store.soundManager.playSelection();
        if (store.dialog != null && store.dialog.isShowing() && !store.isFinishing()) {
            store.dialog.dismiss();
        }
    }
}
