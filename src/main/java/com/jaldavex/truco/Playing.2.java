package com.jaldavex.truco;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.Arrays;

public class Playing extends BaseActivity implements View.OnClickListener
{
	public static Handler handler;

	final static int ANIMATION_TIME = 600;

	utils.AppUtils scaler = utils.AppUtils.getInstance();

	String currentCard;

	int bottomSeat = -1;
	int cardIndex = -1;
	int cardSlotOne = -1;
	int cardSlotTwo = -1;
	int cardSlotThree = -1;
	int cardSlotFour = -1;

	ImageView[] bottomCardViews = new ImageView[3];
	ImageView[] cardRowB = new ImageView[3];
	ImageView[] cardRowC = new ImageView[3];
	ImageView[] cardRowD = new ImageView[3];
	ImageView[] cardRowE = new ImageView[3];

	private ImageView cardBack;

	public ArrayList<model.Card> myCards = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards2 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards3 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards4 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards5 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards6 = new ArrayList<model.Card>();

	
	ImageView[] handViews = new ImageView[3]; // bottom deck cards (Hand cards)
	int[] cardOffsets = new int[3];
	boolean[] cardFaceUp = new boolean[3]; //bottom player cards

	int playerCount = 6;

	private boolean dealPending = true;
	private ImageView[] bottomPlayedViews = new ImageView[3];

	private ImageView cardDealing;
	private ImageView[] chipsB = new ImageView[3];
	private ImageView[] chipsC = new ImageView[3];
	private ImageView[] chipsD = new ImageView[3];
	private ImageView[] chipsE = new ImageView[3];
	private ImageView[] chipsF = new ImageView[3];

	ArrayList<ImageView[]> allCardViews;

	int cardTopMargin;
	int cardWidth;
	int cardHeight;
	
	Dialog dialog;

	AnimationSet[] cardAnimations;
	int myScore;
	int opponentScore;
	int lastCaller;

