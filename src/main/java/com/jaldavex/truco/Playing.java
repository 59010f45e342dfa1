package com.jaldavex.truco;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;
import android.app.Dialog;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.annotation.SuppressLint;
import android.util.TypedValue;
import utils.CircularProgress;
import android.graphics.Color;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.view.animation.ScaleAnimation;
import utils.FlipAnimation;
import android.os.Message;
import android.os.SystemClock;
import model.Card;
import org.json.JSONObject;
import java.util.Timer;
import java.util.Random;
import android.view.WindowManager;

public class Playing extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the static game steps and the runnables they post can reach it without holding
     * the activity. onCreate creates it on the main thread. finish removes every pending callback
     * and sets it to null, so no step posted before finish runs afterwards.
     */
    public static Handler handler;
    /**
     * Press animation loaded once in onCreate and started on whichever button onClick handles.
     */
    Animation animation;
    Button continueButton;
    private DisplayImageOptions imageOptions;
    CircleImageView avatar;
    ImageView avatarImage1, avatarImage2, avatarImage3, avatarImage4, avatarImage5;
    TextView myUserName, nameLabel2, nameLabel3, nameLabel4, nameLabel5, nameLabel6;
    private ImageView avatarImage6;
    FrameLayout layoutTwoPlayers, layoutFourPlayers, layoutSixPlayers;
    private FrameLayout teamABackground1, middleFrame2, teamBBackground2, teamA4Background1, teamA4Background2, middleFrame4,
            teamB4Background3, teamB4Background4, teamA6Background1, teamA6Background2, teamA6Background3, middleFrame6,
            teamB6Background4, teamB6Background5, teamB6Background6;
    TextView resultTitle;
    private TextView prepareText;
    private TextView teamA2Title;
    TextView resultName1;
    SoundManager soundManager;
    ImageView trophyA, trophyB, resultImage1, resultImage2, resultImage3, resultImage4, resultImage5, resultImage6, resultImage7, resultImage8, resultImage9;
    private ImageView vsIcon1, vsIcon4, vsIcon6;
    CircleImageView avatar1, avatar2, avatar3;
    private LinearLayout buttonLayout, userLayout2_1, teamALayout2, middleLayout2, userLayout2_2, teamBLayout2, middleLayout4,
            userLayout4_2, usersLayout4_2, teamB4Layout3;
    TextView resultPoints1, resultName2, resultName3, resultPoints3, resultPoints4, resultName4, resultName5, resultPoints5, resultName6,
            resultPoints6, resultName7, resultName8, resultName9, resultPoints7, resultName10, resultName11, resultName12;
    private TextView point2Title, point4Title, teamB4Title, teamA6Title, teamB2Title, teamA4Title, point6Title, teamB6Title;
    private LinearLayout usersLayout6_2, teamB6Layout4, teamB6Layout6, userLayout4_1, usersLayout4_1, teamA4Layout1, teamA4Layout2,
            teamB4Layout4, userLayout6_1, usersLayout6_1, teamA6Layout1, teamA6Layout2, teamA6Layout3, middleLayout6, userLayout6_2,
            teamB6Layout5;
    private Button exitButton;
    /**
     * Shared singleton holding the screen and device sizes, the typeface, the boot thresholds, the
     * label animation delay and the win streak. Every layout calculation and every payout in this
     * activity reads from it.
     */
    AppUtils appUtils = AppUtils.getInstance();
    // Seat indices for the current table size; -1 marks a seat that is not in play.
    int bottomSeat = -1;
    int player2Seat = -1;
    int player3Seat = -1;
    int player4Seat = -1;
    int player5Seat = -1;
    int player6Seat = -1;
    /**
     * Three card views beside each computer seat. initViews fills them from the user2_card1 to
     * user6_card3 style ids, and handViews holds the user's own three cards, card1 to card3, which
     * are also the views the user taps.
     */
    ImageView[] player2CardViews = new ImageView[3];
    ImageView[] player3CardViews = new ImageView[3];
    ImageView[] player4CardViews = new ImageView[3];
    ImageView[] handViews = new ImageView[3];
    /**
     * Replaced in onCreate by the "player" extra, which defaults to 2. layoutViews, dealCards,
     * scheduleTurnAdvance, settleBid and the scoring code all branch on exactly 2, 4 or 6, so any
     * other value leaves most of those branches untaken.
     */
    int playerCount = 6;
    boolean isPrivate = false;
    /**
     * Taken from the "boot" extra only for private tables. For any other table collectBoot
     * overwrites it from appUtils.thresholds, using the boot choice saved for that table size.
     */
    long bootValue;
    /**
     * Stake of the current hand. The raise steps move it only through 1, 3, 6, 9 and 12;
     * startNextRound and a hand scored below 12 put it back to 1, and a hand of eleven that is
     * played is set to 3.
     */
    int handPoints = 1;
    // The deck: "suit-rank-value-points". Suits D, S, H, C (value 1 to 4 breaks ties between trump
    // cards); ranks 2 to 11 stand for 4, 5, 6, 7, Q, J, K, A, 2, 3 from weakest to strongest; the
    // last field is 1 only for a card played face down.
    String[] cardCodes = {
            "D-2-1-0", "D-3-1-0", "D-4-1-0", "D-5-1-0", "D-6-1-0", "D-7-1-0", "D-8-1-0", "D-9-1-0",
            "D-10-1-0", "D-11-1-0", "S-2-2-0", "S-3-2-0", "S-4-2-0", "S-5-2-0", "S-6-2-0", "S-7-2-0",
            "S-8-2-0", "S-9-2-0", "S-10-2-0", "S-11-2-0", "H-2-3-0", "H-3-3-0", "H-4-3-0", "H-5-3-0",
            "H-6-3-0", "H-7-3-0", "H-8-3-0", "H-9-3-0", "H-10-3-0", "H-11-3-0", "C-2-4-0", "C-3-4-0",
            "C-4-4-0", "C-5-4-0", "C-6-4-0", "C-7-4-0", "C-8-4-0", "C-9-4-0", "C-10-4-0", "C-11-4-0" };
    // Card faces, in the same order as cardCodes.
    int[] cardDrawables = {
            R.drawable.card_d4, R.drawable.card_d5, R.drawable.card_d6, R.drawable.card_d7, R.drawable.card_dq,
            R.drawable.card_dj, R.drawable.card_dk, R.drawable.card_da, R.drawable.card_d2, R.drawable.card_d3,
            R.drawable.card_s4, R.drawable.card_s5, R.drawable.card_s6, R.drawable.card_s7, R.drawable.card_sq,
            R.drawable.card_sj, R.drawable.card_sk, R.drawable.card_sa, R.drawable.card_s2, R.drawable.card_s3,
            R.drawable.card_h4, R.drawable.card_h5, R.drawable.card_h6, R.drawable.card_h7, R.drawable.card_hq,
            R.drawable.card_hj, R.drawable.card_hk, R.drawable.card_ha, R.drawable.card_h2, R.drawable.card_h3,
            R.drawable.card_c4, R.drawable.card_c5, R.drawable.card_c6, R.drawable.card_c7, R.drawable.card_cq,
            R.drawable.card_cj, R.drawable.card_ck, R.drawable.card_ca, R.drawable.card_c2, R.drawable.card_c3 };
    // Avatars (the first six of the avatar store's) and names of the computer players.
    List<Integer> avatarIds = new ArrayList<>(Avtar.AVATAR_IDS.subList(0, 6));
    /**
     * Shuffled in onCreate together with avatarIds. Entry i names the seat whose label is
     * nameLabel(i+2), so seat four shows entry 2. showGameResult reuses the same indexes when it
     * fills the result panel.
     */
    List<String> playerNames = new ArrayList<>(Arrays.asList("Carlos", "Ana", "Pedro", "Julia", "Marcos", "Lucia"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
        setContentView(R.layout.playing);
        soundManager = SoundManager.getInstance();
        animation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // A missing "player" extra gives a two-player table.
        playerCount = getIntent().getIntExtra("player", 2);
        isPrivate = getIntent().getBooleanExtra("isPrivate", false);
        if (isPrivate) {
            // getIntExtra returns an int, which is widened here into the long field; 100 is used
            // when a private table passes no boot.
            bootValue = getIntent().getIntExtra("boot", 100);
        }
        // Seat indices are dense from 0 in turn order. With two players the only opponent is seat
        // four at index 1. With four players seats two, four and six take 1, 2 and 3, so seats
        // three and five stay at -1 and never match a real seat index in animateDeal,
        // highlightTurn, scheduleTurnAdvance or evaluateTrick.
        if (playerCount == 2) {
            bottomSeat = 0;
            player4Seat = 1;
        } else if (playerCount == 4) {
            bottomSeat = 0;
            player2Seat = 1;
            player4Seat = 2;
            player6Seat = 3;
        } else if (playerCount == 6) {
            bottomSeat = 0;
            player2Seat = 1;
            player3Seat = 2;
            player4Seat = 3;
            player5Seat = 4;
            player6Seat = 5;
        }
        // Created on the main thread, so it is bound to the main looper; every runnable posted
        // through it runs on the UI thread and may touch views.
        handler = new Handler();

        // These options are passed to every loadAvatarImage call, so they have to be built before
        // the seat images load below.
        imageOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(1000))
                .showImageOnLoading(R.drawable.photo_profile)
                .showImageForEmptyUri(R.drawable.photo_profile)
                .showImageOnFail(R.drawable.photo_profile)
                .build();


        // initViews ends by calling layoutViews, which reads playerCount to hide or move seats, so
        // the intent extras must be read before this call.
        initViews();
        resultTitle = (TextView) findViewById(R.id.title);
        prepareText = (TextView) findViewById(R.id.prepairText);
        trophyA = (ImageView) findViewById(R.id.trophyA);
        trophyB = (ImageView) findViewById(R.id.trophyB);
        buttonLayout = (LinearLayout) findViewById(R.id.button_linear);
        exitButton = (Button) findViewById(R.id.exit_game);
        continueButton = (Button) findViewById(R.id.continue_game);
        layoutTwoPlayers = (FrameLayout) findViewById(R.id.frm_play2);

        userLayout2_1 = (LinearLayout) findViewById(R.id.linp2_user1);
        teamA2Title = (TextView) findViewById(R.id.teamA2_title);
        teamALayout2 = (LinearLayout) findViewById(R.id.lin2_teamA);
        teamABackground1 = (FrameLayout) findViewById(R.id.teamA_bguser1);
        avatar3 = (CircleImageView) findViewById(R.id.teamA_userimg1);
        resultName1 = (TextView) findViewById(R.id.teamA_username1);
        resultPoints1 = (TextView) findViewById(R.id.teamA_point);
        middleLayout2 = (LinearLayout) findViewById(R.id.lin2_middle1);
        middleFrame2 = (FrameLayout) findViewById(R.id.frm2_middle1);
        vsIcon1 = (ImageView) findViewById(R.id.img1_icn_vs);


        point2Title = (TextView) findViewById(R.id.point2_title);
        userLayout2_2 = (LinearLayout) findViewById(R.id.linp2_user2);
        teamB2Title = (TextView) findViewById(R.id.teamB2_title);
        teamBLayout2 = (LinearLayout) findViewById(R.id.lin2_teamB);
        teamBBackground2 = (FrameLayout) findViewById(R.id.teamB_bguser2);
        resultImage1 = (ImageView) findViewById(R.id.teamB_userimg2);
        resultName3 = (TextView) findViewById(R.id.teamB_username2);
        resultPoints3 = (TextView) findViewById(R.id.teamB_point);

//  =========================== 4 players =============================================

        layoutFourPlayers = (FrameLayout) findViewById(R.id.frm_play4);
        userLayout4_1 = (LinearLayout) findViewById(R.id.linp4_user1);
        teamA4Title = (TextView) findViewById(R.id.teamA4_title);
        usersLayout4_1 = (LinearLayout) findViewById(R.id.lin4_users1);
        teamA4Layout1 = (LinearLayout) findViewById(R.id.lin4_teamA1);
        teamA4Background1 = (FrameLayout) findViewById(R.id.teamA4_bguser1);
        avatar2 = (CircleImageView) findViewById(R.id.teamA4_userimg1);
        teamA4Layout2 = (LinearLayout) findViewById(R.id.lin4_teamA2);
        teamA4Background2 = (FrameLayout) findViewById(R.id.teamA4_bguser2);
        resultImage2 = (ImageView) findViewById(R.id.teamA4_userimg2);
        resultPoints4 = (TextView) findViewById(R.id.teamA4_point);
        resultName4 = (TextView) findViewById(R.id.teamA4_username1);
        resultName5 = (TextView) findViewById(R.id.teamA4_username2);
        middleLayout4 = (LinearLayout) findViewById(R.id.lin4_middle1);
        middleFrame4 = (FrameLayout) findViewById(R.id.frm4_middle1);
        vsIcon4 = (ImageView) findViewById(R.id.img4_icn_vs);
        point4Title = (TextView) findViewById(R.id.point4_title);

        userLayout4_2 = (LinearLayout) findViewById(R.id.linp4_user2);
        teamB4Title = (TextView) findViewById(R.id.teamB4_title);
        usersLayout4_2 = (LinearLayout) findViewById(R.id.lin4_users2);
        teamB4Layout3 = (LinearLayout) findViewById(R.id.lin4_teamB3);
        teamB4Background3 = (FrameLayout) findViewById(R.id.teamB4_bguser3);
        resultImage3 = (ImageView) findViewById(R.id.teamB4_userimg3);
        teamB4Layout4 = (LinearLayout) findViewById(R.id.lin4_teamB4);
        teamB4Background4 = (FrameLayout) findViewById(R.id.teamB4_bguser4);
        resultImage4 = (ImageView) findViewById(R.id.teamB4_userimg4);
        resultPoints5 = (TextView) findViewById(R.id.teamB4_point);
        resultName2 = (TextView) findViewById(R.id.teamB4_username3);
        resultName6 = (TextView) findViewById(R.id.teamB4_username4);
//       ====================================== for six players app =========================================

        layoutSixPlayers = (FrameLayout) findViewById(R.id.frm_play6);
        userLayout6_1 = (LinearLayout) findViewById(R.id.linp6_user1);
        teamA6Title = (TextView) findViewById(R.id.teamA6_title);
        usersLayout6_1 = (LinearLayout) findViewById(R.id.lin6_users1);
        teamA6Layout1 = (LinearLayout) findViewById(R.id.lin6_teamA1);
        teamA6Background1 = (FrameLayout) findViewById(R.id.teamA6_bguser1);
        avatar1 = (CircleImageView) findViewById(R.id.teamA6_userimg1);
        teamA6Layout2 = (LinearLayout) findViewById(R.id.lin6_teamA2);
        teamA6Background2 = (FrameLayout) findViewById(R.id.teamA6_bguser2);
        resultImage5 = (ImageView) findViewById(R.id.teamA6_userimg2);
        teamA6Layout3 = (LinearLayout) findViewById(R.id.lin6_teamA3);
        teamA6Background3 = (FrameLayout) findViewById(R.id.teamA6_bguser3);
        resultImage6 = (ImageView) findViewById(R.id.teamA6_userimg3);
        resultPoints6 = (TextView) findViewById(R.id.teamA6_point);
        resultName7 = (TextView) findViewById(R.id.teamA6_username1);
        resultName8 = (TextView) findViewById(R.id.teamA6_username2);
        resultName9 = (TextView) findViewById(R.id.teamA6_username3);

        middleLayout6 = (LinearLayout) findViewById(R.id.lin6_middle1);
        middleFrame6 = (FrameLayout) findViewById(R.id.frm6_middle1);
        vsIcon6 = (ImageView) findViewById(R.id.img6_icn_vs);
        point6Title = (TextView) findViewById(R.id.point6_title);

        userLayout6_2 = (LinearLayout) findViewById(R.id.linp6_user2);
        teamB6Title = (TextView) findViewById(R.id.teamB6_title);
        usersLayout6_2 = (LinearLayout) findViewById(R.id.lin6_users2);
        teamB6Layout4 = (LinearLayout) findViewById(R.id.lin6_teamB4);
        teamB6Background4 = (FrameLayout) findViewById(R.id.teamB6_bguser4);
        resultImage7 = (ImageView) findViewById(R.id.teamB6_userimg4);
        teamB6Layout5 = (LinearLayout) findViewById(R.id.lin6_teamB5);
        teamB6Background5 = (FrameLayout) findViewById(R.id.teamB6_bguser5);
        resultImage8 = (ImageView) findViewById(R.id.teamB6_userimg5);
        teamB6Layout6 = (LinearLayout) findViewById(R.id.lin6_teamB6);
        teamB6Background6 = (FrameLayout) findViewById(R.id.teamB6_bguser6);
        resultImage9 = (ImageView) findViewById(R.id.teamB6_userimg6);
        resultPoints7 = (TextView) findViewById(R.id.teamB6_point);
        resultName10 = (TextView) findViewById(R.id.teamB6_username4);
        resultName11 = (TextView) findViewById(R.id.teamB6_username5);
        resultName12 = (TextView) findViewById(R.id.teamB6_username6);


        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these are pixel sizes scaled from a 1280-wide
        // design. On a 1920-pixel-wide screen scale(32) gives 48 px and scale(24) gives 36 px.
        resultTitle.setTextSize(0, scale(32));
        prepareText.setTextSize(0, scale(24));
        exitButton.setTextSize(0, scale(24));
        continueButton.setTextSize(0, scale(24));

        teamA2Title.setTextSize(0, scale(30));
        resultName1.setTextSize(0, scale(24));
        resultPoints1.setTextSize(0, scale(24));
        point2Title.setTextSize(0, scale(24));

        teamB2Title.setTextSize(0, scale(30));
        resultName3.setTextSize(0, scale(24));
        resultPoints3.setTextSize(0, scale(24));

        resultPoints4.setTextSize(0, scale(24));
        teamA4Title.setTextSize(0, scale(30));
        resultName4.setTextSize(0, scale(24));
        resultName5.setTextSize(0, scale(24));
        resultPoints4.setTextSize(0, scale(24));
        point4Title.setTextSize(0, scale(24));

        teamB4Title.setTextSize(0, scale(30));
        resultName2.setTextSize(0, scale(24));
        resultName6.setTextSize(0, scale(24));
        resultPoints5.setTextSize(0, scale(24));

        teamA6Title.setTextSize(0, scale(30));
        resultName7.setTextSize(0, scale(24));
        resultName8.setTextSize(0, scale(24));
        resultName9.setTextSize(0, scale(24));
        resultPoints6.setTextSize(0, scale(24));
        point6Title.setTextSize(0, scale(24));

        teamB6Title.setTextSize(0, scale(30));
        resultName10.setTextSize(0, scale(24));
        resultName11.setTextSize(0, scale(24));
        resultName12.setTextSize(0, scale(24));
        resultPoints7.setTextSize(0, scale(24));


        resultTitle.setTypeface(appUtils.typeface, Typeface.BOLD);
        prepareText.setTypeface(appUtils.typeface, Typeface.BOLD);

        exitButton.setTypeface(appUtils.typeface, Typeface.BOLD);
        continueButton.setTypeface(appUtils.typeface, Typeface.BOLD);

        teamA2Title.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName1.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultPoints1.setTypeface(appUtils.typeface, Typeface.BOLD);
        point2Title.setTypeface(appUtils.typeface, Typeface.BOLD);

        teamB2Title.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName3.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultPoints3.setTypeface(appUtils.typeface, Typeface.BOLD);

        teamA4Title.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName4.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName5.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultPoints4.setTypeface(appUtils.typeface, Typeface.BOLD);
        point4Title.setTypeface(appUtils.typeface, Typeface.BOLD);

        teamB4Title.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName2.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName6.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultPoints5.setTypeface(appUtils.typeface, Typeface.BOLD);

        teamA6Title.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName7.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName8.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName9.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultPoints6.setTypeface(appUtils.typeface, Typeface.BOLD);
        point6Title.setTypeface(appUtils.typeface, Typeface.BOLD);

        teamB6Title.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName10.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName11.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultName12.setTypeface(appUtils.typeface, Typeface.BOLD);
        resultPoints7.setTypeface(appUtils.typeface, Typeface.BOLD);


        // layoutResultViews sizes the end-of-game panels. resetRound then empties the hands and
        // the trick lists, which needs the lists and views that initViews created above.
        layoutResultViews();
        resetRound();
        try {
            // Shuffling both lists pairs random avatars with random names each game. Indexes 0 to
            // 4 go to the five computer seats in label order, so the sixth avatar and the sixth
            // name are never shown.
            Collections.shuffle(avatarIds);
            Collections.shuffle(playerNames);
            myUserName.setText(AppUtils.firstWord(PreferenceManager.getUserName()));
            loadUserAvatar(avatar);
            loadAvatarImage(avatarIds.get(0), avatarImage1);
            nameLabel2.setText(AppUtils.firstWord(playerNames.get(0)));
            loadAvatarImage(avatarIds.get(1), avatarImage2);
            nameLabel3.setText(AppUtils.firstWord(playerNames.get(1)));
            loadAvatarImage(avatarIds.get(2), avatarImage3);
            nameLabel4.setText(AppUtils.firstWord(playerNames.get(2)));
            loadAvatarImage(avatarIds.get(3), avatarImage4);
            nameLabel5.setText(AppUtils.firstWord(playerNames.get(3)));
            loadAvatarImage(avatarIds.get(4), avatarImage5);
            nameLabel6.setText(AppUtils.firstWord(playerNames.get(4)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // handPoints starts at 1, the stake of a hand nobody has raised.
        showBid(handPoints);
        // Nothing game-related runs before CollectBootRunnable, which is posted one second after
        // creation through the static handler.
        handler.postDelayed(new CollectBootRunnable(this), 1000L);
    }

    /**
     * The label shows the boot as a negative amount and slides up by the scaled height of -100
     * over appUtils.delay. It is then cleared by the listener.
     */
    private void animateBootLabel(final TextView bootLabel) {
        bootLabel.setVisibility(View.VISIBLE);
        // The label reads "- " followed by the formatted boot; the String.valueOf around a String
        // changes nothing.
        bootLabel.setText(String.valueOf("- " + appUtils.formatCount(bootValue)));
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, appUtils.scaleByHeight(-100));
        animation.setDuration(appUtils.delay);
        bootLabel.setAnimation(animation);
        animation.setAnimationListener(new ClearLabelAnimationListener(this, bootLabel));
    }

    /**
     * Static because showGameResult also calls it for the avatars in the result panel. An empty
     * saved path shows the profile drawable chosen in preferences. Otherwise the file is decoded
     * as ARGB_8888 and scaled to 256 by 256 without filtering, so a picture that is not square is
     * stretched.
     */
    private static void loadUserAvatar(CircleImageView target) {
        if (PreferenceManager.getUserPicture().equals("")) {
            target.setImageResource(PreferenceManager.getProfilePic());
        } else {
            final String file = PreferenceManager.getUserPicture();
            File picture = new File(file);
            if (picture.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try (FileInputStream stream = new FileInputStream(picture)) {
                    Bitmap profilePic = BitmapFactory.decodeStream(stream, null, options);
                    // decodeStream returns null for a file it cannot read as an image, and in that
                    // case the target keeps whatever it showed before.
                    if (profilePic != null) {
                        profilePic = Bitmap.createScaledBitmap(profilePic, 256, 256, false);
                        target.setImageBitmap(profilePic);
                    }
                } catch (IOException exception) {
                    // A read failure is only printed, so the target also keeps its previous image.
                    exception.printStackTrace();
                }
            } else {
                // The stored picture is gone: forget it and fall back to the default one.
                PreferenceManager.setUserPicture("");
                target.setImageResource(PreferenceManager.getProfilePic());
            }
        }
    }

    private void loadAvatarImage(Integer id, ImageView target) {
        ImageLoader.getInstance().displayImage("drawable://" + id, target, imageOptions);
    }

    // True when the top task belongs to this app's package.
    final boolean isAppInForeground() {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = null;
            if (am != null) {
                taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
            }
            boolean isInForeground = taskInfo != null && taskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase(this.getPackageName());
            if (isInForeground) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


	/**
	 * Duration in milliseconds of each dealing and collecting animation. The delays that
	 * startNextRound and dealNewRound wait are derived from it, so changing it also changes those
	 * waits.
	 */
	final static int ANIMATION_TIME = 600;

	/**
	 * Text of the card turned up for the hand, set by dealNewRound. renderHand needs it to be
	 * non-null, and its rank field becomes turnedRank, which picks the trump rank.
	 */
	String turnedCard;
	ImageView[] player5CardViews = new ImageView[3];
	ImageView[] player6CardViews = new ImageView[3];

	private ImageView turnedCardView;

	/**
	 * The user's hand. handCards2 to handCards6 hold the computer seats' hands in the same order
	 * as the player*Seat fields. dealCards fills all of them, and a played card is removed from
	 * its list so the list keeps matching the visible card views.
	 */
	public ArrayList<model.Card> myCards = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards2 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards3 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards4 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards5 = new ArrayList<model.Card>();
	ArrayList<model.Card> handCards6 = new ArrayList<model.Card>();
	/**
	 * Right margins of the three hand slots, filled by layoutViews and recomputed by renderHand
	 * and onCardClicked. A larger margin places a card farther left, so slot 0 is drawn leftmost.
	 */
	int[] cardOffsets = new int[3];
	/**
	 * cardRaised[i] is true while hand card i is lifted and waits for a second tap to be thrown.
	 */
	boolean[] cardRaised = new boolean[3]; //bottom player cards

	/**
	 * False only while the user's side, alone at 11, must say whether to play the hand.
	 * refreshCardViews sets it to false, and the accept and fold taps set it back to true before
	 * the answer is settled.
	 */
	private boolean elevenAnswered = true;
	/**
	 * Views the deal animation flies from the deck to the user's seat. Every other seat has one
	 * such array below, and all six must keep three entries for the layout loops.
	 */
	private ImageView[] myDealViews = new ImageView[3];

	private ImageView cardDealing;
	private ImageView[] player2DealViews = new ImageView[3];
	private ImageView[] player3DealViews = new ImageView[3];
	private ImageView[] player4DealViews = new ImageView[3];
	private ImageView[] player5DealViews = new ImageView[3];
	private ImageView[] player6DealViews = new ImageView[3];

	/**
	 * Deal rows indexed by slot 0 to 5 (the user, then seats two to six), so animateDeal uses one
	 * index for both the animation set and the row it animates.
	 */
	ArrayList<ImageView[]> dealViews;

	/**
	 * Size and top margin of the user's hand cards. layoutViews computes them from the screen, and
	 * every later layout of the hand reuses them.
	 */
	int cardTopMargin;
	int cardWidth;
	int cardHeight;
	
	Dialog dialog;

	/**
	 * One animation set per deal slot, rebuilt on every animateDeal. Slots whose seat is not in
	 * play stay null.
	 */
	AnimationSet[] cardAnimations;
	/**
	 * Game points of the user's side and of the opponents. A hand that is won or given up adds
	 * handPoints, and evaluateTrick ends the game once either score reaches 12 or more.
	 */
	int myScore;
	int opponentScore;
	/**
	 * Seat index from which play resumes after a call or a deal. settleBid, resolveTrucoResponse
	 * and the answers to a hand of eleven pass it to scheduleTurnAdvance.
	 */
	int lastCaller;

	long dealSteps;
	/**
	 * Builds a fresh fly-in set for each slot whose seat is in play. Each set animates that seat's
	 * first deal view out of the deck over ANIMATION_TIME, and only the set for firstSeat is
	 * started here. CardAnimationListener is given the slot index of every set.
	 */
	private void animateDeal(int firstSeat) {
		try {
			cardAnimations = new AnimationSet[6];
			dealSteps = 0;
			// Slots 0 and 3 are always built, and the others only when their seat value is 0 or
			// more; slot order is bottomSeat, player2Seat, player3Seat, player4Seat, player5Seat,
			// player6Seat.
			cardAnimations[0] = new AnimationSet(true);
			cardAnimations[3] = new AnimationSet(true);
			if(player3Seat >= 0) {
				cardAnimations[2] = new AnimationSet(true);
			}
			if(player2Seat >= 0) {
				cardAnimations[1] = new AnimationSet(true);
			}

			if(player5Seat >= 0) {
				cardAnimations[4] = new AnimationSet(true);
			}
			if(player6Seat >= 0) {
				cardAnimations[5] = new AnimationSet(true);
			}
			// each card flies in from the dealing position while fading, spinning and flipping
			for(int x = 0; x < cardAnimations.length; x++) {
				if(cardAnimations[x] != null) {
					AlphaAnimation fade = new AlphaAnimation(1.0f, 0.3f);
					fade.setDuration(ANIMATION_TIME);
					RotateAnimation rotateAnimation=new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, .5f);

					rotateAnimation.setDuration(ANIMATION_TIME);
					// Every slot's flip pivots on the centre of myDealViews[0], not on its
					// own view.
					utils.FlipAnimation flip = new utils.FlipAnimation(15, 0,
							myDealViews[0].getWidth()/2, myDealViews[0].getHeight()/2, 0, false);
					flip.setDuration(ANIMATION_TIME);

					int left = getAbsoluteLeft(dealViews.get(x)[0]);
					int top = getAbsoluteTop(dealViews.get(x)[0]);
					int dealLeft = getAbsoluteLeft(cardDealing);
					int dealTop = getAbsoluteTop(cardDealing);

					TranslateAnimation translate;
					// The translation runs from the deck's offset back to zero, so the card
					// appears on the deck and slides into its own place. For example, with the
					// deck at x 600 and the seat's first card at x 200, the card starts 400 px to
					// the right of its place.
					translate = new TranslateAnimation(dealLeft - left, 0, dealTop - top, 0);
					translate.setDuration(ANIMATION_TIME);

					cardAnimations[x].addAnimation(fade);
					cardAnimations[x].addAnimation(rotateAnimation);
					cardAnimations[x].addAnimation(flip);
					cardAnimations[x].addAnimation(translate);
					cardAnimations[x].setFillAfter(false);
					// Index 3 is the translation, because it was added last, so
					// CardAnimationListener follows the translation of slot x.
					cardAnimations[x].getAnimations().get(3).setAnimationListener(new CardAnimationListener(this, x));

				}
			}

			// Only the first seat equal to firstSeat animates and plays the sound; a firstSeat matching
			// none starts nothing.
			if(firstSeat == bottomSeat) {
				myDealViews[0].startAnimation(cardAnimations[0]);
				soundManager.playDealtCard();

			}else if(firstSeat == player2Seat) {
				player2DealViews[0].startAnimation(cardAnimations[1]);
				soundManager.playDealtCard();

			}else if(firstSeat == player3Seat) {
				player3DealViews[0].startAnimation(cardAnimations[2]);
				soundManager.playDealtCard();

			}else if(firstSeat == player4Seat) {
				player4DealViews[0].startAnimation(cardAnimations[3]);
				soundManager.playDealtCard();

			}else if(firstSeat == player5Seat) {
				player5DealViews[0].startAnimation(cardAnimations[4]);
				soundManager.playDealtCard();

			}else if(firstSeat == player6Seat) {
				player6DealViews[0].startAnimation(cardAnimations[5]);
				soundManager.playDealtCard();

			}

		}catch (Exception e) {
			// Any error, such as a deal view missing from the layout, is only printed, and no card
			// animates.
			e.printStackTrace();
		}
	}

	/**
	 * Shows the computer hands for a new hand. It then either asks the user's side about a hand of
	 * eleven or starts the turn cycle at lastCaller.
	 */
	final void refreshCardViews()
	{
		int n = 0;
		while (n < player2CardViews.length) {
			// All five rows become visible whatever the table size, but card backs are set below
			// only for the seats in play.
			player2CardViews[n].setVisibility(View.VISIBLE);
			player3CardViews[n].setVisibility(View.VISIBLE);
			player4CardViews[n].setVisibility(View.VISIBLE);
			player5CardViews[n].setVisibility(View.VISIBLE);
			player6CardViews[n].setVisibility(View.VISIBLE);
			
			++n;
		}
		if(playerCount == 6) {
			setCardBackgrounds(player2CardViews, this.handCards2, 0);
			setCardBackgrounds(player3CardViews, this.handCards3, 0);
			setCardBackgrounds(player4CardViews, this.handCards4, 0);
			setCardBackgrounds(player5CardViews, this.handCards5, 0);
			setCardBackgrounds(player6CardViews, this.handCards6, 0);
		}else if(playerCount == 4) {
			setCardBackgrounds(player2CardViews, this.handCards2, 0);
			setCardBackgrounds(player4CardViews, this.handCards4, 0);
			setCardBackgrounds(player6CardViews, this.handCards6, 0);
		}else if(playerCount == 2) {
			setCardBackgrounds(player4CardViews, this.handCards4, 0);
		}

		// The user's own cards are drawn face down only when both sides are at 11; in every other
		// case they show their faces.
		renderHand((myScore == 11 && opponentScore == 11) ? false : true);
		// The user's side is alone at 11. With six players the partners' hands (seats three and
		// five) turn face up; with four players seat four's hand does; the opponents stay face
		// down. The fold and accept panel then asks whether to play, and the turn cycle waits for
		// that answer.
		if(myScore == 11 && opponentScore != 11) {
			if(playerCount == 6) {
				setCardBackgrounds(player2CardViews, this.handCards2, 0);
				setCardBackgrounds(player3CardViews, this.handCards3, 1);
				setCardBackgrounds(player4CardViews, this.handCards4, 0);
				setCardBackgrounds(player5CardViews, this.handCards5, 1);
				setCardBackgrounds(player6CardViews, this.handCards6, 0);
			}else if(playerCount == 4) {
				setCardBackgrounds(player2CardViews, this.handCards2, 0);
				setCardBackgrounds(player4CardViews, this.handCards4, 1);
				setCardBackgrounds(player6CardViews, this.handCards6, 0);
			}else if(playerCount == 2) {
				setCardBackgrounds(player4CardViews, this.handCards4, 0);
			}
			elevenAnswered = false;
			showFoldAndAccept();
			// Once answered, play starts from the user's seat, index 0.
			lastCaller = 0;
			return;
		}
		// Otherwise play starts at lastCaller, the seat that dealNewRound or the eleven decision
		// chose.
		scheduleTurnAdvance(lastCaller);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps its window from outliving the activity.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Lays out the user's hand. Each card is centred and pushed left by its slot's right margin,
	 * for example 290, 220 and 150 px on a 1280-wide screen, and is drawn face up or with the card
	 * back. Every slot is hidden first, so slots beyond myCards.size() stay hidden, and any raised
	 * card is lowered again.
	 */
	void renderHand(boolean showFaces)
	{
		int firstOffset = appUtils.screenWidth * 290 / 1280;
		int totalNoOfCard = myCards.size();
		int cardSpacing = appUtils.screenWidth * 70 / 1280;

		if(myCards.size() > 0) {
			cardOffsets[0] = firstOffset;
			for(int x = 1; x < cardOffsets.length; x++) {
				cardOffsets[x] = cardOffsets[x - 1] - cardSpacing;
			}
		}
		for (ImageView imageView : handViews) {
			imageView.setVisibility(View.INVISIBLE);
		}
		int n = 0;
		while (n < myCards.size()) {
			// cardWidth, cardHeight and cardTopMargin come from layoutViews; before layoutViews
			// runs they are all 0.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER);
			layoutParams.rightMargin = cardOffsets[n];
			layoutParams.topMargin = cardTopMargin;
			handViews[n].setLayoutParams(layoutParams);
			handViews[n].setVisibility(View.VISIBLE);
			cardRaised[n] = false;
			if(showFaces) {
				// The face is chosen through the card's index into cardCodes, which is the same
				// order as cardDrawables.
				handViews[n].setBackgroundResource(cardDrawables[(myCards.get(n)).getIndex()]);
			}else {
				handViews[n].setBackgroundResource(R.drawable.back_card);

			}
			++n;
		}

		// turnedCard must not be null; an empty string leaves turnedCardView unchanged.
		if(!turnedCard.equals("")) {
			turnedCardView.setBackgroundResource(cardDrawables[parseCard(turnedCard).getIndex()]);
		}

	}

	/**
	 * Deals three cards to each seat in play, in seat order, from the front of the list.
	 */
	private void dealCards(ArrayList<String> cards)
	{
		int countIndex = 0;

		// Each card is taken from the top of the caller's list and removed from it, so the passed
		// list is changed; countIndex counts the cards dealt.
		if(playerCount == 2) {
			// Each pass removes at most one card and adds one to countIndex, so the loop ends when
			// countIndex meets the shrinking size. From the 39 cards left after the turned card,
			// six players take 18, since at countIndex 17 the size is still 22. With two players
			// only the first 6 passes remove cards, and the remaining passes just count up to the
			// 33 cards left.
			while (countIndex < cards.size()) {

				if (countIndex < 3) {
					myCards.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 6) {
					handCards4.add(parseCard(cards.get(0)));
					cards.remove(0);
				}
				++countIndex;
			}
		}else if(playerCount == 4) {
			while (countIndex < cards.size()) {

				if (countIndex < 3) {
					myCards.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 6) {
					handCards2.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 9) {
					handCards4.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 12) {
					handCards6.add(parseCard(cards.get(0)));
					cards.remove(0);
				}
				++countIndex;
			}
		}else {
			while (countIndex < cards.size()) {

				if (countIndex < 3) {
					myCards.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 6) {
					handCards2.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 9) {
					handCards3.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 12) {
					handCards4.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 15) {
					handCards5.add(parseCard(cards.get(0)));
					cards.remove(0);
				} else if (countIndex < 18) {
					handCards6.add(parseCard(cards.get(0)));
					cards.remove(0);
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
		auxCard.setSuitValue(Integer.parseInt(values[2]));
		auxCard.setFaceDown(Integer.parseInt(values[3]));
		// The image index is the exact position of the text in cardCodes. A text that is not in
		// that array, such as one whose last field is 1 or the "A-0-0-0" that findHighestCard
		// returns, gets -1.
		auxCard.setIndex(Arrays.asList(cardCodes).indexOf(card));
		return auxCard;
	}

    private LinearLayout player2CardsLayout;
    TextView bottomLabel;
    private TextView bidShow;
    private LinearLayout bottomButtons;
    private FrameLayout deckBackground, myUserFrame, player2Frame, player2Background, player4Frame, frameInfo, player3Frame, player6Frame;
    private LinearLayout player3CardsLayout;
    private FrameLayout player4Background;
    private LinearLayout player4CardsLayout;
    private CircularProgress myUserProgress, player2Progress, player3Progress, player4Progress, player5Progress, player6Progress;

    /**
     * myUserBoot and user2Boot to user6Boot show the boot leaving each seat. bootAmountText shows
     * the boot and coinsText shows the pot.
     */
    TextView myUserBoot, user2Boot, user3Boot, user4Boot, user5Boot, user6Boot;
    /**
     * labelOne to labelSix show each seat's answer to a call: the fold icon, the accept icon, or a
     * raise with its stake.
     */
    TextView bootAmountText, labelTwo, labelThree, labelFour, labelFive, labelSix, oppPoint, coinsText, foldButton, raiseButton, acceptButton;
    private TextView turnFoldButton, turnTrucoButton, labelOne, bottomText;

    FrameLayout resultFrame;
    private FrameLayout loaderFrame;
    private FrameLayout myUserBackground,player3Background, player5Background, player6Background;
    private ImageView backButton, bunchOfCards;
    private TextView rewardsTitle, bootTitle;
    private ImageView bootIcon, rewardsIcon;
    private LinearLayout dotLayout;
    private LinearLayout bottomInfoPanel;
    private LinearLayout player5CardsLayout;
    private FrameLayout frameMain;
    private LinearLayout bootLayout, rewardsLayout;
    private FrameLayout player5Frame;

    /**
     * Where each seat's played card appears on the table: cardSlot1 for the user and the others by
     * seat number.
     */
    ImageView cardSlot1, cardSlot3, cardSlot4, cardSlot5, cardSlot6, cardSlot2;
    /**
     * Rings that highlightTurn and showTurnRing pulse to mark whose turn or whose answer it is.
     */
    private ImageView turnRing1,turnRing2,turnRing3,turnRing4,turnRing5,turnRing6;
    private Animation highlightAnimation;
    private LinearLayout player6CardsLayout;
    /**
     * One dot per trick of the hand. evaluateTrick colours them and resetRound resets them.
     */
    ImageView [] trickDots = new ImageView[3];
    /**
     * Face-down cards that fly from a computer seat to its slot. Index i belongs to seat i + 2,
     * from the anim_card2 to anim_card6 ids.
     */
    ImageView [] animCards = new ImageView[5];
    /**
     * Per-seat card rows used as the starting point when cards fly back to the deck. The user's
     * entry is the hand itself, and the others are the deal rows.
     */
    ArrayList<ImageView[]> seatCardViews;

    private View.OnClickListener cardClickListener;
    private View.OnLongClickListener cardLongClickListener;
    /**
     * Per-seat images that blinkPlayer shows when that seat calls truco, and that resetRoundViews
     * hides again.
     */
    private ImageView trucoMessage1, trucoMessage2, trucoMessage3, trucoMessage4, trucoMessage5, trucoMessage6;

    /**
     * Looks up every board view, hides everything that only appears during play, wires the click
     * handlers and applies screen-scaled text sizes and the shared typeface. It must run after the
     * content view is set, because findViewById returns null before that and the first dereference
     * (rewardsTitle.setSelected) would throw.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews()
    {
        dealViews = new ArrayList<>();
        seatCardViews = new ArrayList<>();
        // Both trick result lists are created only here. resetRound clears them, so it must run
        // after initViews.
        trickResultsThem = new ArrayList<>();
        trickResultsUs = new ArrayList<>();
        // One click listener and one long-click listener are shared by all three hand card views.
        cardClickListener = new CardClickListener(this);
        cardLongClickListener = new CardLongClickListener(this);
        highlightAnimation = AnimationUtils.loadAnimation(this, R.anim.profile_progress_ring_scale);
        // The second call overrides the first, so the ring pulse repeats until highlightTurn or
        // hideView clears it.
        highlightAnimation.setRepeatCount(1);
        highlightAnimation.setRepeatCount(Animation.INFINITE);
        bootLayout = (LinearLayout) findViewById(R.id.lin_boot);
        bootTitle = (TextView) findViewById(R.id.txt_boot_title);
        bootIcon = (ImageView) findViewById(R.id.icn_boot);
        bootAmountText = (TextView) findViewById(R.id.txt_get_boot_amt);
        rewardsLayout = (LinearLayout) findViewById(R.id.lin_rewards);
        rewardsTitle = (TextView) findViewById(R.id.txt_rewards_title);
        // setSelected is what lets a TextView with marquee ellipsizing scroll; the same is done
        // for the six name labels below.
        rewardsTitle.setSelected(true);
        rewardsIcon = (ImageView) findViewById(R.id.icn_rewards);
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
        // Played-card slots are tilted 30 degrees about X so they lie on the table. moveCardToPile
        // briefly sets slot 1 back to 0.
        cardSlot1.setRotationX(30);
        cardSlot2.setRotationX(30);
        cardSlot3.setRotationX(30);
        cardSlot4.setRotationX(30);
        cardSlot5.setRotationX(30);
        cardSlot6.setRotationX(30);

        turnRing1 = (ImageView) findViewById(R.id.myuser_progress_ring);
        turnRing2 = (ImageView) findViewById(R.id.user2_progress_ring);
        turnRing3 = (ImageView) findViewById(R.id.user3_progress_ring);
        turnRing4 = (ImageView) findViewById(R.id.user4_progress_ring);
        turnRing5 = (ImageView) findViewById(R.id.user5_progress_ring);
        turnRing6 = (ImageView) findViewById(R.id.user6_progress_ring);

        backButton = (ImageView) findViewById(R.id.back_btn);
        turnedCardView = (ImageView) findViewById(R.id.fc_card);
        bunchOfCards = (ImageView) findViewById(R.id.bunch_of_cards);
        cardDealing = (ImageView)findViewById(R.id.card_dealing);
        // The dealing card stays invisible but keeps its layout position. animateDeal,
        // animateCardsToCollector and animateCardsToDeck read that position as the deck's
        // location.
        cardDealing.setVisibility(View.INVISIBLE);
        deckBackground = (FrameLayout) findViewById(R.id.deck_bg);

        myUserFrame = (FrameLayout) findViewById(R.id.myuser_frm);
        myUserBackground = (FrameLayout) findViewById(R.id.my_user_bg);
        avatar = (CircleImageView) findViewById(R.id.my_user_image);
        myUserName = (TextView) findViewById(R.id.my_user_name);
        bidShow = (TextView) findViewById(R.id.bid_show);
        myUserProgress = (CircularProgress) findViewById(R.id.my_user_progress);
        player2Progress = (CircularProgress) findViewById(R.id.user2_progress);
        player3Progress = (CircularProgress) findViewById(R.id.user3_progress);
        player4Progress = (CircularProgress) findViewById(R.id.user4_progress);
        player5Progress = (CircularProgress) findViewById(R.id.user5_progress);
        player6Progress = (CircularProgress) findViewById(R.id.user6_progress);

        // The circular progress views start hidden; layoutViews only sizes and colours them.
        myUserProgress.setVisibility(View.GONE);
        player2Progress.setVisibility(View.GONE);
        player3Progress.setVisibility(View.GONE);
        player4Progress.setVisibility(View.GONE);
        player5Progress.setVisibility(View.GONE);
        player6Progress.setVisibility(View.GONE);

        labelOne = (TextView) findViewById(R.id.my_user_accept);
        player2Frame = (FrameLayout) findViewById(R.id.user2_frm);
        player2Background = (FrameLayout) findViewById(R.id.user2_bg);
        avatarImage1 = (ImageView) findViewById(R.id.user2_image);
        nameLabel2 = (TextView) findViewById(R.id.user2_name);
        labelTwo = (TextView) findViewById(R.id.user2_accept);
        player2CardsLayout = (LinearLayout) findViewById(R.id.user2_cards);
        player3Frame = (FrameLayout) findViewById(R.id.user3_frm);
        player3Background = (FrameLayout) findViewById(R.id.user3_bg);
        avatarImage2 = (ImageView) findViewById(R.id.user3_image);
        nameLabel3 = (TextView) findViewById(R.id.user3_name);
        labelThree = (TextView) findViewById(R.id.user3_accept);
        player3CardsLayout = (LinearLayout) findViewById(R.id.user3_cards);
        player4Frame = (FrameLayout) findViewById(R.id.user4_frm);
        player4Background = (FrameLayout) findViewById(R.id.user4_bg);
        avatarImage3 = (ImageView) findViewById(R.id.user4_image);
        nameLabel4 = (TextView) findViewById(R.id.user4_name);
        labelFour = (TextView) findViewById(R.id.user4_accept);
        player4CardsLayout = (LinearLayout) findViewById(R.id.user4_cards);
        player5Frame = (FrameLayout) findViewById(R.id.user5_frm);
        player5Background = (FrameLayout) findViewById(R.id.user5_bg);
        avatarImage4 = (ImageView) findViewById(R.id.user5_image);
        nameLabel5 = (TextView) findViewById(R.id.user5_name);
        labelFive = (TextView) findViewById(R.id.user5_accept);
        player5CardsLayout = (LinearLayout) findViewById(R.id.user5_cards);
        player6Frame = (FrameLayout) findViewById(R.id.user6_frm);
        player6Background = (FrameLayout) findViewById(R.id.user6_bg);
        avatarImage5 = (ImageView) findViewById(R.id.user6_image);
        nameLabel6 = (TextView) findViewById(R.id.user6_name);
        labelSix = (TextView) findViewById(R.id.user6_accept);
        player6CardsLayout = (LinearLayout) findViewById(R.id.user6_cards);
        frameInfo = (FrameLayout) findViewById(R.id.bg_score);
        bottomLabel = (TextView) findViewById(R.id.you_point);
        oppPoint = (TextView) findViewById(R.id.opp_point);
        dotLayout = (LinearLayout) findViewById(R.id.dot_lin);

        bottomText = (TextView) findViewById(R.id.bottom_text);

        for ( int i = 0; i<trickDots.length;i++)
        {
            // Dots are found by name, dot1 to dot3. An id that does not exist gives 0 from
            // getIdentifier, and findViewById then returns null.
            trickDots[i] = (ImageView) findViewById(getResources().getIdentifier("dot"+(i+1),"id",getPackageName()));
        }
        myUserName.setSelected(true);
        nameLabel2.setSelected(true);
        nameLabel3.setSelected(true);
        nameLabel4.setSelected(true);
        nameLabel5.setSelected(true);
        nameLabel6.setSelected(true);
        for ( int i = 0; i<handViews.length;i++){
            // Hand cards card1 to card3 start hidden until renderHand shows the dealt ones.
            handViews[i] = (ImageView) findViewById(getResources().getIdentifier("card"+(i+1),"id",getPackageName()));
            handViews[i].setVisibility(View.INVISIBLE);
            handViews[i].setOnClickListener(cardClickListener);
            handViews[i].setOnLongClickListener(cardLongClickListener);
        }
        // One loop fills every three-slot array, using player2CardViews.length as the bound, so
        // each array here must be at least that long.
        for ( int i = 0; i<player2CardViews.length;i++)
        {
            player2CardViews[i] = (ImageView) findViewById(getResources().getIdentifier("user2_card"+(i+1),"id",getPackageName()));
            player3CardViews[i] = (ImageView) findViewById(getResources().getIdentifier("user3_card"+(i+1),"id",getPackageName()));
            player4CardViews[i] = (ImageView) findViewById(getResources().getIdentifier("user4_card"+(i+1),"id",getPackageName()));
            player5CardViews[i] = (ImageView) findViewById(getResources().getIdentifier("user5_card"+(i+1),"id",getPackageName()));
            player6CardViews[i] = (ImageView) findViewById(getResources().getIdentifier("user6_card"+(i+1),"id",getPackageName()));

            myDealViews[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card1_"+(i+1),"id",getPackageName()));
            player2DealViews[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card2_"+(i+1),"id",getPackageName()));
            player3DealViews[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card3_"+(i+1),"id",getPackageName()));
            player4DealViews[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card4_"+(i+1),"id",getPackageName()));
            player5DealViews[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card5_"+(i+1),"id",getPackageName()));
            player6DealViews[i] = (ImageView) findViewById(getResources().getIdentifier("deal_card6_"+(i+1),"id",getPackageName()));

            player2CardViews[i].setVisibility(View.INVISIBLE);
            player3CardViews[i].setVisibility(View.INVISIBLE);
            player4CardViews[i].setVisibility(View.INVISIBLE);
            player5CardViews[i].setVisibility(View.INVISIBLE);
            player6CardViews[i].setVisibility(View.INVISIBLE);

            myDealViews[i].setVisibility(View.INVISIBLE);
            player2DealViews[i].setVisibility(View.INVISIBLE);
            player3DealViews[i].setVisibility(View.INVISIBLE);
            player4DealViews[i].setVisibility(View.INVISIBLE);
            player5DealViews[i].setVisibility(View.INVISIBLE);
            player6DealViews[i].setVisibility(View.INVISIBLE);
        }

        // Explicit indexes keep the slot order of the user, then seats two to six, which matches
        // cardAnimations in animateDeal.
        dealViews.add(0, myDealViews);
        dealViews.add(1, player2DealViews);
        dealViews.add(2, player3DealViews);
        dealViews.add(3, player4DealViews);
        dealViews.add(4, player5DealViews);
        dealViews.add(5, player6DealViews);
        // Same six seat rows, with the player's own hand in place of the first deal row
        seatCardViews.add(0, handViews);
        seatCardViews.add(1, player2DealViews);
        seatCardViews.add(2, player3DealViews);
        seatCardViews.add(3, player4DealViews);
        seatCardViews.add(4, player5DealViews);
        seatCardViews.add(5, player6DealViews);

        for (int i=0; i<animCards.length; i++){
            animCards[i] = (ImageView) findViewById(getResources()
                    .getIdentifier("anim_card"+(i+2),"id",getPackageName()));
            animCards[i].setVisibility(View.INVISIBLE);
        }

        bottomButtons = (LinearLayout) findViewById(R.id.bottom_btn);
        bottomInfoPanel = (LinearLayout) findViewById(R.id.bottom_btn1);
        foldButton = (TextView) findViewById(R.id.txt_flod);
        raiseButton = (TextView)findViewById(R.id.txt_raise);
        acceptButton = (TextView) findViewById(R.id.txt_accpet);
        turnFoldButton = (TextView) findViewById(R.id.txt_flod1);
        turnTrucoButton = (TextView) findViewById(R.id.txt_accpet1);
        // Every answer and turn button starts hidden. scheduleTurnAdvance, onRaiseCalled,
        // refreshCardViews and updateRaiseButton show the ones that apply.
        foldButton.setVisibility(View.GONE);
        raiseButton.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        turnFoldButton.setVisibility(View.GONE);
        turnTrucoButton.setVisibility(View.GONE);
        trucoMessage1 = (ImageView) findViewById(R.id.myuser_truco_msg);
        trucoMessage2 = (ImageView) findViewById(R.id.user2_truco_msg);
        trucoMessage3 = (ImageView) findViewById(R.id.user3_truco_msg);
        trucoMessage4 = (ImageView) findViewById(R.id.user4_truco_msg);
        trucoMessage5= (ImageView) findViewById(R.id.user5_truco_msg);
        trucoMessage6 = (ImageView) findViewById(R.id.user6_truco_msg);
        trucoMessage1.setVisibility(View.INVISIBLE);
        trucoMessage2.setVisibility(View.INVISIBLE);
        trucoMessage3.setVisibility(View.INVISIBLE);
        trucoMessage4.setVisibility(View.INVISIBLE);
        trucoMessage5.setVisibility(View.INVISIBLE);
        trucoMessage6.setVisibility(View.INVISIBLE);
        labelTwo.setVisibility(View.INVISIBLE);
        labelThree.setVisibility(View.INVISIBLE);
        labelFour.setVisibility(View.INVISIBLE);
        labelFive.setVisibility(View.INVISIBLE);
        labelSix.setVisibility(View.INVISIBLE);
        // All these buttons go to this activity's onClick, which tells them apart by view
        // identity.
        foldButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        raiseButton.setOnClickListener(this);
        turnFoldButton.setOnClickListener(this);
        turnTrucoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        myUserFrame.setOnClickListener(this);
        // layoutViews reads every view found above, including all deal views and animCards, so it
        // runs only after they exist.
        layoutViews();

        myUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(22));
        nameLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(22));
        nameLabel3.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(22));
        nameLabel4.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(22));
        nameLabel5.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(22));
        nameLabel6.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(22));
        bottomLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        oppPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        foldButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        raiseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        turnFoldButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        turnTrucoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        bidShow.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        bootTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));
        bootAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));
        rewardsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));
        coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(25));

        bootTitle.setTypeface(appUtils.typeface);
        bootAmountText.setTypeface(appUtils.typeface);
        rewardsTitle.setTypeface(appUtils.typeface);
        coinsText.setTypeface(appUtils.typeface);

        myUserBoot.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));
        user2Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));
        user3Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));
        user4Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));
        user5Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));
        user6Boot.setTextSize(TypedValue.COMPLEX_UNIT_PX,appUtils.scaleByWidth(20));

        myUserBoot.setTypeface(appUtils.typeface);
        user2Boot.setTypeface(appUtils.typeface);
        user3Boot.setTypeface(appUtils.typeface);
        user4Boot.setTypeface(appUtils.typeface);
        user5Boot.setTypeface(appUtils.typeface);
        user6Boot.setTypeface(appUtils.typeface);

        labelOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.scaleByWidth(20));
        labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.scaleByWidth(20));
        labelThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.scaleByWidth(20));
        labelFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.scaleByWidth(20));
        labelFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.scaleByWidth(20));
        labelSix.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.scaleByWidth(20));

        labelOne.setTypeface(appUtils.typeface);
        labelTwo.setTypeface(appUtils.typeface);
        labelThree.setTypeface(appUtils.typeface);
        labelFour.setTypeface(appUtils.typeface);
        labelFive.setTypeface(appUtils.typeface);
        labelSix.setTypeface(appUtils.typeface);

        bottomText.setTypeface(appUtils.typeface);
        bidShow.setTypeface(appUtils.typeface, Typeface.BOLD);
        myUserName.setTypeface(appUtils.typeface);
        nameLabel2.setTypeface(appUtils.typeface);
        nameLabel3.setTypeface(appUtils.typeface);
        nameLabel4.setTypeface(appUtils.typeface);
        nameLabel5.setTypeface(appUtils.typeface);
        nameLabel6.setTypeface(appUtils.typeface);
        bottomLabel.setTypeface(appUtils.typeface);
        oppPoint.setTypeface(appUtils.typeface);
        foldButton.setTypeface(appUtils.typeface);
        raiseButton.setTypeface(appUtils.typeface);
        acceptButton.setTypeface(appUtils.typeface);
        turnFoldButton.setTypeface(appUtils.typeface);
        turnTrucoButton.setTypeface(appUtils.typeface);

        // Side padding is 10/1280 of the screen width, which is 15 px on a 1920-wide screen.
        myUserName.setPadding(appUtils.screenWidth*10/1280, 0, appUtils.screenWidth*10/1280, 0);
        nameLabel2.setPadding(appUtils.screenWidth*10/1280, 0, appUtils.screenWidth*10/1280, 0);
        nameLabel3.setPadding(appUtils.screenWidth*10/1280, 0, appUtils.screenWidth*10/1280, 0);
        nameLabel4.setPadding(appUtils.screenWidth*10/1280, 0, appUtils.screenWidth*10/1280, 0);
        nameLabel5.setPadding(appUtils.screenWidth*10/1280, 0, appUtils.screenWidth*10/1280, 0);
        nameLabel6.setPadding(appUtils.screenWidth*10/1280, 0, appUtils.screenWidth*10/1280, 0);
        // This padding divides the screen height by 1280, not by 720 as most height-based sizes
        // here do.
        bottomLabel.setPadding(appUtils.screenHeight*10/1280, appUtils.screenHeight*10/1280, 0, 0);
        oppPoint.setPadding(0, appUtils.screenHeight*10/1280, 0, 0);
    }


    /**
     * Sizes and places the table, the played-card slots, the deck, every seat and the buttons from
     * the screen size. At the end it hides or moves seats for two- and four-player tables.
     */
    private void layoutViews() {
        // The table is 1080/1280 of the screen width and keeps a 1080:532 ratio, so on a 1920-wide
        // screen it is 1620 by 798.
        int containerWidth = appUtils.screenWidth * 1080 / 1280;
        int containerHeight = containerWidth * 532 / 1080;

        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) frameMain.getLayoutParams();
        // The table frame's height uses deviceHeight over 720, while the slot margins below use
        // containerHeight.
        p.height = appUtils.deviceHeight * 532 / 720;
        p.width = containerWidth;
        p.bottomMargin = appUtils.screenHeight * 50 / 720;

        // Slots are 80/1280 of the width and keep an 80:104 ratio, so they are 120 by 156 px on a
        // 1920-wide screen.
        int slotWidth = appUtils.screenWidth * 80 / 1280;
        int slotHeight = slotWidth * 104 / 80; // keeps the 80:104 card ratio

        FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) cardSlot1.getLayoutParams();
        // Slots 1, 3 and 5 sit 90/532 of the table height down and slots 2 and 6 sit 30/532 down.
        // The side slots are pushed in by 180/1080 of the table width from the right or from the
        // left.
        int topMargin = containerHeight * 90 / 532;
        int rightMargin = containerWidth * 180 / 1080;
        p2.topMargin = topMargin;
        p2.width = slotWidth;
        p2.height = slotHeight;

        FrameLayout.LayoutParams p3 = (FrameLayout.LayoutParams) cardSlot2.getLayoutParams();
        int topMargin2 = containerHeight * 30 / 532;
        p3.topMargin = topMargin2;
        p3.rightMargin = rightMargin;
        p3.width = slotWidth;
        p3.height = slotHeight;

        FrameLayout.LayoutParams p4 = (FrameLayout.LayoutParams) cardSlot3.getLayoutParams();
        p4.topMargin = topMargin;
        p4.rightMargin = rightMargin;
        p4.width = slotWidth;
        p4.height = slotHeight;

        FrameLayout.LayoutParams p5 = (FrameLayout.LayoutParams) cardSlot4.getLayoutParams();
        // A negative top margin lifts slot 4, across from the user. On a 798-high table, -150/532
        // comes to -225 px.
        int topMargin3 = containerHeight * -150 / 532;
        p5.topMargin = topMargin3;
        p5.width = slotWidth;
        p5.height = slotHeight;

        FrameLayout.LayoutParams p6 = (FrameLayout.LayoutParams) cardSlot5.getLayoutParams();
        p6.topMargin = topMargin;
        p6.leftMargin = rightMargin;
        p6.width = slotWidth;
        p6.height = slotHeight;

        FrameLayout.LayoutParams p7 = (FrameLayout.LayoutParams) cardSlot6.getLayoutParams();
        p7.topMargin = topMargin2;
        p7.leftMargin = rightMargin;
        p7.width = slotWidth;
        p7.height = slotHeight;

        // The flying cards take the slot size, so they match the card they land on.
        FrameLayout.LayoutParams p8 = (FrameLayout.LayoutParams) animCards[0].getLayoutParams();
        p8.width = slotWidth;
        p8.height = slotHeight;

        FrameLayout.LayoutParams p9 = (FrameLayout.LayoutParams) animCards[1].getLayoutParams();
        p9.width = slotWidth;
        p9.height = slotHeight;

        FrameLayout.LayoutParams p10 = (FrameLayout.LayoutParams) animCards[2].getLayoutParams();
        p10.width = slotWidth;
        p10.height = slotHeight;

        FrameLayout.LayoutParams p11 = (FrameLayout.LayoutParams) animCards[3].getLayoutParams();
        p11.width = slotWidth;
        p11.height = slotHeight;

        FrameLayout.LayoutParams p12 = (FrameLayout.LayoutParams) animCards[4].getLayoutParams();
        p12.width = slotWidth;
        p12.height = slotHeight;

        FrameLayout.LayoutParams p13 = (FrameLayout.LayoutParams) bottomText.getLayoutParams();
        p13.bottomMargin = containerHeight * 180 / 532;

        appUtils.applyLayout(deckBackground, 132, 220, 0f, 0f, 0f, 0f);

        FrameLayout.LayoutParams p30 = (FrameLayout.LayoutParams) deckBackground.getLayoutParams();
        // The deck background is lifted by 30/532 of the table height.
        p30.topMargin = containerHeight * -30 / 532;

        appUtils.applyLayout(turnedCardView, 129, 105, 6f, -5f, 0f, 0f);
        appUtils.applyLayout(bunchOfCards, 129, 100, 0f, -5f, 8f, 0f);
        appUtils.applyLayout(cardDealing, 120, 96, 0f, 0f, 12, 2f);

        // Indexes every deal-view array with the bounds of myDealViews, so all six arrays must
        // keep the same length (3). Every element must be set before layoutViews runs.
        for (int x = 0; x < myDealViews.length; x++) {
            appUtils.applyLayout(myDealViews[x], 129, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(player2DealViews[x], 129, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(player3DealViews[x], 129, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(player4DealViews[x], 129, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(player5DealViews[x], 129, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(player6DealViews[x], 129, 100, 0f, 0f, 0f, 0f);
        }
        // The turned card is tilted like the slots and turned by one degree.
        turnedCardView.setRotationX(15f);
        turnedCardView.setRotation(1F);
        FrameLayout.LayoutParams p34 = (FrameLayout.LayoutParams) myUserFrame.getLayoutParams();
        p34.bottomMargin = appUtils.screenHeight * 20 / 720;
        appUtils.applyLayout(myUserBackground, 140, 140, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(avatar, 126, 126, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(myUserName, 40, 112, 0f, 120, 0, 0);
        appUtils.applyLayout(labelOne, 60, 60, -20f, 20f, 0f, 0f);
        appUtils.applyLayout(player2Frame, -2, -2, 480f, 180f, 0f, 0f);

        // Every call passes the arguments in the same order; -2 is the LayoutParams value for wrap
        // content, and the -1 used further down is match parent.
        appUtils.applyLayout(player2CardsLayout, -2, -2, -56f, -6f, 0f, 0f);
        appUtils.applyLayout(player2CardViews[0], 90, 70, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player2CardViews[1], 90, 70, -50f, -6f, 0f, 0f);
        appUtils.applyLayout(player2CardViews[2], 90, 70, -50f, 0f, 0f, 0f);
        appUtils.applyLayout(player2Background, 140, 140, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(avatarImage1, 126, 126, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(labelTwo, 60, 60, 0f, 0f, -10f, 0f);
        appUtils.applyLayout(nameLabel2, 40, 112, 0f, 120, 0, 0);

        appUtils.applyLayout(player3Frame, -2, -2, 450f, 138f, 0f, 0f);
        appUtils.applyLayout(player3CardsLayout, -2, -2, -56f, -6f, 0f, 0f);
        appUtils.applyLayout(player3CardViews[0], 90, 70, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player3CardViews[1], 90, 70, -50f, -6f, 0f, 0f);
        appUtils.applyLayout(player3CardViews[2], 90, 70, -50f, 0f, 0f, 0f);
        appUtils.applyLayout(player3Background, 140, 140, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(avatarImage2, 126, 126, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(labelThree, 60, 60, 0f, 0f, -10f, 0f);
        appUtils.applyLayout(nameLabel3, 40, 112, 0f, 120, 0, 0);


        FrameLayout.LayoutParams p35 = (FrameLayout.LayoutParams) player4Frame.getLayoutParams();
        p35.topMargin = appUtils.screenHeight * 50 / 720;
        appUtils.applyLayout(player4CardsLayout, -2, -2, 0f, -35f, 0f, 0f);
        appUtils.applyLayout(player4CardViews[0], 90, 70, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player4CardViews[1], 90, 70, -50f, -6f, 0f, 0f);
        appUtils.applyLayout(player4CardViews[2], 90, 70, -50f, 0f, 0f, 0f);
        appUtils.applyLayout(player4Background, 140, 140, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(avatarImage3, 126, 126, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(labelFour, 60, 60, -20f, 20f, 0f, 0f);
        appUtils.applyLayout(nameLabel4, 40, 112, 0f, 120, 0, 0);
        appUtils.applyLayout(player5Frame, -2, -2, 0f, 138f, 450f, 0f);
        appUtils.applyLayout(player5CardsLayout, -2, -2, 0f, -6f, -56f, 0f);
        appUtils.applyLayout(player5CardViews[0], 90, 70, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player5CardViews[1], 90, 70, -50f, -6f, 0f, 0f);
        appUtils.applyLayout(player5CardViews[2], 90, 70, -50f, 0f, 0f, 0f);
        appUtils.applyLayout(player5Background, 140, 140, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(avatarImage4, 126, 126, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(labelFive, 60, 60, -10f, 0f, 0f, 0f);
        appUtils.applyLayout(nameLabel5, 40, 112, 0f, 120, 0, 0);
        appUtils.applyLayout(player6Frame, -2, -2, 0f, 180f, 480f, 0f);
        appUtils.applyLayout(player6CardsLayout, -2, -2, 0f, -6f, -56f, 0f);
        appUtils.applyLayout(player6CardViews[0], 90, 70, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player6CardViews[1], 90, 70, -50f, -6f, 0f, 0f);
        appUtils.applyLayout(player6CardViews[2], 90, 70, -50f, 0f, 0f, 0f);

        appUtils.applyLayout(player6Background, 140, 140, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(avatarImage5, 126, 126, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(labelSix, 60, 60, -10f, 0f, 0f, 0f);
        appUtils.applyLayout(nameLabel6, 40, 112, 0f, 120, 0, 0);

        // The hands of seats two and six are fanned at -55 and 55 degrees; four-player tables set
        // both back to 0 further down.
        player2CardsLayout.setRotation(-55f);
        player6CardsLayout.setRotation(55f);

        final int ringSize = 126;
        appUtils.applyLayout(myUserProgress, ringSize, ringSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player2Progress, ringSize, ringSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player3Progress, ringSize, ringSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player4Progress, ringSize, ringSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player5Progress, ringSize, ringSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(player6Progress, ringSize, ringSize, 0f, 0f, 0f, 0f);

        final int slotSize = 180;
        appUtils.applyLayout(turnRing1, slotSize, slotSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(turnRing2, slotSize, slotSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(turnRing3, slotSize, slotSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(turnRing4, slotSize, slotSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(turnRing5, slotSize, slotSize, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(turnRing6, slotSize, slotSize, 0f, 0f, 0f, 0f);
        // Each seat's progress ring gets the same colours and has ring drawing turned on; the
        // views stay hidden as initViews left them.
        myUserProgress.setProgressColor(Color.parseColor("#9000FF00"));
        myUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        myUserProgress.setRingEnabled(true);

        player2Progress.setProgressColor(Color.parseColor("#9000FF00"));
        player2Progress.setBackgroundColor(Color.parseColor("#00000000"));
        player2Progress.setRingEnabled(true);

        player3Progress.setProgressColor(Color.parseColor("#9000FF00"));
        player3Progress.setBackgroundColor(Color.parseColor("#00000000"));
        player3Progress.setRingEnabled(true);

        player4Progress.setProgressColor(Color.parseColor("#9000FF00"));
        player4Progress.setBackgroundColor(Color.parseColor("#00000000"));
        player4Progress.setRingEnabled(true);

        player5Progress.setProgressColor(Color.parseColor("#9000FF00"));
        player5Progress.setBackgroundColor(Color.parseColor("#00000000"));
        player5Progress.setRingEnabled(true);

        player6Progress.setProgressColor(Color.parseColor("#9000FF00"));
        player6Progress.setBackgroundColor(Color.parseColor("#00000000"));
        player6Progress.setRingEnabled(true);
        // Hand cards are 120/1280 of the width and keep a 120:162 ratio, so they are 180 by 243 px
        // on a 1920-wide screen. renderHand and onCardClicked reuse these values.
        int cardW = appUtils.screenWidth * 120 / 1280;
        int cardH = cardW * 162 / 120;

        cardWidth = cardW;
        cardHeight = cardH;

        // The same offsets are computed again in renderHand and onCardClicked, so all three places
        // must stay alike. The first slot gets 290/1280 of the width, and each following slot gets
        // 70/1280 less.
        int startOffset = appUtils.screenWidth * 290 / 1280;
        cardOffsets[0] = startOffset;

        int deltaOffset = appUtils.screenWidth * 70 / 1280;

        for (int x = 1; x < cardOffsets.length; x++) {
            cardOffsets[x] = cardOffsets[x - 1] - deltaOffset;
        }
        // Uses deviceHeight over 720, which gives 325 px on a 720-tall device.
        cardTopMargin = appUtils.deviceHeight * 325 / 720;
        // top_left_linear is looked up here only to set its top margin.
        FrameLayout.LayoutParams p58 = (FrameLayout.LayoutParams) findViewById(R.id.top_left_linear).getLayoutParams();
        p58.topMargin = appUtils.screenHeight * 10 / 720;

        appUtils.applyLayout(backButton, 80, 80, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(frameInfo, 92, 154, 10f, 4f, 0f, 0f);
        appUtils.applyLayout(bottomLabel, 60, 76, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(oppPoint, 60, 76, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(dotLayout, 32, -2, 0f, 0f, 0f, 0f);

        final int counterSize = 18;
        appUtils.applyLayout(trickDots[0], counterSize, counterSize, 6f, 0f, 0f, 0f);
        appUtils.applyLayout(trickDots[1], counterSize, counterSize, 6f, 0f, 0f, 0f);
        appUtils.applyLayout(trickDots[2], counterSize, counterSize, 6f, 0f, 0f, 0f);
        appUtils.applyLayout(bottomButtons, -2, -2, 320f, 0f, 0f, 10f);


        appUtils.applyLayout(foldButton, 58, 145, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(raiseButton, 58, 145, 10f, 0f, 0f, 0f);
        appUtils.applyLayout(acceptButton, 58, 145, 10f, 0f, 0f, 0f);
        appUtils.applyLayout(bottomInfoPanel, -2, -2, 250f, 0f, 0f, 10f);
        appUtils.applyLayout(turnFoldButton, 58, 145, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(turnTrucoButton, 58, 145, 10f, 0f, 0f, 0f);

        appUtils.applyLayout(trucoMessage1, 94, 134, -50f, -40f, 0f, 0f);
        appUtils.applyLayout(trucoMessage2, 94, 134, 0f, -50f, -50f, 0f);
        appUtils.applyLayout(trucoMessage3, 94, 134, 0f, -50f, -50f, 0f);
        appUtils.applyLayout(trucoMessage4, 94, 134, -60f, -30f, 0f, 0f);
        appUtils.applyLayout(trucoMessage5, 94, 134, -50f, -40f, 0f, 0f);
        appUtils.applyLayout(trucoMessage6, 94, 134, -50f, -50f, 0f, 0f);
        appUtils.applyLayout(bootLayout, 48, 250, 5f, 0f, 0f, 0f);
        appUtils.applyLayout(bootTitle, -2, -2, 0f, 2f, 0f, 0f);
        appUtils.applyLayout(bootIcon, 20, 20, 5f, 2f, 5f, 0f);
        appUtils.applyLayout(bootAmountText, -2, -2, 0f, 2f, 0f, 0f);
        appUtils.applyLayout(rewardsLayout, -2, -1, 15f, 0f, 0f, 0f);
        appUtils.applyLayout(rewardsTitle, -2, -2, 0f, 0f, 0f, 0f);
        appUtils.applyLayout(rewardsIcon, 22, 22, 5f, 0f, 5f, 0f);
        appUtils.applyLayout(coinsText, -2, -2, 0f, 0f, 0f, 0f);

        // Only 2 and 4 change the six-seat layout built above; any other playerCount, including
        // the default 6, keeps all seats. With 2 players the four side seat frames and slots 2, 3,
        // 5 and 6 are hidden. With 4, the frames and slots of players 3 and 5 are hidden, and
        // the remaining side seats are moved.
        if (playerCount == 4 || playerCount == 2) {
            if (playerCount == 2) {
                player2Frame.setVisibility(View.GONE);
                player3Frame.setVisibility(View.GONE);
                player5Frame.setVisibility(View.GONE);
                player6Frame.setVisibility(View.GONE);

                cardSlot2.setVisibility(View.GONE);
                cardSlot3.setVisibility(View.GONE);
                cardSlot5.setVisibility(View.GONE);
                cardSlot6.setVisibility(View.GONE);
                return;
            } else {
                player3Frame.setVisibility(View.GONE);
                player5Frame.setVisibility(View.GONE);
                cardSlot3.setVisibility(View.GONE);
                cardSlot5.setVisibility(View.GONE);
                // Seat four is the user's partner in a four-player game, and its frame and name
                // get different background drawables.
                player4Background.setBackgroundResource(R.drawable.truco_bg_profile1);
                nameLabel4.setBackgroundResource(R.drawable.truco_bgblue);

                // With seats three and five gone, slots 2 and 6 move up to -40/532 of the table
                // height. The side seats and their hands move to new positions and lose their
                // rotation.
                FrameLayout.LayoutParams p102 = (FrameLayout.LayoutParams) cardSlot2.getLayoutParams();
                int topMargin102 = containerHeight * -40 / 532;
                int rightMargin102 = containerWidth * 180 / 1080;
                p102.topMargin = topMargin102;
                p102.rightMargin = rightMargin102;
                p102.width = slotWidth;
                p102.height = slotHeight;

                FrameLayout.LayoutParams p103 = (FrameLayout.LayoutParams) cardSlot6.getLayoutParams();
                p103.topMargin = topMargin102;
                p103.leftMargin = rightMargin102;
                p103.width = slotWidth;
                p103.height = slotHeight;

                appUtils.applyLayout(player2Frame, -2, -2, 480f, 0f, 0f, 0f);
                appUtils.applyLayout(player6Frame, -2, -2, 0f, 0f, 480f, 0f);
                appUtils.applyLayout(player2CardsLayout, -2, -2, 0f, -40f, 0f, 0f);
                appUtils.applyLayout(player6CardsLayout, -2, -2, 0f, -40f, 0f, 0f);

                player6CardsLayout.setRotation(0f);
                player2CardsLayout.setRotation(0f);
            }
        }
    }
    /**
     * Hides all six turn rings and then shows and animates only the ring whose seat field equals
     * position. Animations are cleared first so a ring that was highlighted before stops pulsing
     * before it is hidden.
     */
    private void highlightTurn(int position) {
        if (turnRing1.getAnimation() != null) turnRing1.clearAnimation();
        if (turnRing2.getAnimation() != null) turnRing2.clearAnimation();
        if (turnRing3.getAnimation() != null) turnRing3.clearAnimation();
        if (turnRing4.getAnimation() != null) turnRing4.clearAnimation();
        if (turnRing5.getAnimation() != null) turnRing5.clearAnimation();
        if (turnRing6.getAnimation() != null) turnRing6.clearAnimation();
        turnRing1.setVisibility(View.GONE);
        turnRing2.setVisibility(View.GONE);
        turnRing3.setVisibility(View.GONE);
        turnRing4.setVisibility(View.GONE);
        turnRing5.setVisibility(View.GONE);
        turnRing6.setVisibility(View.GONE);
        // The first matching field wins. While two seat fields still hold -1, a position of -1
        // highlights ring 1 only. A position that matches no field leaves every ring hidden.
        if (position == bottomSeat) {
            turnRing1.setVisibility(View.VISIBLE);
            turnRing1.startAnimation(highlightAnimation);
        } else if (position == player2Seat) {
            turnRing2.setVisibility(View.VISIBLE);
            turnRing2.startAnimation(highlightAnimation);
        } else if (position == player3Seat) {
            turnRing3.setVisibility(View.VISIBLE);
            turnRing3.startAnimation(highlightAnimation);
        } else if (position == player4Seat) {
            turnRing4.setVisibility(View.VISIBLE);
            turnRing4.startAnimation(highlightAnimation);
        } else if (position == player5Seat) {
            turnRing5.setVisibility(View.VISIBLE);
            turnRing5.startAnimation(highlightAnimation);
        } else if (position == player6Seat) {
            turnRing6.setVisibility(View.VISIBLE);
            turnRing6.startAnimation(highlightAnimation);
        }
    }


    private FrameLayout frameLeft;

    TextView messageLabel, roundLabel, turnLabel;

    private int tableSize = 3;

    // Context wrapper that creates the notification channel on Android O and later
    public final class ChannelNotifier extends ContextWrapper {
        private NotificationManager notificationManager;

        public ChannelNotifier(Context context) {
            super(context);
            // Channels exist only from Android O. Creating a channel whose id already exists keeps
            // that channel's existing settings, so this can run every time a notification is
            // posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // This id must match the one passed to NotificationCompat.Builder in
                // showTurnNotification.
                NotificationChannel channel = new NotificationChannel("com.jaldavex.trucooffline.ANDROID",
                        "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                // Vibration is enabled only when the ringer is in normal mode. Android does not
                // apply this to a channel that already exists, so the ringer mode at first
                // creation decides it.
                channel.enableVibration(audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                        && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE);
                channel.setLightColor(Color.GREEN);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                getNotificationManager().createNotificationChannel(channel);
            }
        }

        /**
         * Looked up on first use and kept for later notifications.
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
     * first matching ring is highlighted.
     */
    private void showTurnRing(int seat) {
        // Unlike highlightTurn it hides nothing, so settleBid can show the rings of several
        // answering seats at once.
        if (seat == bottomSeat) {
            turnRing1.setVisibility(View.VISIBLE);
            turnRing1.startAnimation(highlightAnimation);
        } else if (seat == player2Seat) {
            turnRing2.setVisibility(View.VISIBLE);
            turnRing2.startAnimation(highlightAnimation);
        } else if (seat == player3Seat) {
            turnRing3.setVisibility(View.VISIBLE);
            turnRing3.startAnimation(highlightAnimation);
        } else if (seat == player4Seat) {
            turnRing4.setVisibility(View.VISIBLE);
            turnRing4.startAnimation(highlightAnimation);
        } else if (seat == player5Seat) {
            turnRing5.setVisibility(View.VISIBLE);
            turnRing5.startAnimation(highlightAnimation);
        } else if (seat == player6Seat) {
            turnRing6.setVisibility(View.VISIBLE);
            turnRing6.startAnimation(highlightAnimation);
        }
    }

    /**
     * Animates the user's chosen card from its hand slot onto cardSlot1. 600 ms later it posts
     * CardPlayRunnable with the card text and hand index; cardName is "" for a card played face
     * down.
     */
    private void moveCardToPile(String cardName, final int handIndex) {
        // debug text only; nothing is logged
        new StringBuilder("<<<<< card ").append(cardName);
        try {
            new StringBuilder("<<<<<<<<<<<< index ").append(handIndex);
            // -2 matches no seat field, so every turn ring is hidden.
            highlightTurn(-2);
            soundManager.playThrowCard();
            cardSlot1.setRotationX(0);
            AnimationSet animSet = new AnimationSet(true);
            // Over 500 ms the card shrinks to 64 percent about its top-left corner while it spins
            // and tilts.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.64f, 1.0f, 0.64f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            scaleAnimation.setDuration(500);

            animSet.addAnimation(scaleAnimation);

            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.53f, Animation.RELATIVE_TO_SELF, 0.49f);
            rotateAnimation.setDuration(500);
            animSet.addAnimation(rotateAnimation);

            // The flip pivots on the slot's centre, measured here while the slot's rotationX is
            // briefly 0.
            FlipAnimation flipAnimation = new FlipAnimation(0, 30, cardSlot1.getWidth() / 2, cardSlot1.getHeight() / 2, 0, false);
            flipAnimation.setDuration(500);
            animSet.addAnimation(flipAnimation);
            // Move the hand card onto the played-card slot
            float dx = getAbsoluteLeft(cardSlot1) - getAbsoluteLeft(handViews[handIndex]);
            float dy = getAbsoluteTop(cardSlot1) - getAbsoluteTop(handViews[handIndex]);
            cardSlot1.setRotationX(30);
            TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
            animation.setDuration(500);
            animSet.addAnimation(animation);
            // Keep the card at its end position
            animSet.setFillAfter(true);
            handViews[handIndex].startAnimation(animSet);
            // Posted 100 ms after the 500 ms animation ends, with the hand index and the card
            // text.
            handler.postDelayed(new CardPlayRunnable(Playing.this, handIndex, cardName), 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Helper method to get the absolute X position of a view
    private int getAbsoluteLeft(View view) {
        // Adds the view's left to each ancestor's left until the parent is the root view, giving
        // an x relative to the root. Translations and running animations are not included, and
        // every value is 0 before the first layout pass.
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
     * Hides all five answer and turn buttons and empties the raise label, so any later code that
     * shows raiseButton must set its text again.
     */
    final void hideCallButtons() {
        raiseButton.setText("");
        raiseButton.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        turnTrucoButton.setVisibility(View.GONE);
        foldButton.setVisibility(View.GONE);
        turnFoldButton.setVisibility(View.GONE);

    }

    /**
     * Wraps a seat index past the last seat back to the user and highlights that seat. It then
     * either opens the user's turn or posts the computer seat's turn runnable two seconds later.
     */
    void scheduleTurnAdvance(int nextSeat) {
        try {
            // debug text only; nothing is logged
            new StringBuilder("<<<<<<<<<<<< index ").append(nextSeat);
            // Only values at or above the seat count wrap; for example, with four players seat 4
            // becomes 0, the user.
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
            highlightTurn(nextSeat);
            if (nextSeat == bottomSeat) {
                // The user's turn posts RoundViewsResetRunnable after 2 s and then waits for a
                // card tap or a button.
                handler.postDelayed(new RoundViewsResetRunnable(Playing.this), 2000);
                int buttonValue = 0;
                hideCallButtons();
                // The raise label shows the next stake: 3 becomes 6, 6 becomes 9, 9 becomes 12.
                // Below 3 the label shows the Truco text, and at 12 nothing is offered.
                if (ourTeamCanRaise && handPoints != 12) {
                    if (handPoints >= 3) {
                        if (handPoints == 3) {
                            buttonValue = 6;
                        } else if (handPoints == 6) {
                            buttonValue = 9;
                        } else if (handPoints == 9) {
                            buttonValue = 12;
                        } else {
                            // Only a stake other than 3, 6 or 9 reaches this line, because 12 was
                            // excluded above.
                            buttonValue = 1;
                        }
                        turnTrucoButton.setText(String.valueOf(buttonValue));

                    } else {
                        turnTrucoButton.setText(getResources().getString(R.string.Truco));
                    }
                    turnTrucoButton.setVisibility(View.VISIBLE);
                    turnFoldButton.setVisibility(View.VISIBLE);
                } else {
                    turnTrucoButton.setVisibility(View.GONE);
                }

                // While either side is at 11 the truco button is hidden, so no raise is offered
                // from here.
                if (myScore == 11 || opponentScore == 11) {
                    turnTrucoButton.setVisibility(View.GONE);
                    turnFoldButton.setVisibility(View.VISIBLE);
                }
                // Fold is offered on every user turn, whatever the branches above did.
                turnFoldButton.setVisibility(View.VISIBLE);
                // cardPending marks that the user's card is awaited; the card tap and the truco
                // and fold buttons set it back to false.
                cardPending = true;
                notifyTurn();
            } else if (nextSeat == player2Seat) {
                // Each computer seat gets its own runnable 2 s later. A nextSeat that matches no
                // seat field posts nothing, and play does not advance.
                Playing.this.handler.postDelayed(new PlayerTwoTurnRunnable(Playing.this), 2000);
            } else if (nextSeat == player3Seat) {
                Playing.this.handler.postDelayed(new PlayerThreeTurnRunnable(Playing.this), 2000);

            } else if (nextSeat == player4Seat) {
                Playing.this.handler.postDelayed(new PlayerFourTurnRunnable(Playing.this), 2000);
            } else if (nextSeat == player5Seat) {
                Playing.this.handler.postDelayed(new PlayerFiveTurnRunnable(Playing.this), 2000);
            } else if (nextSeat == player6Seat) {
                Playing.this.handler.postDelayed(new PlayerSixTurnRunnable(Playing.this), 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * True while the user's side may raise. settleBid and onRaiseCalled clear it once the
     * opponents accept or raise. A plain fold, a settled answer, a consumed trucoPending and
     * resetRound set it again.
     */
    boolean ourTeamCanRaise;

    /**
     * Posts the turn notification with id 0, so a newer one replaces an older one. Tapping it
     * brings the existing activity to the front with the ReloadData extra.
     */
    private void showTurnNotification(final String message) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationManager notificationManager;
                Intent reopenIntent = new Intent(Playing.this, Playing.class);
                reopenIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                reopenIntent.putExtra("ReloadData", true);
                // Request code 0 and flags 0 give the same PendingIntent for every turn
                // notification, since extras are not part of intent matching.
                final PendingIntent notifyPendingIntent = PendingIntent.getActivity(Playing.this, 0,
                        reopenIntent, 0);
                Notification notification = buildNotification(Playing.this, getResources().getString(R.string.app_name), message, notifyPendingIntent);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (null != notificationManager) {
                    notificationManager.notify(0, notification);
                }
            } else {
                // From Android O a notification needs a channel, which ChannelNotifier creates
                // before the builder uses its id.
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

    /**
     * Builds a notification for releases before O. From Lollipop it adds a large icon and expanded
     * text; getNotification is the older name for build.
     */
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
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Sound is added only with the ringer in normal mode, and vibration also needs the
            // saved vibration preference.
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
        // Non-positive screen sizes in appUtils send the user to Splash with CLEAR_TOP, but the
        // rest of onResume still runs.
        if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
            Intent splashIntent = new Intent(Playing.this, Splash.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splashIntent);
        }
        LocaleHelper.setLocale(Playing.this, PreferenceManager.getLanguage());
        try {
            // Coming back to the screen clears every notification this app has posted, including
            // turn reminders.
            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nMgr != null) {
                nMgr.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reminds the user of a pending turn or answer. When the app is not on top and notifications
     * are on, it posts a notification; otherwise it vibrates for 500 ms when vibration is on and
     * the ringer is in normal mode.
     */
    final void notifyTurn() {
        try {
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

    /**
     * 0 shows the fold icon and 1 the accept icon. Any other value keeps the label's current
     * background but still makes it visible.
     */
    private static void showActionIcon(int value, TextView label) {
        if (value == 0) {
            label.setBackgroundResource(R.drawable.truco_icn_fold);
        } else if (value == 1) {
            label.setBackgroundResource(R.drawable.truco_icn_accept);
        }
        label.setVisibility(View.VISIBLE);
    }
    /**
     * playedCards and cardSeats are parallel lists: entry i of cardSeats is the seat that played
     * entry i of playedCards. evaluateTrick empties both once a trick is complete, and
     * startNextRound and resetRound empty them too.
     */
    public ArrayList<Card> playedCards = new ArrayList<>();
    ArrayList<Integer> cardSeats = new ArrayList<>();
    boolean cardPending = false;
    /**
     * Rank field of the turned card; trumpRank of it is the rank that beats every other rank in
     * this hand.
     */
    int turnedRank;

    /**
     * Decides whether a computer seat calls truco. It returns true with at least one won trick
     * ("Y") and one strong card, or with two strong cards. For example, with trump rank 6, a hand
     * of ranks 6 and 9 and no tricks played has one strong card and no win, so it returns false.
     */
    private boolean shouldCallTruco(ArrayList<String> trickResults, ArrayList<Card> hand) {
        int tricksWon = 0, strongCards = 0;


        if (trickResults.size() != 0) {
            for (int tr = 0; tr < trickResults.size(); tr++) {
                if (trickResults.get(tr).equalsIgnoreCase("Y")) {
                    tricksWon = tricksWon + 1;
                }
            }
        }

        for (int x = 0; x < hand.size(); x++) {
            // A card qualifies when its rank equals trumpRank(turnedRank) or is 11.
            if (hand.get(x).getRank() == trumpRank(turnedRank) || hand.get(x).getRank() == 11) {
                strongCards = strongCards + 1;
            }
        }


        if ((tricksWon > 0 && strongCards > 0) || (strongCards >= 2))
            return true;
        else
            return false;

    }

    /**
     * This returns the text of the card at the last index chosen by either branch, or "" for an
     * empty list. For example, ranks [4, 7, 2] with none matching trumpRank(turnedRank) select index
     * 1.
     */
    private String strongestCardText(ArrayList<Card> cardArray) {

        int maxIndex = 0, gmax = 0, maxTrumpIndex = 0;

        for (int l = 0; l < cardArray.size(); l++) {
            if (cardArray.get(l).getRank() > gmax && cardArray.get(l).getRank() != trumpRank(turnedRank)) {
                gmax = cardArray.get(l).getRank();
                maxIndex = l;

            } else if (cardArray.get(l).getRank() == trumpRank(turnedRank) && cardArray.get(l).getRank() > maxTrumpIndex) {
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

    /**
     * Chooses and throws one card for a computer seat. The seat that opens the trick leads a
     * trump-rank card if it has one; a later seat compares the best card of the even seat indices
     * with that of the odd ones. The method then records the card and seat, animates the throw
     * when the app is on top, removes the card from the hand and posts CardFlipTask.
     */
    final void playCard(int seat, ArrayList<Card> hand, ImageView slotView, ImageView[] rowViews, ImageView flyingCard) {
        try {
            // position is this seat's place in the current trick, 1 for the seat that opens it.
            int position = playedCards.size() + 1;
            // Labels and truco messages left from earlier answers are cleared before the seat
            // acts.
            resetRoundViews();
            ArrayList<Card> plainCards = new ArrayList<>();
            ArrayList<Card> evenSeatCards = new ArrayList<>();
            ArrayList<Card> trumpCards = new ArrayList<>();
            ArrayList<Card> oddSeatCards = new ArrayList<>();
            // Cards are re-parsed from their text into two new lists, so choosing among them never
            // touches the hand itself.
            for (int i = 0; i < hand.size(); i++) {
                if (hand.get(i).getRank() == trumpRank(turnedRank)) {
                    trumpCards.add(parseCard(hand.get(i).toString()));
                } else {
                    plainCards.add(parseCard(hand.get(i).toString()));
                }
            }
            strongestCardText(plainCards);
            strongestCardText(trumpCards);
            String cardName = null;
            boolean chosen = false;
            int winner = -1;
            // The seat that opens the trick leads its first card whose rank equals
            // trumpRank(turnedRank). Only a hand with no such card leads its first other card.
            if (position == 1) {
                if (trumpCards.size() > 0) {
                    cardName = trumpCards.get(0).toString();
                    chosen = true;
                }
                if (!chosen) {
                    if (plainCards.size() != 0) {
                        cardName = plainCards.get(0).toString();
                        chosen = true;
                        winner = -1;
                    }
                }
            } else {
                // Seat indices 0, 2 and 4 are the user's side and 1, 3 and 5 the other side, the
                // same teams as in evaluateTrick. The choice below looks at which group is ahead,
                // not at which group this seat belongs to.
                if (playerCount == 6) {
                    for (int th = 0; th < playedCards.size(); th++) {
                        int seat_no = cardSeats.get(th);
                        String cardname = playedCards.get(th).toString();
                        if (seat_no == 0 || seat_no == 2 || seat_no == 4)
                            evenSeatCards.add(parseCard(cardname));
                        else if (seat_no == 1 || seat_no == 3 || seat_no == 5)
                            oddSeatCards.add(parseCard(cardname));
                    }
                } else if (playerCount == 4) {
                    for (int th = 0; th < playedCards.size(); th++) {
                        int seat_no = cardSeats.get(th);
                        String cardname = playedCards.get(th).toString();
                        if (seat_no == 0 || seat_no == 2)
                            evenSeatCards.add(parseCard(cardname));
                        else if (seat_no == 1 || seat_no == 3)
                            oddSeatCards.add(parseCard(cardname));
                    }
                } else if (playerCount == 2) {
                    // debug text only; nothing is logged
                    new StringBuilder("<<<<<<<<<<<<<<<< throwcardArray ").append(playedCards.toString());
                    for (int th = 0; th < playedCards.size(); th++) {
                        int seat_no = cardSeats.get(th);
                        String cardName1 = playedCards.get(th).toString();
                        if (seat_no == 0) {
                            evenSeatCards.add(parseCard(cardName1));
                            new StringBuilder("<<<<<<<<<< G1 card  ").append(evenSeatCards.toString());
                        } else if (seat_no == 1) {
                            oddSeatCards.add(parseCard(cardName1));
                            new StringBuilder("<<<<<<<<<< G2 card  ").append(oddSeatCards.toString());
                        }
                    }
                }
                // A group that has not played yet gives "A-0-0-0", which parses to rank 0 face up,
                // so it loses to any played card. For example, with trump rank 6 and the even
                // group showing a 9, an empty odd group makes winner 1.
                String highEven = findHighestCard(evenSeatCards);
                new StringBuilder("<<<<<<<<<< G1 card 1 ").append(findHighestCard(evenSeatCards));
                String highOdd = findHighestCard(oddSeatCards);
                new StringBuilder("<<<<<<<<<< G2 card 1 ").append(findHighestCard(oddSeatCards));

                boolean decided = false;
                // A face-down best card loses to a face-up one, and two face-down best cards leave
                // the trick tied.
                if ((parseCard(highEven).getFaceDown() != 1) && (parseCard(highOdd).getFaceDown() == 1)) {
                    decided = true;
                    winner = 1;
                } else if ((parseCard(highEven).getFaceDown() == 1) && (parseCard(highOdd).getFaceDown() != 1)) {
                    decided = true;
                    winner = 2;
                } else if ((parseCard(highEven).getFaceDown() == 1) && (parseCard(highOdd).getFaceDown() == 1))
                {winner = 0;
                    decided = true;}
                new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 1 ").append(cardName).append(" ").append(winner)
                        .append(" ").append(chosen);
                if (!decided) {
                    // This is reached only when neither side has status 1. A side wins if its
                    // card's rank equals trumpRank(turnedRank) and the other side's does not, or
                    // else if its rank is higher and the other's is not trumpRank(turnedRank). Equal
                    // ranks that both match trumpRank(turnedRank) are decided by suit value, and any
                    // other equal ranks tie.
                    if (((parseCard(highEven).getFaceDown() != 1) && (parseCard(highOdd).getFaceDown() == 1))
                            || ((parseCard(highEven).getRank() == trumpRank(turnedRank)) && (parseCard(highOdd).getRank() != trumpRank(turnedRank)))
                            || (parseCard(highEven).getRank() > parseCard(highOdd).getRank() && parseCard(highOdd).getRank() != trumpRank(turnedRank))) {
                        winner = 1;
                    } else if (((parseCard(highEven).getFaceDown() == 1) && (parseCard(highOdd).getFaceDown() != 1))
                            || ((parseCard(highEven).getRank() != trumpRank(turnedRank)) && (parseCard(highOdd).getRank() == trumpRank(turnedRank)))
                            || (parseCard(highEven).getRank() < parseCard(highOdd).getRank())) {
                        winner = 2;
                    } else if (((parseCard(highEven).getRank() == trumpRank(turnedRank)) && (parseCard(highOdd).getRank() == trumpRank(turnedRank)))) {
                        if (parseCard(highEven).getSuitValue() > parseCard(highOdd).getSuitValue()) {
                            winner = 1;
                        } else if (parseCard(highEven).getSuitValue() < parseCard(highOdd).getSuitValue()) {
                            winner = 2;
                        } else {
                            winner = 0;
                        }
                    } else {
                        winner = 0;
                    }
                    new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 2 ").append(cardName).append(" ").append(winner)
                            .append(" ").append(chosen);
                }

                // When winner is 1, the seat plays its last card that does not match
                // trumpRank(turnedRank) and keeps its matching cards back. When winner is 2, it
                // plays its first matching card instead. In both cases the other group is the
                // fallback.
                if (winner == 1) {
                    if (plainCards.size() > 0) {
                        cardName = plainCards.get(plainCards.size() - 1).toString();
                        chosen = true;
                    }

                    if (!chosen) {
                        if (trumpCards.size() > 0) {
                            cardName = trumpCards.get(0).toString();
                            chosen = true;
                        }
                    }
                    new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 3 ").append(cardName).append(" ").append(winner)
                            .append(" ").append(chosen);
                } else if (winner == 2) {
                    if (trumpCards.size() > 0) {
                        cardName = trumpCards.get(0).toString();
                        chosen = true;
                    }
                    if (!chosen) {
                        if (plainCards.size() > 0) {
                            cardName = plainCards.get(plainCards.size() - 1).toString();
                            chosen = true;
                        }
                    }
                    new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 4 ").append(cardName).append(" ").append(winner)
                            .append(" ").append(chosen);
                }
            }
            // A tied trick (winner 0) falls back to the first trump-rank card, and failing that to
            // the last other card.
            if (!chosen) {
                if (trumpCards.size() > 0) {
                    cardName = trumpCards.get(0).toString();
                    chosen = true;
                }
            }
            if (!chosen) {

                if (plainCards.size() > 0) {
                    cardName = plainCards.get(plainCards.size() - 1).toString();
                    chosen = true;
                }

            }
            new StringBuilder("<<<<<<<<<<<<<<<<<< cardname 5 ").append(cardName).append(" ").append(winner)
                    .append(" ").append(chosen);
            // The throw animation runs only while the app is on top; in the background only the
            // slot and the lists below change.
            if (isAppInForeground())
                animateCardThrow(slotView, cardDrawables[parseCard(cardName).getIndex()], flyingCard);
            playedCards.add(parseCard(cardName));
            cardSeats.add(seat);
            // The slot gets the card face but is hidden here, and CardFlipTask, posted below,
            // receives the slot.
            slotView.setBackgroundResource(cardDrawables[parseCard(cardName).getIndex()]);
            slotView.setVisibility(View.INVISIBLE);
            // The first hand card whose text contains the chosen card's text is removed, and the
            // seat's row then shows one card fewer.
            for (int g = 0; g < hand.size(); g++) {
                if (hand.get(g).toString().contains(parseCard(cardName).toString())) {
                    hand.remove(hand.get(g));
                    showFirstViews(rowViews, hand.size());
                    break;
                }
            }
            // This 500 ms delay matches the 500 ms duration of each animation in
            // animateCardThrow.
            handler.postDelayed(new CardFlipTask(Playing.this, slotView, flyingCard, seat), 500);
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

    /**
     * Flies the seat's face-down card onto slotView over 500 ms while it spins and tilts. The face
     * resource goes to CardBackgroundAnimationListener.
     */
    private void animateCardThrow(ImageView slotView, int resourceId, ImageView flyingCard) {
        highlightTurn(-2);
        flyingCard.setBackgroundResource(R.drawable.back_card);
        soundManager.playThrowCard();
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.53f, Animation.RELATIVE_TO_SELF, 0.49f);
        rotateAnimation.setDuration(500);
        animSet.addAnimation(rotateAnimation);

        FlipAnimation flipAnimation = new FlipAnimation(0, 30, slotView.getWidth() / 2, slotView.getHeight() / 2, 0,
                false);
        flipAnimation.setDuration(500);
        animSet.addAnimation(flipAnimation);
        // Move the face-down card from its seat onto the played-card view
        float dx = getAbsoluteLeft(slotView) - getAbsoluteLeft(flyingCard);
        float dy = getAbsoluteTop(slotView) - getAbsoluteTop(flyingCard);
        TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
        animation.setDuration(500);
        animSet.addAnimation(animation);
        // Return the card to its place once the animation ends
        animSet.setFillAfter(false);
        flyingCard.startAnimation(animSet);
        // The listener is attached right after startAnimation, but the animation only begins on
        // the next frame, so it still gets the start and end callbacks.
        animSet.setAnimationListener(new CardBackgroundAnimationListener(Playing.this, flyingCard, resourceId));
    }

    /**
     * Set by findHighestCard while it scans and reset at the start of every call.
     */
    private boolean jokerShowing;
    /**
     * Marks a raise made by the user's side that no partner seat's turn has consumed yet;
     * playPlayerThreeTurn, playPlayerFourTurn and playPlayerFiveTurn consume it.
     */
    boolean trucoPending=false;
    /**
     * True while the user must answer an opponent's call; each answer button clears it before
     * calling resolveTrucoResponse.
     */
    boolean trucoCalled=false;
    /**
     * The user's answer for resolveTrucoResponse: 0 deny, 1 accept, 2 raise, and -1 before any
     * answer.
     */
    private int pendingResponse = -1;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds.
     */
    private long thisClickTime;

    @Override
    public void onClick(View view)
    {
        // A tap within one second of the last accepted tap, on any view, is ignored.
        // elapsedRealtime keeps counting through wall-clock changes.
        if (SystemClock.elapsedRealtime() - thisClickTime < 1000L) return;
        thisClickTime = SystemClock.elapsedRealtime();
        if (view == raiseButton)
        {
            raiseButton.startAnimation(animation);
            soundManager.playSelection();
            // If an opponent's call is waiting, this raise is the user's counter-raise and
            // resolveTrucoResponse settles it.
            if (trucoCalled)
            {
                pendingResponse = 2;
                trucoCalled = false;
                resolveTrucoResponse();
                return;
            }
            cardPending=false;
            hideCallButtons();

            // Otherwise the user raises on their own: the stake goes up one step, for example 3 to
            // 6, and at 12 it stays 12.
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
            // labelOne shows the new stake, and settleBid then reads the opponents' answers and
            // resumes from lastCaller.
            labelOne.setText(String.valueOf(handPoints));
            labelOne.setVisibility(View.VISIBLE);
            settleBid(lastCaller);
        }
        else if (view == acceptButton)//accept
        {
            acceptButton.startAnimation(animation);
            soundManager.playSelection();
            // While a hand of eleven awaits its answer, accepting sets the bid to 3, whatever its current
            // value, and scores the answer as 1. elevenAnswered is set first so the next tap takes
            // the later paths.
            if(!elevenAnswered)
            {
                elevenAnswered =true;
                handPoints=3;
                showBid(handPoints);
                settleElevenAnswer(1);
                return;
            }
            if(trucoCalled)
            {
                // pendingResponse codes are 0 for deny, 1 for accept and 2 for raise. trucoCalled
                // is cleared before resolveTrucoResponse so that the next tap is not taken as another
                // answer.
                pendingResponse = 1;
                trucoCalled = false;
                resolveTrucoResponse();
                return;
            }

            StringBuilder logText=new StringBuilder();
            logText.append("<<<<<<<<<<<<<<<<< TotBid accpet ").append(handPoints);
            // With no eleven question and no pending call, accept also moves the stake one step,
            // sets trucoPending and passes the turn on from lastCaller.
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
            hideCallButtons();
        }
        else if (view == foldButton)//deny
        {
            foldButton.startAnimation(animation);
            soundManager.playSelection();
            // The user's label gets the fold icon before any branch runs, so every kind of deny
            // shows it.
            labelOne.setBackgroundResource(R.drawable.truco_icn_fold);


            if(!elevenAnswered)
            {
                elevenAnswered =true;
                settleElevenAnswer(0);
                return;
            }
            if(trucoCalled)
            {
                pendingResponse = 0;
                trucoCalled = false;
                resolveTrucoResponse();
                return;
            }

            // With no eleven question and no pending call, a fold gives the hand up at the current
            // stake. For example, handPoints 6 with opponentScore 4 makes 10, and startNextRound
            // then puts the stake back to 1.
            ourTeamCanRaise=true;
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
            hideCallButtons();

        }
        else if (view == turnTrucoButton)
        {
            turnTrucoButton.startAnimation(animation);
            soundManager.playSelection();
            cardPending=false;
            hideCallButtons();
            // Calling truco on the user's own turn shows the user's truco message and lets the
            // opponents answer in settleBid; the stake changes only there.
            blinkPlayer(bottomSeat);
            settleBid(bottomSeat);
        }
        else if (view == turnFoldButton)
        {
            turnFoldButton.startAnimation(animation);
            soundManager.playSelection();
            cardPending=false;
            hideCallButtons();
            labelOne.setBackgroundResource(R.drawable.truco_icn_fold);
            // This scores the fold the same way as deny, but it does not set ourTeamCanRaise, and the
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
            exitButton.startAnimation(animation);
            soundManager.playSelection();
            // finish also drops every pending game runnable.
            finish();
            overridePendingTransition(R.anim.none,  R.anim.dialogue_scale_anim_exit);
        }

        // This check and the myUserFrame check are plain ifs, outside the else-if chain above, so
        // they are tested after whichever branch ran. Each still fires only for its own view.
        if (view == backButton)
        {
            backButton.startAnimation(animation);
            soundManager.playSelection();
            // If the dashboard handler exists, it is sent message code 6002 with a JSON body whose
            // win is 0. The game then counts as lost in the saved statistics.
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
            PreferenceManager.setUserLostGame(PreferenceManager.getUserLostGame() + 1L);
            AppUtils.logGameWinner("Loss");
            finish();
            overridePendingTransition(R.anim.none,  R.anim.dialogue_scale_anim_exit);

        }
        if(view== myUserFrame)
        {
            myUserFrame.startAnimation(animation);
            soundManager.playSelection();
            // The profile screen opens on top of the game with FromDashboard set to false.
            Intent i=new Intent(Playing.this,Profile.class);
            i.putExtra("FromDashboard",false);
            startActivity(i);
            overridePendingTransition(R.anim.dialogue_scale_anim_open,R.anim.none);

        }
    }

    /**
     * Plays a sound, then slides every played card in use toward the deck position over 600 ms and
     * posts ClearAllCardBackgroundsTask for when the slides end. Two players use slots 1 and 4,
     * four players slots 1, 2, 4 and 6, and six players all six.
     */
    final void animateCardsToCollector()
    {
        try {
            soundManager.playHathComing();
            int targetLeft=getAbsoluteLeft(cardDealing);
            int targetTop=getAbsoluteTop(cardDealing);
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            if (playerCount == 2) {
                int left1 = getAbsoluteLeft(cardSlot1);
                int top1 = getAbsoluteTop(cardSlot1);
                // The offset is the deck's root-relative position minus the slot's, so the slot
                // ends over the deck; with fillAfter false it snaps back once the animation ends.
                anim = new TranslateAnimation(0.0F, targetLeft - left1, 0.0F, targetTop - top1);
                anim.setDuration(600L);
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

            if (Playing.handler != null) {
                Playing.handler.postDelayed(new ClearAllCardBackgroundsTask(Playing.this), 600L);
            }
            return;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With type 1, every slot moves to (targetLeft, targetTop). Otherwise slots 1 and 4 move only
     * vertically, while slots 2, 3, 5 and 6 still move on both axes.
     */
    private void animateCardsToPoint(int targetLeft,int targetTop,int type){
        try{
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            // Every offset is the target minus the slot's own position. evaluateTrick passes type
            // 0 when the user or seat four takes the trick and type 1 for the side seats, in
            // six-player games.
            int left1=getAbsoluteLeft(this.cardSlot1);
            int top1=getAbsoluteTop(this.cardSlot1);
            if(type==1){
                // both
                anim=new TranslateAnimation(0.0F, (float)(targetLeft-left1), 0.0F, (float)(targetTop-top1));
            }else{
                // top
                anim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(targetTop-top1));
            }
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            int left4=getAbsoluteLeft(this.cardSlot4);
            int top4=getAbsoluteTop(this.cardSlot4);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left4), 0.0F, (float)(targetTop-top4));
            }else{
                nextAnim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(targetTop-top4));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            int left2=getAbsoluteLeft(this.cardSlot2);
            int top2=getAbsoluteTop(this.cardSlot2);
            nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left2), 0.0F, (float)(targetTop-top2));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot2.startAnimation(nextAnim);
            int left3=getAbsoluteLeft(this.cardSlot3);
            int top3=getAbsoluteTop(this.cardSlot3);
            nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left3), 0.0F, (float)(targetTop-top3));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot3.startAnimation(nextAnim);
            int left5=getAbsoluteLeft(this.cardSlot5);
            int top5=getAbsoluteTop(this.cardSlot5);
            nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left5), 0.0F, (float)(targetTop-top5));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot5.startAnimation(nextAnim);
            int left6=this.getAbsoluteLeft(this.cardSlot6);
            int top6=this.getAbsoluteTop(this.cardSlot6);
            nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left6), 0.0F, (float)(targetTop-top6));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot6.startAnimation(nextAnim);
            if(Playing.handler != null) {
                Playing.handler.postDelayed(new ClearAllCardBackgroundsTask(Playing.this), 600L);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves only slots 1 and 4, straight down or up to targetTop. A ClearTwoCardBackgroundsTask follows
     * after the animation's 600 ms.
     */
    final void animateCardsDown(int targetTop) {
        try{
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            getAbsoluteLeft(this.cardSlot1);
            int top1=getAbsoluteTop(this.cardSlot1);
            anim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(targetTop-top1));
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            getAbsoluteLeft(this.cardSlot4);
            int top4=getAbsoluteTop(this.cardSlot4);
            nextAnim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(targetTop-top4));
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            if(Playing.handler != null) {
                Playing.handler.postDelayed(new ClearTwoCardBackgroundsTask(Playing.this), 600L);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Four-player version of the trick collection, over slots 1, 2, 4 and 6. With type 1 (a side
     * seat won), slots 1 and 4 move on both axes and slots 2 and 6 only horizontally. With type 0
     * (the user or seat four won), slots 1 and 4 move only vertically and slots 2 and 6 on both
     * axes.
     */
    final void animateCardsToSides( int targetLeft,int targetTop,int type){
        try{
            TranslateAnimation anim=null;
            TranslateAnimation nextAnim=null;
            int left1=getAbsoluteLeft(this.cardSlot1);
            int top1=getAbsoluteTop(this.cardSlot1);
            if(type==1){
                anim=new TranslateAnimation(0.0F, (float)(targetLeft-left1), 0.0F, (float)(targetTop-top1));
            }else{
                anim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(targetTop-top1));
            }
            anim.setDuration(600L);
            anim.setFillAfter(false);
            this.cardSlot1.startAnimation(anim);
            int left4=getAbsoluteLeft(this.cardSlot4);
            int top4=getAbsoluteTop(this.cardSlot4);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left4), 0.0F, (float)(targetTop-top4));
            }else{
                nextAnim=new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(targetTop-top4));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot4.startAnimation(nextAnim);
            int left2=getAbsoluteLeft(this.cardSlot2);
            int top2=getAbsoluteTop(this.cardSlot2);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left2), 0.0F, 0.0F);
            }else{
                nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left2), 0.0F, (float)(targetTop-top2));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot2.startAnimation(nextAnim);
            int left6=getAbsoluteLeft(this.cardSlot6);
            int top6=getAbsoluteTop(this.cardSlot6);
            if(type==1){
                nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left6), 0.0F, 0.0F);
            }else {
                nextAnim=new TranslateAnimation(0.0F, (float)(targetLeft-left6), 0.0F, (float)(targetTop-top6));
            }
            nextAnim.setDuration(600L);
            nextAnim.setFillAfter(false);
            this.cardSlot6.startAnimation(nextAnim);

            if(Playing.handler != null) {
                Playing.handler.postDelayed(new ClearFourCardBackgroundsTask(Playing.this), 600L);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resource 0 removes each slot's background, which empties the table without any animation.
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

    // Picks the strongest card: jokers (the rank after turnedRank) beat all others and
    // are compared by suit; otherwise the highest rank wins. A card played face down counts
    // only when the list holds no face-up card.
    private String findHighestCard(ArrayList<Card> cards)
    {
        ArrayList<Card> faceUp = new ArrayList<>();
        for (Card card : cards) {
            if (card.getFaceDown() != 1) faceUp.add(card);
        }
        if (!faceUp.isEmpty()) cards = faceUp;
        // For example, with trump rank 6 and the cards S-9-2-0, H-6-3-0 and C-6-4-0, the 9 is best
        // until H-6 is seen. From then on non-trump cards are skipped, and C-6 wins on suit value
        // 4 over 3, so C-6-4-0 is returned.
        int index = 0;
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
                int rank = cards.get(index).getRank();
                int suit = cards.get(index).getSuitValue();
                int jokerRank = trumpRank(turnedRank);
                if ((rank != jokerRank) && (!jokerShowing)) {
                    StringBuilder logText = new StringBuilder();
                    logText.append("<<<<<<<<<<<<< joker not ").append(trumpRank(turnedRank)).append(" ").append(rank);
                    if (rank > bestRank)
                    {
                        StringBuilder logText2 = new StringBuilder();
                        logText2.append("<<<<<<<<<<<<< joker not ").append(trumpRank(turnedRank)).append(" ").append(rank).append(" ").append(rank);
                        bestIndex = index;
                        bestRank = rank;
                    }
                }
                else
                {
                    if (rank == jokerRank)
                    {
                        StringBuilder logText2 = new StringBuilder();
                        logText2.append("<<<<<<<<<<<<< joker ").append(trumpRank(turnedRank)).append(" ").append(rank);
                        jokerShowing=true;
                        if (suit > bestSuit)
                        {
                            StringBuilder logText3 = new StringBuilder();
                            logText3.append("<<<<<<<<<<<<< joker ").append(trumpRank(turnedRank)).append(" ").append(rank).append(" ").append(suit);
                            bestIndex = index;
                            bestSuit = suit;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any error stops the scan, and the best card found so far is returned.
                break;
            }
               index++;
            }
        // An empty list gives "A-0-0-0", which parses to a face-up rank 0 card that every real
        // card beats.
        if (cards.size() != 0)
            return cards.get(bestIndex).toString();
        return "A-0-0-0";
    }

    /**
     * Hides every view in the row and then shows the first count of them, so a computer seat's row
     * matches its remaining hand size. count must not be larger than the row's length.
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

    // Settles the answer to a hand of eleven (0 refuses, 1 accepts): if every answering player
    // refuses, the opponents score; otherwise the answers are shown and play goes on.
    private void settleElevenAnswer(int result)  {
        hideCallButtons();
        if(playerCount==6)
        {
            // Turns every hand face down before the answers are read. With four players, only
            // player4CardViews is turned.
            setCardBackgrounds(player2CardViews, handCards2, 0);
            setCardBackgrounds(player3CardViews, handCards3, 0);
            setCardBackgrounds(player4CardViews, handCards4, 0);
            setCardBackgrounds(player5CardViews, handCards5, 0);
            setCardBackgrounds(player6CardViews, handCards6, 0);

            int handResult3 = tallyHandResult(handCards3);
            int handResult5 = tallyHandResult(handCards5);


            // With six players the partners in seats three and five answer from their hands, and
            // the hand is given up only if the user and both partners refuse. The opponents then
            // get 1 when only the user's side is at 11, otherwise the current stake.
            if(result==0 && handResult3==0 && handResult5==0)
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
                showActionIcon(0, labelThree);
                showActionIcon(0, labelFive);
                return;
            }

            // At least one answer plays the hand. Each answer's icon is shown, the stake becomes 3
            // and play resumes from lastCaller.
            if(result==0)  showActionIcon(0, labelOne);
            else showActionIcon(1, labelOne);
            if(handResult3==0)  showActionIcon(0, labelThree);
            else  showActionIcon(1, labelThree);
            if(handResult5==0) showActionIcon(0, labelFive);
            else  showActionIcon(1, labelFive);

            // A hand of eleven that is played is worth 3.
            handPoints=3;
            showBid(handPoints);
            scheduleTurnAdvance(lastCaller);

        }
        else if(playerCount==4)
        {
            // With four players the only partner is seat four.
            setCardBackgrounds(player4CardViews, handCards4, 0);
            int handResult4 = tallyHandResult(handCards4);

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

            handPoints=3;
            showBid(handPoints);
            scheduleTurnAdvance(lastCaller);
        }
        else
        if(playerCount==2)
        {
            // With two players only the user answers.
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

            // Reaching this line means result is not 0, so labelOne gets the accept icon; the
            // accept tap has already set the stake to 3.
            if(result==0)  showActionIcon(0, labelOne);
            else showActionIcon(1, labelOne);

            scheduleTurnAdvance(lastCaller);
        }
    }

    /**
     * views needs at least cards.size() entries. faceUp 0 shows the card back; any other value
     * shows the card face from cardDrawables, picked by the card's image index.
     */
    private void setCardBackgrounds(ImageView[] views, ArrayList<Card> cards, int faceUp)
    {
        int i = 0;
        while (i < cards.size())
        {
            if (faceUp == 0) {
                views[i].setBackgroundResource(R.drawable.back_card);
            } else {
                views[i].setBackgroundResource(cardDrawables[cards.get(i).getIndex()]);
            }
            i ++;
        }
    }


	/**
	 * Timer behind blinkView; its tasks run on the timer's own background thread.
	 */
	Timer timer;
	/**
	 * resolveTrucoResponse clears it once a call answered by the user's side is settled. After
	 * that, seats two and six, and seat four outside four-player games, do not call; resetRound
	 * sets it back.
	 */
	boolean canCallTruco = true;

	private int roundState = 0;

	private Handler timerHandler;
		
	private int slotR = 3;	
	private int slotS = 3;
	private int slotT = 3;
	private int slotU = 3;
	private int slotV = 3;
	private int slotW = 3;
	/**
	 * Partner answers to an opponent's call, taken from tallyHandResult. callLevelOne is seat
	 * three and callLevelThree seat five in six-player games, and callLevelTwo is seat four in
	 * four-player games. Each holds -1 until onRaiseCalled sets it.
	 */
	int callLevelOne = -1;
	int callLevelTwo = -1;
	int callLevelThree = -1;
	
	/**
	 * Tricks won by each side; evaluateTrick counts them up and resetRound sets both back to 0.
	 */
	int wonTricksUs;
	int wonTricksThem;

	/**
	 * One entry per trick of the hand from the user's side: "Y" won, "N" lost, "D" drawn.
	 * trickResultsThem holds the mirror entry for each trick.
	 */
	ArrayList<String> trickResultsUs;
	
	ArrayList<String> trickResultsThem;

	/********
	 * Evaluates the answers of the bottom team to a truco call:
	 * all folded gives the points to the opponents, an accept resumes play,
	 * a raise hands the bid back.
	 ********/
	private void resolveTrucoResponse() {
		resetRoundViews();
		hideCallButtons();
		
		if (playerCount == 6) {
			
			// Six players: the hand is given up only when the user and both partners deny, and the
			// opponents take the current stake.
			if (pendingResponse == 0 && callLevelOne == 0 && callLevelThree == 0) {
				opponentScore += handPoints;
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
				startNextRound();
				return;
			}
			
			// An accept from any of the three, with no raise among them, moves the stake one step
			// (for example 3 to 6) and resumes play from the caller. canCallTruco stays off until
			// resetRound.
			if (pendingResponse != 2 && callLevelOne != 2 && callLevelThree != 2
					&& (pendingResponse == 1 || callLevelOne == 1 || callLevelThree == 1)) {
				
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
				ourTeamCanRaise = true;
				scheduleTurnAdvance(lastCaller);
				return;
			}
			
			// A raise from any of the three also moves the stake a step, and then passes the
			// counter-raise to the opponents through settleBid.
			if (pendingResponse == 2 || callLevelOne == 2 || callLevelThree == 2) {
				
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
				ourTeamCanRaise = true;
				settleBid(lastCaller);
				return;
			}
			
		} else if (playerCount == 4) {
			
			// The same three outcomes with four players, where seat four's answer is callLevelTwo.
			if (pendingResponse == 0 && callLevelTwo == 0) {
				opponentScore += handPoints;
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
				startNextRound();
				return;
			}
			
			if (pendingResponse != 2 && callLevelTwo != 2
					&& (pendingResponse == 1 || callLevelTwo == 1)) {
				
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
				ourTeamCanRaise = true;
				scheduleTurnAdvance(lastCaller);
				return;
			}
			
			if (pendingResponse == 2 || callLevelTwo == 2) {
				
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
				ourTeamCanRaise = true;
				settleBid(lastCaller);
				return;
			}
			
		} else if (playerCount == 2) {
			
			// With two players only the user's answer counts.
			if (pendingResponse == 0) {
				opponentScore += handPoints;
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
				startNextRound();
				return;
			}
			
			if (pendingResponse != 2 && pendingResponse == 1) {
				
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
				ourTeamCanRaise = true;
				scheduleTurnAdvance(lastCaller);
				return;
			}
			
			if (pendingResponse == 2) {
				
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
				ourTeamCanRaise = true;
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
		
		// The seat's truco message view is the one blinked; the first matching seat field wins.
		if (seat == bottomSeat) {
			blinkView(trucoMessage1);
		} else if (seat == player2Seat) {
			blinkView(trucoMessage2);
		} else if (seat == player3Seat) {
			blinkView(trucoMessage3);
		} else if (seat == player4Seat) {
			blinkView(trucoMessage4);
		} else if (seat == player5Seat) {
			blinkView(trucoMessage5);
		} else if (seat == player6Seat) {
			blinkView(trucoMessage6);
		}
	}

	/***
	 * Makes the indicator visible and restarts the blink timer.
	 *@param view
	 **/
	 private void blinkView(ImageView view) {
		try {
			view.setVisibility(View.VISIBLE);
			// Cancels the previous timer so only one HideViewTimerTask started here runs at a time.
			if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new HideViewTimerTask(this, view), 1000, 1000);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	 /** Clears the table for a new game.
	 */
	 final void resetRound() {
		roundState = 7;
		ourTeamCanRaise  = true;
		canCallTruco = true;		
		wonTricksUs = 0;
		wonTricksThem = 0;
		turnedCardView.setBackgroundResource(0);
		
		slotW = 3;
		slotR = 3;
		slotS = 3;
		slotT = 3;
		slotU = 3;
		slotV = 3;
		// The bound is handViews.length, so every seat's card-view array must have at least three
		// entries.
		for (int bs=0; bs<handViews.length; bs++){
			handViews[bs].setVisibility(ImageView.INVISIBLE);			
			player2CardViews[bs].setVisibility(ImageView.INVISIBLE);
			player3CardViews[bs].setVisibility(ImageView.INVISIBLE);
			player4CardViews[bs].setVisibility(ImageView.INVISIBLE);
			player5CardViews[bs].setVisibility(ImageView.INVISIBLE);
			player6CardViews[bs].setVisibility(ImageView.INVISIBLE);
			
			// Computer cards get the card back, so nothing from the previous game shows when a row
			// is made visible again.
			player2CardViews[bs].setBackgroundResource(R.drawable.back_card);
			player3CardViews[bs].setBackgroundResource(R.drawable.back_card);
			player4CardViews[bs].setBackgroundResource(R.drawable.back_card);
			player5CardViews[bs].setBackgroundResource(R.drawable.back_card);
			player6CardViews[bs].setBackgroundResource(R.drawable.back_card);			
		}
		
		for (ImageView iv : trickDots){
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
		
		// trickResultsUs and trickResultsThem must already be assigned when this runs.
		trickResultsUs.clear();
		trickResultsThem.clear();
	
		// -2 matches no seat, so every turn ring is hidden.
		highlightTurn(-2);
	}

	 /** Reveals the answers of the opponents to a truco call and settles the bid.
	 	*@param who
	 	 **/
	final void settleBid(int who) {

		new StringBuilder().append("<<<<<< Tot bid ").append(handPoints);
		resetRoundViews();

		// Six players: seats two, four and six answer the call, each from tallyHandResult (0 deny,
		// 1 accept, 2 raise). levelBottom, levelTwo and levelFour hold the answers of seats two,
		// four and six.
		if (playerCount == 6) {

			showTurnRing(player2Seat);
			showTurnRing(player4Seat);
			showTurnRing(player6Seat);
			
			int levelBottom = tallyHandResult(handCards2);
			int levelTwo = tallyHandResult(handCards4);
			
			int levelFour = tallyHandResult(handCards6);

			// everybody folded
			if (levelBottom == 0 && levelTwo == 0 && levelFour == 0) {				

				// The user's side takes handPoints as it stands when settleBid runs. The raise
				// button has already stepped it; the truco turn button has not.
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

				hideView(turnRing2);
				hideView(turnRing4);
				hideView(turnRing6);

				return;
			}
			
			// Each deny or accept icon is shown now, and a seat that raised keeps its ring until
			// its raise is shown below.
			if (levelBottom == 0) {

				labelTwo.setBackgroundResource(R.drawable.truco_icn_fold);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(turnRing2);

			} else if (levelBottom == 1) {
				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(turnRing2);
			}

			if (levelTwo == 0) {

				labelFour.setBackgroundResource(R.drawable.truco_icn_fold);

				labelFour.setVisibility(View.VISIBLE);
				hideView(turnRing4);


			} else if (levelTwo == 1) {
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				labelFour.setVisibility(View.VISIBLE);
				hideView(turnRing4);
				
			}

			if (levelFour == 0) {

				labelSix.setBackgroundResource(R.drawable.truco_icn_fold);

				labelSix.setVisibility(View.VISIBLE);
				hideView(turnRing6);


			} else if (levelFour == 1) {
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				labelSix.setVisibility(View.VISIBLE);
				hideView(turnRing6);
			}

			// accepted without a raise
			if (levelBottom != 2 && levelTwo != 2 && levelFour != 2
					&& (levelBottom == 1 || levelTwo == 1 || levelFour == 1)) {

				hideView(turnRing2);
				hideView(turnRing4);
				hideView(turnRing6);


				// After an accept, ourTeamCanRaise is cleared and the stake moves one step, for
				// example 6 to 9. TurnAdvanceTask then resumes play from who after 2 s.
				ourTeamCanRaise = false;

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

				// TurnAdvanceTask runs 2000 ms later with the caller, leaving the answer labels on
				// screen meanwhile.
				handler.postDelayed(new TurnAdvanceTask(this, who), 2000);
				return;
			}
			
			// raise from 9 goes straight to 12
			if (levelBottom != 2 && levelTwo != 2 && levelFour != 2 || handPoints == 9) {
				
				// By this point at least one seat answered 2, since the all-deny and any-accept
				// cases returned above, so this branch runs only when the stake is 9: it becomes
				// 12 and all three labels show accept.
				hideView(turnRing2);
				hideView(turnRing4);
				hideView(turnRing6);

				handPoints = 12;
				showBid(handPoints);

				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelTwo.setVisibility(View.VISIBLE);
				labelFour.setVisibility(View.VISIBLE);
				labelSix.setVisibility(View.VISIBLE);						

				handler.postDelayed(new TurnAdvanceTask(this, who), 2000);
				return;
			}
				
			hideView(turnRing2);
			hideView(turnRing4);
			hideView(turnRing6);

			// Otherwise the raise stands. The stake moves one step, and the first raising seat's
			// label shows the next stake with "!"; for example, stake 3 becomes 6 and the label
			// reads 9!.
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

			ourTeamCanRaise = false;
			
			if (levelBottom == 2) {
				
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

			// trucoCalled is cleared, and ShowRaiseButtonsTask gets who after 2 s while the raise
			// label stays on screen.
			trucoCalled = false;
			handler.postDelayed(new ShowRaiseButtonsTask(this, who), 2000);
			
		} else if (playerCount == 4) {

			// Four players: seats two and six answer, held in levelBottom and levelFour, and the
			// outcomes follow the six-player rules.
			showTurnRing(player2Seat);			
			showTurnRing(player6Seat);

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

				hideView(turnRing2);
				hideView(turnRing6);

				return;
			}
			
			if (levelBottom == 0) {

				labelTwo.setBackgroundResource(R.drawable.truco_icn_fold);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(turnRing2);
				

			} else if (levelBottom == 1) {
				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				labelTwo.setVisibility(View.VISIBLE);
				hideView(turnRing2);
			}

			if (levelFour == 0) {

				labelSix.setBackgroundResource(R.drawable.truco_icn_fold);

				labelSix.setVisibility(View.VISIBLE);
				hideView(turnRing6);


			} else if (levelFour == 1) {
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				labelSix.setVisibility(View.VISIBLE);
				hideView(turnRing6);
			}

			if (levelBottom != 2 && levelFour != 2 && (levelBottom == 1 || levelFour == 1)) {
					
				hideView(turnRing2);
				hideView(turnRing6);


				ourTeamCanRaise = false;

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

				handler.postDelayed(new TurnAdvanceTask(this, who), 2000);
				return;
			}
			
			if (levelBottom != 2 && levelFour != 2 || handPoints == 9) {

				hideView(turnRing2);
				hideView(turnRing6);

				handPoints = 12;
				showBid(handPoints);
	

				labelTwo.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelSix.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelTwo.setVisibility(View.VISIBLE);
				labelSix.setVisibility(View.VISIBLE);

				handler.postDelayed(new TurnAdvanceTask(this, who), 2000);	
				return;
			}
				
			hideView(turnRing2);
			hideView(turnRing6);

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

			ourTeamCanRaise = false;
			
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
			
			trucoCalled = false;
			handler.postDelayed(new ShowRaiseButtonsTask(this, who), 2000);	
			
		} else if (playerCount == 2) {

			// Two players: seat four answers alone.
			showTurnRing(player4Seat);
			
			int levelTwo = tallyHandResult(handCards4);
				
			if (levelTwo == 0) {
				
				myScore += handPoints;
					
				bottomLabel.setText(String.valueOf(myScore));
				oppPoint.setText(String.valueOf(opponentScore));
					
				startNextRound();
					
				labelFour.setBackgroundResource(R.drawable.truco_icn_fold);
				
				labelFour.setVisibility(View.VISIBLE);
				
				hideView(turnRing4);
				
				
				return;
			}
			
			if (levelTwo == 1) {
				
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				labelFour.setVisibility(View.VISIBLE);
				hideView(turnRing4);
			}
		
			// Only the value 1 passes this test.
			if (levelTwo != 2 && levelTwo == 1) {
				
				hideView(turnRing4);
				
				ourTeamCanRaise = false;
				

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
					
				handler.postDelayed(new TurnAdvanceTask(this, who), 2000);
				return;
			}
			
			// A raise below 9 becomes a counter-raise shown on labelFour. A raise at stake 9 falls
			// through to the block below and is treated as accepted at 12.
			if (levelTwo == 2 && handPoints != 9) {

				hideView(turnRing4);
							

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

				
				ourTeamCanRaise = false;

				if (levelTwo == 2) {
					
					int temp = handPoints != 12 ? handPoints + 3
							: handPoints;
					
					labelFour.setText(String.valueOf(temp + "!"));
					labelFour.setBackgroundResource(R.drawable.truco_bg_greencircle);
					
			
					labelFour.setVisibility(View.VISIBLE);
					
	
				}
				
				trucoCalled = false;
				handler.postDelayed(new ShowRaiseButtonsTask(this, who), 2000);
				return;
			}
			
			if (handPoints == 9) {

				hideView(turnRing4);

				handPoints = 12;
				showBid(handPoints);
				
				labelFour.setBackgroundResource(R.drawable.truco_icn_accept);
				
				labelFour.setVisibility(View.VISIBLE);
				
				handler.postDelayed(new TurnAdvanceTask(this, who), 2000);
				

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
		view.setVisibility(View.GONE);		
	}

	 /**
	  * Starts a new hand.
 	 **/
	
	final void startNextRound() {
		
		highlightTurn(-2);
		playedCards.clear();
		cardSeats.clear();
		
		// The stake drops back to 1 and the played lists are emptied before any animation, so the
		// next trick starts clean.
		handPoints = 1;
		showBid(handPoints);
		

		// In the foreground hands fly back to the deck and the slots slide to the collector; in
		// the background everything is hidden at once.
		if (this.isAppInForeground()) {
			animateCardsToDeck();
			animateCardsToCollector();
		} else {
			clearCardBackgrounds();
			for (int bh = 0; bh < handViews.length; bh++) {
				handViews[bh].setVisibility(ImageView.INVISIBLE);
				player2CardViews[bh].setVisibility(ImageView.INVISIBLE);
				player3CardViews[bh].setVisibility(ImageView.INVISIBLE);
				player4CardViews[bh].setVisibility(ImageView.INVISIBLE);
				player5CardViews[bh].setVisibility(ImageView.INVISIBLE);
				player6CardViews[bh].setVisibility(ImageView.INVISIBLE);
			}
		}

		// ContinueRoundTask waits playerCount*3*(600/playerCount) + 600 + 500 ms. Since 600
		// divides evenly by 2, 4 and 6, that is 2900 ms at every table size.
		handler.postDelayed(new ContinueRoundTask(this), 
				playerCount * 3 * (ANIMATION_TIME / playerCount) + ANIMATION_TIME + 500);
	}

	/**
	 * Animates the cards of every seated player back to the deck,
	 * one card after another.
	**/
	
	private void animateCardsToDeck() {
		// Pending card steps from an earlier call are dropped before new ones are posted.
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
		} else {
			timerHandler = new Handler();
		}

		// Seats 0 and 3 are always animated; the others only when their seat field is
		// non-negative. The order must match hands and seatCardViews.
		boolean[] handFlags = new boolean[] { true, player2Seat >= 0,
				player3Seat >= 0, true, player5Seat >= 0, player6Seat >= 0 };

		// Same seat order as handFlags. Index m picks both the hand and seatCardViews.get(m), so
		// seatCardViews needs six entries.
		ArrayList<Card>[] hands = new ArrayList[] { myCards,
				handCards2, handCards3, handCards4, handCards5,
				handCards6 };

		// The user's cards are first shrunk to 100/1280 of the width, at a 100:129 ratio, and
		// moved to a fixed spot before they fly.
		int handWidth = appUtils.screenWidth * 100 / 1280;
		int handHeight = handWidth * 129 / 100;

		int seatStep = 0;
		for (int m = 0; m < 6; m++) {
			int cardStep = 0;
			for (int h = 0; h < 3; h++) {

				if (handFlags[m]) {

					AlphaAnimation ga = new AlphaAnimation(1.0f, 0.3f);
					ga.setDuration(ANIMATION_TIME);

					RotateAnimation ra = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					ra.setDuration(ANIMATION_TIME);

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
								myDealViews[0].getWidth() / 2,
								myDealViews[0].getHeight() / 2, 0.0f,
								false);

					}
					fa.setDuration(ANIMATION_TIME);

					
					// Each card flies from the seat's first card view to the deck view
					// cardDealing.
					int startX = getAbsoluteLeft(seatCardViews.get(m)[0]);
					int startY = getAbsoluteTop(seatCardViews.get(m)[0]);
					int endX = getAbsoluteLeft(cardDealing);
					int endY = getAbsoluteTop(cardDealing);
					new StringBuilder().append("<<<<< StartReverseCardAnimation ").append(startX)
					.append(" ").append(startY).append(" ").append(endX).append(" ").append(endY)
					.append(" ").append(getAbsoluteLeft(handViews[h])).append(" ")
					.append(getAbsoluteTop(handViews[h]));



					TranslateAnimation ta = new TranslateAnimation(0,
							endX - startX, 0, endY - startY);
					ta.setDuration(ANIMATION_TIME);

					// false lets each child keep its own interpolator.
					AnimationSet as = new AnimationSet(false);
					as.addAnimation(ga);
					as.addAnimation(ra);
					as.addAnimation(fa);
					as.addAnimation(ta);
					as.setFillAfter(false);

					// Each card starts 300 ms per seat index plus 120 ms per card index, and seats
					// not in play still take their place in that count. For example, seat index 3,
					// card 2 starts at 900 + 240 = 1140 ms.
					timerHandler.postDelayed(new CardToDeckAnimationTask(this, h,
							hands, m, as), 300 * seatStep + 120
							* cardStep);

				}
				cardStep++;
			}
			seatStep++;
		}


	}

 	/** Counts the cards that match the next rank or are rank 11.
 	@param cards
	 *@return 2 if all cards match, 1 if exactly one matches, otherwise 0
	 **/
	private int tallyHandResult(ArrayList<Card> cards) {
		int result = 0;

		int size = cards.size();

		// A card counts when its rank equals trumpRank(turnedRank) or is 11. Each card adds at most
		// one, so result never exceeds size.
		for (int ci = 0; ci < cards.size(); ci++) {
			if (cards.get(ci).getRank() == trumpRank(turnedRank)
					|| cards.get(ci).getRank() == 11) {
				result++;
			} 
		}

		// For example, with trump rank 6, a hand of ranks 6, 11 and 9 counts 2 and returns 0;
		// ranks 6 and 9 return 1; an empty hand counts 0 against size 0 and returns 2.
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
	 * Hides raiseButton while keeping the other two panels visible.
	 */
	final void showFoldAndAccept() {
		
		raiseButton.setVisibility(View.GONE);
		foldButton.setVisibility(View.VISIBLE);
		acceptButton.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Shows raise, fold and accept together; the raise text must already be set, as
	 * updateRaiseButton does.
	 */
	final void showAnswerButtons() {
	
		raiseButton.setVisibility(View.VISIBLE);
		foldButton.setVisibility(View.VISIBLE);
		acceptButton.setVisibility(View.VISIBLE);
	
	}

    private FrameLayout tableFrame;
    Random random;
    private TextView infoText;
    private CircularProgress timerProgress;
    int userIndex = -1;
    int slotIndex = -1;

    /**
     * The deck for the current hand. dealNewRound rebuilds it from cardCodes, and dealCards
     * removes each dealt card from it.
     */
    ArrayList<String> deck = new ArrayList<>();
    /**
     * The pot: the boot times the number of seats. collectBoot sets it, and showGameResult pays
     * the winner's share from it.
     */
    long betAmount;

    /**
     * Hides the six truco messages and answer labels, and empties the label text, so no result from the
     * previous hand remains on the table.
     */
    final void resetRoundViews() {
        trucoMessage1.setVisibility(View.INVISIBLE);
        trucoMessage2.setVisibility(View.INVISIBLE);
        trucoMessage3.setVisibility(View.INVISIBLE);
        trucoMessage4.setVisibility(View.INVISIBLE);
        trucoMessage5.setVisibility(View.INVISIBLE);
        trucoMessage6.setVisibility(View.INVISIBLE);
        labelOne.setVisibility(View.INVISIBLE);
        labelTwo.setVisibility(View.INVISIBLE);
        labelThree.setVisibility(View.INVISIBLE);
        labelFour.setVisibility(View.INVISIBLE);
        labelFive.setVisibility(View.INVISIBLE);
        labelSix.setVisibility(View.INVISIBLE);
        labelOne.setText("");
        labelTwo.setText("");
        labelThree.setText("");
        labelFour.setText("");
        labelFive.setText("");
        labelSix.setText("");
    }

    /**
     * Sizes the end-of-game panels for all three table sizes; showGameResult later shows only the
     * one for playerCount. Any failure is only printed.
     */
    private void layoutResultViews() {
        try {

            appUtils.applyLayout(resultTitle, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f, 0f, 0f, 0f);

            appUtils.applyLayout(trophyA, 110, 102, 0f, 180f, 140f, 0f);
            appUtils.applyLayout(trophyB, 110, 102, 140f, 180f, 0f, 0f);
            appUtils.applyLayout(prepareText, 40, 502, 0f, 0f, 0f, 120f);
            appUtils.applyLayout(buttonLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f, 0f, 0f, 40f);
            appUtils.applyLayout(exitButton, 58, 146, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(continueButton, 58, 146, 40f, 0f, 0f, 0f);

            appUtils.applyLayout(layoutTwoPlayers, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(userLayout2_1, 280, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA2Title, 44, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamALayout2, 172, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamABackground1, 120, 120, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(avatar3, 110, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultPoints1, 64, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(middleLayout2, 280, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(middleFrame2, 216, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(vsIcon1, 166, 102, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(point2Title, 64, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(userLayout2_2, 280, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB2Title, 44, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamBLayout2, 172, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamBBackground2, 120, 120, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage1, 110, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultPoints3, 64, 358, 0f, 0f, 0f, 0f);

            appUtils.applyLayout(layoutFourPlayers, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(userLayout4_1, 280, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA4Title, 44, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(usersLayout4_1, 172, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA4Layout1, 172, 178, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA4Background1, 120, 120, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(avatar2, 110, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA4Layout2, 172, 178, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA4Background2, 120, 120, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage2, 110, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultPoints4, 64, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(middleLayout4, 280, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(middleFrame4, 216, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(vsIcon4, 166, 102, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(point4Title, 64, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(userLayout4_2, 280, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB4Title, 44, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(usersLayout4_2, 172, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB4Layout3, 172, 178, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB4Background3, 120, 120, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage3, 110, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB4Layout4, 172, 178, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB4Background4, 120, 120, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage4, 110, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultPoints5, 64, 358, 0f, 0f, 0f, 0f);

            appUtils.applyLayout(layoutSixPlayers, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(userLayout6_1, 280, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA6Title, 44, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(usersLayout6_1, 168, 358, 0f, 0f, 20f, 0f);
            appUtils.applyLayout(teamA6Layout1, 168, 118, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA6Background1, 100, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(avatar1, 90, 90, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA6Layout2, 168, 118, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA6Background2, 100, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage5, 90, 90, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA6Layout3, 168, 118, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamA6Background3, 100, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage6, 90, 90, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultPoints6, 64, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(middleLayout6, 280, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(middleFrame6, 216, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(vsIcon6, 166, 102, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(point6Title, 64, 110, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(userLayout6_2, 280, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB6Title, 44, 358, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(usersLayout6_2, 168, 358, 20f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB6Layout4, 168, 118, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB6Background4, 100, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage7, 90, 90, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB6Layout5, 168, 118, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB6Background5, 100, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage8, 90, 90, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB6Layout6, 168, 118, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(teamB6Background6, 100, 100, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultImage9, 90, 90, 0f, 0f, 0f, 0f);
            appUtils.applyLayout(resultPoints7, 64, 358, 0f, 0f, 0f, 0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales a size from the 1280-wide design to the screen width in pixels, for example 24
     * becomes 36 on a 1920-wide screen; integer division rounds down.
     */
    private int scale(int value) {
        return (value * appUtils.screenWidth) / 1280;
    }

    /**
     * Removing all callbacks from both handlers stops pending deals, turns and animations from
     * running on a closed screen. handler is set to null so the static steps see no live game.
     */
    @Override
    public void finish() {
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    // Takes the boot from the player's coins and shows the pot for the table size.
    static void collectBoot(Playing playing, int player) {
        int players = playing.playerCount;
        int showUser2 = 1;
        if (players == 2) {
            if (!playing.isPrivate) {
                playing.bootValue = playing.appUtils.thresholds[PreferenceManager.getSelectBootValueTwo()];
            }
            // The pot is the boot times the table size: a shift of 1 doubles and a shift of 2
            // quadruples. A boot of 500 gives a pot of 1000, 2000 or 3000 for two, four or six
            // players.
            playing.betAmount = playing.bootValue << 1;
        } else if (playing.playerCount == 4) {
            if (!playing.isPrivate) {
                playing.bootValue = playing.appUtils.thresholds[PreferenceManager.getSelectBootValueFour()];
            }
            playing.betAmount = playing.bootValue << 2;
        } else if (playing.playerCount == 6) {
            if (!playing.isPrivate) {
                playing.bootValue = playing.appUtils.thresholds[PreferenceManager.getSelectBootValueSix()];
            }
            playing.betAmount = playing.bootValue * 6L;
        }
        playing.bootAmountText.setText(playing.appUtils.formatCount(playing.bootValue));
        // The boot leaves the saved chips at once, and the game counts as played even if it is
        // left early.
        PreferenceManager.setChips(PreferenceManager.getChips() - playing.bootValue);
        PreferenceManager.setUserTotalPlayedGame(PreferenceManager.getUserTotalPlayedGame() + 1L);
        if (playing.isAppInForeground()) {
            int seats = playing.playerCount;
            int showUser3 = 0;
            int showUser4;
            int showUser5;
            int showUser6;
            // Which boot labels animate follows the seats in play: with two players the user and
            // seat four; with four players also seats two and six; with six players all of them.
            // showUser2 starts at 1 for the four- and six-player cases.
            if (seats == 2) {
                showUser4 = 1;
                showUser5 = 0;
                showUser6 = 0;
                showUser2 = 0;
            } else if (playing.playerCount == 4) {
                showUser4 = 1;
                showUser5 = 0;
                showUser6 = 1;
            } else if (playing.playerCount == 6) {
                showUser4 = 1;
                showUser5 = 1;
                showUser6 = 1;
                showUser3 = 1;
            } else {
                showUser4 = 0;
                showUser5 = 0;
                showUser6 = 0;
                showUser2 = 0;
            }
            playing.animateBootLabel(playing.myUserBoot);
            if (showUser2 != 0) {
                playing.animateBootLabel(playing.user2Boot);
            }
            if (showUser3 != 0) {
                playing.animateBootLabel(playing.user3Boot);
            }
            if (showUser4 != 0) {
                playing.animateBootLabel(playing.user4Boot);
            }
            if (showUser5 != 0) {
                playing.animateBootLabel(playing.user5Boot);
            }
            if (showUser6 != 0) {
                playing.animateBootLabel(playing.user6Boot);
            }
            try {
                playing.soundManager.playChaal();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pot-and-deal step waits appUtils.delay, the same time the boot labels take to
            // slide.
            if (handler != null) {
                handler.postDelayed(new ShowPotAndDealRunnable(playing, player), playing.appUtils.delay);
                return;
            }
        } else {
            // In the background no labels animate; the pot is shown and the deal follows after 1.5
            // s.
            playing.coinsText.setText(playing.appUtils.formatCount(playing.betAmount));
            handler.postDelayed(new DealNewRoundTask(playing), 1500L);
        }
    }

    // Shuffles the deck, picks the turned card and deals the hands.
    static void dealNewRound(Playing playing, int player) {
        playing.deck.clear();
        playing.deck.addAll(Arrays.asList(playing.cardCodes));
        Collections.shuffle(playing.deck);
        playing.random = new Random();
        // The turned card is at a random position in the shuffled deck, not on top; removing it
        // leaves 39 cards to deal from.
        int nextInt = playing.random.nextInt(playing.deck.size());
        String s = playing.deck.get(nextInt);
        playing.turnedCard = playing.parseCard(playing.deck.get(nextInt)).toString();
        new StringBuilder("<<<<<<<<<<<<<<<< jcard ").append(playing.turnedCard);
        playing.deck.remove(s);
        // All hands are emptied before dealCards, so cards from the previous round never
        // carry over.
        playing.myCards.clear();
        playing.handCards2.clear();
        playing.handCards3.clear();
        playing.handCards4.clear();
        playing.handCards5.clear();
        playing.handCards6.clear();
        // turnedRank is the rank field of the turned card, for example 6 for "H-6-3-0", for which
        // trumpRank gives 7.
        playing.turnedRank = Integer.parseInt(s.split("-")[1]);
        playing.dealCards(playing.deck);
        // Only the other seats' hands are sorted here; myCards keeps the order dealCards
        // gave it.
        Collections.sort(playing.handCards2);
        Collections.sort(playing.handCards3);
        Collections.sort(playing.handCards4);
        Collections.sort(playing.handCards5);
        Collections.sort(playing.handCards6);
        new StringBuilder("CARDS ARRAY MY ::: ").append(playing.myCards);
        new StringBuilder("CARDS ARRAY UserCardArray2 ::: ").append(playing.handCards2);
        new StringBuilder("CARDS ARRAY UserCardArray3 ::: ").append(playing.handCards3);
        new StringBuilder("CARDS ARRAY UserCardArray4 ::: ").append(playing.handCards4);
        new StringBuilder("CARDS ARRAY UserCardArray5 ::: ").append(playing.handCards5);
        new StringBuilder("CARDS ARRAY UserCardArray6 ::: ").append(playing.handCards6);
        if (playing.isAppInForeground()) {
            playing.animateDeal(player);
            // Same form as startNextRound's delay, with 200 in place of 500, so 2600 ms for two,
            // four or six players.
            handler.postDelayed(new DealEndTask(playing, player), playing.playerCount * 3 * (ANIMATION_TIME / playing.playerCount) + ANIMATION_TIME + 200);
            return;
        }
        // When only the opponents are at 11, the user's seat is set to lead and the opponents
        // decide after 2 s whether to play.
        if (playing.opponentScore == 11 && playing.myScore != 11) {
            playing.lastCaller = 0;
            handler.postDelayed(new OpponentsDecideElevenTask(playing), 2000L);
            return;
        }
        playing.lastCaller = player;
        playing.refreshCardViews();
    }

    // Shows the other seats' cards face down while the opponents at 11 decide on the hand.
    private void revealCards() {
        for (int n = 0; n < player2CardViews.length; n++) {
            player2CardViews[n].setVisibility(View.VISIBLE);
            player3CardViews[n].setVisibility(View.VISIBLE);
            player4CardViews[n].setVisibility(View.VISIBLE);
            player5CardViews[n].setVisibility(View.VISIBLE);
            player6CardViews[n].setVisibility(View.VISIBLE);
        }
        setCardBackgrounds(player2CardViews, handCards2, 0);
        setCardBackgrounds(player3CardViews, handCards3, 0);
        setCardBackgrounds(player4CardViews, handCards4, 0);
        setCardBackgrounds(player5CardViews, handCards5, 0);
        setCardBackgrounds(player6CardViews, handCards6, 0);
    }

    // The opponents at 11 check their hands and either give the hand away or play it for 3.
    static void opponentsDecideEleven(Playing playing) {
        playing.revealCards();
        // Six players: seats two, four and six decide from tallyHandResult. If all three refuse,
        // the user's side takes 1 when only the opponents are at 11, otherwise the current stake,
        // and a new hand starts.
        if (playing.playerCount == 6) {
            int user2State = playing.tallyHandResult(playing.handCards2);
            int user4State = playing.tallyHandResult(playing.handCards4);
            int user6State = playing.tallyHandResult(playing.handCards6);
            if (user2State == 0 && user4State == 0 && user6State == 0) {
                if (playing.myScore != 11 && playing.opponentScore == 11) {
                    playing.myScore++;
                    playing.bottomLabel.setText(String.valueOf(playing.myScore));
                    playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                    playing.startNextRound();
                } else {
                    playing.myScore += playing.handPoints;
                    playing.bottomLabel.setText(String.valueOf(playing.myScore));
                    playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                    playing.startNextRound();
                }
                showActionIcon(0, playing.labelTwo);
                showActionIcon(0, playing.labelFour);
                showActionIcon(0, playing.labelSix);
                return;
            }
            if (user2State == 0) {
                showActionIcon(0, playing.labelTwo);
            } else {
                showActionIcon(1, playing.labelTwo);
            }
            if (user4State == 0) {
                showActionIcon(0, playing.labelFour);
            } else {
                showActionIcon(1, playing.labelFour);
            }
            if (user6State == 0) {
                showActionIcon(0, playing.labelSix);
            } else {
                showActionIcon(1, playing.labelSix);
            }
            // Any opponent hand that plays (a nonzero state) sets the hand to 3 points.
            if (user2State != 0 || user4State != 0 || user6State != 0) {
                playing.handPoints = 3;
                playing.showBid(playing.handPoints);
            }
            playing.refreshCardViews();
            playing.scheduleTurnAdvance(playing.lastCaller);
            return;
        }
        if (playing.playerCount == 4) {
            int user2State = playing.tallyHandResult(playing.handCards2);
            int user6State = playing.tallyHandResult(playing.handCards6);
            if (user2State == 0 && user6State == 0) {
                if (playing.myScore != 11 && playing.opponentScore == 11) {
                    playing.myScore++;
                    playing.bottomLabel.setText(String.valueOf(playing.myScore));
                    playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                    playing.startNextRound();
                } else {
                    playing.myScore += playing.handPoints;
                    playing.bottomLabel.setText(String.valueOf(playing.myScore));
                    playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                    playing.startNextRound();
                }
                showActionIcon(0, playing.labelTwo);
                showActionIcon(0, playing.labelSix);
                return;
            }
            if (user2State == 0) {
                showActionIcon(0, playing.labelTwo);
            } else {
                showActionIcon(1, playing.labelTwo);
            }
            if (user6State == 0) {
                showActionIcon(0, playing.labelSix);
            } else {
                showActionIcon(1, playing.labelSix);
            }
            if (user2State != 0 || user6State != 0) {
                playing.handPoints = 3;
                playing.showBid(playing.handPoints);
            }
            playing.refreshCardViews();
            playing.scheduleTurnAdvance(playing.lastCaller);
            return;
        }
        // With two players seat four decides alone; past the refusal branch it has chosen to play,
        // so the stake becomes 3.
        if (playing.playerCount == 2) {
            int user4State = playing.tallyHandResult(playing.handCards4);
            if (user4State == 0) {
                if (playing.myScore != 11 && playing.opponentScore == 11) {
                    playing.myScore++;
                    playing.bottomLabel.setText(String.valueOf(playing.myScore));
                    playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                    playing.startNextRound();
                } else {
                    playing.myScore += playing.handPoints;
                    playing.bottomLabel.setText(String.valueOf(playing.myScore));
                    playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                    playing.startNextRound();
                }
                showActionIcon(0, playing.labelFour);
                return;
            }
            if (user4State == 0) {
                showActionIcon(0, playing.labelFour);
            } else {
                showActionIcon(1, playing.labelFour);
                playing.handPoints = 3;
                playing.showBid(playing.handPoints);
            }
            playing.refreshCardViews();
            playing.scheduleTurnAdvance(playing.lastCaller);
        }
    }

    private int handSize = 3;
    /**
     * cardIsBack[i] marks hand card i to be played face down; onCardClicked clears every entry
     * when it raises a card.
     */
    boolean[] cardIsBack = new boolean[3];

    /**
     * Raises the clicked card, or throws it when it is already raised.
     */
    static void onCardClicked(Playing playing, int index, boolean showBack) {
        // A tap on a slot beyond the cards left in hand does nothing.
        if (index < playing.myCards.size()) {
            int firstOffset = playing.appUtils.screenWidth * 290 / 1280;
            playing.myCards.size();
            int offsetStep = playing.appUtils.screenWidth * 70 / 1280;
            if (playing.myCards.size() > 0) {
                playing.cardOffsets[0] = firstOffset;
                for (int k = 1; k < playing.cardOffsets.length; k++) {
                    int[] offsets = playing.cardOffsets;
                    offsets[k] = offsets[k - 1] - offsetStep;
                }
            }
            // A raised card sits higher by 15/720 of the screen height, which is 22 px on a
            // 1080-tall screen.
            int raise = playing.appUtils.screenHeight * 15 / 720;
            if (playing.cardRaised[index]) {
                new StringBuilder("<<<<<<<<< cardClickListener isBack 22 ").append(Arrays.toString(playing.cardIsBack))
                        .append(" isupcard ").append(Arrays.toString(playing.cardRaised)).append(" index ").append(index);
                playing.resetRoundViews();
                playing.hideCallButtons();
                playing.cardPending = false;
                // The user's seat goes into cardSeats here. moveCardToPile then receives "" for a
                // card marked to go face down, and the card's text for any other card.
                playing.cardSeats.add(Integer.valueOf(playing.bottomSeat));
                if (playing.cardIsBack[index]) {
                    playing.moveCardToPile("", index);
                    return;
                }
                playing.moveCardToPile(playing.myCards.get(index).toString(), index);
                return;
            }
            // Every card is first lowered and redrawn, face down when showBack is true, and then
            // only the tapped card is lifted, so tapping another card moves the lift to it.
            for (int k = 0; k < playing.myCards.size(); k++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playing.cardWidth, playing.cardHeight, Gravity.CENTER);
                params.rightMargin = playing.cardOffsets[k];
                params.topMargin = playing.cardTopMargin;
                playing.handViews[k].setLayoutParams(params);
                playing.handViews[k].setVisibility(View.VISIBLE);
                playing.cardRaised[k] = false;
                playing.cardIsBack[k] = false;
                if (showBack) {
                    playing.handViews[k].setBackgroundResource(R.drawable.back_card);
                } else {
                    playing.handViews[k].setBackgroundResource(playing.cardDrawables[playing.myCards.get(k).getIndex()]);
                }
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playing.cardWidth, playing.cardHeight, Gravity.CENTER);
            params.rightMargin = playing.cardOffsets[index];
            params.topMargin = playing.cardTopMargin - raise;
            playing.handViews[index].setLayoutParams(params);
            playing.handViews[index].setVisibility(View.VISIBLE);
            playing.cardRaised[index] = true;
            new StringBuilder("<<<<<<<<< cardClickListener isBack 33 ").append(Arrays.toString(playing.cardIsBack))
                    .append(" isupcard ").append(Arrays.toString(playing.cardRaised)).append(" index ").append(index);
        }
    }

    /**
     * Decides the winner of the current trick, updates the trick dots and scores and schedules the next step.
     */
    static void evaluateTrick(Playing playing) {
        try {
            ArrayList<Card> teamACards = new ArrayList<>();
            ArrayList<Card> teamBCards = new ArrayList<>();
            int winnerSeat = -1;
            // Cards are split by team. With 2 players it is bottomSeat against player4Seat. With 4 it is
            // bottomSeat and player4Seat against player2Seat and player6Seat. With 6 it is bottomSeat, player3Seat and
            // player5Seat against player2Seat, player4Seat and player6Seat. Cards from any other seat go to neither list.
            if (playing.playerCount == 2) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (playing.cardSeats.get(k).intValue() == playing.bottomSeat) {
                        teamACards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    } else if (playing.cardSeats.get(k).intValue() == playing.player4Seat) {
                        teamBCards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    }
                }
            } else if (playing.playerCount == 4) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (playing.cardSeats.get(k).intValue() != playing.bottomSeat && playing.cardSeats.get(k).intValue() != playing.player4Seat) {
                        if (playing.cardSeats.get(k).intValue() == playing.player2Seat || playing.cardSeats.get(k).intValue() == playing.player6Seat) {
                            teamBCards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                        }
                    } else {
                        teamACards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    }
                }
            } else if (playing.playerCount == 6) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (playing.cardSeats.get(k).intValue() != playing.bottomSeat && playing.cardSeats.get(k).intValue() != playing.player3Seat
                            && playing.cardSeats.get(k).intValue() != playing.player5Seat) {
                        if (playing.cardSeats.get(k).intValue() == playing.player2Seat || playing.cardSeats.get(k).intValue() == playing.player4Seat
                                || playing.cardSeats.get(k).intValue() == playing.player6Seat) {
                            teamBCards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                        }
                    } else {
                        teamACards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    }
                }
            }
            new StringBuilder("<<<<<<<<<<<<< ThrowArray ").append(Arrays.deepToString(playing.playedCards.toArray()));
            new StringBuilder("<<<<<<<<<<<<< ThrowArray ").append(Arrays.deepToString(teamACards.toArray()));
            new StringBuilder("<<<<<<<<<<<<< ThrowArray ").append(Arrays.deepToString(teamBCards.toArray()));
            // Each team's best card comes from findHighestCard; a team with no card gets
            // "A-0-0-0", which has rank 0.
            String highA = playing.findHighestCard(teamACards);
            String highB = playing.findHighestCard(teamBCards);
            new StringBuilder("<<<<<<<<<<<<<<<<<<<< get high card ").append(highA).append(" ").append(highB);
            // decided: result fixed by face-down cards; winner: 1 team A, 2 team B, 0 none; draw: trick drawn
            int decided;
            int winner;
            int draw;
            // Face-down best cards decide first: a face-down card loses to a face-up one, and two
            // face-down cards draw.
            if (playing.parseCard(highA).getFaceDown() != 1 && playing.parseCard(highB).getFaceDown() == 1) {
                playing.trickResultsUs.add("Y");
                playing.trickResultsThem.add("N");
                decided = 1;
                winner = 1;
                draw = 0;
            } else if (playing.parseCard(highA).getFaceDown() == 1 && playing.parseCard(highB).getFaceDown() != 1) {
                playing.trickResultsUs.add("N");
                playing.trickResultsThem.add("Y");
                decided = 1;
                winner = 2;
                draw = 0;
            } else if (playing.parseCard(highA).getFaceDown() == 1 && playing.parseCard(highB).getFaceDown() == 1) {
                playing.trickResultsUs.add("D");
                playing.trickResultsThem.add("D");
                decided = 1;
                winner = 0;
                draw = 1;
            } else {
                decided = 0;
                winner = 0;
                draw = 0;
            }
            if (decided != 1) {
                // Otherwise ranks decide. A trump-rank card beats any other, two trump-rank cards
                // are split by suit value, a higher rank beats a lower one, and equal non-trump
                // ranks draw. For example, with trump rank 6, team A's 9 against team B's 6 goes
                // to team B.
                if ((playing.parseCard(highA).getRank() != trumpRank(playing.turnedRank) || playing.parseCard(highB).getRank() == trumpRank(playing.turnedRank)) && (playing.parseCard(highA).getRank()
                        <= playing.parseCard(highB).getRank() || playing.parseCard(highA).getRank() == trumpRank(playing.turnedRank) || playing.parseCard(highB).getRank() == trumpRank(playing.turnedRank))) {
                    if ((playing.parseCard(highA).getRank() == trumpRank(playing.turnedRank) || playing.parseCard(highB).getRank() != trumpRank(playing.turnedRank)) && (playing.parseCard(highA).getRank()
                            >= playing.parseCard(highB).getRank() || playing.parseCard(highA).getRank() == trumpRank(playing.turnedRank)
                            || playing.parseCard(highB).getRank() == trumpRank(playing.turnedRank))) {
                        if (playing.parseCard(highA).getRank() == trumpRank(playing.turnedRank) && playing.parseCard(highB).getRank() == trumpRank(playing.turnedRank)) {
                            // both trumps: the suit decides
                            if (playing.parseCard(highA).getSuitValue() > playing.parseCard(highB).getSuitValue()) {
                                playing.trickResultsUs.add("Y");
                                playing.trickResultsThem.add("N");
                                winner = 1;
                            } else if (playing.parseCard(highA).getSuitValue() < playing.parseCard(highB).getSuitValue()) {
                                playing.trickResultsUs.add("N");
                                playing.trickResultsThem.add("Y");
                                winner = 2;
                            } else {
                                playing.trickResultsUs.add("D");
                                playing.trickResultsThem.add("D");
                                winner = 0;
                                draw = 1;
                            }
                        } else {
                            playing.trickResultsUs.add("D");
                            playing.trickResultsThem.add("D");
                            winner = 0;
                            draw = 1;
                        }
                    } else {
                        playing.trickResultsUs.add("N");
                        playing.trickResultsThem.add("Y");
                        winner = 2;
                    }
                } else {
                    playing.trickResultsUs.add("Y");
                    playing.trickResultsThem.add("N");
                    winner = 1;
                }
            }
            // The winning seat is the seat of the first played card whose text equals the winning
            // team's best card.
            if (winner == 1) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (String.valueOf(playing.parseCard(playing.playedCards.get(k).toString())).equalsIgnoreCase(highA)) {
                        winnerSeat = playing.cardSeats.get(k).intValue();
                        new StringBuilder("<<<<<<< index 1 ").append(winnerSeat);
                        break;
                    }
                }
            } else if (winner == 2) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    String played = String.valueOf(playing.parseCard(playing.playedCards.get(k).toString()));
                    new StringBuilder("<<<<<<<<<<<<< wincard 2 ").append(played).append(" ").append(highB);
                    if (played.equalsIgnoreCase(highB)) {
                        winnerSeat = playing.cardSeats.get(k).intValue();
                        new StringBuilder("<<<<<<< index 2 ").append(winnerSeat);
                        break;
                    }
                }
            } else {
                // A drawn trick goes to the seat that played first.
                winnerSeat = playing.cardSeats.get(0).intValue();
                new StringBuilder("<<<<<<< index 3 ").append(winnerSeat);
            }
            // Trick tallies follow the teams: bottomSeat, player3Seat and player5Seat count for the user's
            // side, and player2Seat, player4Seat and player6Seat for the other, except that with 4 players
            // player4Seat is the user's partner.
            if (winnerSeat == playing.bottomSeat) {
                playing.wonTricksUs++;
                winnerSeat = playing.bottomSeat;
            } else if (winnerSeat == playing.player2Seat) {
                playing.wonTricksThem++;
                winnerSeat = playing.player2Seat;
            } else if (winnerSeat == playing.player3Seat) {
                playing.wonTricksUs++;
                winnerSeat = playing.player3Seat;
            } else if (winnerSeat == playing.player4Seat) {
                if (playing.playerCount == 4) playing.wonTricksUs++; else playing.wonTricksThem++;
                winnerSeat = playing.player4Seat;
            } else if (winnerSeat == playing.player5Seat) {
                playing.wonTricksUs++;
                winnerSeat = playing.player5Seat;
            } else if (winnerSeat == playing.player6Seat) {
                playing.wonTricksThem++;
                winnerSeat = playing.player6Seat;
            }
            new StringBuilder("<<<<<<<<< trackUserA ").append(Arrays.deepToString(playing.trickResultsUs.toArray()));
            new StringBuilder("<<<<<<<<< trackUserB ").append(Arrays.deepToString(playing.trickResultsThem.toArray()));
            // The hand is won after two tricks by a draw then a win, a win then a draw, or two
            // wins. After three tricks it is won by wins on the first and third, wins on the
            // second and third, a draw then a third win, three draws, or a first win then a third
            // draw. For example, Y, N, Y scores handPoints for the user's side.
            int handWon = 0;
            int firstDraw = 0;
            for (int trick = 0; trick < playing.trickResultsUs.size(); trick++) {
                String result = playing.trickResultsUs.get(trick);
                try {
                    new StringBuilder("<<<<<<<<<< setDotImage ").append(trick).append(" ").append(result);
                    if (trick == 0) {
                        if (result.equalsIgnoreCase("Y")) {
                            playing.trickDots[0].setBackgroundResource(R.drawable.truco_yellow_dot);
                        } else if (result.equalsIgnoreCase("N")) {
                            playing.trickDots[0].setBackgroundResource(R.drawable.truce_blue_dot);
                        } else if (result.equalsIgnoreCase("D")) {
                            playing.trickDots[0].setBackgroundResource(R.drawable.truco_dot_draw);
                        }
                    } else if (trick == 1) {
                        if (result.equalsIgnoreCase("Y")) {
                            playing.trickDots[1].setBackgroundResource(R.drawable.truco_yellow_dot);
                        } else if (result.equalsIgnoreCase("N")) {
                            playing.trickDots[1].setBackgroundResource(R.drawable.truce_blue_dot);
                        } else if (result.equalsIgnoreCase("D")) {
                            playing.trickDots[1].setBackgroundResource(R.drawable.truco_dot_draw);
                        }
                    } else if (trick == 2) {
                        if (result.equalsIgnoreCase("Y")) {
                            playing.trickDots[2].setBackgroundResource(R.drawable.truco_yellow_dot);
                        } else if (result.equalsIgnoreCase("N")) {
                            playing.trickDots[2].setBackgroundResource(R.drawable.truce_blue_dot);
                        } else if (result.equalsIgnoreCase("D")) {
                            playing.trickDots[2].setBackgroundResource(R.drawable.truco_dot_draw);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (trick == 0 && result.equalsIgnoreCase("D")) {
                    firstDraw = 1;
                }
                if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && firstDraw == 1) {
                    playing.myScore += playing.handPoints;
                    handWon = 1;
                }
                if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("D") && playing.trickResultsUs.get(0).equalsIgnoreCase("Y")) {
                    playing.myScore += playing.handPoints;
                    handWon = 1;
                }
                if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && playing.trickResultsUs.get(0).equalsIgnoreCase("Y")) {
                    playing.myScore += playing.handPoints;
                    handWon = 1;
                }
                new StringBuilder("<<<<<<<<< trackUserA in  ").append(Arrays.deepToString(playing.trickResultsUs.toArray()));
                if (trick == 2) {
                    new StringBuilder("<<<<<<<<< trackUserA in 1 ").append(Arrays.deepToString(playing.trickResultsUs.toArray()));
                    String first = playing.trickResultsUs.get(0);
                    String second = playing.trickResultsUs.get(1);
                    String third = playing.trickResultsUs.get(2);
                    if (handWon != 1 && (first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                            || second.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                            || first.equalsIgnoreCase("D") && third.equalsIgnoreCase("Y")
                            || second.equalsIgnoreCase("D") && third.equalsIgnoreCase("D") && first.equalsIgnoreCase("D")
                            || first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("D"))) {
                        playing.myScore += playing.handPoints;
                        handWon = 1;
                    }
                }
            }
            // trickResultsThem mirrors trickResultsUs ("Y" for one is "N" for the other), so the same
            // rules are applied from the other team's side. They are only applied when the user's
            // team did not take the hand.
            if (handWon != 1) {
                int firstDrawThem = 0;
                for (int trick = 0; trick < playing.trickResultsThem.size(); trick++) {
                    String result = playing.trickResultsThem.get(trick);
                    if (trick == 0 && result.equalsIgnoreCase("D")) {
                        firstDrawThem = 1;
                    }
                    if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && firstDrawThem == 1) {
                        playing.opponentScore += playing.handPoints;
                        handWon = 1;
                    }
                    if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("D") && playing.trickResultsThem.get(0).equalsIgnoreCase("Y")) {
                        playing.opponentScore += playing.handPoints;
                        handWon = 1;
                    }
                    if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && playing.trickResultsThem.get(0).equalsIgnoreCase("Y")) {
                        playing.opponentScore += playing.handPoints;
                        handWon = 1;
                    }
                    if (trick == 2) {
                        String first = playing.trickResultsThem.get(0);
                        String second = playing.trickResultsThem.get(1);
                        String third = playing.trickResultsThem.get(2);
                        if (handWon != 1 && (first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                                || second.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                                || first.equalsIgnoreCase("D") && third.equalsIgnoreCase("Y")
                                || second.equalsIgnoreCase("D") && third.equalsIgnoreCase("D") && first.equalsIgnoreCase("D")
                                || first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("D"))) {
                            playing.opponentScore += playing.handPoints;
                            handWon = 1;
                        }
                    }
                }
            }
            // The trick is cleared only once every seat has played. The cards then fly to the
            // winner's avatar, or to the collector on a draw, or simply vanish in the background.
            if (playing.playedCards.size() == playing.playerCount) {
                playing.playedCards.clear();
                playing.cardSeats.clear();
                if (draw == 1) {
                    if (playing.isAppInForeground()) {
                        playing.animateCardsToCollector();
                    } else {
                        playing.cardSlot1.setBackgroundResource(0);
                        playing.cardSlot2.setBackgroundResource(0);
                        playing.cardSlot3.setBackgroundResource(0);
                        playing.cardSlot4.setBackgroundResource(0);
                        playing.cardSlot5.setBackgroundResource(0);
                        playing.cardSlot6.setBackgroundResource(0);
                    }
                } else if (playing.isAppInForeground()) {
                    try {
                        playing.soundManager.playHathComing();
                        new StringBuilder("<<<<<<<<<<<<< HandOfAnimation index ").append(winnerSeat);
                        // Each table size has its own collection movement: two players slide
                        // straight down or up, four use animateCardsToSides and six use
                        // animateCardsToPoint.
                        if (winnerSeat == playing.bottomSeat) {
                            int x = playing.getAbsoluteLeft(playing.avatar);
                            int y = playing.getAbsoluteTop(playing.avatar);
                            if (playing.playerCount == 2) {
                                playing.animateCardsDown(y);
                            } else if (playing.playerCount == 4) {
                                playing.animateCardsToSides(x, y, 0);
                            } else if (playing.playerCount == 6) {
                                playing.animateCardsToPoint(x, y, 0);
                            }
                        } else if (winnerSeat == playing.player2Seat) {
                            int x = playing.getAbsoluteLeft(playing.avatarImage1);
                            int y = playing.getAbsoluteTop(playing.avatarImage1);
                            if (playing.playerCount == 4) {
                                playing.animateCardsToSides(x, y, 1);
                            } else if (playing.playerCount == 6) {
                                playing.animateCardsToPoint(x, y, 1);
                            }
                        } else if (winnerSeat == playing.player3Seat) {
                            int x = playing.getAbsoluteLeft(playing.avatarImage2);
                            int y = playing.getAbsoluteTop(playing.avatarImage2);
                            if (playing.playerCount == 6) {
                                playing.animateCardsToPoint(x, y, 1);
                            }
                        } else if (winnerSeat == playing.player4Seat) {
                            int x = playing.getAbsoluteLeft(playing.avatarImage3);
                            int y = playing.getAbsoluteTop(playing.avatarImage3);
                            if (playing.playerCount == 2) {
                                playing.animateCardsDown(y);
                            } else if (playing.playerCount == 4) {
                                playing.animateCardsToSides(x, y, 0);
                            } else if (playing.playerCount == 6) {
                                playing.animateCardsToPoint(x, y, 0);
                            }
                        } else if (winnerSeat == playing.player5Seat) {
                            int x = playing.getAbsoluteLeft(playing.avatarImage4);
                            int y = playing.getAbsoluteTop(playing.avatarImage4);
                            if (playing.playerCount == 6) {
                                playing.animateCardsToPoint(x, y, 1);
                            }
                        } else if (winnerSeat == playing.player6Seat) {
                            int x = playing.getAbsoluteLeft(playing.avatarImage5);
                            int y = playing.getAbsoluteTop(playing.avatarImage5);
                            if (playing.playerCount == 4) {
                                playing.animateCardsToSides(x, y, 1);
                            } else if (playing.playerCount == 6) {
                                playing.animateCardsToPoint(x, y, 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    playing.cardSlot1.setBackgroundResource(0);
                    playing.cardSlot2.setBackgroundResource(0);
                    playing.cardSlot3.setBackgroundResource(0);
                    playing.cardSlot4.setBackgroundResource(0);
                    playing.cardSlot5.setBackgroundResource(0);
                    playing.cardSlot6.setBackgroundResource(0);
                }
            }
            new StringBuilder("<<<<<<<< point ").append(playing.myScore).append(" ").append(playing.opponentScore).append(" ").append(handWon);
            // A finished hand updates both score labels. While both sides stay below 12 the stake
            // resets and NextHandTask gets the trick winner after 800 ms; otherwise GameOverTask
            // does.
            if (handWon == 1) {
                playing.bottomLabel.setText(String.valueOf(playing.myScore));
                playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                new StringBuilder("<<<<<<<< point 1 ").append(playing.myScore).append(" ").append(playing.opponentScore).append(" ")
                        .append(handWon);
                if (playing.myScore < 12 && playing.opponentScore < 12) {
                    playing.handPoints = 1;
                    playing.showBid(playing.handPoints);
                    new StringBuilder("<<<<<<<<<<< hand win :-- ").append(winnerSeat).append(" ").append(winnerSeat);
                    Playing.handler.postDelayed(new NextHandTask(playing, winnerSeat), 800L);
                    return;
                }
                new StringBuilder("<<<<<<<< point 2 ").append(playing.myScore).append(" ").append(playing.opponentScore).append(" ")
                        .append(handWon);
                Playing.handler.postDelayed(new GameOverTask(playing, winnerSeat), 800L);
                return;
            }
            // An unfinished hand goes on with the trick winner leading, after 800 ms.
            Playing.handler.postDelayed(new TurnAdvanceTask(playing, winnerSeat), 800L);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    static void playPlayerTwoTurn(Playing playing) {
        playing.highlightTurn(-2);
        // Player two never calls truco while either score is 11 or while the stake is already 12.
        // After a call, its card is played by the posted task 2 s later instead of now.
        if (playing.myScore != 11 && playing.opponentScore != 11 && playing.canCallTruco && playing.shouldCallTruco(playing.trickResultsThem, playing.handCards2) && playing.handPoints != 12) {
            playing.blinkPlayer(playing.player2Seat);
            handler.postDelayed(new PlayerTwoTrucoRunnable(playing), 2000L);
            return;
        }
        // Seat two plays into slot 2 with the first flying card.
        playing.playCard(playing.player2Seat, playing.handCards2, playing.cardSlot2, playing.player2CardViews, playing.animCards[0]);
    }

    static void playPlayerThreeTurn(Playing playing) {
        if (playing.myScore != 11 && playing.opponentScore != 11) {
            // Player three calls only after ourTeamCanRaise has been set, and it judges from the user's
            // team results (trickResultsUs), not the other team's.
            if (playing.ourTeamCanRaise && playing.shouldCallTruco(playing.trickResultsUs, playing.handCards3) && playing.handPoints != 12) {
                playing.blinkPlayer(playing.player3Seat);
                handler.postDelayed(new PlayerThreeTrucoRunnable(playing), 2000L);
                return;
            }
            // A pending truco is consumed here and turns on ourTeamCanRaise, so player three may call on
            // a later turn.
            if (playing.trucoPending) {
                playing.trucoPending = false;
                playing.ourTeamCanRaise = true;
            }
        }
        playing.playCard(playing.player3Seat, playing.handCards3, playing.cardSlot3, playing.player3CardViews, playing.animCards[1]);
    }


    private FrameLayout gameFrame;

    ImageView markerImage;

    private ImageView badgeImage;

    private int cardsInHand = 3;

    /**
     * Seat four raises instead of playing when neither side is at 11, canCallTruco holds, its
     * hand passes shouldCallTruco with trickResultsThem and the stake is below 12. The card is then played
     * 2000 ms later by the posted runnable, and the return keeps it from being played twice.
     * With four players seat four is the user's partner and calls as players three and five do.
     */
    static void playPlayerFourTurn(Playing playing) {
        playing.highlightTurn(-2);
        if (playing.playerCount == 4) {
            if (playing.myScore != 11 && playing.opponentScore != 11) {
                if (playing.ourTeamCanRaise && playing.shouldCallTruco(playing.trickResultsUs, playing.handCards4) && playing.handPoints != 12) {
                    playing.blinkPlayer(playing.player4Seat);
                    handler.postDelayed(new PlayerFourTrucoRunnable(playing), 2000L);
                    return;
                }
                if (playing.trucoPending) {
                    playing.trucoPending = false;
                    playing.ourTeamCanRaise = true;
                }
            }
        } else if (playing.myScore != 11 && playing.opponentScore != 11 && playing.canCallTruco
                && playing.shouldCallTruco(playing.trickResultsThem, playing.handCards4) && playing.handPoints != 12) {
            playing.blinkPlayer(playing.player4Seat);
            handler.postDelayed(new PlayerFourTrucoRunnable(playing), 2000L);
            return;
        }
        // Seats four, five and six play into animCards slots 2, 3 and 4.
        playing.playCard(playing.player4Seat, playing.handCards4, playing.cardSlot4, playing.player4CardViews,
                playing.animCards[2]);
    }

    /**
     * Seat five is judged with trickResultsUs and is limited by ourTeamCanRaise and the stake, not by
     * canCallTruco.
     */
    static void playPlayerFiveTurn(Playing playing) {
        if (playing.myScore != 11 && playing.opponentScore != 11) {
            if (playing.ourTeamCanRaise && playing.shouldCallTruco(playing.trickResultsUs, playing.handCards5) && playing.handPoints != 12) {
                playing.blinkPlayer(playing.player5Seat);
                handler.postDelayed(new PlayerFiveTrucoRunnable(playing), 2000L);
                return;
            }
            if (playing.trucoPending) {
                playing.trucoPending = false;
                playing.ourTeamCanRaise = true;
            }
        }
        playing.playCard(playing.player5Seat, playing.handCards5, playing.cardSlot5, playing.player5CardViews,
                playing.animCards[3]);
    }

    /**
     * Seat six follows seat two's rules: it judges from trickResultsThem and needs canCallTruco.
     */
    static void playPlayerSixTurn(Playing playing) {
        playing.highlightTurn(-2);
        if (playing.myScore != 11 && playing.opponentScore != 11 && playing.canCallTruco
                && playing.shouldCallTruco(playing.trickResultsThem, playing.handCards6) && playing.handPoints != 12) {
            playing.blinkPlayer(playing.player6Seat);
            handler.postDelayed(new PlayerSixTrucoRunnable(playing), 2000L);
            return;
        }
        playing.playCard(playing.player6Seat, playing.handCards6, playing.cardSlot6, playing.player6CardViews,
                playing.animCards[4]);
    }

    /**
     * Handles a raise called by caller. It sets trucoCalled and lastCaller for the answer panel.
     * With six players, seats three and five answer at once from their hands; with four, seat four
     * does; with two, only the user answers.
     */
    static void onRaiseCalled(Playing playing, int caller) {
        int count = playing.playerCount;
        int newStake = 12;
        if (count == 6) {
            playing.callLevelOne = -1;
            playing.callLevelThree = -1;
            playing.trucoCalled = true;
            playing.lastCaller = caller;
            playing.callLevelOne = playing.tallyHandResult(playing.handCards3);
            playing.callLevelThree = playing.tallyHandResult(playing.handCards5);
            if (playing.handPoints == 1) {
                // The raise button offers the step after the one being called; for example, at
                // stake 1 an opponent's truco can be answered with 6. At 9 it offers 12, and at 12
                // it is hidden.
                playing.raiseButton.setText("6!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 3) {
                playing.raiseButton.setText("9!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 6) {
                playing.raiseButton.setText("12!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 9) {
                playing.raiseButton.setText("12!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 12) {
                playing.raiseButton.setVisibility(View.GONE);
            }
            playing.foldButton.setVisibility(View.VISIBLE);
            playing.acceptButton.setVisibility(View.VISIBLE);
            playing.notifyTurn();
            // The partners' answers are shown at once while the user decides.
            if (playing.callLevelOne == 0) {
                showActionIcon(0, playing.labelThree);
            } else if (playing.callLevelOne == 1) {
                showActionIcon(1, playing.labelThree);
            }
            if (playing.callLevelThree == 0) {
                showActionIcon(0, playing.labelFive);
            } else if (playing.callLevelThree == 1) {
                showActionIcon(1, playing.labelFive);
            }
            // A partner's counter-raise shows the called stake in the bid (for example 3 from
            // stake 1) without changing handPoints. It puts that stake with "!" on the first
            // raising partner's label; at stake 9 the label reads 12.
            if (playing.callLevelOne == 2 || playing.callLevelThree == 2) {
                if (playing.handPoints == 1) {
                    playing.showBid(3);
                    newStake = 3;
                } else if (playing.handPoints == 3) {
                    playing.showBid(6);
                    newStake = 6;
                } else if (playing.handPoints == 6) {
                    playing.showBid(9);
                    newStake = 9;
                } else if (playing.handPoints == 9) {
                    playing.showBid(12);
                } else {
                    newStake = 1;
                }
                playing.ourTeamCanRaise = false;
                if (playing.callLevelOne == 2) {
                    playing.labelThree.setBackgroundResource(R.drawable.truco_bgbluecircle);
                    playing.labelThree.setText(newStake + "!");
                    playing.labelThree.setVisibility(View.VISIBLE);
                    return;
                }
                if (playing.callLevelThree == 2) {
                    playing.labelFive.setBackgroundResource(R.drawable.truco_bgbluecircle);
                    playing.labelFive.setText(newStake + "!");
                    playing.labelFive.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        if (playing.playerCount == 4) {
            playing.callLevelTwo = -1;
            playing.trucoCalled = true;
            playing.lastCaller = caller;
            playing.callLevelTwo = playing.tallyHandResult(playing.handCards4);
            if (playing.handPoints == 1) {
                playing.raiseButton.setText("6!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 3) {
                playing.raiseButton.setText("9!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 6) {
                playing.raiseButton.setText("12!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 9) {
                playing.raiseButton.setText("12!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 12) {
                playing.raiseButton.setVisibility(View.GONE);
            }
            playing.acceptButton.setVisibility(View.VISIBLE);
            playing.foldButton.setVisibility(View.VISIBLE);
            playing.notifyTurn();
            if (playing.callLevelTwo == 0) {
                showActionIcon(0, playing.labelFour);
            } else if (playing.callLevelTwo == 1) {
                showActionIcon(1, playing.labelFour);
            }
            if (playing.callLevelTwo == 2) {
                if (playing.handPoints == 1) {
                    playing.showBid(3);
                    newStake = 3;
                } else if (playing.handPoints == 3) {
                    playing.showBid(6);
                    newStake = 6;
                } else if (playing.handPoints == 6) {
                    playing.showBid(9);
                    newStake = 9;
                } else if (playing.handPoints == 9) {
                    playing.showBid(12);
                } else {
                    newStake = 1;
                }
                playing.ourTeamCanRaise = false;
                if (playing.callLevelTwo == 2) {
                    playing.labelFour.setBackgroundResource(R.drawable.truco_bgbluecircle);
                    playing.labelFour.setText(newStake + "!");
                    playing.labelFour.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        if (playing.playerCount == 2) {
            // With two players the user is the only one who answers.
            playing.trucoCalled = true;
            playing.lastCaller = caller;
            if (playing.handPoints == 1) {
                playing.raiseButton.setText("6!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 3) {
                playing.raiseButton.setText("9!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 6) {
                playing.raiseButton.setText("12!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 9) {
                playing.raiseButton.setText("12!");
                playing.raiseButton.setVisibility(View.VISIBLE);
            } else if (playing.handPoints == 12) {
                playing.raiseButton.setVisibility(View.GONE);
            }
            playing.acceptButton.setVisibility(View.VISIBLE);
            playing.foldButton.setVisibility(View.VISIBLE);
            playing.notifyTurn();
        }
    }

    /**
     * Shows the end-of-game panel. It records the win or loss, pays the winner's share of the pot,
     * may ask for a rating, fills both team columns and resets the scores for a new game; value is
     * passed to the continue button's listener.
     */
    static void showGameResult(Playing playing, int value) {
        try {
            playing.coinsText.setText(playing.appUtils.formatCount(0L));
            Dashboard.refresh();
            playing.resultFrame.setVisibility(View.VISIBLE);
            int won;
            int showWinner;
            int showLoser;
            if (playing.myScore >= 12) {
                playing.resultTitle.setText(playing.getResources().getString(R.string.You_are_the_WINNER));
                PreferenceManager.setUserWonGame(PreferenceManager.getUserWonGame() + 1L);
                // The winner's share is the pot divided by the team size, which is twice the boot
                // at every table size; for example, a 2000 pot at four players pays 1000.
                PreferenceManager.setChips(
                        PreferenceManager.getChips() + playing.betAmount / (playing.playerCount / 2));
                if (PreferenceManager.getUserBiggestHandWonGame() < playing.betAmount) {
                    PreferenceManager.setUserBiggestHandWonGame(playing.betAmount);
                }
                AppUtils.logGameWinner("Winner");
                won = 1;
                showWinner = 1;
                showLoser = 0;
            } else {
                playing.resultTitle.setText(playing.getResources().getString(R.string.You_Lose));
                PreferenceManager.setUserLostGame(PreferenceManager.getUserLostGame() + 1L);
                AppUtils.logGameWinner("Loss");
                won = 0;
                showWinner = 0;
                showLoser = 1;
            }
            if (won != 0) {
                // winStreak lives in the appUtils singleton, so it carries across games, and any
                // loss resets it.
                playing.appUtils.winStreak++;
            } else {
                playing.appUtils.winStreak = 0;
            }
            // Ask for a rating after two wins in a row
            if (playing.appUtils.winStreak == 2 && !PreferenceManager.isRated()) {
                if (playing.dialog != null) {
                    playing.dialog.dismiss();
                    playing.dialog = null;
                }
                playing.dialog = new Dialog(playing, R.style.Theme_Transparent);
                playing.dialog.setContentView(R.layout.alert);
                playing.dialog.setCancelable(false);
                if (playing.dialog.getWindow() != null) {
                    playing.dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
                }
                TextView title = (TextView) playing.dialog.findViewById(R.id.dialog_title);
                title.setTypeface(playing.appUtils.typeface);
                TextView message = (TextView) playing.dialog.findViewById(R.id.dialog_message);
                message.setTypeface(playing.appUtils.typeface);
                TextView rateButton = (TextView) playing.dialog.findViewById(R.id.dialog_btn1);
                TextView laterButton = (TextView) playing.dialog.findViewById(R.id.dialog_btn2);
                title.setText(playing.getResources().getString(R.string.RateUs));
                message.setText(playing.getResources().getString(R.string.RateUsMsg));
                rateButton.setTypeface(playing.appUtils.typeface);
                laterButton.setTypeface(playing.appUtils.typeface);
                rateButton.setText(playing.getResources().getString(R.string.RateNow));
                laterButton.setText(playing.getResources().getString(R.string.Later));
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.scaleByWidth(36));
                message.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.scaleByWidth(30));
                rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.scaleByWidth(24));
                laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.scaleByWidth(24));
                // The dialog frame is 594/1280 of the width at a 594:298 ratio, which is 594 by
                // 298 on a 1280-wide screen, with 20 px margins at that size.
                int frameWidth = playing.appUtils.screenWidth * 594 / 1280;
                int frameHeight = frameWidth * 298 / 594;
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) playing.dialog
                        .findViewById(R.id.dialog_frame1).getLayoutParams();
                frameParams.height = frameHeight;
                frameParams.width = frameWidth;
                ((FrameLayout.LayoutParams) playing.dialog.findViewById(R.id.frm_txt)
                        .getLayoutParams()).bottomMargin = frameHeight * 20 / 298;
                int lineWidth = playing.appUtils.screenWidth * 348 / 1280;
                int lineHeight = lineWidth * 51 / 348;
                FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) playing.dialog
                        .findViewById(R.id.dialog_line).getLayoutParams();
                lineParams.height = lineHeight;
                lineParams.width = lineWidth;
                lineParams.topMargin = lineHeight * 5 / 51;
                int dialogHeight = playing.appUtils.screenWidth * 594 / 1280 * 298 / 594;
                FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) message.getLayoutParams();
                int margin = dialogHeight * 20;
                messageParams.leftMargin = margin / 298;
                messageParams.rightMargin = margin / 298;
                ((FrameLayout.LayoutParams) playing.dialog.findViewById(R.id.dialog_linear)
                        .getLayoutParams()).bottomMargin = margin / 298;
                int buttonWidth = playing.appUtils.screenWidth * 185 / 1280;
                int buttonHeight = buttonWidth * 65 / 185;
                LinearLayout.LayoutParams rateParams = (LinearLayout.LayoutParams) rateButton.getLayoutParams();
                rateParams.width = buttonWidth;
                rateParams.height = buttonHeight;
                LinearLayout.LayoutParams laterParams = (LinearLayout.LayoutParams) laterButton.getLayoutParams();
                laterParams.width = buttonWidth;
                laterParams.height = buttonHeight;
                laterParams.leftMargin = playing.appUtils.scaleByWidth(15);
                rateButton.setOnClickListener(new RateAppClickListener(playing));
                laterButton.setOnClickListener(new DismissDialogClickListener(playing));
                if (!playing.isFinishing() && playing.dialog != null && !playing.dialog.isShowing()) {
                    // Show without focus so the system bars keep the activity's visibility
                    playing.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    playing.dialog.show();
                    playing.dialog.getWindow().getDecorView()
                            .setSystemUiVisibility(playing.getWindow().getDecorView().getSystemUiVisibility());
                    playing.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            // Both team columns are always filled because showWinner and showLoser are opposites;
            // only the winning side's trophy stays visible.
            if (playing.playerCount == 2) {
                playing.layoutTwoPlayers.setVisibility(View.VISIBLE);
                playing.layoutFourPlayers.setVisibility(View.GONE);
                playing.layoutSixPlayers.setVisibility(View.GONE);
                if (showWinner != 0) {
                    playing.resultName1.setText(AppUtils.shortName(playing.myUserName.getText().toString()));
                    loadUserAvatar(playing.avatar3);
                    playing.trophyA.setVisibility(View.VISIBLE);
                    playing.resultPoints1.setText(String.valueOf(playing.myScore));
                } else {
                    playing.resultName3.setText(AppUtils.shortName(playing.nameLabel4.getText().toString()));
                    // avatarIds index i belongs to nameLabel(i+2), so nameLabel4 uses index
                    // 2.
                    playing.loadAvatarImage(playing.avatarIds.get(2), playing.resultImage1);
                    playing.trophyB.setVisibility(View.VISIBLE);
                    playing.resultPoints3.setText(String.valueOf(playing.opponentScore));
                }
                if (showLoser != 0) {
                    playing.resultName1.setText(AppUtils.shortName(playing.myUserName.getText().toString()));
                    loadUserAvatar(playing.avatar3);
                    playing.trophyA.setVisibility(View.GONE);
                    playing.resultPoints1.setText(String.valueOf(playing.myScore));
                } else {
                    playing.resultName3.setText(AppUtils.shortName(playing.nameLabel4.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(2), playing.resultImage1);
                    playing.trophyB.setVisibility(View.GONE);
                    playing.resultPoints3.setText(String.valueOf(playing.opponentScore));
                }
            } else if (playing.playerCount == 4) {
                playing.layoutFourPlayers.setVisibility(View.VISIBLE);
                playing.layoutTwoPlayers.setVisibility(View.GONE);
                playing.layoutSixPlayers.setVisibility(View.GONE);
                if (showWinner != 0) {
                    playing.resultName4.setText(AppUtils.shortName(playing.myUserName.getText().toString()));
                    loadUserAvatar(playing.avatar2);
                    playing.resultName5.setText(AppUtils.shortName(playing.nameLabel4.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(2), playing.resultImage2);
                    playing.trophyA.setVisibility(View.VISIBLE);
                    playing.resultPoints4.setText(String.valueOf(playing.myScore));
                } else {
                    // The opponents' column uses seats two and six, whose avatars are avatarIds
                    // entries 0 and 4.
                    playing.resultName2.setText(AppUtils.shortName(playing.nameLabel2.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(0), playing.resultImage3);
                    playing.resultName6.setText(AppUtils.shortName(playing.nameLabel6.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(4), playing.resultImage4);
                    playing.trophyB.setVisibility(View.VISIBLE);
                    playing.resultPoints5.setText(String.valueOf(playing.opponentScore));
                }
                if (showLoser != 0) {
                    playing.resultName4.setText(AppUtils.shortName(playing.myUserName.getText().toString()));
                    loadUserAvatar(playing.avatar2);
                    playing.resultName5.setText(AppUtils.shortName(playing.nameLabel4.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(2), playing.resultImage2);
                    playing.trophyA.setVisibility(View.GONE);
                    playing.resultPoints4.setText(String.valueOf(playing.myScore));
                } else {
                    playing.resultName2.setText(AppUtils.shortName(playing.nameLabel2.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(0), playing.resultImage3);
                    playing.resultName6.setText(AppUtils.shortName(playing.nameLabel6.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(4), playing.resultImage4);
                    playing.trophyB.setVisibility(View.GONE);
                    playing.resultPoints5.setText(String.valueOf(playing.opponentScore));
                }
            } else if (playing.playerCount == 6) {
                playing.layoutSixPlayers.setVisibility(View.VISIBLE);
                playing.layoutTwoPlayers.setVisibility(View.GONE);
                playing.layoutFourPlayers.setVisibility(View.GONE);
                if (showWinner != 0) {
                    playing.resultName7.setText(AppUtils.shortName(playing.myUserName.getText().toString()));
                    loadUserAvatar(playing.avatar1);
                    playing.resultName8.setText(AppUtils.shortName(playing.nameLabel3.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(1), playing.resultImage5);
                    playing.resultName9.setText(AppUtils.shortName(playing.nameLabel5.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(3), playing.resultImage6);
                    playing.trophyA.setVisibility(View.VISIBLE);
                    playing.resultPoints6.setText(String.valueOf(playing.myScore));
                } else {
                    playing.resultName10.setText(AppUtils.shortName(playing.nameLabel2.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(0), playing.resultImage7);
                    playing.resultName11.setText(AppUtils.shortName(playing.nameLabel4.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(2), playing.resultImage8);
                    playing.resultName12.setText(AppUtils.shortName(playing.nameLabel6.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(4), playing.resultImage9);
                    playing.trophyB.setVisibility(View.VISIBLE);
                    playing.resultPoints7.setText(String.valueOf(playing.opponentScore));
                }
                if (showLoser != 0) {
                    playing.resultName7.setText(AppUtils.shortName(playing.myUserName.getText().toString()));
                    loadUserAvatar(playing.avatar1);
                    playing.resultName8.setText(AppUtils.shortName(playing.nameLabel3.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(1), playing.resultImage5);
                    playing.resultName9.setText(AppUtils.shortName(playing.nameLabel5.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(3), playing.resultImage6);
                    playing.trophyA.setVisibility(View.GONE);
                    playing.resultPoints6.setText(String.valueOf(playing.myScore));
                } else {
                    playing.resultName10.setText(AppUtils.shortName(playing.nameLabel2.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(0), playing.resultImage7);
                    playing.resultName11.setText(AppUtils.shortName(playing.nameLabel4.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(2), playing.resultImage8);
                    playing.resultName12.setText(AppUtils.shortName(playing.nameLabel6.getText().toString()));
                    playing.loadAvatarImage(playing.avatarIds.get(4), playing.resultImage9);
                    playing.trophyB.setVisibility(View.GONE);
                    playing.resultPoints7.setText(String.valueOf(playing.opponentScore));
                }
            }
            // Scores and the stake reset here, ready for the continue button.
            playing.myScore = 0;
            playing.opponentScore = 0;
            playing.handPoints = 1;
            playing.showBid(playing.handPoints);
            playing.bottomLabel.setText("0");
            playing.oppPoint.setText("0");
            // This listener replaces the activity as the continue button's click handler.
            playing.continueButton.setOnClickListener(new ContinueClickListener(playing, value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the user's answer to an opponent's raise. At stake 1, 3 or 6 the raise button offers
     * 6, 9 or 12, shown with fold and accept; at 9 only fold and accept appear; at 12 nothing
     * changes.
     */
    static void updateRaiseButton(Playing playing) {
        if (playing.handPoints == 1) {
            playing.raiseButton.setText("6!");
            playing.showAnswerButtons();
            return;
        }
        if (playing.handPoints == 3) {
            playing.raiseButton.setText("9!");
            playing.showAnswerButtons();
            return;
        }
        if (playing.handPoints == 6) {
            playing.raiseButton.setText("12!");
            playing.showAnswerButtons();
            return;
        }
        if (playing.handPoints == 9) {
            playing.showFoldAndAccept();
        }
    }

    /**
     * Rank that wins the hand: one above the turned card's rank, with 11 wrapping to 2. A turned 5
     * makes 6 the trump rank, and a turned 11 makes it 2.
     */
    static int trumpRank(int rank) {
        return rank == 11 ? 2 : rank + 1;
    }

    // Back is disabled while playing
    @Override
    public void onBackPressed() {
    }
}
