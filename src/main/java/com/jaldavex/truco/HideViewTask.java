package com.jaldavex.truco;

import android.view.View;

   final class HideViewTask implements Runnable
   {
      private HideViewTimerTask owner;

      HideViewTask(HideViewTimerTask owner)
      {
         this.owner = owner;
      }

      @Override
      public final void run()
      {
         // Cancels and drops hideTimer so it stops; the null check makes a second run harmless.
         if (this.owner.activity.hideTimer != null)
         {
            this.owner.activity.hideTimer.cancel();
            this.owner.activity.hideTimer = null;
         }
         this.owner.view.setVisibility(View.INVISIBLE);
      }
   }
