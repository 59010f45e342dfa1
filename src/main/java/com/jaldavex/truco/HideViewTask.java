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
         // Cancels and drops timer so it stops; the null check makes a second run harmless.
         if (this.owner.activity.timer != null)
         {
            this.owner.activity.timer.cancel();
            this.owner.activity.timer = null;
         }
         this.owner.view.setVisibility(View.INVISIBLE);
      }
   }
