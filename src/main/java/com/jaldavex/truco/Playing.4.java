package com.jaldavex.truco;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import utils.AppUtils;
import utils.CircularProgress;

// Layout code that sizes and positions the table, seat frames, avatars and card slots,
// and the code that highlights the slot of the seat at a given position.
public class Playing extends BaseActivity implements View.OnClickListener {

    public static Handler handler;
    private LinearLayout leftPanel, rightPanel, topPanel, bottomPanel, sidePanel;
    private FrameLayout frameSeat1, frameSeat3, frameSeat5, frameMain, frameSeat6, cardArea;
    private LinearLayout bottomButtons, bootLayout, rewardsLayout, bottomInfoPanel;
    private FrameLayout frameRight, frameRightLow, frameRightHigh, frameRightTop,
            frameTopMid, frameBottom, frameInfo, deckBackground, boardFrame;

    ImageView cardSlot1, cardSlot2, cardSlot3, cardSlot4, cardSlot5, cardSlot6;
    private Animation highlightAnimation;

    ImageView avatarImage1, avatarImage2, avatarImage3, avatarImage4, avatarImage5;
    TextView nameLabel2, nameLabel3, nameLabel4, nameLabel5, nameLabel6;
    AppUtils scaler = AppUtils.getInstance();
    TextView callPanelLeft, acceptText;
    private TextView pointLabel1, pointLabel2;
    private ImageView chipImage1, chipImage2, chipImage3, chipImage4, chipImage5, chipImage6;
    private TextView labelOne;
    TextView labelB, labelTwo, labelThree, labelFour, labelFive, labelSix, myUserName;
    TextView bootAmountText, bottomLabel, oppPoint, coinsText;
    CircleImageView avatar;
    private ImageView bootIcon, dealerIcon;
    private TextView bootTitle, dealerLabel;
    private LinearLayout dotLayout;
    private CircularProgress myUserProgress, timerProgressTwo, timerRing3, progressRing1, progressRing2, progressRing3;

    int cardWidth, cardHeight;
    private ImageView cardBack, bunchOfCards, cardDealing, backButton;
    private ImageView cardSlotImage1, cardSlotImage2, cardSlotImage3, cardSlotImage4, cardSlotImage5, cardSlotImage6;
    /**
     * Seat positions mapped to card slots 1–6 by showPlayedCard; each stays -1 until assigned.
     */
    int bottomSeat = -1;
    int cardIndex = -1;
    int cardSlotOne = -1, cardSlotTwo = -1, cardSlotThree = -1, cardSlotFour = -1;
    private TextView bottomText;
    private ImageView[] bottomPlayedViews = new ImageView[3];
    private ImageView[] chipsB = new ImageView[3], chipsC = new ImageView[3],
            chipsD = new ImageView[3], chipsE = new ImageView[3], chipsF = new ImageView[3];

    int cardTopMargin;
    ImageView[] bottomCardViews = new ImageView[3];
    ImageView[] cardRowB = new ImageView[3], cardRowC = new ImageView[3],
            cardRowD = new ImageView[3], cardRowE = new ImageView[3],
            cardCounters = new ImageView[3];
    int[] cardOffsets = new int[3];
    int playerCount = 6;
    ImageView[] animCards = new ImageView[5];

    /**
     * Sizes are given in a 1280x720 design space and scaled by screen size. Each product is
     * computed before the division so integer truncation happens once. For example, with
     * screenWidth 1920, containerWidth is 1920*1080/1280 = 1620 and containerHeight is
     * 1620*532/1080 = 798.
     */
    private void layoutViews() {
        int containerWidth = scaler.screenWidth * 1080 / 1280;
        int containerHeight = containerWidth * 532 / 1080;

        // The cast requires frameMain's parent to be a FrameLayout; any other parent throws
        // ClassCastException. The same holds for every FrameLayout.LayoutParams cast below.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) frameMain.getLayoutParams();
        // Height follows deviceHeight in 720 units, while width follows screenWidth, so the
        // frame's aspect ratio is not tied to containerHeight.
        p.height = scaler.deviceHeight * 532 / 720;
        p.width = containerWidth;
        p.bottomMargin = scaler.screenHeight * 50 / 720;

        int avatarSize = scaler.screenWidth * 80 / 1280;
        // At screenWidth 1280 this gives 80x104; at 1920 it gives 120x156.
        int avatarHeight = avatarSize * 104 / 80; // keeps the 80:104 card ratio

        FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) cardSlot1.getLayoutParams();
        int topMargin = containerHeight * 90 / 532;
        int rightMargin = containerWidth * 180 / 1080;
        p2.topMargin = topMargin;
        p2.width = avatarSize;
        p2.height = avatarHeight;

