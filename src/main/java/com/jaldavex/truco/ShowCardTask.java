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
         // Wraps scheduleTurnAdvance in a Runnable so it can be posted with an index.
         this.activity.scheduleTurnAdvance(this.index);
      }
   }
