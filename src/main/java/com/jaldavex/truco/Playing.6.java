package com.jaldavex.truco;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;

import model.Card;
import org.json.JSONObject;
import utils.AppUtils;
import utils.PreferenceManager;

public class Playing extends BaseActivity implements View.OnClickListener
{

    /**
     * The delayed clear tasks are posted through this static handler, and only when it is
     * non-null.
     */
    public static Handler handler;
    Animation animation;
    TextView bottomLabel;
    TextView oppPoint;
    private TextView labelOne;
    TextView labelThree;
    TextView labelFour;
    TextView labelFive;
    private ImageView backButton;
    private FrameLayout frameBottom;
    TextView callPanelLeft;
    TextView labelB;
    TextView acceptText;
    private TextView pointLabel1;
    private TextView pointLabel2;
    private ImageView chipImage1;
    private ImageView chipImage2;
    private boolean jokerShowing;
    private ImageView cardDealing;
    SoundManager callback;
    int cardValue;
    private Button exitButton;
    ImageView cardSlot1;
    ImageView cardSlot2;
    ImageView cardSlot3;
    ImageView cardSlot4;
    ImageView cardSlot5;
    ImageView cardSlot6;
    AppUtils scaler=AppUtils.getInstance();
    int cardIndex=-1;
    int cardSlotOne=-1;
    int cardSlotTwo=-1;
    int cardSlotThree=-1;
    int cardSlotFour=-1;
    int cardSlotFive=-1;
    boolean cardPending=false;
    ImageView[] bottomCardViews = new ImageView[3];
    ImageView[] cardRowB = new ImageView[3];
    ImageView[] cardRowC = new ImageView[3];
    ImageView[] cardRowD = new ImageView[3];
    ImageView[] cardRowE = new ImageView[3];
    ArrayList<Card> handCards2 = new ArrayList<>();
    ArrayList<Card> handCards3 = new ArrayList<>();
    ArrayList<Card> handCards4 = new ArrayList<>();
    ArrayList<Card> handCards5 = new ArrayList<>();
    ArrayList<Card> handCards6 = new ArrayList<>();
    int playerCount=6;
    boolean trucoPending=false;
    boolean trucoCalled=false;
    /**
     * While this is false, accept and deny answer the deal through scoreHand instead of a bid.
     */
    private boolean dealPending =true;
    /**
     * This is -1 until an answer is given, and onClick then sets it to 0, 1 or 2.
     */
    private int pendingResponse = -1;
    int myScore;
    int opponentScore;
    /**
     * The bid for the current hand, which onClick raises along 1, 3, 6, 9, 12.
     */
    int handPoints;
    private long thisClickTime;
    int lastCaller;
    boolean trucoCalled2;

