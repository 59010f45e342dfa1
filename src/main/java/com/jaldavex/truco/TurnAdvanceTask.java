/*
 * Holds a Playing and a seat, so that scheduleTurnAdvance can be called for that seat later, for
 * example from a handler post.
 */
package com.jaldavex.truco;

   final class TurnAdvanceTask implements Runnable
   {
      private Playing activity;
      private int seat;

      TurnAdvanceTask(Playing activity, int seat)
      {
         this.activity = activity;
         this.seat = seat;
      }

      @Override
      public final void run()
      {
         // Defers scheduleTurnAdvance with the fixed seat captured at construction.
         this.activity.scheduleTurnAdvance(this.seat);
      }
   }