	long animationTime;
	private void animateCardToCenter(int index) {
		try {
			cardAnimations = new AnimationSet[6];
			animationTime = 0;
			// Slots 0 and 3 are always built, and the others only when their seat value is 0 or
			// more; slot order is bottomSeat, cardIndex, cardSlotOne, cardSlotTwo, cardSlotThree,
			// cardSlotFour.
			cardAnimations[0] = new AnimationSet(true);
			cardAnimations[3] = new AnimationSet(true);
			if(cardSlotOne >= 0) {
				cardAnimations[2] = new AnimationSet(true);
			}
			if(cardIndex >= 0) {
				cardAnimations[1] = new AnimationSet(true);
			}

			if(cardSlotThree >= 0) {
				cardAnimations[4] = new AnimationSet(true);
			}
			if(cardSlotFour >= 0) {
				cardAnimations[5] = new AnimationSet(true);
			}
			// each card flies in from the dealing position while fading, spinning and flipping
			for(int x = 0; x < cardAnimations.length; x++) {
				if(cardAnimations[x] != null) {
					AlphaAnimation fade = new AlphaAnimation(1.0f, 0.3f);
					fade.setDuration(ANIMATION_TIME);
					RotateAnimation rotateAnymation=new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, .5f);

					rotateAnymation.setDuration(ANIMATION_TIME);
					// Every slot's flip pivots on the centre of bottomPlayedViews[0], not on its
					// own view.
					utils.FlipAnimation flip = new utils.FlipAnimation(15, 0,
							bottomPlayedViews[0].getWidth()/2, bottomPlayedViews[0].getHeight()/2, 0, false);
					flip.setDuration(ANIMATION_TIME);

					int left = getAbsoluteLeft(allCardViews.get(x)[0]);
					int top = getAbsoluteTop(allCardViews.get(x)[0]);
					int dealLeft = getAbsoluteLeft(cardDealing);
					int dealTop = getAbsoluteTop(cardDealing);

					TranslateAnimation translate;
					// Starts at the dealer's offset and ends at zero, so the card travels from the
					// deal pile to its own spot; with dealLeft 600 and left 100 it starts 500 px
					// to the right.
					translate = new TranslateAnimation(dealLeft - left, 0, dealTop - top, 0);
					translate.setDuration(ANIMATION_TIME);

					cardAnimations[x].addAnimation(fade);
					cardAnimations[x].addAnimation(rotateAnymation);
					cardAnimations[x].addAnimation(flip);
					cardAnimations[x].addAnimation(translate);
					cardAnimations[x].setFillAfter(false);
					// Index 3 is the translate because it is added fourth, so the listener for
					// slot x fires when the card lands; reordering the addAnimation calls changes
					// which animation reports.
					cardAnimations[x].getAnimations().get(3).setAnimationListener(new CardAnimationListener(this, x));

				}
			}

			// Only the first seat equal to index animates and plays the sound; an index matching
			// none starts nothing.
			if(index == bottomSeat) {
				bottomPlayedViews[0].startAnimation(cardAnimations[0]);
				callback.playDealtCard();

			}else if(index == cardIndex) {
				chipsB[0].startAnimation(cardAnimations[1]);
				callback.playDealtCard();

			}else if(index == cardSlotOne) {
				chipsC[0].startAnimation(cardAnimations[2]);
				callback.playDealtCard();

			}else if(index == cardSlotTwo) {
				chipsD[0].startAnimation(cardAnimations[3]);
				callback.playDealtCard();

			}else if(index == cardSlotThree) {
				chipsE[0].startAnimation(cardAnimations[4]);
				callback.playDealtCard();

			}else if(index == cardSlotFour) {
				chipsF[0].startAnimation(cardAnimations[5]);
				callback.playDealtCard();

			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	SoundManager callback;

	final void refreshCardViews()
	{
		int n = 0;
		while (n < bottomCardViews.length) {
			bottomCardViews[n].setVisibility(View.VISIBLE);
			cardRowB[n].setVisibility(View.VISIBLE);
			cardRowC[n].setVisibility(View.VISIBLE);
			cardRowD[n].setVisibility(View.VISIBLE);
			cardRowE[n].setVisibility(View.VISIBLE);
			
			++n;
		}
		// Any playerCount other than 6, 4 or 2 shows no opponent rows.
		if(playerCount == 6) {
			showCards(bottomCardViews, this.handCards2, 0);
			showCards(cardRowB, this.handCards3, 0);
			showCards(cardRowC, this.handCards4, 0);
			showCards(cardRowD, this.handCards5, 0);
			showCards(cardRowE, this.handCards6, 0);
		}else if(playerCount == 4) {
			showCards(bottomCardViews, this.handCards2, 0);
			showCards(cardRowC, this.handCards4, 0);
			showCards(cardRowE, this.handCards6, 0);
		}else if(playerCount == 2) {
			showCards(cardRowC, this.handCards4, 0);
		}

		renderHand((myScore == 11 && opponentScore == 11) ? false : true);
		// When only myScore is 11, rows are redrawn with some third arguments set to 1, dealing
		// ends, and lastCaller resets to 0 without scheduling a turn advance.
		if(myScore == 11 && opponentScore != 11) {
			if(playerCount == 6) {
				showCards(bottomCardViews, this.handCards2, 0);
				showCards(cardRowB, this.handCards3, 1);
				showCards(cardRowC, this.handCards4, 0);
				showCards(cardRowD, this.handCards5, 1);
				showCards(cardRowE, this.handCards6, 0);
			}else if(playerCount == 4) {
				showCards(bottomCardViews, this.handCards2, 0);
				showCards(cardRowC, this.handCards4, 1);
				showCards(cardRowE, this.handCards6, 0);
			}else if(playerCount == 2) {
				showCards(cardRowC, this.handCards4, 0);
			}
			dealPending = false;
			hidePanelMiddle();
			lastCaller = 0;
			return;
		}
		scheduleTurnAdvance(lastCaller);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void renderHand(boolean hideCenterCard)
	{
		// Sizes scale from a 1280-wide reference: at 1280 the offsets are 290, 220, 150, and at
		// 1920 they are 435, 330, 225.
		int specG = scaler.screenWidth * 290 / 1280;
		int totalNoOfCard = myCards.size();
		int cardSpacing = scaler.screenWidth * 70 / 1280;

		if(myCards.size() > 0) {
			cardOffsets[0] = specG;
			for(int x = 1; x < cardOffsets.length; x++) {
				cardOffsets[x] = cardOffsets[x - 1] - cardSpacing;
			}
		}
		// All three are hidden first so slots past the current hand size stay hidden once cards
		// are played.
		for (ImageView imageView : handViews) {
			imageView.setVisibility(View.INVISIBLE);
		}
		int n = 0;
		// myCards must hold at most three cards, the size of handViews and cardOffsets.
		while (n < myCards.size()) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER);
			layoutParams.rightMargin = cardOffsets[n];
			layoutParams.topMargin = cardTopMargin;
			handViews[n].setLayoutParams(layoutParams);
			handViews[n].setVisibility(View.VISIBLE);
			cardFaceUp[n] = false;
			// refreshCardViews passes false only when both scores are 11, which draws every hand
			// card as a back.
			if(hideCenterCard) {
				handViews[n].setBackgroundResource(cardDrawables[(myCards.get(n)).getIndex()]);
			}else {
				handViews[n].setBackgroundResource(R.drawable.back_card);

			}
			++n;
		}

		// currentCard must not be null; an empty string leaves cardBack unchanged.
		if(!currentCard.equals("")) {
			cardBack.setBackgroundResource(cardDrawables[parseCard(currentCard).getIndex()]);
		}

	}

	private void dealCards(ArrayList<String> cards)
	{
		int countIndex = 0;

		// Entries are removed from the caller's list as they are read, so the passed list is
		// changed.
		if(playerCount == 2) {
			while (countIndex < cards.size()) {

				if (countIndex < 3) {
					myCards.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 6) {
					handCards4.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				}
				++countIndex;
			}
		}else if(playerCount == 4) {
			while (countIndex < cards.size()) {

				if (countIndex < 3) {
					myCards.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 6) {
					handCards2.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 9) {
					handCards4.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 12) {
					handCards6.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				}
				++countIndex;
			}
		}else {
			while (countIndex < cards.size()) {

				if (countIndex < 3) {
					myCards.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 6) {
					handCards2.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 9) {
					handCards3.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 12) {
					handCards4.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 15) {
					handCards5.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				} else if (countIndex < 18) {
					handCards6.add(parseCard(cards.get(countIndex)));
					cards.remove(countIndex);
				}
				++countIndex;
			}
		}

	}

	// card string format: suit-rank-value-points
	public final model.Card parseCard(String card)
	{
		model.Card auxCard = new model.Card();
		String[] values = card.split("-");
		auxCard.setSuit(values[0]);
		auxCard.setRank(Integer.parseInt(values[1]));
		auxCard.setValue(Integer.parseInt(values[2]));
		auxCard.setPoints(Integer.parseInt(values[3]));
		// Index is the whole string's position in cardCodes, or -1 when absent, which then fails
		// the cardDrawables lookups.
		auxCard.setIndex(Arrays.asList(cardCodes).indexOf(card));
		return auxCard;
	}
}
