package com.jaldavex.truco;

   final class SecondPlayerUiTask implements Runnable
   {
      final Playing activity;

      SecondPlayerUiTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Hands the view work to the UI thread, whichever thread calls run.
         this.activity.runOnUiThread(new SecondPlayerRoundTask(this));
      }
   }
