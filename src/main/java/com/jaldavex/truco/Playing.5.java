package com.jaldavex.truco;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import utils.AppUtils;
import utils.FlipAnimation;
import utils.LocaleHelper;
import utils.PreferenceManager;

public class Playing extends BaseActivity implements View.OnClickListener {
    public static Handler handler;
    AppUtils appUtils = AppUtils.getInstance();

    private FrameLayout frameTopMid, frameRightTop, frameRight, frameRightHigh, frameInfo, deckBackground, frameLeft;

    TextView messageLabel, roundLabel, turnLabel, callPanelLeft, labelB, acceptText;
    private TextView pointLabel1, pointLabel2;

    private int tableSize = 3;

    // Context wrapper that creates the notification channel on Android O and later
    public final class ChannelNotifier extends ContextWrapper {
        private NotificationManager notificationManager;

        public ChannelNotifier(Context context) {
            super(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // This channel id must match the one passed to NotificationCompat.Builder in
                // showTurnNotification. Android keeps the vibration setting from the first time
                // the channel is created, so later ringer changes do not update it.
                NotificationChannel channel = new NotificationChannel("com.jaldavex.trucooffline.ANDROID",
                        "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                // Vibration is enabled only in normal ringer mode, and only when the audio service
                // is available.
                channel.enableVibration(audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                        && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE);
                channel.setLightColor(Color.GREEN);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                getNotificationManager().createNotificationChannel(channel);
            }
        }

        /**
         * The manager is looked up once and then cached.
         */
        public final NotificationManager getNotificationManager() {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return notificationManager;
        }
    }

    /**
     * The seat fields are checked in a fixed order, so if two of them hold the same value only the
     * first matching slot is highlighted.
     */
    private void showCardSlot(int seat) {
        if (seat == bottomSeat) {
            cardSlotImage1.setVisibility(View.VISIBLE);
            cardSlotImage1.startAnimation(highlightAnimation);
        } else if (seat == cardIndex) {
            cardSlotImage2.setVisibility(View.VISIBLE);
            cardSlotImage2.startAnimation(highlightAnimation);
        } else if (seat == cardSlotOne) {
            cardSlotImage3.setVisibility(View.VISIBLE);
            cardSlotImage3.startAnimation(highlightAnimation);
        } else if (seat == cardSlotTwo) {
            cardSlotImage4.setVisibility(View.VISIBLE);
            cardSlotImage4.startAnimation(highlightAnimation);
        } else if (seat == cardSlotThree) {
            cardSlotImage5.setVisibility(View.VISIBLE);
            cardSlotImage5.startAnimation(highlightAnimation);
        } else if (seat == cardSlotFour) {
            cardSlotImage6.setVisibility(View.VISIBLE);
            cardSlotImage6.startAnimation(highlightAnimation);
        }
    }

    private ImageView cardSlotImage1, cardSlotImage2, cardSlotImage3, cardSlotImage4, cardSlotImage5, cardSlotImage6;
    private Animation highlightAnimation;


