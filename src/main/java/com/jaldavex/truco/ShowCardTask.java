package com.jaldavex.truco;

   final class ShowCardTask implements Runnable
   {
      private Playing activity;
      private int index;

      ShowCardTask(Playing activity, int index)
      {
         this.activity = activity;
         this.index = index;
      }

      @Override
      public final void run()
      {
         // Wraps access$1600 in a Runnable so it can be posted with an index.
         Playing.access$1600(this.activity, this.index);
      }
   }
