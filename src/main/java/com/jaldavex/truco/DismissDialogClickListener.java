/*
 * Plays the selection sound on every click, then dismisses the activity's dialog only if one
 * exists and is still showing, so a repeat click does nothing more.
 */
package com.jaldavex.truco;

import android.view.View;

   final class DismissDialogClickListener implements View.OnClickListener
   {
      private Playing activity;

      DismissDialogClickListener(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void onClick(View v)
      {
         this.activity.soundManager.playSelection();
         if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
         {
            this.activity.dialog.dismiss();
         }
      }
   }
