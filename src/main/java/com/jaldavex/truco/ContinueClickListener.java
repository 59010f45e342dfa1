/*
 * Handles the end-of-game continue button: it animates the button, plays the sound, hides the
 * result frame and compares the saved chips with the next stake. Below the stake it messages the
 * dashboard and finishes the table; otherwise collectBoot starts the next game from firstSeat.
 */
package com.jaldavex.truco;

import android.os.Message;
import android.view.View;

import utils.PreferenceManager;

   /**
    * Continue button: leaves the table when the chips can't cover the next stake, otherwise goes
    * on.
    */
   final class ContinueClickListener implements View.OnClickListener
   {
      private Playing activity;
      /**
       * Seat handed to collectBoot when play goes on.
       */
      private int firstSeat;

      ContinueClickListener(Playing activity, int firstSeat)
      {
         this.activity = activity;
         this.firstSeat = firstSeat;
      }

      @Override
      public final void onClick(View v)
      {
         this.activity.continueButton.startAnimation(this.activity.animation);
         this.activity.soundManager.playSelection();
         // Any exception in these steps is printed and the click ends there, leaving the table
         // open.
         try
         {
            // The result frame is hidden first, so it stays gone whether play continues or the
            // activity finishes.
            this.activity.resultFrame.setVisibility(View.GONE);
            // Not enough chips for the next game: notify the dashboard and leave the table
            if (PreferenceManager.getChips() < this.activity.bootValue * this.activity.appUtils.bootMultiplier)
            {
               // Example: a boot of 100 with multiplier 2 needs 200 chips, so 199 closes the
               // table.
               if (Dashboard.handler != null)
               {
                  // A failed send is only logged, so finish() below still runs.
                  try
                  {
                     Message msg = new Message();
                     // Dashboard.handler gets message code 6003; finish() runs even when that
                     // handler is null.
                     msg.what = 6003;
                     Dashboard.handler.sendMessage(msg);
                  }
                  catch (Exception e)
                  {
                     e.printStackTrace();
                  }
               }
               this.activity.finish();
               // The return keeps collectBoot from running on a finishing activity.
               return;
            }
            // Enough chips: the next game begins from firstSeat.
            Playing.collectBoot(this.activity, this.firstSeat);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }
