package com.jaldavex.truco;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

import utils.AppUtils;
import utils.CircularProgress;

/**
 * Board screen for Truco — host/activity for one live match.
 */
public class Playing extends BaseActivity implements View.OnClickListener {
    private LinearLayout leftPanel;
    TextView bottomLabel;
    private TextView bidShow;
    private LinearLayout bottomButtons;
    private FrameLayout deckBackground, frameBottom, frameRight, frameRightLow, frameTopMid, frameInfo, frameRightHigh, frameRightTop;
    private LinearLayout rightPanel;
    private FrameLayout cardArea;
    private LinearLayout topPanel;
    private ImageView cardDealing;
    private CircularProgress myUserProgress, timerProgressTwo, timerRing3, progressRing1, progressRing2, progressRing3;

    TextView myUserBoot, user2Boot, user3Boot, user4Boot, user5Boot, user6Boot;
    TextView bootAmountText, labelTwo, labelThree, labelFour, labelFive, labelSix, oppPoint, coinsText, callPanelLeft, labelB, acceptText;
    private TextView pointLabel1, pointLabel2, labelOne, bottomText;

    FrameLayout resultFrame;
    private FrameLayout loaderFrame;
    private FrameLayout frameSeat1,frameSeat3, frameSeat5, frameSeat6;
    ImageView avatarImage1, avatarImage2, avatarImage3, avatarImage4, avatarImage5;
    CircleImageView avatar;
    TextView myUserName, nameLabel2, nameLabel3, nameLabel4, nameLabel5, nameLabel6;
    private ImageView backButton,cardBack, bunchOfCards;
    private TextView dealerLabel, bootTitle;
    private ImageView bootIcon, dealerIcon;
    private LinearLayout dotLayout;
    private LinearLayout bottomInfoPanel;
    private LinearLayout sidePanel;
    private FrameLayout frameMain;
    private LinearLayout bootLayout, rewardsLayout;
    private FrameLayout frameRightLow1;

    ImageView cardSlot1, cardSlot3, cardSlot4, cardSlot5, cardSlot6, cardSlot2;
    private ImageView cardSlotImage1,cardSlotImage2,cardSlotImage3,cardSlotImage4,cardSlotImage5,cardSlotImage6;
    private Animation highlightAnimation;
    SoundManager callback;
    private LinearLayout user6CardsPanel;

    AppUtils scaler = AppUtils.getInstance();
    int cardIndex = -1;
    int cardSlotOne = -1;
    /**
     * Each seat row holds three card views, and these lengths bound the lookup loops below, so
     * they must match the number of numbered ids in the layout.
     */
    ImageView [] bottomCardViews = new ImageView[3];
    ImageView [] cardRowB = new ImageView[3];
    ImageView [] cardRowC = new ImageView[3];
    ImageView [] cardRowD = new ImageView[3];
    ImageView [] cardRowE = new ImageView[3];
    ImageView [] handViews = new ImageView[3];
    ImageView [] cardCounters = new ImageView[3];
    /**
     * Five animation cards, bound to ids anim_card2 through anim_card6.
     */
    ImageView [] animCards = new ImageView[5];
    private ImageView[] bottomPlayedViews = new ImageView[3];
    private ImageView[] chipsB = new ImageView[3];
    private ImageView[] chipsC = new ImageView[3];
    private ImageView[] chipsD = new ImageView[3];
    private ImageView[] chipsE = new ImageView[3];
    private ImageView[] chipsF = new ImageView[3];
    /**
     * Seat-indexed lists of three-view rows. They are not created here, so they must be assigned
     * before initViews runs or the add calls throw.
     */
    ArrayList<ImageView[]> allCardViews;
    ArrayList<ImageView[]> playedCardSets;

    private View.OnClickListener cardClickListener;
    private View.OnLongClickListener cardLongClickListener;
    private ImageView chipImage1, chipImage2, chipImage3, chipImage4, chipImage5, chipImage6;


