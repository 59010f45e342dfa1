package com.jaldavex.truco;

   final class ShowCardOnceTask implements Runnable
   {
      private Playing activity;
      private int index;

      ShowCardOnceTask(Playing activity, int index)
      {
         this.activity = activity;
         this.index = index;
      }

      @Override
      public final void run()
      {
         // Defers access$1600 with the fixed index captured at construction.
         Playing.access$1600(this.activity, this.index);
      }
   }
