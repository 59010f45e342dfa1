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
         // Resets the round views before onRaiseCalled runs with the current cardIndex.
         this.round.playing.resetRoundViews();
         Playing.onRaiseCalled(this.round.playing, this.round.playing.cardIndex);
      }
   }
