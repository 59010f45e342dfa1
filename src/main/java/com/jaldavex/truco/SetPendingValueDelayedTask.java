package com.jaldavex.truco;

   final class SetPendingValueDelayedTask implements Runnable
   {
      private Playing activity;
      private int value;

      SetPendingValueDelayedTask(Playing activity, int value)
      {
         this.activity = activity;
         this.value = value;
      }

      @Override
      public final void run()
      {
         // access$3400 runs before lastCaller is overwritten, so it still sees the old value.
         Playing.access$3400(this.activity);
         this.activity.lastCaller = this.value;
      }
   }
