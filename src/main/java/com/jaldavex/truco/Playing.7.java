package com.jaldavex.truco;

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
import android.widget.TextView;
import cards.Card;
import java.util.ArrayList;
import java.util.Timer;
import utils.AppUtils;
import utils.FlipAnimation;

public class Playing extends BaseGameActivity implements View.OnClickListener {

	ImageView[] cardRowB = new ImageView[3];
	public ArrayList<Card> myCards = new ArrayList<Card>();	
	ArrayList<Card> handCards2 = new ArrayList<Card>();		
	ArrayList<Card> handCards3 = new ArrayList<Card>();
	ArrayList<Card> handCards4 = new ArrayList<Card>();
	ArrayList<Card> handCards5 = new ArrayList<Card>();
	ArrayList<Card> handCards6 = new ArrayList<Card>();
	
	public ArrayList<Card> playedCards = new ArrayList<Card>();
	ArrayList<Integer> cardSeats = new ArrayList<Integer>();
	
	
	ImageView[] handViews = new ImageView[3];
	ImageView[] cardCounters = new ImageView[3];
	
	
	Timer timer;
	
	
	
	int playerCount = 6; //number of players
	
	boolean trucoCalledYet = false;
	int cardValue;
	boolean canCallTruco = true;
	
	
	private int roundState = 0;
	
	int bottomSeat = -1;
	int cardIndex =-1;
	int cardSlotOne = -1;		
	int cardSlotTwo = -1;		
	int cardSlotThree = -1;	
	int cardSlotFour = -1;		

	private ImageView cardDealing;
	
	
	private Handler timerHandler;
	private Animation highlightAnimation;
		
	private int slotR = 3;	
	private int slotS = 3;
	private int slotT = 3;
	private int slotU = 3;
	private int slotV = 3;
	private int slotW = 3;
	
	
	ImageView[] bottomCardViews = new ImageView[3];
	
	ImageView[] cardRowC = new ImageView[3];
	ImageView[] cardRowD = new ImageView[3];
	ImageView[] cardRowE = new ImageView[3];

	private FrameLayout loaderFrame;
	
	
	int[] cardOffsets = new int[3];	
	int cardTopMargin;	
	
	private TextView bottomText;
	private TextView bidShow;
	
	private ImageView[] bottomPlayedViews = new ImageView[3];
	ArrayList<ImageView[]> playedCardSets;

	private int bottomBidState = -1;
	int callLevelOne = -1;
	int callLevelTwo = -1;
	int callLevelThree = -1;
	
	
	int lastCaller;
	boolean trucoCalled2;
	private ImageView cardBack;
	private ImageView cardSlotImage2;
	private ImageView cardSlotImage4;
	private ImageView cardSlotImage6;
	
	private ImageView cardSlotImage1;
	private ImageView cardSlotImage3;
	private ImageView cardSlotImage5;
	
	TextView labelTwo;
	TextView labelFour;
	TextView labelSix;
	
	TextView oppPoint;
	TextView bottomLabel;
	
	int wonTricksUs;
	int wonTricksThem;
	
	private ImageView chipImage1;
	private ImageView chipImage2;
	private ImageView chipImage3;
	private ImageView chipImage4;
	private ImageView chipImage5;
	private ImageView chipImage6;
	
	TextView labelB;
	
	TextView acceptText;
	TextView callPanelLeft;
	int handPoints;
	
	int myScore;
	int opponentScore;
	
	
	AppUtils appUtils = AppUtils.getInstance();
	
	
	ArrayList<String> cardNamesTwo;
	
	ArrayList<String> cardNamesOne;
	
