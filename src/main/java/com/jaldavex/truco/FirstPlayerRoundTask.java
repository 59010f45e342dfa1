package com.jaldavex.truco;

   final class FirstPlayerRoundTask implements Runnable
   {
      private PlayingUiPostRunnable round;

      FirstPlayerRoundTask(PlayingUiPostRunnable round)
      {
         this.round = round;
      }

      @Override
      public final void run()
      {
         // Resets the round views before access$3200 runs with the current cardIndex.
         this.round.playing.resetRoundViews();
         Playing.access$3200(this.round.playing, this.round.playing.cardIndex);
      }
   }
