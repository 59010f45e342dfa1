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

import com.b.a.b.c_2;
import com.b.a.b.d_2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;
import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

public class Playing extends BaseActivity implements View.OnClickListener {
    public static Handler handler;
    Animation animation;
    Button continueButton;
    private c_2 imageOptions;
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
    SoundManager callback;
    ImageView trophyA, trophyB, cardImage1, cardImage2, cardImage3, cardImage4, cardImage5, cardImage6, cardImage7, cardImage8, cardImage9;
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
    AppUtils scaler = AppUtils.getInstance();
    // Seat indices for the current table size; -1 marks a seat that is not in play.
    int bottomSeat = -1;
    int cardIndex = -1;
    int cardSlotOne = -1;
    int cardSlotTwo = -1;
    int cardSlotThree = -1;
    int cardSlotFour = -1;
    ImageView[] bottomCardViews = new ImageView[3];
    ImageView[] cardRowB = new ImageView[3];
    ImageView[] cardRowC = new ImageView[3];
    ImageView[] handViews = new ImageView[3];
    int playerCount = 6;
    boolean isPrivate = false;
    long bootValue;
    int handPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
        // The locale is set before the layout is inflated, so the inflated strings use the chosen
        // language.
        setContentView(R.layout.playing);
        callback = SoundManager.getInstance();
        // This click animation is loaded once here and reused rather than inflated on every click.
        animation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // A missing "player" extra gives 2, so the field's initial 6 never survives onCreate. Any
        // value other than 2, 4 or 6 leaves every seat index at -1.
        playerCount = getIntent().getIntExtra("player", 2);
        isPrivate = getIntent().getBooleanExtra("isPrivate", false);
        if (isPrivate) {
            // The boot is read only for private games, so a public game keeps bootValue at 0. The
            // int extra widens to long, and a missing extra gives 100.
            bootValue = getIntent().getIntExtra("boot", 100);
        }
        // Seats are numbered from 0 upward with no gaps. Two players use 0 and 1, four use 0 to 3
        // and six use 0 to 5. Fields a size does not reach stay at -1.
        if (playerCount == 2) {
            bottomSeat = 0;
            cardSlotTwo = 1;
        } else if (playerCount == 4) {
            bottomSeat = 0;
            cardIndex = 1;
            cardSlotTwo = 2;
            cardSlotFour = 3;
        } else if (playerCount == 6) {
            bottomSeat = 0;
            cardIndex = 1;
            cardSlotOne = 2;
            cardSlotTwo = 3;
            cardSlotThree = 4;
            cardSlotFour = 5;
        }
        // This static handler is created on the main thread, so its posts run on the UI thread.
        // Each new onCreate replaces it, and it must exist before the postDelayed call below.
        handler = new Handler();

        // These options are passed to every loadCardImage call, so they have to be built before
        // the seat images load below.
        imageOptions = new c_2.a_2()
                .a(new com.b.a.b.c.b_2(1000))
                .a(R.drawable.photo_profile)
                .c(R.drawable.photo_profile)
                .b(R.drawable.photo_profile)
                .a();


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
        cardImage1 = (ImageView) findViewById(R.id.teamB_userimg2);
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
        cardImage2 = (ImageView) findViewById(R.id.teamA4_userimg2);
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
        cardImage3 = (ImageView) findViewById(R.id.teamB4_userimg3);
        teamB4Layout4 = (LinearLayout) findViewById(R.id.lin4_teamB4);
        teamB4Background4 = (FrameLayout) findViewById(R.id.teamB4_bguser4);
        cardImage4 = (ImageView) findViewById(R.id.teamB4_userimg4);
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
        cardImage5 = (ImageView) findViewById(R.id.teamA6_userimg2);
        teamA6Layout3 = (LinearLayout) findViewById(R.id.lin6_teamA3);
        teamA6Background3 = (FrameLayout) findViewById(R.id.teamA6_bguser3);
        cardImage6 = (ImageView) findViewById(R.id.teamA6_userimg3);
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
        cardImage7 = (ImageView) findViewById(R.id.teamB6_userimg4);
        teamB6Layout5 = (LinearLayout) findViewById(R.id.lin6_teamB5);
        teamB6Background5 = (FrameLayout) findViewById(R.id.teamB6_bguser5);
        cardImage8 = (ImageView) findViewById(R.id.teamB6_userimg5);
        teamB6Layout6 = (LinearLayout) findViewById(R.id.lin6_teamB6);
        teamB6Background6 = (FrameLayout) findViewById(R.id.teamB6_bguser6);
        cardImage9 = (ImageView) findViewById(R.id.teamB6_userimg6);
        resultPoints7 = (TextView) findViewById(R.id.teamB6_point);
        resultName10 = (TextView) findViewById(R.id.teamB6_username4);
        resultName11 = (TextView) findViewById(R.id.teamB6_username5);
        resultName12 = (TextView) findViewById(R.id.teamB6_username6);