        FrameLayout.LayoutParams p3 = (FrameLayout.LayoutParams) cardSlot2.getLayoutParams();
        int topMargin2 = containerHeight * 30 / 532;
        p3.topMargin = topMargin2;
        p3.rightMargin = rightMargin;
        p3.width = avatarSize;
        p3.height = avatarHeight;

        FrameLayout.LayoutParams p4 = (FrameLayout.LayoutParams) cardSlot3.getLayoutParams();
        p4.topMargin = topMargin;
        p4.rightMargin = rightMargin;
        p4.width = avatarSize;
        p4.height = avatarHeight;

        FrameLayout.LayoutParams p5 = (FrameLayout.LayoutParams) cardSlot4.getLayoutParams();
        // A negative top margin of -150 container units lifts slot 4 upward instead of pushing it
        // down.
        int topMargin3 = containerHeight * -150 / 532;
        p5.topMargin = topMargin3;
        p5.width = avatarSize;
        p5.height = avatarHeight;

        FrameLayout.LayoutParams p6 = (FrameLayout.LayoutParams) cardSlot5.getLayoutParams();
        p6.topMargin = topMargin;
        p6.leftMargin = rightMargin;
        p6.width = avatarSize;
        p6.height = avatarHeight;

        FrameLayout.LayoutParams p7 = (FrameLayout.LayoutParams) cardSlot6.getLayoutParams();
        p7.topMargin = topMargin2;
        p7.leftMargin = rightMargin;
        p7.width = avatarSize;
        p7.height = avatarHeight;

        // animCards has five entries, and all must be non-null here or getLayoutParams throws.
        FrameLayout.LayoutParams p8 = (FrameLayout.LayoutParams) animCards[0].getLayoutParams();
        p8.width = avatarSize;
        p8.height = avatarHeight;

        FrameLayout.LayoutParams p9 = (FrameLayout.LayoutParams) animCards[1].getLayoutParams();
        p9.width = avatarSize;
        p9.height = avatarHeight;

        FrameLayout.LayoutParams p10 = (FrameLayout.LayoutParams) animCards[2].getLayoutParams();
        p10.width = avatarSize;
        p10.height = avatarHeight;

        FrameLayout.LayoutParams p11 = (FrameLayout.LayoutParams) animCards[3].getLayoutParams();
        p11.width = avatarSize;
        p11.height = avatarHeight;

        FrameLayout.LayoutParams p12 = (FrameLayout.LayoutParams) animCards[4].getLayoutParams();
        p12.width = avatarSize;
        p12.height = avatarHeight;

        FrameLayout.LayoutParams p13 = (FrameLayout.LayoutParams) bottomText.getLayoutParams();
        p13.bottomMargin = containerHeight * 180 / 532;

        scaler.applyLayout(deckBackground, 132, 220, 0f, 0f, 0f, 0f);

        FrameLayout.LayoutParams p30 = (FrameLayout.LayoutParams) deckBackground.getLayoutParams();
        p30.topMargin = containerHeight * -30 / 532;

        scaler.applyLayout(cardBack, 129, 105, 6f, -5f, 0f, 0f);
        scaler.applyLayout(bunchOfCards, 129, 100, 0f, -5f, 8f, 0f);
        scaler.applyLayout(cardDealing, 120, 96, 0f, 0f, 12, 2f);

