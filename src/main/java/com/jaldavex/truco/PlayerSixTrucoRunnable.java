/*
 * First half of a two-step task: run builds a PlayerSixTrucoUiRunnable with itself as parent and
 * posts it to activity's UI thread.
 */
package com.jaldavex.truco;

   final class PlayerSixTrucoRunnable implements Runnable
   {
      final Playing activity;

      PlayerSixTrucoRunnable(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Hands the view work to the UI thread, whichever thread calls run.
         this.activity.runOnUiThread(new PlayerSixTrucoUiRunnable(this));
      }
   }