    /**
     * Looks up every board view, hides everything that only appears during play, wires the click
     * handlers and applies screen-scaled text sizes and the shared typeface. It must run after the
     * content view is set, because findViewById returns null before that and the first dereference
     * (dealerLabel.setSelected) would throw.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews()
    {
        new TableBinder(this);
        highlightAnimation = AnimationUtils.loadAnimation(this, R.anim.profile_progress_ring_scale);
        highlightAnimation.setRepeatCount(1);
        // The later call sets the count, so the pulse repeats until it is cancelled or the view's
        // animation is cleared.
        highlightAnimation.setRepeatCount(Animation.INFINITE);
        bootLayout = (LinearLayout) findViewById(R.id.lin_boot);
        bootTitle = (TextView) findViewById(R.id.txt_boot_title);
        bootIcon = (ImageView) findViewById(R.id.icn_boot);
        bootAmountText = (TextView) findViewById(R.id.txt_get_boot_amt);
        rewardsLayout = (LinearLayout) findViewById(R.id.lin_rewards);
        dealerLabel = (TextView) findViewById(R.id.txt_rewards_title);
        // Selection is what lets a marquee-ellipsized TextView scroll, if the layout configures
        // marquee.
        dealerLabel.setSelected(true);
        dealerIcon = (ImageView) findViewById(R.id.icn_rewards);
        coinsText = (TextView) findViewById(R.id.txt_get_rewards);
        myUserBoot = (TextView) findViewById(R.id.myuser_boot);
        user2Boot = (TextView) findViewById(R.id.user2_boot);
        user3Boot = (TextView) findViewById(R.id.user3_boot);
        user4Boot = (TextView) findViewById(R.id.user4_boot);
        user5Boot = (TextView) findViewById(R.id.user5_boot);
        user6Boot = (TextView) findViewById(R.id.user6_boot);
        resultFrame = (FrameLayout) findViewById(R.id.winner_frm);

        loaderFrame = (FrameLayout) findViewById(R.id.loader_frame);
        frameMain = (FrameLayout) findViewById(R.id.table);
        cardSlot1 = (ImageView) findViewById(R.id.my_throw_card);
        cardSlot2 = (ImageView) findViewById(R.id.user2_throw_card);
        cardSlot3 = (ImageView) findViewById(R.id.user3_throw_card);
        cardSlot4 = (ImageView) findViewById(R.id.user4_throw_card);
        cardSlot5 = (ImageView) findViewById(R.id.user5_throw_card);
        cardSlot6 = (ImageView) findViewById(R.id.user6_throw_card);
        // All six played-card slots share the same 30-degree tilt about the horizontal axis, so
        // thrown cards look alike at every seat.
        cardSlot1.setRotationX(30);
        cardSlot2.setRotationX(30);
        cardSlot3.setRotationX(30);
        cardSlot4.setRotationX(30);
        cardSlot5.setRotationX(30);
        cardSlot6.setRotationX(30);

        cardSlotImage1 = (ImageView) findViewById(R.id.myuser_progress_ring);
        cardSlotImage2 = (ImageView) findViewById(R.id.user2_progress_ring);
        cardSlotImage3 = (ImageView) findViewById(R.id.user3_progress_ring);
        cardSlotImage4 = (ImageView) findViewById(R.id.user4_progress_ring);
        cardSlotImage5 = (ImageView) findViewById(R.id.user5_progress_ring);
        cardSlotImage6 = (ImageView) findViewById(R.id.user6_progress_ring);

        backButton = (ImageView) findViewById(R.id.back_btn);
        cardBack = (ImageView) findViewById(R.id.fc_card);
        bunchOfCards = (ImageView) findViewById(R.id.bunch_of_cards);
        cardDealing = (ImageView)findViewById(R.id.card_dealing);
        // Kept INVISIBLE rather than GONE so it holds its place in the layout until the deal
        // animation shows it.
        cardDealing.setVisibility(View.INVISIBLE);
        deckBackground = (FrameLayout) findViewById(R.id.deck_bg);

        frameBottom = (FrameLayout) findViewById(R.id.myuser_frm);
        frameSeat1 = (FrameLayout) findViewById(R.id.my_user_bg);
        avatar = (CircleImageView) findViewById(R.id.my_user_image);
        myUserName = (TextView) findViewById(R.id.my_user_name);
        bidShow = (TextView) findViewById(R.id.bid_show);
        myUserProgress = (CircularProgress) findViewById(R.id.my_user_progress);
        timerProgressTwo = (CircularProgress) findViewById(R.id.user2_progress);
        timerRing3 = (CircularProgress) findViewById(R.id.user3_progress);
        progressRing1 = (CircularProgress) findViewById(R.id.user4_progress);
        progressRing2 = (CircularProgress) findViewById(R.id.user5_progress);
        progressRing3 = (CircularProgress) findViewById(R.id.user6_progress);

        // GONE removes the timer rings from layout until a turn starts.
        myUserProgress.setVisibility(View.GONE);
        timerProgressTwo.setVisibility(View.GONE);
        timerRing3.setVisibility(View.GONE);
        progressRing1.setVisibility(View.GONE);
        progressRing2.setVisibility(View.GONE);
        progressRing3.setVisibility(View.GONE);

        labelOne = (TextView) findViewById(R.id.my_user_accept);
        frameRight = (FrameLayout) findViewById(R.id.user2_frm);
        frameRightLow = (FrameLayout) findViewById(R.id.user2_bg);
        avatarImage1 = (ImageView) findViewById(R.id.user2_image);
        nameLabel2 = (TextView) findViewById(R.id.user2_name);
        labelTwo = (TextView) findViewById(R.id.user2_accept);
        leftPanel = (LinearLayout) findViewById(R.id.user2_cards);
        frameRightHigh = (FrameLayout) findViewById(R.id.user3_frm);
        frameSeat3 = (FrameLayout) findViewById(R.id.user3_bg);
        avatarImage2 = (ImageView) findViewById(R.id.user3_image);
        nameLabel3 = (TextView) findViewById(R.id.user3_name);
        labelThree = (TextView) findViewById(R.id.user3_accept);
        rightPanel = (LinearLayout) findViewById(R.id.user3_cards);
        frameTopMid = (FrameLayout) findViewById(R.id.user4_frm);
        cardArea = (FrameLayout) findViewById(R.id.user4_bg);
        avatarImage3 = (ImageView) findViewById(R.id.user4_image);
        nameLabel4 = (TextView) findViewById(R.id.user4_name);
        labelFour = (TextView) findViewById(R.id.user4_accept);
        topPanel = (LinearLayout) findViewById(R.id.user4_cards);
        frameRightLow1 = (FrameLayout) findViewById(R.id.user5_frm);
        frameSeat5 = (FrameLayout) findViewById(R.id.user5_bg);
        avatarImage4 = (ImageView) findViewById(R.id.user5_image);
        nameLabel5 = (TextView) findViewById(R.id.user5_name);
        labelFive = (TextView) findViewById(R.id.user5_accept);
        sidePanel = (LinearLayout) findViewById(R.id.user5_cards);
        frameRightTop = (FrameLayout) findViewById(R.id.user6_frm);
        frameSeat6 = (FrameLayout) findViewById(R.id.user6_bg);
        avatarImage5 = (ImageView) findViewById(R.id.user6_image);
        nameLabel6 = (TextView) findViewById(R.id.user6_name);
        labelSix = (TextView) findViewById(R.id.user6_accept);
        user6CardsPanel = (LinearLayout) findViewById(R.id.user6_cards);
        frameInfo = (FrameLayout) findViewById(R.id.bg_score);
        bottomLabel = (TextView) findViewById(R.id.you_point);
        oppPoint = (TextView) findViewById(R.id.opp_point);
        dotLayout = (LinearLayout) findViewById(R.id.dot_lin);

        bottomText = (TextView) findViewById(R.id.bottom_text);

        // getIdentifier returns 0 when no id with that name exists, and findViewById(0) gives
        // null, so layout ids dot1..dot3 must match this array's length.
        for ( int i = 0; i<cardCounters.length;i++)
        {
            cardCounters[i] = (ImageView) findViewById(getResources().getIdentifier("dot"+(i+1),"id",getPackageName()));
        }
        myUserName.setSelected(true);
        nameLabel2.setSelected(true);
        nameLabel3.setSelected(true);
        nameLabel4.setSelected(true);
        nameLabel5.setSelected(true);
        nameLabel6.setSelected(true);
        // Ids card1..card3. A missing one makes the setVisibility call below throw.
        for ( int i = 0; i<handViews.length;i++){
            handViews[i] = (ImageView) findViewById(getResources().getIdentifier("card"+(i+1),"id",getPackageName()));
            handViews[i].setVisibility(View.INVISIBLE);
            // The listener fields are read now; assigning them after this method does not reach
            // these views.
            handViews[i].setOnClickListener(cardClickListener);
            handViews[i].setOnLongClickListener(cardLongClickListener);
        }
        // One loop fills every three-slot array, using bottomCardViews.length as the bound, so
        // each array here must be at least that long.
        for ( int i = 0; i<bottomCardViews.length;i++)
        {
            bottomCardViews[i] = (ImageView) findViewById(getResources().getIdentifier("user2_card"+(i+1),"id",getPackageName()));
            cardRowB[i] = (ImageView) findViewById(getResources().getIdentifier("user3_card"+(i+1),"id",getPackageName()));
            cardRowC[i] = (ImageView) findViewById(getResources().getIdentifier("user4_card"+(i+1),"id",getPackageName()));
            cardRowD[i] = (ImageView) findViewById(getResources().getIdentifier("user5_card"+(i+1),"id",getPackageName()));
            cardRowE[i] = (ImageView) findViewById(getResources().getIdentifier("user6_card"+(i+1),"id",getPackageName()));

            // Id pattern deal_card{seat}_{card}: for i = 1 this reads deal_card1_2 through
            // deal_card6_2.
            bottomPlayedViews[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card1_"+(i+1),"id",getPackageName()));
            chipsB[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card2_"+(i+1),"id",getPackageName()));
            chipsC[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card3_"+(i+1),"id",getPackageName()));
            chipsD[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card4_"+(i+1),"id",getPackageName()));
            chipsE[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card5_"+(i+1),"id",getPackageName()));
            chipsF[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card6_"+(i+1),"id",getPackageName()));

            bottomCardViews[i].setVisibility(View.INVISIBLE);
            cardRowB[i].setVisibility(View.INVISIBLE);
            cardRowC[i].setVisibility(View.INVISIBLE);
            cardRowD[i].setVisibility(View.INVISIBLE);
            cardRowE[i].setVisibility(View.INVISIBLE);

            bottomPlayedViews[i].setVisibility(View.INVISIBLE);
            chipsB[i].setVisibility(View.INVISIBLE);
            chipsC[i].setVisibility(View.INVISIBLE);
            chipsD[i].setVisibility(View.INVISIBLE);
            chipsE[i].setVisibility(View.INVISIBLE);
            chipsF[i].setVisibility(View.INVISIBLE);
        }

        // add(index, row) throws when index exceeds size and shifts rows when the list already
        // holds entries. Both lists must be empty on entry so that list index equals seat number
        // 0..5.
        allCardViews.add(0, bottomPlayedViews);
        allCardViews.add(1, chipsB);
        allCardViews.add(2, chipsC);
        allCardViews.add(3, chipsD);
        allCardViews.add(4, chipsE);
        allCardViews.add(5, chipsF);
        // Same six seat rows, with the player's own hand in place of the first deal row
        playedCardSets.add(0, handViews);
        playedCardSets.add(1, chipsB);
        playedCardSets.add(2, chipsC);
        playedCardSets.add(3, chipsD);
        playedCardSets.add(4, chipsE);
        playedCardSets.add(5, chipsF);

        for (int i=0; i<animCards.length; i++){
            // The offset i+2 maps animCards[0] to anim_card2 and animCards[4] to anim_card6.
            animCards[i] = (ImageView) findViewById(getResources()
                    .getIdentifier("anim_card"+(i+2),"id",getPackageName()));
            animCards[i].setVisibility(View.INVISIBLE);
        }

        bottomButtons = (LinearLayout) findViewById(R.id.bottom_btn);
        bottomInfoPanel = (LinearLayout) findViewById(R.id.bottom_btn1);
        callPanelLeft = (TextView) findViewById(R.id.txt_flod);
        labelB = (TextView)findViewById(R.id.txt_raise);
        acceptText = (TextView) findViewById(R.id.txt_accpet);
        pointLabel1 = (TextView) findViewById(R.id.txt_flod1);
        pointLabel2 = (TextView) findViewById(R.id.txt_accpet1);
        // Action buttons start GONE so they take no room in the bottom bar until offered. Seat
        // labels below use INVISIBLE so the seat layout keeps its size.
        callPanelLeft.setVisibility(View.GONE);
        labelB.setVisibility(View.GONE);
        acceptText.setVisibility(View.GONE);
        pointLabel1.setVisibility(View.GONE);
        pointLabel2.setVisibility(View.GONE);
        chipImage1 = (ImageView) findViewById(R.id.myuser_truco_msg);
        chipImage2 = (ImageView) findViewById(R.id.user2_truco_msg);
        chipImage3 = (ImageView) findViewById(R.id.user3_truco_msg);
        chipImage4 = (ImageView) findViewById(R.id.user4_truco_msg);
        chipImage5= (ImageView) findViewById(R.id.user5_truco_msg);
        chipImage6 = (ImageView) findViewById(R.id.user6_truco_msg);
        chipImage1.setVisibility(View.INVISIBLE);
        chipImage2.setVisibility(View.INVISIBLE);
        chipImage3.setVisibility(View.INVISIBLE);
        chipImage4.setVisibility(View.INVISIBLE);
        chipImage5.setVisibility(View.INVISIBLE);
        chipImage6.setVisibility(View.INVISIBLE);
        labelTwo.setVisibility(View.INVISIBLE);
        labelThree.setVisibility(View.INVISIBLE);
        labelFour.setVisibility(View.INVISIBLE);
        labelFive.setVisibility(View.INVISIBLE);
        labelSix.setVisibility(View.INVISIBLE);
        // Every button, the back arrow and the player's own frame share this activity's onClick,
        // which must branch on the clicked view.
        callPanelLeft.setOnClickListener(this);
        acceptText.setOnClickListener(this);
        labelB.setOnClickListener(this);
        pointLabel1.setOnClickListener(this);
        pointLabel2.setOnClickListener(this);
        backButton.setOnClickListener(this);
        frameBottom.setOnClickListener(this);
        // Runs only after every view field above has been assigned.
        layoutViews();

        // COMPLEX_UNIT_PX sets raw pixels, so the system font-scale setting does not apply to
        // these sizes.
        myUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(22));
        nameLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(22));
        nameLabel3.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(22));
        nameLabel4.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(22));
        nameLabel5.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(22));
        nameLabel6.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(22));
        bottomLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        oppPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        callPanelLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        labelB.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        acceptText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        pointLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        pointLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        bidShow.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        bootTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));
        bootAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));
        dealerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));
        coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(25));

        bootTitle.setTypeface(scaler.typeface);
        bootAmountText.setTypeface(scaler.typeface);
        dealerLabel.setTypeface(scaler.typeface);
        coinsText.setTypeface(scaler.typeface);

        myUserBoot.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));
        user2Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));
        user3Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));
        user4Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));
        user5Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));
        user6Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaler.scaleByWidth(20));

        myUserBoot.setTypeface(scaler.typeface);
        user2Boot.setTypeface(scaler.typeface);
        user3Boot.setTypeface(scaler.typeface);
        user4Boot.setTypeface(scaler.typeface);
        user5Boot.setTypeface(scaler.typeface);
        user6Boot.setTypeface(scaler.typeface);

        labelOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleByWidth(20));
        labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleByWidth(20));
        labelThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleByWidth(20));
        labelFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleByWidth(20));
        labelFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleByWidth(20));
        labelSix.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleByWidth(20));

        labelOne.setTypeface(scaler.typeface);
        labelTwo.setTypeface(scaler.typeface);
        labelThree.setTypeface(scaler.typeface);
        labelFour.setTypeface(scaler.typeface);
        labelFive.setTypeface(scaler.typeface);
        labelSix.setTypeface(scaler.typeface);

        bottomText.setTypeface(scaler.typeface);
        // Only the bid text uses the bold style of the shared typeface.
        bidShow.setTypeface(scaler.typeface, Typeface.BOLD);
        myUserName.setTypeface(scaler.typeface);
        nameLabel2.setTypeface(scaler.typeface);
        nameLabel3.setTypeface(scaler.typeface);
        nameLabel4.setTypeface(scaler.typeface);
        nameLabel5.setTypeface(scaler.typeface);
        nameLabel6.setTypeface(scaler.typeface);
        bottomLabel.setTypeface(scaler.typeface);
        oppPoint.setTypeface(scaler.typeface);
        callPanelLeft.setTypeface(scaler.typeface);
        labelB.setTypeface(scaler.typeface);
        acceptText.setTypeface(scaler.typeface);
        pointLabel1.setTypeface(scaler.typeface);
        pointLabel2.setTypeface(scaler.typeface);

        // The 10-pixel padding scales with screen width against a 1280 base. Multiplying before
        // dividing keeps the integer result from collapsing to 0: 1920 wide gives 15, 720 wide
        // gives 7200/1280 = 5.
        myUserName.setPadding(scaler.screenWidth*10/1280, 0, scaler.screenWidth*10/1280, 0);
        nameLabel2.setPadding(scaler.screenWidth*10/1280, 0, scaler.screenWidth*10/1280, 0);
        nameLabel3.setPadding(scaler.screenWidth*10/1280, 0, scaler.screenWidth*10/1280, 0);
        nameLabel4.setPadding(scaler.screenWidth*10/1280, 0, scaler.screenWidth*10/1280, 0);
        nameLabel5.setPadding(scaler.screenWidth*10/1280, 0, scaler.screenWidth*10/1280, 0);
        nameLabel6.setPadding(scaler.screenWidth*10/1280, 0, scaler.screenWidth*10/1280, 0);
        // Scaled by screen height against the same 1280 base: a 720-high screen gives 5 pixels of
        // left and top padding.
        bottomLabel.setPadding(scaler.screenHeight*10/1280, scaler.screenHeight*10/1280, 0, 0);
        oppPoint.setPadding(0, scaler.screenHeight*10/1280, 0, 0);
    }


}
