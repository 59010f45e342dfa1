/*
 * Click handler that plays the selection sound, closes PrivateTable's dialog and opens the Store
 * screen on top of PrivateTable, which is not finished and stays behind Store.
 */
package com.jaldavex.truco;

import android.content.Intent;
import android.view.View;

   final class PrivateTableStoreClickListener implements View.OnClickListener
   {
      private PrivateTable table;

      PrivateTableStoreClickListener(PrivateTable table)
      {
         this.table = table;
      }

      @Override
      public final void onClick(View v)
      {
         this.table.soundManager.playSelection();
         // The dialog closes before Store starts, so it is not left open behind it.
         this.table.dialog.dismiss();
         // PrivateTable is the Context of the Intent, so Store is started from that screen.
         Intent intent = new Intent(this.table, Store.class);
         this.table.startActivity(intent);
      }
   }
