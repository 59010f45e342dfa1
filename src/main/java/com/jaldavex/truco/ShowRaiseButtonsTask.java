/*
 * Deferred step that refreshes the raise button through Playing.updateRaiseButton and then records
 * caller, the seat captured when the task was built, as lastCaller.
 */
package com.jaldavex.truco;

   final class ShowRaiseButtonsTask implements Runnable
   {
      private Playing activity;
      private int caller;

      ShowRaiseButtonsTask(Playing activity, int caller)
      {
         this.activity = activity;
         this.caller = caller;
      }

      @Override
      public final void run()
      {
         // updateRaiseButton runs before lastCaller changes, so it still sees the old caller.
         Playing.updateRaiseButton(this.activity);
         this.activity.lastCaller = this.caller;
      }
   }