        // Both buttons share this activity as their listener, so the click handler has to tell
        // them apart by view.
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is applied as raw pixels and
        // is not converted again from sp.
        resultTitle.setTextSize(0, scale(32));
        prepareText.setTextSize(0, scale(24));
        exitButton.setTextSize(0, scale(24));
        continueButton.setTextSize(0, scale(24));

        teamA2Title.setTextSize(0, scale(30));
        resultName1.setTextSize(0, scale(24));
        resultPoints1.setTextSize(0, scale(24));
        point2Title.setTextSize(0, scale(24));

        resultName4.setTextSize(0, scale(24));
        resultName5.setTextSize(0, scale(24));

        teamA4Title.setTextSize(0, scale(30));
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


        // The shared typeface from AppUtils is applied with a bold style to every text view on
        // this screen.
        resultTitle.setTypeface(scaler.typeface, Typeface.BOLD);
        prepareText.setTypeface(scaler.typeface, Typeface.BOLD);

        exitButton.setTypeface(scaler.typeface, Typeface.BOLD);
        continueButton.setTypeface(scaler.typeface, Typeface.BOLD);

        teamA2Title.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName1.setTypeface(scaler.typeface, Typeface.BOLD);
        resultPoints1.setTypeface(scaler.typeface, Typeface.BOLD);
        point2Title.setTypeface(scaler.typeface, Typeface.BOLD);

        teamB2Title.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName3.setTypeface(scaler.typeface, Typeface.BOLD);
        resultPoints3.setTypeface(scaler.typeface, Typeface.BOLD);

        teamA4Title.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName4.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName5.setTypeface(scaler.typeface, Typeface.BOLD);
        resultPoints4.setTypeface(scaler.typeface, Typeface.BOLD);
        point4Title.setTypeface(scaler.typeface, Typeface.BOLD);

        teamB4Title.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName2.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName6.setTypeface(scaler.typeface, Typeface.BOLD);
        resultPoints5.setTypeface(scaler.typeface, Typeface.BOLD);

        teamA6Title.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName7.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName8.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName9.setTypeface(scaler.typeface, Typeface.BOLD);
        resultPoints6.setTypeface(scaler.typeface, Typeface.BOLD);
        point6Title.setTypeface(scaler.typeface, Typeface.BOLD);

        teamB6Title.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName10.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName11.setTypeface(scaler.typeface, Typeface.BOLD);
        resultName12.setTypeface(scaler.typeface, Typeface.BOLD);
        resultPoints7.setTypeface(scaler.typeface, Typeface.BOLD);


