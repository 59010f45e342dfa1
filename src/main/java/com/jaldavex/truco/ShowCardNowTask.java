package com.jaldavex.truco;

   final class ShowCardNowTask implements Runnable
   {
      private Playing activity;
      private int index;

      ShowCardNowTask(Playing activity, int index)
      {
         this.activity = activity;
         this.index = index;
      }

      @Override
      public final void run()
      {
         // Defers scheduleTurnAdvance with the fixed index captured at construction.
         this.activity.scheduleTurnAdvance(this.index);
      }
   }