	public static Handler handler;
	
	
	/********
	 * Evaluates the answers of the bottom team to a truco call:
	 * all folded gives the points to the opponents, an accept resumes play,
	 * a raise hands the bid back.
	 ********/
	private void resolveTrucoResponse() {
		resetRoundViews();
		refreshControls();
		
		// Each table size reads only its own answer fields. If none of the three outcomes matches,
		// the method only resets the views and controls.
		if (playerCount == 6) {
			
			// Only when every listed player folded do the opponents take the current bid; any
			// other mix falls through to the accept or raise checks.
			if (bottomBidState == 0 && callLevelOne == 0 && callLevelThree == 0) {
				opponentScore += handPoints;
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
				startNextRound();
				return;
			}
			
			// A raise (2) from any listed player outranks accepts. Accepts alone resume play from
			// lastCaller, while any raise goes to settleBid for the other side to answer.
			if (bottomBidState != 2 && callLevelOne != 2 && callLevelThree != 2
					&& (bottomBidState == 1 || callLevelOne == 1 || callLevelThree == 1)) {
				
				// Bid ladder 1, 3, 6, 9, 12. A bid of 12, or any value off the ladder, stays
				// unchanged.
				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);
				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
				}
				
				canCallTruco = false;
				trucoCalled2 = true;
				resumePlay(lastCaller);
				return;
			}
			
