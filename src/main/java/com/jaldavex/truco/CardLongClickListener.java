package com.jaldavex.truco;

import android.os.Vibrator;
import android.view.View;

import java.util.Arrays;

import utils.PreferenceManager;

/**
 * Long-press handler for the hand card views in Playing.
 */
final class CardLongClickListener
  implements View.OnLongClickListener
{
  private Playing playing;

  CardLongClickListener(Playing playing)
  {
    this.playing = playing;
  }

  // A long press turns the card face down, or face up again if it already is
  @Override
  public final boolean onLongClick(View view)
  {
    // Face-down play is refused with three cards in hand or when either score is 11. Returning
    // false leaves the press unconsumed.
    if ((this.playing.myCards.size() > 2) || (this.playing.myScore == 11) || (this.playing.opponentScore == 11))
    {
      return false;
    }
    for (int i = 0; i < this.playing.handViews.length; i++)
    {
      if (view == this.playing.handViews[i])
      {
        // Acts only while cardPending; otherwise the loop moves on.
        if (!this.playing.cardPending)
          continue;
        new StringBuilder("<<<<<<<<< cardClickListener isBack 11 ").append(Arrays.toString(this.playing.cardIsBack)).append(" isupcard ").append(Arrays.toString(this.playing.cardRaised));

        if (PreferenceManager.isVibrateEnabled())
        {
          Vibrator vibrator = (Vibrator)this.playing.getSystemService("vibrator");
          if (vibrator != null) vibrator.vibrate(500L);
        }

        // A card not already marked both back and raised is turned face down. Fresh arrays clear
        // every other card's marks, so at most one card is marked back.
        if ((!this.playing.cardIsBack[i]) || (!this.playing.cardRaised[i]))
        {
          this.playing.cardIsBack = new boolean[3]; this.playing.cardRaised = new boolean[3];
          Playing.onCardClicked(this.playing, i, false);
          this.playing.cardIsBack[i] = true;
          this.playing.handViews[i].setBackgroundResource(R.drawable.back_card);
          new StringBuilder("<<<<<<<<< cardClickListener isBack 55 ").append(Arrays.toString(this.playing.cardIsBack)).append(" isupcard ").append(Arrays.toString(this.playing.cardRaised));

          return true;
        }
        // For a marked card, clearing cardIsBack shows its face again and leaves cardRaised as it
        // is.
        this.playing.cardIsBack = new boolean[3];
        this.playing.handViews[i].setBackgroundResource(this.playing.cardDrawables[this.playing.myCards.get(i).getIndex()]);
        new StringBuilder("<<<<<<<<< cardClickListener isBack 44 ").append(Arrays.toString(this.playing.cardIsBack)).append(" isupcard ").append(Arrays.toString(this.playing.cardRaised));
      }
    }

    return true;
  }
}
