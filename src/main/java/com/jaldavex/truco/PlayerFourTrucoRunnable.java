/*
 * Outer half of the player-four call: run posts a PlayerFourTrucoUiRunnable built with this
 * object, so the UI step reaches the activity through it.
 */
package com.jaldavex.truco;

   final class PlayerFourTrucoRunnable implements Runnable
   {
      final Playing activity;

      PlayerFourTrucoRunnable(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Hands the view work to the UI thread, whichever thread calls run.
         this.activity.runOnUiThread(new PlayerFourTrucoUiRunnable(this));
      }
   }