    @Override
    public void onClick(View view)
    {
        // One shared one-second window covers every clickable view, so a tap on any of them within
        // 1000 ms of the last accepted tap is dropped. elapsedRealtime is monotonic, so changing
        // the wall clock does not affect the window.
        if (SystemClock.elapsedRealtime() - thisClickTime < 1000L) return;
        thisClickTime = SystemClock.elapsedRealtime();
        if (view == labelB)
        {
            labelB.startAnimation(animation);
            callback.playSelection();
            // While a truco call is open, this button answers it with code 2 instead of raising.
            if (trucoCalled)
            {
                pendingResponse = 2;
                trucoCalled = false;
                resolveRound();
                return;
            }
            cardPending=false;
            hideScoreLabels();

            // The bid climbs 1 → 3 → 6 → 9 → 12. At 12, or at any other value, it is left
            // unchanged, but the raise is still marked pending and handed to settleBid.
            if(handPoints==1)
            {
                handPoints=3;
                showBid(handPoints);

            }
            else if(handPoints==3)
            {
                handPoints=6;
                showBid(handPoints);
            }
            else if(handPoints==6)
            {
                handPoints=9;
                showBid(handPoints);

            }
            else if(handPoints==9)
            {
                handPoints=12;
                showBid(handPoints);
            }


            trucoPending=true;
            labelOne.setText(String.valueOf(handPoints));
            labelOne.setVisibility(View.VISIBLE);
            settleBid(lastCaller);
        }
        else if (view == acceptText)//accept
        {
            acceptText.startAnimation(animation);
            callback.playSelection();
            // Before the deal is settled, accepting always sets the bid to 3, whatever its current
            // value, and scores the answer as 1. dealPending is set first so the next tap takes
            // the later paths.
            if(!dealPending)
            {
                dealPending =true;
                handPoints=3;
                showBid(handPoints);
                scoreHand(1);
                return;
            }
            if(trucoCalled)
            {
                // pendingResponse codes are 0 for deny, 1 for accept and 2 for raise. trucoCalled
                // is cleared before resolveRound so that the next tap is not taken as another
                // answer.
                pendingResponse = 1;
                trucoCalled = false;
                resolveRound();
                return;
            }

            StringBuilder logText=new StringBuilder();
            logText.append("<<<<<<<<<<<<<<<<< TotBid accpet ").append(handPoints);
            if(handPoints==1)
            {
                handPoints=3;
                showBid(handPoints);

            }
            else if(handPoints==3)
            {
                handPoints=6;
                showBid(handPoints);
            }
            else if(handPoints==6)
            {
                handPoints=9;
                showBid(handPoints);
            }
            else if(handPoints==9)
            {
                handPoints=12;
                showBid(handPoints);
            }
            trucoPending=true;
            scheduleTurnAdvance(lastCaller);
            hideScoreLabels();
        }
        else if (view == callPanelLeft)//deny
        {
            callPanelLeft.startAnimation(animation);
            callback.playSelection();
            labelOne.setBackgroundResource(R.drawable.truco_icn_fold);


            // The fold icon above is set before these checks, so it shows even when this tap only
            // answers the deal or an open truco call.
            if(!dealPending)
            {
                dealPending =true;
                scoreHand(0);
                return;
            }
            if(trucoCalled)
            {
                pendingResponse = 0;
                trucoCalled = false;
                resolveRound();
                return;
            }

            trucoCalled2=true;
            // This adds exactly handPoints for the ladder values 1, 3, 6, 9 and 12, and nothing
            // for any other value.
            if(handPoints==1)
            {
                opponentScore=opponentScore+1;
            }
            else if(handPoints==3)
            {
                opponentScore=opponentScore+3;
            }
            else if(handPoints==6)
            {
                opponentScore=opponentScore+6;
            }
            else if(handPoints==9)
            {
                opponentScore=opponentScore+9;
            }
            else if(handPoints==12)
            {
                opponentScore=opponentScore+12;
            }
            bottomLabel.setText(String.valueOf(myScore));
            oppPoint.setText(String.valueOf(opponentScore));
            startNextRound();
            hideScoreLabels();

        }
        else if (view == pointLabel2)
        {
            pointLabel2.startAnimation(animation);
            callback.playSelection();
            cardPending=false;
            hideScoreLabels();
            blinkPlayer(cardIndex);
            settleBid(cardIndex);
        }
        else if (view == pointLabel1)
        {
            pointLabel1.startAnimation(animation);
            callback.playSelection();
            cardPending=false;
            hideScoreLabels();
            labelOne.setBackgroundResource(R.drawable.truco_icn_fold);
            // This scores the fold the same way as deny, but it does not set trucoCalled2, and the
            // labels are hidden before scoring rather than after.
            if(handPoints==1)
            {
                opponentScore=opponentScore+1;
            }
            else if(handPoints==3)
            {
                opponentScore=opponentScore+3;
            }
            else if(handPoints==6)
            {
                opponentScore=opponentScore+6;
            }
            else if(handPoints==9)
            {
                opponentScore=opponentScore+9;
            }
            else if(handPoints==12)
            {
                opponentScore=opponentScore+12;
            }
            bottomLabel.setText(String.valueOf(myScore));
            oppPoint.setText(String.valueOf(opponentScore));
            startNextRound();
        }
        else if (view == exitButton)
        {
            // Unlike back, exit finishes the screen without recording a loss.
            exitButton.startAnimation(animation);
            callback.playSelection();
            finish();
            overridePendingTransition(R.anim.none,  R.anim.dialogue_scale_anim_exit);
        }

        // This check and the frameBottom check are plain ifs, outside the else-if chain above, so
        // they are tested after whichever branch ran. Each still fires only for its own view.
        if (view == backButton)
        {
            backButton.startAnimation(animation);
            callback.playSelection();
            // Tells the dashboard that the game ended without a win, using message what 6002 with
            // the payload {"win":0}. A failure while building or sending the message is only
            // logged.
            if (Dashboard.handler != null)
            {
                try {
                    JSONObject json = new JSONObject();
                    json.put("win", 0);
                    Message msg = new Message();
                    msg.obj = json.toString();
                    msg.what = 6002;
                    Dashboard.handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The loss is counted even when Dashboard.handler is null and no message was sent.
            PreferenceManager.setLossCount(PreferenceManager.getLossCount() + 1L);
            AppUtils.logGameWinner("Loss");
            finish();
            overridePendingTransition(R.anim.none,  R.anim.dialogue_scale_anim_exit);

        }
        if(view== frameBottom)
        {
            frameBottom.startAnimation(animation);
            callback.playSelection();
            Intent i=new Intent(Playing.this,Profile.class);
            i.putExtra("FromDashboard",false);
            startActivity(i);
            overridePendingTransition(R.anim.dialogue_scale_anim_open,R.anim.none);

        }
    }

    /**
     * Slides the played cards toward cardDealing. With two players this moves slots 1 and 4, with
     * four players slots 1, 2, 4 and 6, and with six players all six. Any other count animates
     * nothing but still schedules the clear.
     */
    final void animateCardsToCollector()
    {
        try {
            callback.playHathComing();
            int targetLeft=getAbsoluteLeft(cardDealing);
            int targetTop=getAbsoluteTop(cardDealing);
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            if (playerCount == 2) {
                int left1 = getAbsoluteLeft(cardSlot1);
                int top1 = getAbsoluteTop(cardSlot1);
                // Each offset is the target's absolute position minus the slot's own. For example,
                // a slot at left 100 moving to a target at left 400 translates by 300.
                anim = new TranslateAnimation(0.0F, targetLeft - left1, 0.0F, targetTop - top1);
                anim.setDuration(600L);
                // With fillAfter false, each view snaps back to its layout position when its 600
                // ms run ends. That is why the backgrounds are cleared by a task posted after the
                // same 600 ms.
                anim.setFillAfter(false);
                cardSlot1.startAnimation(anim);
                int left4 = getAbsoluteLeft(cardSlot4);
                int top4 = getAbsoluteTop(cardSlot4);
                nextAnim = new TranslateAnimation(0.0F, targetLeft - left4, 0.0F, targetTop - top4);
                nextAnim.setDuration(600L);
                nextAnim.setFillAfter(false);
                cardSlot4.startAnimation(nextAnim);
            }

        else
        if(playerCount == 4){
            int left1 = this.getAbsoluteLeft(this.cardSlot1);
            int top1 = this.getAbsoluteTop(this.cardSlot1);
            anim = new TranslateAnimation(0.0F, (float) (targetLeft - left1), 0.0F, (float) (targetTop - top1));
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            int left2 = this.getAbsoluteLeft(this.cardSlot2);
            int top2 = this.getAbsoluteTop(this.cardSlot2);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left2), 0.0F, (float) (targetTop - top2));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot2.startAnimation(nextAnim);
            int left4 = this.getAbsoluteLeft(this.cardSlot4);
            int top4 = this.getAbsoluteTop(this.cardSlot4);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left4), 0.0F, (float) (targetTop - top4));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            int left6 = this.getAbsoluteLeft(this.cardSlot6);
            int top6 = this.getAbsoluteTop(this.cardSlot6);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left6), 0.0F, (float) (targetTop - top6));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot6.startAnimation(nextAnim);
        }else if  (playerCount == 6) {
            int left1 = this.getAbsoluteLeft(this.cardSlot1);
            int top1 = this.getAbsoluteTop(this.cardSlot1);
            anim = new TranslateAnimation(0.0F, (float) (targetLeft - left1), 0.0F, (float) (targetTop - top1));
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            int left2 = this.getAbsoluteLeft(this.cardSlot2);
            int top2 = this.getAbsoluteTop(this.cardSlot2);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left2), 0.0F, (float) (targetTop - top2));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot2.startAnimation(nextAnim);
            int left3 = this.getAbsoluteLeft(this.cardSlot3);
            int top3 = this.getAbsoluteTop(this.cardSlot3);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left3), 0.0F, (float) (targetTop - top3));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot3.startAnimation(nextAnim);
            int left4 = this.getAbsoluteLeft(this.cardSlot4);
            int top4 = this.getAbsoluteTop(this.cardSlot4);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left4), 0.0F, (float) (targetTop - top4));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            int left5 = this.getAbsoluteLeft(this.cardSlot5);
            int top5 = this.getAbsoluteTop(this.cardSlot5);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left5), 0.0F, (float) (targetTop - top5));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot5.startAnimation(nextAnim);
            int left6 = this.getAbsoluteLeft(this.cardSlot6);
            int top6 = this.getAbsoluteTop(this.cardSlot6);
            nextAnim = new TranslateAnimation(0.0F, (float) (targetLeft - left6), 0.0F, (float) (targetTop - top6));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot6.startAnimation(nextAnim);
        }

            // The clear is skipped when the static handler is null, which leaves the card images
            // on the table.
            if (Playing.handler != null) {
                ClearCardBackgroundsTask clearTask = new ClearCardBackgroundsTask(Playing.this);
                Handler uiHandler = Playing.handler;
                uiHandler.postDelayed(clearTask, 600L);
            }
            return;
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * With type 1, every slot moves to (mLeft, mTop). Otherwise slots 1 and 4 move only
     * vertically, while slots 2, 3, 5 and 6 still move on both axes.
     */
    private void animateCardsToPoint(int mLeft,int mTop,int type){
        try{
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            int left1=getAbsoluteLeft(this.cardSlot1);
            int top1=getAbsoluteTop(this.cardSlot1);
            if(type==1){
                // both
                anim=new TranslateAnimation(0.0F, (float)(mLeft-left1), 0.0F, (float)(mTop-top1));
            }else{
                // top
                anim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(mTop-top1));
            }
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            int left4=getAbsoluteLeft(this.cardSlot4);
            int top4=getAbsoluteTop(this.cardSlot4);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left4), 0.0F, (float)(mTop-top4));
            }else{
                nextAnim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(mTop-top4));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            int left2=getAbsoluteLeft(this.cardSlot2);
            int top2=getAbsoluteTop(this.cardSlot2);
            nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left2), 0.0F, (float)(mTop-top2));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot2.startAnimation(nextAnim);
            int left3=getAbsoluteLeft(this.cardSlot3);
            int top3=getAbsoluteTop(this.cardSlot3);
            nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left3), 0.0F, (float)(mTop-top3));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot3.startAnimation(nextAnim);
            int left5=getAbsoluteLeft(this.cardSlot5);
            int top5=getAbsoluteTop(this.cardSlot5);
            nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left5), 0.0F, (float)(mTop-top5));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot5.startAnimation(nextAnim);
            int left6=this.getAbsoluteLeft(this.cardSlot6);
            int top6=this.getAbsoluteTop(this.cardSlot6);
            nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left6), 0.0F, (float)(mTop-top6));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot6.startAnimation(nextAnim);
            if(Playing.handler != null) {
                ClearAllCardBackgroundsTask clearTask = new ClearAllCardBackgroundsTask(Playing.this);
                Handler uiHandler = Playing.handler;
                uiHandler.postDelayed(clearTask, 600L);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves only slots 1 and 4, straight down or up to tTop. A ClearTwoCardBackgroundsTask follows
     * after the animation's 600 ms.
     */
    final void animateCardsDown(int tTop) {
        try{
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            getAbsoluteLeft(this.cardSlot1);
            int top1=getAbsoluteTop(this.cardSlot1);
            anim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(tTop-top1));
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            getAbsoluteLeft(this.cardSlot4);
            int top4=getAbsoluteTop(this.cardSlot4);
            nextAnim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(tTop-top4));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            if(Playing.handler != null) {
                ClearTwoCardBackgroundsTask clearTask = new ClearTwoCardBackgroundsTask(Playing.this);
                Handler uiHandler = Playing.handler;
                uiHandler.postDelayed(clearTask, 600L);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * For type 1, slots 1 and 4 move on both axes and slots 2 and 6 move only horizontally.
     * Otherwise slots 1 and 4 move only vertically and slots 2 and 6 move on both axes.
     */
    final void animateCardsToSides( int mLeft,int tTop,int type){
        try{
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            int left1=getAbsoluteLeft(this.cardSlot1);
            int top1=getAbsoluteTop(this.cardSlot1);
            if(type==1){
                anim=new TranslateAnimation(0.0F, (float)(mLeft-left1), 0.0F, (float)(tTop-top1));
            }else{
                anim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(tTop-top1));
            }
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            int left4=getAbsoluteLeft(this.cardSlot4);
            int top4=getAbsoluteTop(this.cardSlot4);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left4), 0.0F, (float)(tTop-top4));
            }else{
                nextAnim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(tTop-top4));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            int left2=getAbsoluteLeft(this.cardSlot2);
            int top2=getAbsoluteTop(this.cardSlot2);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left2), 0.0F, 0.0F);
            }else{
                nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left2), 0.0F, (float)(tTop-top2));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot2.startAnimation(nextAnim);
            int left6=getAbsoluteLeft(this.cardSlot6);
            int top6=getAbsoluteTop(this.cardSlot6);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left6), 0.0F, 0.0F);
            }else {
                nextAnim=new TranslateAnimation(0.0F, (float)(mLeft-left6), 0.0F, (float)(tTop-top6));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot6.startAnimation(nextAnim);

            if(Playing.handler != null) {
                ClearFourCardBackgroundsTask clearTask = new ClearFourCardBackgroundsTask(Playing.this);
                Handler uiHandler = Playing.handler;
                uiHandler.postDelayed(clearTask, 600L);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resource id 0 removes the background, which leaves all six slots empty.
     */
    private void clearCardBackgrounds()
    {
        cardSlot1.setBackgroundResource(0);
        cardSlot2.setBackgroundResource(0);
        cardSlot3.setBackgroundResource(0);
        cardSlot4.setBackgroundResource(0);
        cardSlot5.setBackgroundResource(0);
        cardSlot6.setBackgroundResource(0);
    }

    // Picks the strongest card: jokers (the rank after cardValue) beat all others and
    // are compared by suit; otherwise the highest rank wins.
    private String findHighestCard(ArrayList<Card> cards)
    {
        int index = 0;
        // jokerShowing is a field, so it is reset for each call. After the call it stays true if
        // the list held a joker.
        jokerShowing=false;
        int bestSuit = 0;
        int bestRank = 0;
        int bestIndex = 0;
        while(true)
        {
            try {
                int count = cards.size();
                if (index >= count) {
                    break;
                }
                int rank = ((Card)cards.get(index)).getRank();
                int suit = ((Card)cards.get(index)).getSuit();
                int jokerRank = nextRank(cardValue);
                // Once a joker has been seen, jokerShowing stays true and later plain cards are
                // skipped entirely. A joker therefore beats every rank, even when a higher plain
                // card comes after it.
                if ((rank != jokerRank) && (!jokerShowing)) {
                    StringBuilder logText = new StringBuilder();
                    logText.append("<<<<<<<<<<<<< joker not ").append(nextRank(cardValue)).append(" ").append(rank);
                    // The strict comparison keeps the earliest card on a rank tie. For example,
                    // ranks 5, 7, 7 pick index 1.
                    boolean higherRank = rank > bestRank;
                    if (higherRank)
                    {
                        StringBuilder logText2 = new StringBuilder();
                        logText2.append("<<<<<<<<<<<<< joker not ").append(nextRank(cardValue)).append(" ").append(rank).append(" ").append(rank);
                        bestIndex = index;
                        bestRank = rank;
                    }
                }
                else
                {
                    int currentJokerRank = nextRank(cardValue);
                    if (rank == currentJokerRank)
                    {
                        StringBuilder logText2 = new StringBuilder();
                        logText2.append("<<<<<<<<<<<<< joker ").append(nextRank(cardValue)).append(" ").append(rank);
                        jokerShowing=true;
                        // Jokers are compared only by suit, and again the first one is kept on a
                        // tie.
                        boolean higherSuit = suit > bestSuit;
                        if (higherSuit)
                        {
                            StringBuilder logText3 = new StringBuilder();
                            logText3.append("<<<<<<<<<<<<< joker ").append(nextRank(cardValue)).append(" ").append(rank).append(" ").append(suit);
                            bestIndex = index;
                            bestSuit = suit;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the scan, and the best card found so far is still returned.
                e.printStackTrace();
                break;
            }
               index++;
            }
        // An empty list returns the fixed value "A-0-0-0" instead of reading index 0.
        if (cards.size() != 0)
            return ((Card)cards.get(bestIndex)).toString();
        return "A-0-0-0";
    }


    /**
     * Hides every view, then shows the first count of them. count must not exceed views.length or
     * the second loop throws, and a count of 0 leaves all of them hidden.
     */
    private static void showFirstViews(ImageView[] views, int count)
    {
        ImageView[] allViews = views;

        int length = allViews.length;
        int j = 0;
        while (j < length)
        {
            allViews[j].setVisibility(View.INVISIBLE);
            j ++;
        }
        int k = 0;
        while (k < count)
        {
            views[k].setVisibility(View.VISIBLE);
            k ++;
        }
    }

    // Settles the answer to a bid (0 refuses, 1 accepts): if every answering player
    // refuses, the opponents score; otherwise the answers are shown and play goes on.
    private void scoreHand(int result)  {
        hideScoreLabels();
        if(playerCount==6)
        {
            // Turns every hand face down before the answers are read. With four players, only
            // cardRowC is turned.
            setCardBackgrounds(bottomCardViews, handCards2, 0);
            setCardBackgrounds(cardRowB, handCards3, 0);
            setCardBackgrounds(cardRowC, handCards4, 0);
            setCardBackgrounds(cardRowD, handCards5, 0);
            setCardBackgrounds(cardRowE, handCards6, 0);

            int handResult3 = tallyHandResult(handCards3);
            int handResult5 = tallyHandResult(handCards5);


            // The opponents score only when this player and both answering hands (handCards3 and
            // handCards5) refuse. Any acceptance shows the answers and passes the turn instead.
            if(result==0 && handResult3==0 && handResult5==0)
            {
                // When this side stands at 11 and the opponents do not, a refusal gives them
                // exactly 1 point rather than the bid. For example, with handPoints 6, a score of
                // 11–7 becomes 11–8, while 10–7 becomes 10–13.
                if(myScore==11 && opponentScore!=11){
                    opponentScore=opponentScore+1;
                    bottomLabel.setText(String.valueOf(myScore));
                    oppPoint.setText(String.valueOf(opponentScore));
                    startNextRound();
                }else {
                    opponentScore=opponentScore+handPoints;
                    bottomLabel.setText(String.valueOf(myScore));
                    oppPoint.setText(String.valueOf(opponentScore));
                    startNextRound();
                }
                // startNextRound has already run in both branches, so these icons are set after
                // the next round has been started.
                showActionIcon(0, labelOne);
                showActionIcon(0, labelThree);
                showActionIcon(0, labelFive);
                return;
            }

            if(result==0)  showActionIcon(0, labelOne);
            else showActionIcon(1, labelOne);
            if(handResult3==0)  showActionIcon(0, labelThree);
            else  showActionIcon(1, labelThree);
            if(handResult5==0) showActionIcon(0, labelFive);
            else  showActionIcon(1, labelFive);

            scheduleTurnAdvance(lastCaller);

        }
        else if(playerCount==4)
        {
            setCardBackgrounds(cardRowC, handCards4, 0);
            int handResult4 = tallyHandResult(handCards4);

            // With four players, only this player and the handCards4 hand answer, and labelFour
            // shows that hand's icon.
            if(result==0 && handResult4==0)
            {
                if(myScore==11 && opponentScore!=11){
                    opponentScore=opponentScore+1;
                    bottomLabel.setText(String.valueOf(myScore));
                    oppPoint.setText(String.valueOf(opponentScore));
                    startNextRound();
                }else {
                    opponentScore=opponentScore+handPoints;
                    bottomLabel.setText(String.valueOf(myScore));
                    oppPoint.setText(String.valueOf(opponentScore));
                    startNextRound();
                }
                showActionIcon(0, labelOne);
                showActionIcon(0, labelFour);
                return;
            }

            if(result==0)  showActionIcon(0, labelOne);
            else showActionIcon(1, labelOne);
            if(handResult4==0) showActionIcon(0, labelFour);
            else showActionIcon(1, labelFour);

            scheduleTurnAdvance(lastCaller);
        }
        else
        if(playerCount==2)
        {
            // With two players, only this player's answer counts, and a refusal ends the hand
            // here.
            if(result==0)
            {
                if(myScore==11 && opponentScore!=11){
                    opponentScore=opponentScore+1;
                    bottomLabel.setText(String.valueOf(myScore));
                    oppPoint.setText(String.valueOf(opponentScore));
                    startNextRound();
                }else {
                    opponentScore=opponentScore+handPoints;
                    bottomLabel.setText(String.valueOf(myScore));
                    oppPoint.setText(String.valueOf(opponentScore));
                    startNextRound();
                }
                showActionIcon(0, labelOne);
                return;
            }

            if(result==0)  showActionIcon(0, labelOne);
            else showActionIcon(1, labelOne);

            scheduleTurnAdvance(lastCaller);
        }
    }


    /**
     * views needs at least cards.size() entries. faceUp 0 shows the card back; any other value
     * shows the card face from cardImages, picked by the card's image index.
     */
    private void setCardBackgrounds(ImageView[] views, ArrayList<Card> cards, int faceUp)
    {
        int i = 0;
        while (i < cards.size())
        {
            if (faceUp == 0) {
                views[i].setBackgroundResource(R.drawable.back_card);
            } else {
                views[i].setBackgroundResource(cardImages[((Card)cards.get(i)).getImageIndex()]);
            }
            i ++;
        }
    }

}
