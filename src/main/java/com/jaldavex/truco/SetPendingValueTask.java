package com.jaldavex.truco;

   final class SetPendingValueTask implements Runnable
   {
      private Playing activity;
      private int value;

      SetPendingValueTask(Playing activity, int value)
      {
         this.activity = activity;
         this.value = value;
      }

      @Override
      public final void run()
      {
         // updateRaiseButton runs before lastCaller changes, so it still sees the old value.
         Playing.updateRaiseButton(this.activity);
         this.activity.lastCaller = this.value;
      }
   }