        // The layout pass and round reset run before the names and avatars are set, so the values
        // written below are the ones that stay.
        layoutViews2();
        resetRound();
        // Both lists are shuffled in place, then their first five entries fill the five other
        // seats. Each list needs at least five entries. If any step throws, the catch stops the
        // filling there, and the seats after that point keep whatever they showed before.
        try {
            Collections.shuffle(cardImageIds);
            Collections.shuffle(playerNames);
            // Only the first word of the stored user name is shown. The other seats use the same
            // rule.
            myUserName.setText(AppUtils.firstWord(PreferenceManager.getUserName()));
            loadUserAvatar(avatar);
            loadCardImage(cardImageIds.get(0), avatarImage1);
            nameLabel2.setText(AppUtils.firstWord(playerNames.get(0)));
            loadCardImage(cardImageIds.get(1), avatarImage2);
            nameLabel3.setText(AppUtils.firstWord(playerNames.get(1)));
            loadCardImage(cardImageIds.get(2), avatarImage3);
            nameLabel4.setText(AppUtils.firstWord(playerNames.get(2)));
            loadCardImage(cardImageIds.get(3), avatarImage4);
            nameLabel5.setText(AppUtils.firstWord(playerNames.get(3)));
            loadCardImage(cardImageIds.get(4), avatarImage5);
            nameLabel6.setText(AppUtils.firstWord(playerNames.get(4)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // handPoints is not assigned in onCreate itself, so the value shown is whatever earlier
        // calls left in the field, or 0.
        showBid(handPoints);
        // The reset runs one second (1000 ms) after the views above are filled in, never at once.
        handler.postDelayed(new PlayingResetRunnable(this), 1000L);
    }

    /**
     * The label shows the boot as a negative amount and slides up by the scaled height of -100
     * over scaler.delay. It is then cleared by the listener.
     */
    private void animateBootLabel(final TextView bootLabel) {
        bootLabel.setVisibility(View.VISIBLE);
        // formatCount shapes the amount, and the leading "- " marks it as a deduction.
        bootLabel.setText(String.valueOf("- " + scaler.formatCount(bootValue)));
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, scaler.scaleByHeight(-100));
        animation.setDuration(scaler.delay);
        // setAnimation does not start anything by itself. The animation begins on the label's next
        // drawn frame, so attaching the listener after this call still catches its end.
        bootLabel.setAnimation(animation);
        animation.setAnimationListener(new ClearLabelAnimationListener(this, bootLabel));
    }

    /**
     * An empty stored path shows the default profile picture. If the file exists but cannot be
     * decoded, the target keeps its current image. If the file no longer exists, the stored path
     * is cleared so later calls go straight to the default.
     */
    private static void loadUserAvatar(CircleImageView target) {
        if (PreferenceManager.getUserPicture().equals("")) {
            target.setImageResource(PreferenceManager.getProfilePic());
        } else {
            final String file = PreferenceManager.getUserPicture();
            File picture = new File(file);
            if (picture.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 asks the decoder for a full four-byte-per-pixel bitmap rather than a
                // smaller format.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    Bitmap profilePic = BitmapFactory.decodeStream(new FileInputStream(picture), null, options);
                    if (profilePic != null) {
                        // The bitmap is forced to 256x256 whatever its aspect ratio, so a
                        // non-square photo is stretched. The false flag turns off filtering while
                        // scaling.
                        profilePic = Bitmap.createScaledBitmap(profilePic, 256, 256, false);
                        target.setImageBitmap(profilePic);
                    }
                } catch (FileNotFoundException exception) {
                    exception.printStackTrace();
                }
            } else {
                // The stored picture is gone: forget it and fall back to the default one.
                PreferenceManager.setUserPicture("");
                target.setImageResource(PreferenceManager.getProfilePic());
            }
        }
    }

    private void loadCardImage(Integer id, ImageView target) {
        d_2.a().a("drawable://" + id, target, imageOptions);
    }

    // True when the top task belongs to this app's package.
    final boolean isAppInForeground() {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = null;
            if (am != null) {
                // Integer.MAX_VALUE asks for every task, but only the first is read. From API 21
                // the platform returns only the caller's own tasks to ordinary apps, so this list
                // may hold nothing from other apps.
                taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
            }
            // Index 0 is taken as the top task. An empty list throws here and a null topActivity
            // fails the same way; the catch below turns both into false. The package names are
            // compared ignoring case.
            boolean isInForeground = taskInfo != null && taskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase(this.getPackageName());
            if (isInForeground) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