        // Indexes every chips array with the bounds of bottomPlayedViews, so all six arrays must
        // keep the same length (3). Every element must be set before layoutViews runs.
        for (int x = 0; x < bottomPlayedViews.length; x++) {
            scaler.applyLayout(bottomPlayedViews[x], 129, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(chipsB[x], 129, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(chipsC[x], 129, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(chipsD[x], 129, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(chipsE[x], 129, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(chipsF[x], 129, 100, 0f, 0f, 0f, 0f);
        }
        cardBack.setRotationX(15f);
        cardBack.setRotation(1F);
        FrameLayout.LayoutParams p34 = (FrameLayout.LayoutParams) frameBottom.getLayoutParams();
        p34.bottomMargin = scaler.screenHeight * 20 / 720;
        scaler.applyLayout(frameSeat1, 140, 140, 0f, 0f, 0f, 0f);
        scaler.applyLayout(avatar, 126, 126, 0f, 0f, 0f, 0f);
        scaler.applyLayout(myUserName, 40, 112, 0f, 120, 0, 0);
        scaler.applyLayout(labelOne, 60, 60, -20f, 20f, 0f, 0f);
        // A size of -2 equals ViewGroup.LayoutParams.WRAP_CONTENT and -1 equals MATCH_PARENT. The
        // other dimensions are design units.
        scaler.applyLayout(frameRight, -2, -2, 480f, 180f, 0f, 0f);

        scaler.applyLayout(leftPanel, -2, -2, -56f, -6f, 0f, 0f);
        // The -50 offsets on the second and third card overlap each 90-wide card onto the one
        // before, forming a fan. The same pattern repeats for every seat row.
        scaler.applyLayout(bottomCardViews[0], 90, 70, 0f, 0f, 0f, 0f);
        scaler.applyLayout(bottomCardViews[1], 90, 70, -50f, -6f, 0f, 0f);
        scaler.applyLayout(bottomCardViews[2], 90, 70, -50f, 0f, 0f, 0f);
        scaler.applyLayout(boardFrame, 140, 140, 0f, 0f, 0f, 0f);
        scaler.applyLayout(avatarImage1, 126, 126, 0f, 0f, 0f, 0f);
        scaler.applyLayout(labelTwo, 60, 60, 0f, 0f, -10f, 0f);
        scaler.applyLayout(nameLabel2, 40, 112, 0f, 120, 0, 0);

        scaler.applyLayout(frameRightLow, -2, -2, 450f, 138f, 0f, 0f);
        scaler.applyLayout(rightPanel, -2, -2, -56f, -6f, 0f, 0f);
        scaler.applyLayout(cardRowB[0], 90, 70, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardRowB[1], 90, 70, -50f, -6f, 0f, 0f);
        scaler.applyLayout(cardRowB[2], 90, 70, -50f, 0f, 0f, 0f);
        scaler.applyLayout(frameSeat3, 140, 140, 0f, 0f, 0f, 0f);
        scaler.applyLayout(avatarImage2, 126, 126, 0f, 0f, 0f, 0f);
        scaler.applyLayout(labelThree, 60, 60, 0f, 0f, -10f, 0f);
        scaler.applyLayout(nameLabel3, 40, 112, 0f, 120, 0, 0);


        FrameLayout.LayoutParams p35 = (FrameLayout.LayoutParams) frameTopMid.getLayoutParams();
        p35.topMargin = scaler.screenHeight * 50 / 720;
        scaler.applyLayout(topPanel, -2, -2, 0f, -35f, 0f, 0f);
        scaler.applyLayout(cardRowC[0], 90, 70, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardRowC[1], 90, 70, -50f, -6f, 0f, 0f);
        scaler.applyLayout(cardRowC[2], 90, 70, -50f, 0f, 0f, 0f);
        scaler.applyLayout(cardArea, 140, 140, 0f, 0f, 0f, 0f);
        scaler.applyLayout(avatarImage3, 126, 126, 0f, 0f, 0f, 0f);
        scaler.applyLayout(labelFour, 60, 60, -20f, 20f, 0f, 0f);
        scaler.applyLayout(nameLabel4, 40, 112, 0f, 120, 0, 0);
        scaler.applyLayout(frameRightHigh, -2, -2, 0f, 138f, 450f, 0f);
        scaler.applyLayout(bottomPanel, -2, -2, 0f, -6f, -56f, 0f);
        scaler.applyLayout(cardRowD[0], 90, 70, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardRowD[1], 90, 70, -50f, -6f, 0f, 0f);
        scaler.applyLayout(cardRowD[2], 90, 70, -50f, 0f, 0f, 0f);
        scaler.applyLayout(frameSeat5, 140, 140, 0f, 0f, 0f, 0f);
        scaler.applyLayout(avatarImage4, 126, 126, 0f, 0f, 0f, 0f);
        scaler.applyLayout(labelFive, 60, 60, -10f, 0f, 0f, 0f);
        scaler.applyLayout(nameLabel5, 40, 112, 0f, 120, 0, 0);
        scaler.applyLayout(frameRightTop, -2, -2, 0f, 180f, 480f, 0f);
        scaler.applyLayout(sidePanel, -2, -2, 0f, -6f, -56f, 0f);
        scaler.applyLayout(cardRowE[0], 90, 70, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardRowE[1], 90, 70, -50f, -6f, 0f, 0f);
        scaler.applyLayout(cardRowE[2], 90, 70, -50f, 0f, 0f, 0f);

        scaler.applyLayout(frameSeat6, 140, 140, 0f, 0f, 0f, 0f);
        scaler.applyLayout(avatarImage5, 126, 126, 0f, 0f, 0f, 0f);
        scaler.applyLayout(labelSix, 60, 60, -10f, 0f, 0f, 0f);
        scaler.applyLayout(nameLabel6, 40, 112, 0f, 120, 0, 0);

        // The left and right side panels tilt in opposite directions so their card fans angle
        // toward the table.
        leftPanel.setRotation(-55f);
        sidePanel.setRotation(55f);

        final int ringSize = 126;
        scaler.applyLayout(myUserProgress, ringSize, ringSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(timerProgressTwo, ringSize, ringSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(timerRing3, ringSize, ringSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(progressRing1, ringSize, ringSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(progressRing2, ringSize, ringSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(progressRing3, ringSize, ringSize, 0f, 0f, 0f, 0f);

        final int slotSize = 180;
        scaler.applyLayout(cardSlotImage1, slotSize, slotSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardSlotImage2, slotSize, slotSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardSlotImage3, slotSize, slotSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardSlotImage4, slotSize, slotSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardSlotImage5, slotSize, slotSize, 0f, 0f, 0f, 0f);
        scaler.applyLayout(cardSlotImage6, slotSize, slotSize, 0f, 0f, 0f, 0f);
        // The #AARRGGBB string gives a green ring with alpha 0x90, and the background is fully
        // transparent. The same styling repeats for all six rings.
        myUserProgress.setRingColor(Color.parseColor("#9000FF00"));
        myUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        myUserProgress.setRingEnabled(true);

        timerProgressTwo.setRingColor(Color.parseColor("#9000FF00"));
        timerProgressTwo.setBackgroundColor(Color.parseColor("#00000000"));
        timerProgressTwo.setRingEnabled(true);

        timerRing3.setRingColor(Color.parseColor("#9000FF00"));
        timerRing3.setBackgroundColor(Color.parseColor("#00000000"));
        timerRing3.setRingEnabled(true);

        progressRing1.setRingColor(Color.parseColor("#9000FF00"));
        progressRing1.setBackgroundColor(Color.parseColor("#00000000"));
        progressRing1.setRingEnabled(true);

        progressRing2.setRingColor(Color.parseColor("#9000FF00"));
        progressRing2.setBackgroundColor(Color.parseColor("#00000000"));
        progressRing2.setRingEnabled(true);

        progressRing3.setRingColor(Color.parseColor("#9000FF00"));
        progressRing3.setBackgroundColor(Color.parseColor("#00000000"));
        progressRing3.setRingEnabled(true);
        // Card size keeps a 120:162 ratio. At screenWidth 1280 this is 120x162; at 1920 it is
        // 180x243.
        int cardW = scaler.screenWidth * 120 / 1280;
        int cardH = cardW * 162 / 120;

        cardWidth = cardW;
        cardHeight = cardH;

        // Each offset is one deltaOffset smaller than the previous one. At screenWidth 1280 the
        // offsets are 290, 220 and 150.
        int startOffset = scaler.screenWidth * 290 / 1280;
        cardOffsets[0] = startOffset;

        int deltaOffset = scaler.screenWidth * 70 / 1280;

        for (int x = 1; x < cardOffsets.length; x++) {
            cardOffsets[x] = cardOffsets[x - 1] - deltaOffset;
        }
        // Stored for later card placement; it uses deviceHeight rather than screenHeight.
        cardTopMargin = scaler.deviceHeight * 325 / 720;
        // The view with id top_left_linear must exist in the layout, or getLayoutParams is called
        // on null.
        FrameLayout.LayoutParams p58 = (FrameLayout.LayoutParams) findViewById(R.id.top_left_linear).getLayoutParams();
        p58.topMargin = scaler.screenHeight * 10 / 720;

        scaler.applyLayout(backButton, 80, 80, 0f, 0f, 0f, 0f);
        scaler.applyLayout(frameInfo, 92, 154, 10f, 4f, 0f, 0f);
        scaler.applyLayout(bottomLabel, 60, 76, 0f, 0f, 0f, 0f);
        scaler.applyLayout(oppPoint, 60, 76, 0f, 0f, 0f, 0f);
        scaler.applyLayout(dotLayout, 32, -2, 0f, 0f, 0f, 0f);

        final int counterSize = 18;
        scaler.applyLayout(cardCounters[0], counterSize, counterSize, 6f, 0f, 0f, 0f);
        scaler.applyLayout(cardCounters[1], counterSize, counterSize, 6f, 0f, 0f, 0f);
        scaler.applyLayout(cardCounters[2], counterSize, counterSize, 6f, 0f, 0f, 0f);
        scaler.applyLayout(bottomButtons, -2, -2, 320f, 0f, 0f, 10f);


        scaler.applyLayout(callPanelLeft, 58, 145, 0f, 0f, 0f, 0f);
        scaler.applyLayout(labelB, 58, 145, 10f, 0f, 0f, 0f);
        scaler.applyLayout(acceptText, 58, 145, 10f, 0f, 0f, 0f);
        scaler.applyLayout(bottomInfoPanel, -2, -2, 250f, 0f, 0f, 10f);
        scaler.applyLayout(pointLabel1, 58, 145, 0f, 0f, 0f, 0f);
        scaler.applyLayout(pointLabel2, 58, 145, 10f, 0f, 0f, 0f);

        scaler.applyLayout(chipImage1, 94, 134, -50f, -40f, 0f, 0f);
        scaler.applyLayout(chipImage2, 94, 134, 0f, -50f, -50f, 0f);
        scaler.applyLayout(chipImage3, 94, 134, 0f, -50f, -50f, 0f);
        scaler.applyLayout(chipImage4, 94, 134, -60f, -30f, 0f, 0f);
        scaler.applyLayout(chipImage5, 94, 134, -50f, -40f, 0f, 0f);
        scaler.applyLayout(chipImage6, 94, 134, -50f, -50f, 0f, 0f);
        scaler.applyLayout(bootLayout, 48, 250, 5f, 0f, 0f, 0f);
        scaler.applyLayout(bootTitle, -2, -2, 0f, 2f, 0f, 0f);
        scaler.applyLayout(bootIcon, 20, 20, 5f, 2f, 5f, 0f);
        scaler.applyLayout(bootAmountText, -2, -2, 0f, 2f, 0f, 0f);
        scaler.applyLayout(rewardsLayout, -2, -1, 15f, 0f, 0f, 0f);
        scaler.applyLayout(dealerLabel, -2, -2, 0f, 0f, 0f, 0f);
        scaler.applyLayout(dealerIcon, 22, 22, 5f, 0f, 5f, 0f);
        scaler.applyLayout(coinsText, -2, -2, 0f, 0f, 0f, 0f);

        // Only 2 and 4 change the six-seat layout built above; any other playerCount, including
        // the default 6, keeps all seats. With 2 players the four side seat frames and slots 2, 3,
        // 5 and 6 are hidden. With 4, the low and high frames and slots 3 and 5 are hidden, and
        // the remaining side seats are moved.
        if (playerCount == 4 || playerCount == 2) {
            if (playerCount == 2) {
                frameRight.setVisibility(View.GONE);
                frameRightLow.setVisibility(View.GONE);
                frameRightHigh.setVisibility(View.GONE);
                frameRightTop.setVisibility(View.GONE);

                cardSlot2.setVisibility(View.GONE);
                cardSlot3.setVisibility(View.GONE);
                cardSlot5.setVisibility(View.GONE);
                cardSlot6.setVisibility(View.GONE);
                return;
            } else {
                frameRightLow.setVisibility(View.GONE);
                frameRightHigh.setVisibility(View.GONE);
                cardSlot3.setVisibility(View.GONE);
                cardSlot5.setVisibility(View.GONE);
                cardArea.setBackgroundResource(R.drawable.truco_bg_profile1);
                nameLabel4.setBackgroundResource(R.drawable.truco_bgblue);

                // This overrides the slot 2 params already set above. Only topMargin changes, to
                // -40 container units (about -60 px when containerHeight is 798); the right margin
                // keeps the same value.
                FrameLayout.LayoutParams p102 = (FrameLayout.LayoutParams) cardSlot2.getLayoutParams();
                int topMargin102 = containerHeight * -40 / 532;
                int rightMargin102 = containerWidth * 180 / 1080;
                p102.topMargin = topMargin102;
                p102.rightMargin = rightMargin102;
                p102.width = avatarSize;
                p102.height = avatarHeight;

                FrameLayout.LayoutParams p103 = (FrameLayout.LayoutParams) cardSlot6.getLayoutParams();
                p103.topMargin = topMargin102;
                p103.leftMargin = rightMargin102;
                p103.width = avatarSize;
                p103.height = avatarHeight;

                scaler.applyLayout(frameRight, -2, -2, 480f, 0f, 0f, 0f);
                scaler.applyLayout(frameRightTop, -2, -2, 0f, 0f, 480f, 0f);
                scaler.applyLayout(leftPanel, -2, -2, 0f, -40f, 0f, 0f);
                scaler.applyLayout(sidePanel, -2, -2, 0f, -40f, 0f, 0f);

                // The ±55 degree tilt was applied unconditionally above, so the 4-player layout
                // has to set it back to 0 or its side panels stay slanted.
                sidePanel.setRotation(0f);
                leftPanel.setRotation(0f);
            }
        }
    }
    /**
     * Hides all six card slots and then shows and animates only the slot whose seat field equals
     * position. Animations are cleared first so a slot that was highlighted before stops pulsing
     * before it is hidden.
     */
    private void showPlayedCard(int position) {
        if (cardSlotImage1.getAnimation() != null) cardSlotImage1.clearAnimation();
        if (cardSlotImage2.getAnimation() != null) cardSlotImage2.clearAnimation();
        if (cardSlotImage3.getAnimation() != null) cardSlotImage3.clearAnimation();
        if (cardSlotImage4.getAnimation() != null) cardSlotImage4.clearAnimation();
        if (cardSlotImage5.getAnimation() != null) cardSlotImage5.clearAnimation();
        if (cardSlotImage6.getAnimation() != null) cardSlotImage6.clearAnimation();
        cardSlotImage1.setVisibility(View.GONE);
        cardSlotImage2.setVisibility(View.GONE);
        cardSlotImage3.setVisibility(View.GONE);
        cardSlotImage4.setVisibility(View.GONE);
        cardSlotImage5.setVisibility(View.GONE);
        cardSlotImage6.setVisibility(View.GONE);
        // The first matching field wins. While two seat fields still hold -1, a position of -1
        // highlights slot 1 only. A position that matches no field leaves every slot hidden.
        if (position == bottomSeat) {
            cardSlotImage1.setVisibility(View.VISIBLE);
            cardSlotImage1.startAnimation(highlightAnimation);
        } else if (position == cardIndex) {
            cardSlotImage2.setVisibility(View.VISIBLE);
            cardSlotImage2.startAnimation(highlightAnimation);
        } else if (position == cardSlotOne) {
            cardSlotImage3.setVisibility(View.VISIBLE);
            cardSlotImage3.startAnimation(highlightAnimation);
        } else if (position == cardSlotTwo) {
            cardSlotImage4.setVisibility(View.VISIBLE);
            cardSlotImage4.startAnimation(highlightAnimation);
        } else if (position == cardSlotThree) {
            cardSlotImage5.setVisibility(View.VISIBLE);
            cardSlotImage5.startAnimation(highlightAnimation);
        } else if (position == cardSlotFour) {
            cardSlotImage6.setVisibility(View.VISIBLE);
            cardSlotImage6.startAnimation(highlightAnimation);
        }
    }
}
