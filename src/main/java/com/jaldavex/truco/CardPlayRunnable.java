/*
 * Plays one card from the hand into the trick. It appends the card to playedCards and shows it in
 * cardSlot1, face down when cardName is empty, then removes it from myCards and redraws the hand.
 * Once playedCards reaches playerCount the trick is evaluated at once; otherwise NextTurnRunnable
 * advances the turn two seconds later.
 */
package com.jaldavex.truco;

final class CardPlayRunnable
  implements Runnable
{
  private int cardIndex;
  private String cardName;
  final Playing playing;

  CardPlayRunnable(Playing playing, int cardIndex, String cardName)
  {
    this.playing = playing;
    this.cardIndex = cardIndex;
    this.cardName = cardName;
  }

  @Override
  public final void run()
  {
    this.playing.handViews[this.cardIndex].clearAnimation();

    // An empty card name plays the card face down
    if (this.cardName.equals(""))
    {
      String card = this.playing.myCards.get(this.cardIndex).toString();
      String[] parts = card.split("-");
      // The face-down copy keeps the first three '-'-separated fields of the card string and sets
      // a fourth field of 1; a string with fewer than three fields throws here.
      String faceDownCard = new StringBuilder().append(parts[0]).append("-").append(parts[1]).append("-").append(parts[2]).append("-1").toString();
      this.playing.playedCards.add(this.playing.parseCard(faceDownCard));
      this.playing.cardSlot1.setBackgroundResource(R.drawable.back_card);
    }
    else
    {
      this.playing.playedCards.add(this.playing.parseCard(this.playing.myCards.get(this.cardIndex).toString()));
      this.playing.cardSlot1.setBackgroundResource(this.playing.cardDrawables[this.playing.myCards.get(this.cardIndex).getIndex()]);
    }

    // Removal comes after both branches have read the card at cardIndex.
    this.playing.myCards.remove(this.cardIndex);

    // renderHand gets false only when both scores are 11.
    if ((this.playing.myScore == 11) && (this.playing.opponentScore == 11))
      this.playing.renderHand(false);
    else this.playing.renderHand(true);
    this.playing.cardIsBack = new boolean[3];

    if (this.playing.playedCards.size() == this.playing.playerCount)
    {
      Playing.evaluateTrick(this.playing);
      return;
    }
    Playing.handler.postDelayed(new NextTurnRunnable(this), 2000L);
  }
}
