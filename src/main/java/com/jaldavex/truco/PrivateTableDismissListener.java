/*
 * Click handler for the private table dialog's close control: it plays the selection sound, then
 * dismisses PrivateTable's dialog.
 */
package com.jaldavex.truco;

import android.view.View;

   final class PrivateTableDismissListener implements View.OnClickListener
   {
      private PrivateTable table;

      PrivateTableDismissListener(PrivateTable table)
      {
         this.table = table;
      }

      @Override
      public final void onClick(View v)
      {
         this.table.soundManager.playSelection();
         // Only dismisses the dialog; nothing else on the table changes.
         this.table.dialog.dismiss();
      }
   }