    private void moveCardToPile(String cardName, final int pileIndex) {
        // debug text only; nothing is logged
        new StringBuilder("<<<<< card ").append(cardName);
        try {
            new StringBuilder("<<<<<<<<<<<< index ").append(pileIndex);
            showPlayedCard(-2);
            callback.playThrowCard();
            cardSlot1.setRotationX(0);
            AnimationSet animSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.64f, 1.0f, 0.64f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            scaleAnimation.setDuration(500);

            animSet.addAnimation(scaleAnimation);

            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.53f, Animation.RELATIVE_TO_SELF, 0.49f);
            rotateAnimation.setDuration(500);
            animSet.addAnimation(rotateAnimation);

            FlipAnimation flipAnimation = new FlipAnimation(0, 30, cardSlot1.getWidth() / 2, cardSlot1.getHeight() / 2, 0, false);
            flipAnimation.setDuration(500);
            animSet.addAnimation(flipAnimation);
            // Move the hand card onto the played-card slot
            float dx = getAbsoluteLeft(cardSlot1) - getAbsoluteLeft(handViews[pileIndex]);
            float dy = getAbsoluteTop(cardSlot1) - getAbsoluteTop(handViews[pileIndex]);
            // This 30 matches the end value passed to the flip above.
            cardSlot1.setRotationX(30);
            TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
            animation.setDuration(500);
            animSet.addAnimation(animation);
            // Keep the card at its end position
            animSet.setFillAfter(true);
            handViews[pileIndex].startAnimation(animSet);
            // This runs 600 ms later, just after the 500 ms animations end, while fill-after keeps
            // the card drawn at the slot.
            handler.postDelayed(new CardPlayRunnable(Playing.this, pileIndex, cardName), 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Helper method to get the absolute X position of a view
    private int getAbsoluteLeft(View view) {
        // This sums left offsets up the parent chain and stops at the view whose parent is the
        // root view. For example, left 10 inside a parent at left 40 gives 50.
        if (view.getParent() == view.getRootView())
            return view.getLeft();
        else
            return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    // Helper method to get the absolute Y position of a view
    private int getAbsoluteTop(View view) {
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * Each seat field is -1 until it is assigned.
     */
    int bottomSeat = -1, cardIndex = -1, cardSlotOne = -1, cardSlotTwo = -1, cardSlotThree = -1, cardSlotFour = -1;

    final void hideScoreLabels() {
        // The text is cleared as well as hidden, so stale text does not reappear when the label is
        // shown again.
        labelB.setText("");
        labelB.setVisibility(View.GONE);
        acceptText.setVisibility(View.GONE);
        pointLabel2.setVisibility(View.GONE);
        callPanelLeft.setVisibility(View.GONE);
        pointLabel1.setVisibility(View.GONE);

    }

    private void scheduleTurnAdvance(int nextSeat) {
        try {
            // debug text only; nothing is logged
            new StringBuilder("<<<<<<<<<<<< index ").append(nextSeat);
            // The seat wraps to 0 once it passes the last seat for 2, 4 or 6 players. For example,
            // with 6 players seat 6 becomes 0. Any other player count is never wrapped.
            if (playerCount == 2) {
                if (nextSeat >= 2) {
                    new StringBuilder("<<<<<<<<<<<< index ----------  ").append(nextSeat);
                    nextSeat = 0;
                }
            } else if (playerCount == 4) {
                if (nextSeat >= 4) {
                    new StringBuilder("<<<<<<<<<<<< index ----------  ").append(nextSeat);
                    nextSeat = 0;
                }
            } else if (playerCount == 6) {
                if (nextSeat >= 6) {
                    new StringBuilder("<<<<<<<<<<<< index ----------  ").append(nextSeat);
                    nextSeat = 0;
                }
            }
            showPlayedCard(nextSeat);
            // Only the bottom seat waits for a card (cardPending) and triggers the turn alert.
            // Every other seat posts its own runnable after 2000 ms.
            if (nextSeat == bottomSeat) {
                handler.postDelayed(new PlayingRefreshRunnable(Playing.this), 2000);
                int buttonValue = 0;
                hideScoreLabels();
                // The raise label shows the next stake: 3 becomes 6, 6 becomes 9, 9 becomes 12,
                // and any other value of 3 or more shows 1. Below 3 the label shows the Truco
                // text.
                if (trucoCalled2) {
                    if (handPoints >= 3) {
                        if (handPoints == 3) {
                            buttonValue = 6;
                        } else if (handPoints == 6) {
                            buttonValue = 9;
                        } else if (handPoints == 9) {
                            buttonValue = 12;
                        } else {
                            buttonValue = 1;
                        }
                        pointLabel2.setText(String.valueOf(buttonValue));

                    } else {
                        pointLabel2.setText(getResources().getString(R.string.Truco));
                    }
                    pointLabel2.setVisibility(View.VISIBLE);
                    pointLabel1.setVisibility(View.VISIBLE);
                } else {
                    pointLabel2.setVisibility(View.GONE);
                }

                // When either score is 11, the raise label is hidden even if a call is active.
                if (myScore == 11 || opponentScore == 11) {
                    pointLabel2.setVisibility(View.GONE);
                    pointLabel1.setVisibility(View.VISIBLE);
                }
                pointLabel1.setVisibility(View.VISIBLE);
                cardPending = true;
                notifyTurn();
            } else if (nextSeat == cardIndex) {
                Playing.this.handler.postDelayed(new RoundStartRunnable(Playing.this), 2000);
            } else if (nextSeat == cardSlotOne) {
                Playing.this.handler.postDelayed(new RoundEndRunnable(Playing.this), 2000);

            } else if (nextSeat == cardSlotTwo) {
                Playing.this.handler.postDelayed(new TrucoCallRunnable(Playing.this), 2000);
            } else if (nextSeat == cardSlotThree) {
                Playing.this.handler.postDelayed(new TurnEndRunnable(Playing.this), 2000);
            } else if (nextSeat == cardSlotFour) {
                Playing.this.handler.postDelayed(new HandResetRunnable(Playing.this), 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    int playerCount = 6;
    int myScore, opponentScore, handPoints;
    boolean trucoCalled2;

    private void showTurnNotification(final String message) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationManager notificationManager;
                Intent noBtnIntent = new Intent(Playing.this, Playing.class);
                noBtnIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                noBtnIntent.putExtra("ReloadData", true);
                // With request code 0 and flags 0, the system returns the same PendingIntent for
                // matching intents, so extras from the first one are kept.
                final PendingIntent notifyPendingIntent = PendingIntent.getActivity(Playing.this, 0,
                        noBtnIntent, 0);
                Notification notification = buildNotification(Playing.this, getResources().getString(R.string.app_name), message, notifyPendingIntent);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (null != notificationManager) {
                    // Both branches post with id 0, so a newer turn alert replaces the older one,
                    // and onResume clears them all.
                    notificationManager.notify(0, notification);
                }
            } else {
                ChannelNotifier notifier = new ChannelNotifier(Playing.this);
                String title = getResources().getString(R.string.app_name);
                String body = message;
                Intent intent = new Intent(notifier, Playing.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("ReloadData", true);
                PendingIntent pendingIntent = PendingIntent.getActivity(Playing.this, 0, intent, 0);
                Bitmap ic = BitmapFactory.decodeResource(notifier.getResources(), R.mipmap.ic_launcher);
                NotificationCompat.Builder icNotification = new NotificationCompat.Builder(notifier, "com.jaldavex.trucooffline.ANDROID");
                NotificationCompat.Builder bigTextStyle = icNotification
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setLargeIcon(ic)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(body))
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                notifier.getNotificationManager().notify(0, bigTextStyle.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Notification buildNotification(Context context, String title, String message, PendingIntent pendingIntent) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            notification = new Notification.Builder(Playing.this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .getNotification();
        } else {
            notification = new Notification.Builder(Playing.this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .getNotification();
        }
        // Sound is added only in normal ringer mode. Vibration also needs the user preference.
        // This builder is used only below Android O, where there are no channels.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                notification.defaults |= Notification.DEFAULT_SOUND;
                if (utils.PreferenceManager.isVibrateEnabled()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-positive stored screen size sends the user to Splash with CLEAR_TOP. The rest of
        // onResume still runs afterwards.
        if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
            Intent goingBullyIntent = new Intent(Playing.this, Splash.class);
            goingBullyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goingBullyIntent);
        }
        LocaleHelper.setLocale(Playing.this, PreferenceManager.getLanguage());
        try {
            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nMgr != null) {
                nMgr.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void notifyTurn() {
        try {
            // In the background the player gets a notification, if enabled. In the foreground they
            // get only a 500 ms vibration, and only in normal ringer mode with the vibrate
            // preference on.
            if (!isAppInForeground()) {
                if (utils.PreferenceManager.isNotificationEnabled()) {
                    showTurnNotification(getResources().getString(R.string.Its_your_turn_please_take_your_turn));
                }
            } else {
                if (utils.PreferenceManager.isVibrateEnabled() && isAppInForeground()) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (v != null && audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                        v.vibrate(500);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SoundManager callback;

    /**
     * A value of 0 shows the fold icon and 1 shows the accept icon. Any other value keeps the
     * current background but still makes the label visible.
     */
    private static void showActionIcon(int value, TextView label) {
        if (value == 0) {
            label.setBackgroundResource(R.drawable.truco_icn_fold);
        } else if (value == 1) {
            label.setBackgroundResource(R.drawable.truco_icn_accept);
        }
        label.setVisibility(View.VISIBLE);
    }

    public ArrayList<Deck.Card> myCards = new ArrayList<>();
    ArrayList<Deck.Card> handCards2 = new ArrayList<>();
    ArrayList<Deck.Card> handCards3 = new ArrayList<>();
    ArrayList<Deck.Card> handCards4 = new ArrayList<>();
    ArrayList<Deck.Card> handCards5 = new ArrayList<>();
    ArrayList<Deck.Card> handCards6 = new ArrayList<>();
    public ArrayList<Deck.Card> playedCards = new ArrayList<>();
    ArrayList<Integer> cardSeats = new ArrayList<>();
    boolean cardPending = false;
    int cardValue;
    ImageView cardSlot1;

    private boolean hasTrumpOption(ArrayList<String> araryCardFlush, ArrayList<Deck.Card> callTrumpArray) {
        int countFlush = 0, countTrump = 0;


        // Flags are matched against "Y" case-insensitively, and an empty list simply counts none.
        if (araryCardFlush.size() != 0) {
            for (int tr = 0; tr < araryCardFlush.size(); tr++) {
                if (araryCardFlush.get(tr).equalsIgnoreCase("Y")) {
                    countFlush = countFlush + 1;
                }
            }
        }

        for (int x = 0; x < callTrumpArray.size(); x++) {
            // A card qualifies when its rank equals nextRank(cardValue) or is 11.
            if (callTrumpArray.get(x).getRank() == nextRank(cardValue) || callTrumpArray.get(x).getRank() == 11) {
                countTrump = countTrump + 1;
            }
        }


        // The hand qualifies with at least one "Y" flag plus one qualifying card, or with two
        // qualifying cards. For example, flags [N, Y] with one card of rank 11 gives true, while
        // no flags with that same card gives false.
        if ((countFlush > 0 && countTrump > 0) || (countTrump >= 2))
            return true;
        else
            return false;

    }

    /**
     * This returns the text of the card at the last index chosen by either branch, or "" for an
     * empty list. For example, ranks [4, 7, 2] with none matching nextRank(cardValue) select index
     * 1.
     */
    private String strongestCardText(ArrayList<Deck.Card> cardArray) {

        int maxIndex = 0, gmax = 0, maxTrumpIndex = 0;

        for (int l = 0; l < cardArray.size(); l++) {
            if (cardArray.get(l).getRank() > gmax && cardArray.get(l).getRank() != nextRank(cardValue)) {
                gmax = cardArray.get(l).getRank();
                maxIndex = l;

            } else if (cardArray.get(l).getRank() == nextRank(cardValue) && cardArray.get(l).getRank() > maxTrumpIndex) {
                maxTrumpIndex = cardArray.get(l).getRank();
                maxIndex = l;
            }
        }
        String cardFull = "";
        if (cardArray.size() > 0) {
            cardFull = cardArray.get(maxIndex).toString();
        }
        return cardFull;
    }

    ImageView[] handViews = new ImageView[3];

    final void playCard(int seat, ArrayList<Deck.Card> userCardArray, ImageView cardImageView, ImageView[] cardArray, ImageView cardWrapper) {
        try {
            // This is the 1-based position of the card about to be played in the current trick, so
            // 1 means the seat leads.
            int cardRank = playedCards.size() + 1;
            resetRoundViews();
            ArrayList<Deck.Card> cardNameUser = new ArrayList<>();
            ArrayList<Deck.Card> cardNameComputer = new ArrayList<>();
            ArrayList<Deck.Card> cardTrumpUser = new ArrayList<>();
            ArrayList<Deck.Card> cardTrumpComputer = new ArrayList<>();
            for (int i = 0; i < userCardArray.size(); i++) {
                if (userCardArray.get(i).getRank() == nextRank(cardValue)) {
                    cardTrumpUser.add(parseCard(userCardArray.get(i).toString()));
                } else {
                    cardNameUser.add(parseCard(userCardArray.get(i).toString()));
                }
            }
            strongestCardText(cardNameUser);
            strongestCardText(cardTrumpUser);
            String cardName = null;
            boolean check2 = false;
            int winner = -1;
            // The seat that opens the trick leads its first card whose rank equals
            // nextRank(cardValue). Only a hand with no such card leads its first other card.
            if (cardRank == 1) {
                if (cardTrumpUser.size() > 0) {
                    cardName = cardTrumpUser.get(0).toString();
                    check2 = true;
                }
                if (!check2) {
                    if (cardNameUser.size() != 0) {
                        cardName = cardNameUser.get(0).toString();
                        check2 = true;
                        winner = -1;
                    }
                }
            } else {
                // Cards already played in this trick are split into two groups by seat parity:
                // even seats (0, 2, 4) and odd seats (1, 3, 5). A seat number outside the player
                // count falls into neither group.
                if (playerCount == 6) {
                    for (int th = 0; th < playedCards.size(); th++) {
                        int seat_no = cardSeats.get(th);
                        String cardname = playedCards.get(th).toString();
                        if (seat_no == 0 || seat_no == 2 || seat_no == 4)
                            cardNameComputer.add(parseCard(cardname));
                        else if (seat_no == 1 || seat_no == 3 || seat_no == 5)
                            cardTrumpComputer.add(parseCard(cardname));
                    }
                } else if (playerCount == 4) {
                    for (int th = 0; th < playedCards.size(); th++) {
                        int seat_no = cardSeats.get(th);
                        String cardname = playedCards.get(th).toString();
                        if (seat_no == 0 || seat_no == 2)
                            cardNameComputer.add(parseCard(cardname));
                        else if (seat_no == 1 || seat_no == 3)
                            cardTrumpComputer.add(parseCard(cardname));
                    }
                } else if (playerCount == 2) {
                    // debug text only; nothing is logged
                    new StringBuilder("<<<<<<<<<<<<<<<< throwcardArray ").append(playedCards.toString());
                    for (int th = 0; th < playedCards.size(); th++) {
                        int seat_no = cardSeats.get(th);
                        String cardName1 = playedCards.get(th).toString();
                        if (seat_no == 0) {
                            cardNameComputer.add(parseCard(cardName1));
                            new StringBuilder("<<<<<<<<<< G1 card  ").append(cardNameComputer.toString());
                        } else if (seat_no == 1) {
                            cardTrumpComputer.add(parseCard(cardName1));
                            new StringBuilder("<<<<<<<<<< G2 card  ").append(cardTrumpComputer.toString());
                        }
                    }
                }
                String cardComputer1 = describeCards(cardNameComputer);
                new StringBuilder("<<<<<<<<<< G1 card 1 ").append(describeCards(cardNameComputer));
                String cardComputer2 = describeCards(cardTrumpComputer);
                new StringBuilder("<<<<<<<<<< G2 card 1 ").append(describeCards(cardTrumpComputer));

                boolean check1 = false;
                // A status of 1 on exactly one side gives the trick to the other side, and a
                // status of 1 on both sides is a tie (0). In every one of these cases the rank
                // comparison below is skipped.
                if ((parseCard(cardComputer1).getStatus() != 1) && (parseCard(cardComputer2).getStatus() == 1)) {
                    check1 = true;
                    winner = 1;
                } else if ((parseCard(cardComputer1).getStatus() == 1) && (parseCard(cardComputer2).getStatus() != 1)) {
                    check1 = true;
                    winner = 2;
                } else if ((parseCard(cardComputer1).getStatus() == 1) && (parseCard(cardComputer2).getStatus() == 1))
                {winner = 0;
                    check1 = true;}
                new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 1 ").append(cardName).append(" ").append(winner)
                        .append(" ").append(check2);
                if (!check1) {
                    // This is reached only when neither side has status 1. A side wins if its
                    // card's rank equals nextRank(cardValue) and the other side's does not, or
                    // else if its rank is higher. Equal ranks that both match nextRank(cardValue)
                    // are decided by suit value, and any other equal ranks tie.
                    if (((parseCard(cardComputer1).getStatus() != 1) && (parseCard(cardComputer2).getStatus() == 1))
                            || ((parseCard(cardComputer1).getRank() == nextRank(cardValue)) && (parseCard(cardComputer2).getRank() != nextRank(cardValue)))
                            || (parseCard(cardComputer1).getRank() > parseCard(cardComputer2).getRank())) {
                        winner = 1;
                    } else if (((parseCard(cardComputer1).getStatus() == 1) && (parseCard(cardComputer2).getStatus() != 1))
                            || ((parseCard(cardComputer1).getRank() != nextRank(cardValue)) && (parseCard(cardComputer2).getRank() == nextRank(cardValue)))
                            || (parseCard(cardComputer1).getRank() < parseCard(cardComputer2).getRank())) {
                        winner = 2;
                    } else if (((parseCard(cardComputer1).getRank() == nextRank(cardValue)) && (parseCard(cardComputer2).getRank() == nextRank(cardValue)))) {
                        if (parseCard(cardComputer1).getSuitValue() > parseCard(cardComputer2).getSuitValue()) {
                            winner = 1;
                        } else if (parseCard(cardComputer1).getSuitValue() < parseCard(cardComputer2).getSuitValue()) {
                            winner = 2;
                        } else {
                            winner = 0;
                        }
                    } else {
                        winner = 0;
                    }
                    new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 2 ").append(cardName).append(" ").append(winner)
                            .append(" ").append(check2);
                }

                // When winner is 1, the seat plays its last card that does not match
                // nextRank(cardValue) and keeps its matching cards back. When winner is 2, it
                // plays its first matching card instead. In both cases the other group is the
                // fallback.
                if (winner == 1) {
                    if (cardNameUser.size() > 0) {
                        cardName = cardNameUser.get(cardNameUser.size() - 1).toString();
                        check2 = true;
                    }

                    if (!check2) {
                        if (cardTrumpUser.size() > 0) {
                            cardName = cardTrumpUser.get(0).toString();
                            check2 = true;
                        }
                    }
                    new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 3 ").append(cardName).append(" ").append(winner)
                            .append(" ").append(check2);
                } else if (winner == 2) {
                    if (cardTrumpUser.size() > 0) {
                        cardName = cardTrumpUser.get(0).toString();
                        check2 = true;
                    }
                    if (!check2) {
                        if (cardNameUser.size() > 0) {
                            cardName = cardNameUser.get(cardNameUser.size() - 1).toString();
                            check2 = true;
                        }
                    }
                    new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 4 ").append(cardName).append(" ").append(winner)
                            .append(" ").append(check2);
                }
            }
            // This fallback covers a tie (winner 0) or a hand missing the preferred kind of card.
            // It tries the first matching card, then the last non-matching one, so cardName stays
            // null only when the hand is empty.
            if (!check2) {
                if (cardTrumpUser.size() > 0) {
                    cardName = cardTrumpUser.get(0).toString();
                    check2 = true;
                }
            }
            if (!check2) {

                if (cardNameUser.size() > 0) {
                    cardName = cardNameUser.get(cardNameUser.size() - 1).toString();
                    check2 = true;
                }

            }
            new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 5 ").append(cardName).append(" ").append(winner)
                    .append(" ").append(check2);
            if (isAppInForeground())
                animateCardReturn(cardImageView, cardDrawables[parseCard(cardName).getIndex()], cardWrapper);
            // playedCards and cardSeats are appended together, and the split loops read
            // cardSeats.get(th) for each played card. The two lists must always stay the same
            // length and in the same order.
            playedCards.add(parseCard(cardName));
            cardSeats.add(seat);
            cardImageView.setBackgroundResource(cardDrawables[parseCard(cardName).getIndex()]);
            cardImageView.setVisibility(View.INVISIBLE);
            // Only the first hand card whose text contains the chosen card's text is removed. The
            // loop breaks right after remove() so it never continues over the shifted indexes, and
            // the hand is laid out again for the new size.
            for (int g = 0; g < userCardArray.size(); g++) {
                if (userCardArray.get(g).toString().contains(parseCard(cardName).toString())) {
                    userCardArray.remove(userCardArray.get(g));
                    arrangeHand(cardArray, userCardArray.size());
                    break;
                }
            }
            // This 500 ms delay matches the 500 ms duration of each animation in
            // animateCardReturn.
            handler.postDelayed(new CardFlipTask(Playing.this, cardImageView, cardWrapper, seat), 500);
            new StringBuilder("CARDS ARRAY MY ::: ").append(myCards);
            new StringBuilder("CARDS ARRAY UserCardArray2 ::: ").append(handCards2);
            new StringBuilder("CARDS ARRAY UserCardArray3 ::: ").append(handCards3);
            new StringBuilder("CARDS ARRAY UserCardArray4 ::: ").append(handCards4);
            new StringBuilder("CARDS ARRAY UserCardArray5 ::: ").append(handCards5);
            new StringBuilder("CARDS ARRAY UserCardArray6 ::: ").append(handCards6);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void animateCardReturn(ImageView img, int resourceId, ImageView cardSlot) {
        showPlayedCard(-2);
        cardSlot.setBackgroundResource(R.drawable.back_card);
        callback.playThrowCard();
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.53f, Animation.RELATIVE_TO_SELF, 0.49f);
        rotateAnimation.setDuration(500);
        animSet.addAnimation(rotateAnimation);

        FlipAnimation flipAnimation = new FlipAnimation(0, 30, img.getWidth() / 2, img.getHeight() / 2, 0,
                false);
        flipAnimation.setDuration(500);
        animSet.addAnimation(flipAnimation);
        // Move the face-down card from its seat onto the played-card view
        float dx = getAbsoluteLeft(img) - getAbsoluteLeft(cardSlot);
        float dy = getAbsoluteTop(img) - getAbsoluteTop(cardSlot);
        TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
        animation.setDuration(500);
        animSet.addAnimation(animation);
        // Return the card to its place once the animation ends
        animSet.setFillAfter(false);
        cardSlot.startAnimation(animSet);
        // The listener receives resourceId so the face can be set once the animation ends.
        animSet.setAnimationListener(new CardBackgroundAnimationListener(Playing.this, cardSlot, resourceId));
    }
}
