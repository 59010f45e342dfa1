/*
 * Keeps the bet amount in step with the bet slider: on each progress change it maps the slider's
 * current progress through getBetStep, passes the result to updateBetAmount and invalidates the
 * window's decor view so it redraws.
 */
package com.jaldavex.truco;

import android.widget.SeekBar;

   final class TableSeekBarListener implements SeekBar.OnSeekBarChangeListener
   {
      private PrivateTable table;

      TableSeekBarListener(PrivateTable table)
      {
         this.table = table;
      }

      @Override
      public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
         this.table.updateBetAmount(this.table.getBetStep(this.table.betSlider.getProgress()));
         this.table.getWindow().getDecorView().invalidate();
      }

      @Override
      public final void onStartTrackingTouch(SeekBar seekBar)
      {
      }

      @Override
      public final void onStopTrackingTouch(SeekBar seekBar)
      {
      }
   }