			if (bottomBidState == 2 || callLevelOne == 2 || callLevelThree == 2) {
				
				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);
				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
				}
				
				canCallTruco = false;
				trucoCalled2 = true;
				settleBid(lastCaller);
				return;
			}
			
		} else if (playerCount == 4) {
			
			// Four players: the bottom seat and callLevelTwo answer.
			if (bottomBidState == 0 && callLevelTwo == 0) {
				opponentScore += handPoints;
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
				startNextRound();
				return;
			}
			
			if (bottomBidState != 2 && callLevelTwo != 2
					&& (bottomBidState == 1 || callLevelTwo == 1)) {
				
				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);
				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
				}
				
				canCallTruco = false;
				trucoCalled2 = true;
				resumePlay(lastCaller);
				return;
			}
			
			if (bottomBidState == 2 || callLevelTwo == 2) {
				
				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);
				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
				}
				
				canCallTruco = false;
				trucoCalled2 = true;
				settleBid(lastCaller);
				return;
			}
			
		} else if (playerCount == 2) {
			
			// Two players: only the bottom seat answers.
			if (bottomBidState == 0) {
				opponentScore += handPoints;
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
				startNextRound();
				return;
			}
			
			if (bottomBidState != 2 && bottomBidState == 1) {
				
				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);
				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
				}
				
				canCallTruco = false;
				trucoCalled2 = true;
				resumePlay(lastCaller);
				return;
			}
			
			if (bottomBidState == 2) {
				
				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);
				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
				}
				
				canCallTruco = false;
				trucoCalled2 = true;
				settleBid(lastCaller);
			}
		}
	}
	
	
	/**
	 * Shows the current bid value.
	 */
	final void showBid(int value) {
		bidShow.setText(String.valueOf(value));
		bidShow.setVisibility(View.VISIBLE);
	}
	
	
	/********
	 * Shows the turn indicator of the given seat.
	 *   @param seat
	 ********/
	final void blinkPlayer(int seat) {
		
		// Seat fields are compared in this order and the first equal one wins. A seat that matches
		// none leaves every indicator unchanged.
		if (seat == bottomSeat) {
			blinkView(chipImage1);
		} else if (seat == cardIndex) {
			blinkView(chipImage2);
		} else if (seat == cardSlotOne) {
			blinkView(chipImage3);
		} else if (seat == cardSlotTwo) {
			blinkView(chipImage4);
		} else if (seat == cardSlotThree) {
			blinkView(chipImage5);
		} else if (seat == cardSlotFour) {
			blinkView(chipImage6);
		}
	}

	/***
	 * Makes the indicator visible and restarts the blink timer.
	 *@param view
	 **/
	 private void blinkView(ImageView view) {
		try {
			view.setVisibility(View.VISIBLE);
			// Cancels the previous timer so only one BlinkTask started here runs at a time.
			if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// First tick after 1000 ms, then every 1000 ms.
		timer.scheduleAtFixedRate(new BlinkTask(this, view), 1000, 1000);
		}
		catch(Exception e) {
			// Any failure is printed and swallowed.
			e.printStackTrace();
		}
	}

	 
	 
	 /** Clears the table for a new game.
	 */
	 final void resetRound() {
		roundState = 7;
		trucoCalled2  = true;
		canCallTruco = true;		
		wonTricksUs = 0;
		wonTricksThem = 0;
		cardBack.setBackgroundResource(0);
		
		slotW = 3;
		slotR = 3;
		slotS = 3;
		slotT = 3;
		slotU = 3;
		slotV = 3;
		// Each index covers the same card position in all six rows, so every array must hold three
		// non-null views.
		for (int bs=0; bs<handViews.length; bs++){
			handViews[bs].setVisibility(ImageView.INVISIBLE);			
			bottomCardViews[bs].setVisibility(ImageView.INVISIBLE);
			cardRowB[bs].setVisibility(ImageView.INVISIBLE);
			cardRowC[bs].setVisibility(ImageView.INVISIBLE);
			cardRowD[bs].setVisibility(ImageView.INVISIBLE);
			cardRowE[bs].setVisibility(ImageView.INVISIBLE);
			
			// Face-down art is restored so the next deal starts with backs shown.
			bottomCardViews[bs].setBackgroundResource(R.drawable.back_card);
			cardRowB[bs].setBackgroundResource(R.drawable.back_card);
			cardRowC[bs].setBackgroundResource(R.drawable.back_card);
			cardRowD[bs].setBackgroundResource(R.drawable.back_card);
			cardRowE[bs].setBackgroundResource(R.drawable.back_card);			
		}
		
		for (ImageView iv : cardCounters){
			iv.setBackgroundResource(R.drawable.truco_dot);
		}
		resetRoundViews();
		
		myCards.clear();
		handCards2.clear();
		handCards3.clear();
		handCards4.clear();
		handCards5.clear();
		handCards6.clear();
		
		playedCards.clear();
		cardSeats.clear();
		
		// cardNamesTwo and cardNamesOne must already be assigned when this runs.
		cardNamesTwo.clear();
		cardNamesOne.clear();
	
		showPlayedCard(-2);
	}
	
	
	 /** Reveals the answers of the opponents to a truco call and settles the bid.
	 	*@param who
	 	 **/
	final void settleBid(int who) {

		new StringBuilder().append("<<<<<< Tot bid ").append(handPoints);
		resetRoundViews();

		if (playerCount == 6) {

			showCardSlot(cardIndex);
			showCardSlot(cardSlotTwo);
			showCardSlot(cardSlotFour);
			
			// tallyHandResult levels: 0 folds, 1 accepts, 2 raises.
			int levelBottom = tallyHandResult(handCards2);
			int levelTwo = tallyHandResult(handCards4);
			
			int levelFour = tallyHandResult(handCards6);

			// everybody folded
			if (levelBottom == 0 && levelTwo == 0 && levelFour == 0) {				

				// When all the answering opponents fold, the bottom side takes the current bid.
				myScore += handPoints;

				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
				
				startNextRound();


				labelTwo.setBackgroundResource(R.drawable.truco_icn_fold);
				labelFour.setBackgroundResource(R.drawable.truco_icn_fold);
				labelSix.setBackgroundResource(R.drawable.truco_icn_fold);
				
				labelTwo.setVisibility(View.VISIBLE);
				labelFour.setVisibility(View.VISIBLE);
				labelSix.setVisibility(View.VISIBLE);

				hideView(cardSlotImage2);
				hideView(cardSlotImage4);
				hideView(cardSlotImage6);

				return;
			}
			
			if (levelBottom == 0) {

				labelTwo.setBackgroundResource(R.drawable.truco_icn_fold);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(cardSlotImage2);

			} else if (levelBottom == 1) {
				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(cardSlotImage2);
			}

			if (levelTwo == 0) {

				labelFour.setBackgroundResource(R.drawable.truco_icn_fold);

				labelFour.setVisibility(View.VISIBLE);
				hideView(cardSlotImage4);


			} else if (levelTwo == 1) {
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				labelFour.setVisibility(View.VISIBLE);
				hideView(cardSlotImage5);
				
			}

			if (levelFour == 0) {

				labelSix.setBackgroundResource(R.drawable.truco_icn_fold);

				labelSix.setVisibility(View.VISIBLE);
				hideView(cardSlotImage6);


			} else if (levelFour == 1) {
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				labelSix.setVisibility(View.VISIBLE);
				hideView(cardSlotImage6);
			}

			// accepted without a raise
			if (levelBottom != 2 && levelTwo != 2 && levelFour != 2
					&& (levelBottom == 1 || levelTwo == 1 || levelFour == 1)) {

				hideView(cardSlotImage2);
				hideView(cardSlotImage4);
				hideView(cardSlotImage6);


				trucoCalled2 = false;

				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);

				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);


				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);

				}

				// RoundDelayTask runs 2000 ms later with the caller, leaving the answer labels on
				// screen meanwhile.
				handler.postDelayed(new RoundDelayTask(this, who), 2000);
				return;
			}
			
			// raise from 9 goes straight to 12
			if (levelBottom != 2 && levelTwo != 2 && levelFour != 2 || handPoints == 9) {
				
				hideView(cardSlotImage2);
				hideView(cardSlotImage4);
				hideView(cardSlotImage6);

				handPoints = 12;
				showBid(handPoints);

				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelTwo.setVisibility(View.VISIBLE);
				labelFour.setVisibility(View.VISIBLE);
				labelSix.setVisibility(View.VISIBLE);						

				handler.postDelayed(new BidMaxTask(this, who), 2000);
				return;
			}
				
			hideView(cardSlotImage2);
			hideView(cardSlotImage4);
			hideView(cardSlotImage6);

			if (handPoints == 1) {
				handPoints = 3;
				showBid(handPoints);
				

			} else if (handPoints == 3) {
				handPoints = 6;
				showBid(handPoints);
				
			} else if (handPoints == 6) {
				handPoints = 9;
				showBid(handPoints);
				

			} else if (handPoints == 9) {
				handPoints = 12;
				showBid(handPoints);
				
				
			}

			trucoCalled2 = false;
			
			// Only the first raiser in this order gets a counter-bid label, because the checks are
			// chained with else if.
			if (levelBottom == 2) {
				
				// The label shows the next ladder step. After the bid reaches 6 it reads "9!"; at
				// 12 it repeats 12.
				int temp = handPoints != 12 ? handPoints + 3	: handPoints;
				
				
				labelTwo.setText(String.valueOf(temp + "!"));
				labelTwo.setBackgroundResource(R.drawable.truco_bg_greencircle);
				labelTwo.setVisibility(View.VISIBLE);
				

			} else if (levelTwo == 2) {
				
				int temp = handPoints != 12 ? handPoints + 3
						: handPoints;
				
				labelFour.setText(String.valueOf(temp + "!"));
				labelFour.setBackgroundResource(R.drawable.truco_bg_greencircle);
				labelFour.setVisibility(View.VISIBLE);
				

			} else if (levelFour == 2) {
	
				int temp = handPoints != 12 ? handPoints + 3	: handPoints;
				
				labelSix.setText(String.valueOf(temp + "!"));
						
				labelSix.setBackgroundResource(R.drawable.truco_bg_greencircle);
				labelSix.setVisibility(View.VISIBLE);
				

			}

			trucoCalledYet = false;
			handler.postDelayed(new BidRaisedTask(this, who), 2000);
			
		} else if (playerCount == 4) {

			showCardSlot(cardIndex);			
			showCardSlot(cardSlotFour);

			int levelBottom = tallyHandResult(handCards2);			
			int levelFour = tallyHandResult(handCards6);

			if (levelBottom == 0 && levelFour == 0) {
		

				myScore += handPoints;

				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));

				startNextRound();

				labelTwo.setBackgroundResource(R.drawable.truco_icn_fold);
				
				labelSix.setBackgroundResource(R.drawable.truco_icn_fold);
				
				labelTwo.setVisibility(View.VISIBLE);
				labelSix.setVisibility(View.VISIBLE);

				hideView(cardSlotImage2);
				hideView(cardSlotImage6);

				return;
			}
			
			if (levelBottom == 0) {

				labelTwo.setBackgroundResource(R.drawable.truco_icn_fold);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(cardSlotImage2);
				

			} else if (levelBottom == 1) {
				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(cardSlotImage2);
			}

			if (levelFour == 0) {

				labelSix.setBackgroundResource(R.drawable.truco_icn_fold);

				labelSix.setVisibility(View.VISIBLE);
				hideView(cardSlotImage6);


			} else if (levelFour == 1) {
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				labelSix.setVisibility(View.VISIBLE);
				hideView(cardSlotImage6);
			}

			// Four players follow the six-player rules with two opponents.
			if (levelBottom != 2 && levelFour != 2 && (levelBottom == 1 || levelFour == 1)) {
					
				hideView(cardSlotImage2);
				hideView(cardSlotImage6);


				trucoCalled2 = false;

				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);

				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);


				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);

				}

				handler.postDelayed(new BidConfirmTask(this, who), 2000);
				return;
			}
			
			if (levelBottom != 2 && levelFour != 2 || handPoints == 9) {

				hideView(cardSlotImage2);
				hideView(cardSlotImage6);

				handPoints = 12;
				showBid(handPoints);
	

				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelTwo.setVisibility(View.VISIBLE);
				labelSix.setVisibility(View.VISIBLE);

				handler.postDelayed(new BidEndTask(this, who), 2000);	
				return;
			}
				
			hideView(cardSlotImage2);
			hideView(cardSlotImage6);

			if (handPoints == 1) {
				handPoints = 3;
				showBid(handPoints);
				

			} else if (handPoints == 3) {
				handPoints = 6;
				showBid(handPoints);
				
			} else if (handPoints == 6) {
				handPoints = 9;
				showBid(handPoints);
				

			} else if (handPoints == 9) {
				handPoints = 12;
				showBid(handPoints);
				
				
			}

			trucoCalled2 = false;
			
			if (levelBottom == 2) {
				
				int temp;
				if (handPoints != 12) {
					temp = handPoints + 3;
				} else {
					temp = handPoints;
				}
				

				labelTwo.setText(String.valueOf(temp + "!"));
				labelTwo.setBackgroundResource(R.drawable.truco_bg_greencircle);
				labelTwo.setVisibility(View.VISIBLE);
				

			} else if (levelFour == 2) {
				
				int temp = handPoints != 12 ? handPoints + 3
						: handPoints;
				
				labelSix.setText(String.valueOf(temp + "!"));
						
				labelSix.setBackgroundResource(R.drawable.truco_bg_greencircle);
				
				labelSix.setVisibility(View.VISIBLE);
				

			}
			
			trucoCalledYet = false;
			handler.postDelayed(new BidWaitTask(this, who), 2000);	
			
		} else if (playerCount == 2) {

			showCardSlot(cardSlotTwo);
			
			int levelTwo = tallyHandResult(handCards4);
				
			// Two players: the single opponent folding gives the bottom side the bid.
			if (levelTwo == 0) {
				
				myScore += handPoints;
					
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
					
				startNextRound();
					
				labelFour.setBackgroundResource(R.drawable.truco_icn_fold);
				
				labelFour.setVisibility(View.VISIBLE);
				
				hideView(cardSlotImage4);
				
				
				return;
			}
			
			if (levelTwo == 1) {
				
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				labelFour.setVisibility(View.VISIBLE);
				hideView(cardSlotImage4);
			}
		
			if (levelTwo != 2 && levelTwo == 1) {
				
				hideView(cardSlotImage4);
				
				trucoCalled2 = false;
				

				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);	
					
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);	

				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
					
					
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
				
				}
	
				
				
				new StringBuilder()
				.append("<<<<<<<<<<<<<< TotBid 11   ").append(handPoints);
					
				handler.postDelayed(new BidStepTask(this, who), 2000);
				return;
			}
			
			// A raise below 9 climbs one step and shows the counter-bid. A raise at 9 falls
			// through to the jump to 12 below.
			if (levelTwo == 2 && handPoints != 9) {

				hideView(cardSlotImage4);
							

				if (handPoints == 1) {
					handPoints = 3;
					showBid(handPoints);
					
				} else if (handPoints == 3) {
					handPoints = 6;
					showBid(handPoints);
					
				} else if (handPoints == 6) {
					handPoints = 9;
					showBid(handPoints);
					
					
				} else if (handPoints == 9) {
					handPoints = 12;
					showBid(handPoints);
					
				}
				
				new StringBuilder()
				.append("<<<<<<<<<<<<<< TotBid 22   ").append(handPoints);

				
				trucoCalled2 = false;

				if (levelTwo == 2) {
					
					int temp = handPoints != 12 ? handPoints + 3
							: handPoints;
					
					labelFour.setText(String.valueOf(temp + "!"));
					labelFour.setBackgroundResource(R.drawable.truco_bg_greencircle);
					
			
					labelFour.setVisibility(View.VISIBLE);
					
	
				}
				
				trucoCalledYet = false;
				handler.postDelayed(new BidPassTask(this, who), 2000);
				return;
			}
			
			// An accept or fold has already returned, so this branch only runs after a raise at 9.
			if (handPoints == 9) {

				hideView(cardSlotImage4);

				handPoints = 12;
				showBid(handPoints);
				
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelFour.setVisibility(View.VISIBLE);
				
				handler.postDelayed(new BidFoldTask(this, who), 2000);
				

			}
		}

	}

	
	
	 /**
	  * Stops any running animation and removes the view from the layout.
	  **/
	private static void hideView(ImageView view) {		
		if (view.getAnimation() !=null){
			view.clearAnimation();
		}
		// GONE also frees the view's space in the layout, unlike INVISIBLE.
		view.setVisibility(View.GONE);		
	}

	
	 /**
	  * Starts a new hand.
 	 **/
	
	final void startNextRound() {
		
		showPlayedCard(-1);
		playedCards.clear();
		cardSeats.clear();
		
		// Every hand starts at a bid of 1.
		handPoints = 1;
		showBid(handPoints);
		

		// In the background the deal is not animated; the views are only cleared and hidden.
		if (this.isAppInForeground()) {
			animateDealing();
			refreshRound();
		} else {
			clearHandViews();
			for (int bh = 0; bh < handViews.length; bh++) {
				handViews[bh].setVisibility(ImageView.INVISIBLE);
				bottomCardViews[bh].setVisibility(ImageView.INVISIBLE);
				cardRowB[bh].setVisibility(ImageView.INVISIBLE);
				cardRowC[bh].setVisibility(ImageView.INVISIBLE);
				cardRowD[bh].setVisibility(ImageView.INVISIBLE);
				cardRowE[bh].setVisibility(ImageView.INVISIBLE);
			}
		}

		// Waits for the dealing animation to finish. Integer division makes this 2900 ms for 2, 4
		// and 6 players: 2*3*300, 4*3*150 and 6*3*100 are all 1800, plus 600 and 500.
		handler.postDelayed(new NextRoundTask(this), 
				playerCount * 3 * (600 / playerCount) + 600 + 500);
	}

	
	/**
	 * Animates the cards of every seated player back to the deck,
	 * one card after another.
	**/
	
	private void animateDealing() {
		// Drops the pending steps of an earlier dealing so they do not run alongside this one.
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
		} else {
			timerHandler = new Handler();
		}

		// Seats 0 and 3 are always animated; the others only when their seat field is
		// non-negative. The order must match hands and playedCardSets.
		boolean[] handFlags = new boolean[] { true, cardIndex >= 0,
				cardSlotOne >= 0, true, cardSlotThree >= 0, cardSlotFour >= 0 };

		// Same seat order as handFlags. Index m picks both the hand and playedCardSets.get(m), so
		// playedCardSets needs six entries.
		ArrayList<Card>[] hands = new ArrayList[] { myCards,
				handCards2, handCards3, handCards4, handCards5,
				handCards6 };

		// Sizes scale from a 1280x720 layout; a 1280-pixel-wide screen gives a 100 x 129 pixel
		// card.
		int handWidth = appUtils.screenWidth * 100 / 1280;
		int handHeight = handWidth * 129 / 100;

		int matchNestedId = 0;
		for (int m = 0; m < 6; m++) {
			int matchInnerId = 0;
			for (int h = 0; h < 3; h++) {

				if (handFlags[m]) {

					AlphaAnimation ga = new AlphaAnimation(1.0f, 0.3f);
					ga.setDuration(600);

					RotateAnimation ra = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					ra.setDuration(600);

					FlipAnimation fa = null;

					if (m == 0) {
						handViews[h].setVisibility(ImageView.INVISIBLE);
						FrameLayout.LayoutParams ld = new FrameLayout.LayoutParams(
								handWidth, handHeight, Gravity.CENTER);
						ld.rightMargin = appUtils.screenWidth * 290 / 1280;
						ld.topMargin = appUtils.screenHeight * 320 / 720;
						handViews[h].setLayoutParams(ld);
						fa = new FlipAnimation(0.0f, 15.0f,
								handViews[0].getWidth() / 2,
								handViews[0].getHeight() / 2, 0.0f, false);


					} else {

						fa = new FlipAnimation(0.0f, 15.0f,
								bottomPlayedViews[0].getWidth() / 2,
								bottomPlayedViews[0].getHeight() / 2, 0.0f,
								false);

					}
					fa.setDuration(600);

					
					// Each card flies from the seat's first played-card view to the deck view
					// cardDealing.
					int startX = getAbsoluteLeft(playedCardSets.get(m)[0]);
					int startY = getAbsoluteTop(playedCardSets.get(m)[0]);
					int endX = getAbsoluteLeft(cardDealing);
					int endY = getAbsoluteTop(cardDealing);
					new StringBuilder().append("<<<<< StartReverseCardAnimation ").append(startX)
					.append(" ").append(startY).append(" ").append(endX).append(" ").append(endY)
					.append(" ").append(getAbsoluteLeft(handViews[h])).append(" ")
					.append(getAbsoluteTop(handViews[h]));



					TranslateAnimation ta = new TranslateAnimation(0,
							endX - startX, 0, endY - startY);
					ta.setDuration(600);

					// false lets each animation keep its own interpolator; all four run together
					// for 600 ms.
					AnimationSet as = new AnimationSet(false);
					as.addAnimation(ga);
					as.addAnimation(ra);
					as.addAnimation(fa);
					as.addAnimation(ta);
					// The views are not left at the deck; they return to their laid-out place once
					// the set ends.
					as.setFillAfter(false);

					// Each seat starts 300 ms after the previous one, and each card 120 ms after
					// the previous card of that seat. For example, seat 2, card 1 starts at 720
					// ms. Skipped seats still use up their time slot, because the counters advance
					// whatever handFlags holds.
					timerHandler.postDelayed(new DealStepTask(this, h,
							hands, m, as), 300 * matchNestedId + 120
							* matchInnerId);

				}
				matchInnerId++;
			}
			matchNestedId++;
		}


	}

	
 	/** Counts the cards that match the next rank or are rank 11.
 	@param cards
	 *@return 2 if all cards match, 1 if exactly one matches, otherwise 0
	 **/
	private int tallyHandResult(ArrayList<Card> cards) {
		int result = 0;

		int size = cards.size();

		// A card counts when its rank equals nextRank(cardValue) or is 11. Each card adds at most
		// one, so result never exceeds size.
		for (int ci = 0; ci < cards.size(); ci++) {
			if (cards.get(ci).getRank() == nextRank(cardValue)
					|| cards.get(ci).getRank() == 11) {
				result++;
			} 
		}

		// An empty list gives 2, because 0 >= 0. With three cards, three matches give 2, one match
		// gives 1, and two or zero matches give 0.
		if (result >= size) {
			return 2;
		} else {
			if (result == 1) {
				return 1;
			} else {
				return 0;
			}
			
		}
		
	}

	
	/**
	 * Hides labelB while keeping the other two panels visible.
	 */
	final void hidePanelMiddle() {
		
		labelB.setVisibility(View.GONE);
		callPanelLeft.setVisibility(View.VISIBLE);
		acceptText.setVisibility(View.VISIBLE);
		
	}

	
	final void showAllPanels() {
	
		labelB.setVisibility(View.VISIBLE);
		callPanelLeft.setVisibility(View.VISIBLE);
		acceptText.setVisibility(View.VISIBLE);
	
	}
	
}
