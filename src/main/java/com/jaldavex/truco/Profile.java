/*
 * A profile screen that shows the stored username, chip count, game statistics and avatar, and
 * lets the player rename themselves and change the picture when the screen is opened with the
 * FromDashboard extra set to true. All values are read from PreferenceManager in refreshProfile,
 * which runs on create and again on every resume. A new picture follows a fixed chain: the gallery
 * or camera fills tempPhotoFile2 (request 1 or 2), CropImage is started with both temp paths
 * (request 3), and the path it returns is stored and shown at 256x256. Storage access goes through
 * Dexter, and pendingGalleryPick chooses which picker reopens after a grant. Sizes are scaled from
 * a 1280-pixel-wide reference layout using appUtils.screenWidth.
 */
package com.jaldavex.truco;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.karumi.dexter.Dexter;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

public class Profile extends BaseActivity implements View.OnClickListener {

    AppUtils appUtils = AppUtils.getInstance();
    EditText nameEditText;
    private ImageView closeButton, chipIcon, changeNameButton, changeAvatarButton;
    private CircleImageView avatarImage;
    private TextView statisticPlayerText,  biggestHandWonTitle, gamePlayedTitle, gameLostTitle, gameWonTitle, titleText, usernameText, chipsText, gameWonValue, gameWonAmount,
            gamePlayedValue, gamePlayedAmount, gameLostValue, gameLostAmount, biggestHandWonValue, biggestHandWonAmount;
    private FrameLayout profileBackground, profilePicBackground, statisticBackground;
    private LinearLayout profileLayout, gameLostLayout, chipsLayout, biggestHandWonLayout, statisticDataLayout, gamePlayedLayout, gameWonLayout, statisticLayout;
    /**
     * Raw text of the edit box taken on the second tap of changeNameButton, before trimming.
     */
    private String typedName;
    /**
     * tempPhotoFile2 receives the gallery copy or the camera output and is passed to the crop
     * screen as "image-path1". tempPhotoFile is passed as "image-path". Both are chosen at the end
     * of onCreate.
     */
    private File tempPhotoFile, tempPhotoFile2;
    private Animation buttonClickAnimation;

    private DisplayImageOptions imageOptions;

    SoundManager soundManager;
    Dialog avatarDialog, permissionDialog;
    /**
     * Read from the FromDashboard extra. When it is false or absent, the rename and change-avatar
     * buttons stay hidden.
     */
    private boolean fromDashboard = false;
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds, used by
     * onClick to ignore taps less than one second later.
     */
    private long lastClickTime = 0;
    /**
     * True while the edit box replaces the username label. It decides whether the next tap on
     * changeNameButton opens the editor or saves the name.
     */
    private boolean editingName = false;
    private String permissionTag = "Permission";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        setContentView(R.layout.profile);

        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        soundManager = SoundManager.getInstance();

        // The fade-in displayer runs for 1000 ms, and an empty or failed image URI shows
        // photo_profile. Memory caching is turned off.
        imageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(1000))
                .showImageForEmptyUri(R.drawable.photo_profile).showImageOnFail(R.drawable.photo_profile).cacheInMemory(false).build();

        fromDashboard = getIntent().getBooleanExtra("FromDashboard", false);
        titleText = (TextView) findViewById(R.id.title);
        profileLayout = (LinearLayout) findViewById(R.id.lin_profile);
        profileBackground = (FrameLayout) findViewById(R.id.profile_bg);
        profilePicBackground = (FrameLayout) findViewById(R.id.profil_pic_back);
        avatarImage = (CircleImageView) findViewById(R.id.profile_avtarimage);
        changeAvatarButton = (ImageView) findViewById(R.id.profile_changeavatar);
        usernameText = (TextView) findViewById(R.id.profile_username);
        nameEditText = (EditText) findViewById(R.id.editname);
        // Moves the cursor to the end of whatever text the layout supplied, then hides the box
        // until rename mode is entered.
        nameEditText.setSelection(nameEditText.getText().length());
        nameEditText.setVisibility(View.GONE);
        nameEditText.setOnClickListener(new CursorToEndClickListener(this));
        nameEditText.addTextChangedListener(new UsernameTextWatcher(this));
        changeNameButton = (ImageView) findViewById(R.id.profile_changename);
        changeNameButton.setVisibility(View.GONE);
        chipsLayout = (LinearLayout) findViewById(R.id.lin_profile_chips);
        chipIcon = (ImageView) findViewById(R.id.profile_chip_icn);
        chipsText = (TextView) findViewById(R.id.profile_chips);
        closeButton = (ImageView) findViewById(R.id.close);
        statisticLayout = (LinearLayout) findViewById(R.id.lin_staticstic);
        statisticBackground = (FrameLayout) findViewById(R.id.frm_bgstaticstic);
        statisticPlayerText = (TextView) findViewById(R.id.player_staticstic);
        statisticDataLayout = (LinearLayout) findViewById(R.id.lin_staticsticdata);
        gameWonLayout = (LinearLayout) findViewById(R.id.lin_GameWon);
        gamePlayedLayout = (LinearLayout) findViewById(R.id.lin_GamePlayed);
        gameLostLayout = (LinearLayout) findViewById(R.id.lin_GameLost);
        biggestHandWonLayout = (LinearLayout) findViewById(R.id.lin_BiggestHandWon);
        gameWonTitle = (TextView) findViewById(R.id.GameWon_title);
        gameWonValue = (TextView) findViewById(R.id.GameWon_1);
        gameWonAmount = (TextView) findViewById(R.id.GameWon_get);
        gamePlayedTitle = (TextView) findViewById(R.id.GamePlayed_title);
        gamePlayedValue = (TextView) findViewById(R.id.GamePlayed_1);
        gamePlayedAmount = (TextView) findViewById(R.id.GamePlayed_get);
        gameLostTitle = (TextView) findViewById(R.id.GameLost_title);
        gameLostValue = (TextView) findViewById(R.id.GameLost_1);
        gameLostAmount = (TextView) findViewById(R.id.GameLost_get);
        biggestHandWonTitle = (TextView) findViewById(R.id.BiggestHandWon_title);
        biggestHandWonValue = (TextView) findViewById(R.id.BiggestHandWon_1);
        biggestHandWonAmount = (TextView) findViewById(R.id.BiggestHandWon_get);
        // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so each size is in raw pixels. It is a
        // 1280-wide design size passed through scaleToScreen; for example, 35 becomes 52 on a
        // 1920-pixel-wide screen.
        titleText.setTextSize(0, scaleToScreen(35));
        usernameText.setTextSize(0, scaleToScreen(30));
        nameEditText.setTextSize(0, scaleToScreen(30));
        chipsText.setTextSize(0, scaleToScreen(30));
        statisticPlayerText.setTextSize(0, scaleToScreen(22));
        gameWonTitle.setTextSize(0, scaleToScreen(20));
        gameWonValue.setTextSize(0, scaleToScreen(22));
        gameWonAmount.setTextSize(0, scaleToScreen(22));
        gamePlayedTitle.setTextSize(0, scaleToScreen(20));
        gamePlayedValue.setTextSize(0, scaleToScreen(22));
        gamePlayedAmount.setTextSize(0, scaleToScreen(22));
        gameLostTitle.setTextSize(0, scaleToScreen(20));
        gameLostValue.setTextSize(0, scaleToScreen(22));
        gameLostAmount.setTextSize(0, scaleToScreen(22));
        biggestHandWonTitle.setTextSize(0, scaleToScreen(20));
        biggestHandWonValue.setTextSize(0, scaleToScreen(22));
        biggestHandWonAmount.setTextSize(0, scaleToScreen(22));
        titleText.setTypeface(appUtils.typeface, Typeface.BOLD);
        usernameText.setTypeface(appUtils.typeface, Typeface.BOLD);
        chipsText.setTypeface(appUtils.typeface, Typeface.BOLD);
        statisticPlayerText.setTypeface(appUtils.typeface, Typeface.BOLD);
        nameEditText.setTypeface(appUtils.typeface, Typeface.BOLD);
        gameWonTitle.setTypeface(appUtils.typeface, Typeface.BOLD);
        gameWonValue.setTypeface(appUtils.typeface, Typeface.BOLD);
        gameWonAmount.setTypeface(appUtils.typeface, Typeface.BOLD);
        gamePlayedTitle.setTypeface(appUtils.typeface, Typeface.BOLD);
        gamePlayedValue.setTypeface(appUtils.typeface, Typeface.BOLD);
        gamePlayedAmount.setTypeface(appUtils.typeface, Typeface.BOLD);
        gameLostTitle.setTypeface(appUtils.typeface, Typeface.BOLD);
        gameLostValue.setTypeface(appUtils.typeface, Typeface.BOLD);
        gameLostAmount.setTypeface(appUtils.typeface, Typeface.BOLD);
        biggestHandWonTitle.setTypeface(appUtils.typeface, Typeface.BOLD);
        biggestHandWonValue.setTypeface(appUtils.typeface, Typeface.BOLD);
        biggestHandWonAmount.setTypeface(appUtils.typeface, Typeface.BOLD);

        // The height is scaled in two steps with integer truncation at each step, giving height =
        // screenWidth * 692 / 1280. On a 1920-wide screen: 1920*894/1280 = 1341, then 1341*692/894
        // = 1038, so the top margin below is 1038*80/692 = 120.
        int height = appUtils.screenWidth * 894 / 1280;
        height = height * 692 / 894;
        titleText.getLayoutParams();
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) profileLayout.getLayoutParams();
        params.topMargin = height * 80 / 692;
        appUtils.applyLayout(profilePicBackground, 240, 240, 0, 0, 0, 0);
        appUtils.applyLayout(profileBackground, 236, 236, 0, 0, 0, 0);
        appUtils.applyLayout(avatarImage, 236, 236, 0, 0, 0, 0);
        appUtils.applyLayout(changeAvatarButton, 80, 80, 0, 0, 20, 0);
        appUtils.applyLayout(changeNameButton, 50, 50, 10, 0, 0, 0);
        appUtils.applyLayout(chipsLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 4, 0, 0);
        appUtils.applyLayout(chipIcon, 46, 46, 0, 0, 0, 0);
        appUtils.applyLayout(chipsText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);
        appUtils.applyLayout(statisticLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 20, 0, 0);
        appUtils.applyLayout(statisticBackground, 108, 506, 0, 0, 0, 0);
        appUtils.applyLayout(statisticPlayerText, LayoutParams.WRAP_CONTENT, 180, 0, 8, 0, 0);
        params = (android.widget.LinearLayout.LayoutParams) statisticDataLayout.getLayoutParams();
        // The negative margin pulls the statistics rows up over the statistics header. At width
        // 1280, height is 692, so the margin is -62. Java integer division truncates toward zero,
        // so the value is never rounded below the exact result.
        params.topMargin = height * -62 / 692;
        // The close button is square, with side screenWidth*90/1280: 90 at width 1280 and 135 at
        // width 1920.
        int width = appUtils.screenWidth * 90 / 1280;
        height = width * 90 / 90;
        FrameLayout.LayoutParams framelayoutparams = (android.widget.FrameLayout.LayoutParams) closeButton
                .getLayoutParams();
        framelayoutparams.width = width;
        framelayoutparams.height = height;
        // The three steps reduce to about screenWidth*10/1280, truncating at each step. At width
        // 1280 they give 920, then 692, then 10.
        framelayoutparams.topMargin = (appUtils.screenWidth * 920 / 1280);
        framelayoutparams.topMargin = (framelayoutparams.topMargin * 692 / 920);
        framelayoutparams.topMargin = (framelayoutparams.topMargin * 10 / 692);

        appUtils.applyLayout(gameWonLayout, 53, 376, 0, 0, 0, 0);
        appUtils.applyLayout(gamePlayedLayout, 53, 376, 0, 0, 0, 0);
        appUtils.applyLayout(gameLostLayout, 53, 376, 0, 0, 0, 0);
        appUtils.applyLayout(biggestHandWonLayout, 53, 376, 0, 0, 0, 0);

        appUtils.applyLayout(nameEditText, 50, 200, 0, 0, 0, 0);
        appUtils.applyLayout(usernameText, LayoutParams.WRAP_CONTENT, 200, 0, 0, 0, 0);

        statisticPlayerText.setSelected(true);
        // A left padding of 15 design pixels, scaled the same way as scaleToScreen: 22 at width
        // 1920.
        gameWonTitle.setPadding(15 * appUtils.screenWidth / 1280, 0, 0, 0);
        gamePlayedTitle.setPadding(15 * appUtils.screenWidth / 1280, 0, 0, 0);
        gameLostTitle.setPadding(15 * appUtils.screenWidth / 1280, 0, 0, 0);
        biggestHandWonTitle.setPadding(15 * appUtils.screenWidth / 1280, 0, 0, 0);

        changeAvatarButton.setOnClickListener(this);
        changeNameButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Editing is offered only when the screen is opened with FromDashboard true. Otherwise the
        // profile is read-only.
        if (fromDashboard) {
            changeAvatarButton.setVisibility(View.VISIBLE);
            changeNameButton.setVisibility(View.VISIBLE);
        } else {
            changeAvatarButton.setVisibility(View.GONE);
            changeNameButton.setVisibility(View.GONE);
        }
        refreshProfile();

        // When external storage is mounted, the temp files are placed in its root directory.
        // Otherwise they go in the app's private files directory. openCamera builds its capture
        // URI only in the mounted case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
            tempPhotoFile2 = new File(Environment.getExternalStorageDirectory(), "temp_photo1.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
            tempPhotoFile2 = new File(getFilesDir(), "temp_photo1.jpg");
        }
    }

    /**
     * Fills every label from PreferenceManager and then loads the avatar. A non-empty stored path
     * to an existing file is decoded as ARGB_8888 and scaled to 256x256 without filtering. A
     * stored path whose file is gone is cleared, and the drawable from getProfilePic is shown
     * instead. An empty path shows the same drawable. Any exception is printed and leaves the
     * later views unchanged. It runs from both onCreate and onResume, so on first launch it runs
     * twice.
     */
    private void refreshProfile() {
        try {
            usernameText.setText(AppUtils.firstWord(PreferenceManager.getUserName()));
            chipsText.setText(appUtils.formatCount(PreferenceManager.getChips()));
            gameWonAmount.setText(appUtils.formatCount(PreferenceManager.getUserWonGame()));
            gamePlayedAmount.setText(appUtils.formatCount(PreferenceManager.getUserTotalPlayedGame()));
            gameLostAmount.setText(appUtils.formatCount(PreferenceManager.getUserLostGame()));
            biggestHandWonAmount.setText(appUtils.formatCount(PreferenceManager.getUserBiggestHandWonGame()));
            if (!PreferenceManager.getUserPicture().equals("")) {
                String imagePath = PreferenceManager.getUserPicture();
                File photoFile = new File(imagePath);
                if (photoFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try (FileInputStream fis = new FileInputStream(photoFile)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
                        // If the file cannot be decoded, decodeStream returns null and the image
                        // view keeps whatever it already showed.
                        if (bitmap != null) {
                            int w = 256;
                            int h = 256;
                            Bitmap bit = Bitmap.createScaledBitmap(bitmap, w, h, false);
                            avatarImage.setImageBitmap(bit);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The saved photo is gone, fall back to the default avatar
                    PreferenceManager.setUserPicture("");
                    avatarImage.setImageResource(PreferenceManager.getProfilePic());
                }
            } else {
                avatarImage.setImageResource(PreferenceManager.getProfilePic());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageOptions = null;
        try {
            if (avatarDialog != null && avatarDialog.isShowing()) {
                avatarDialog.dismiss();
            }
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Non-positive screen sizes mean the shared AppUtils values were never measured (for
        // example, after the process was recreated), so Splash is started to set them up. This
        // method still goes on to refresh the profile.
        if(appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
            Intent intent = new Intent(this, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // The locale and profile values are reapplied on every resume, so changes stored while
        // another screen was in front appear here.
        LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
        refreshProfile();
    }

    /**
     * Scales a size given for a 1280-pixel-wide design to the real screen width. The multiply
     * comes before the divide so small values do not truncate to 0; for example, 30 at width 1920
     * gives 57600/1280 = 45.
     */
    final int scaleToScreen(int value) {
        return appUtils.screenWidth * value / 1280;
    }

    @Override
    public void onClick(View view) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot unlock or block clicks.
        // A tap on any of the three buttons within 1000 ms of the last accepted one is dropped,
        // and no sound plays for it.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        soundManager.playSelection();
        // Same exit transition as onBackPressed, but started from the button after its click
        // animation.
        if (view == closeButton) {
            closeButton.startAnimation(buttonClickAnimation);
            finish();
            overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
        } if (view == changeNameButton) {
            changeNameButton.startAnimation(buttonClickAnimation);
            new StringBuilder("<<<<<< click 1st ").append(editingName);
            // First tap: hides the label and copies its current text into the edit box for
            // editing.
            if (!editingName) {
                editingName = true;
                usernameText.setVisibility(View.GONE);
                nameEditText.setText(String.valueOf(usernameText.getText()));
                nameEditText.setVisibility(View.VISIBLE);
            } else {
                // Second tap: the name is saved only if it is not blank once trimmed. For example,
                // "  Ana " is stored as "Ana". An input of "   " keeps the editor open and runs
                // EmptyUsernameToastTask on the UI thread.
                typedName = nameEditText.getText().toString();
                String trimmedName = typedName.trim();
                if (trimmedName.trim().length() != 0 && typedName.length() > 0) {
                    editingName = false;
                    PreferenceManager.setUserName(trimmedName);
                    // Shows the full stored name read back from PreferenceManager. refreshProfile
                    // passes it through AppUtils.firstWord on the next resume.
                    usernameText.setText(PreferenceManager.getUserName());
                    nameEditText.setVisibility(View.GONE);
                    usernameText.setVisibility(View.VISIBLE);
                } else {
                    runOnUiThread(new EmptyUsernameToastTask(this));
                }
            }
        } else if (view == changeAvatarButton) {
            changeAvatarButton.startAnimation(buttonClickAnimation);
            // Any earlier avatar dialog is dismissed and replaced, so only one exists at a time.
            // Because the dialog is not cancelable, the back key does not close it; only its close
            // button does.
            if (avatarDialog != null) {
                avatarDialog.dismiss();
                avatarDialog = null;
            }
            avatarDialog = new Dialog(this, R.style.Theme_Transparent);
            avatarDialog.setContentView(R.layout.avtar_popup);
            avatarDialog.setCancelable(false);
            if (avatarDialog.getWindow() != null) {
                avatarDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
            }
            TextView dialogTitle = (TextView) avatarDialog.findViewById(R.id.dialog_title1);
            ImageView close = (ImageView) avatarDialog.findViewById(R.id.close);
            ImageView avatarStore = (ImageView) avatarDialog.findViewById(R.id.btnavatarstore);
            ImageView btnCamera = (ImageView) avatarDialog.findViewById(R.id.btncamera);
            ImageView btnGallery = (ImageView) avatarDialog.findViewById(R.id.btngallery);

            dialogTitle.setTypeface(appUtils.typeface);
            dialogTitle.setTextSize(0, scaleToScreen(35));
            
            // The outer frame is 645x350 at width 1280, keeping that aspect ratio on other widths.
            // The inner frame below is 594x298 at 1280.
            int width = appUtils.screenWidth * 645 / 1280;
            int height = width * 350 / 645;
            View frameLayout = avatarDialog.findViewById(R.id.main_frm);
            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) frameLayout
                    .getLayoutParams();
            params.width = width;
            params.height = height;

            width = appUtils.screenWidth * 594 / 1280;
            height = width * 298 / 594;
            frameLayout = avatarDialog.findViewById(R.id.dialog_frame11);
            params = (android.widget.FrameLayout.LayoutParams) frameLayout
                    .getLayoutParams();
            params.width = width;
            params.height = height;

            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) dialogTitle
                    .getLayoutParams();
            // Unlike the other sizes, the title height scales with screenHeight against a
            // 720-pixel reference: 85 at height 720 and about 127 at height 1080.
            fp.height = appUtils.screenHeight * 85 / 720;
            fp.width = LayoutParams.WRAP_CONTENT;

            View	linearLayout = avatarDialog.findViewById(R.id.dialog_linear1);
            params = (android.widget.FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            // This uses the inner frame's height, so at width 1280 the margin is 298*30/298 = 30.
            params.bottomMargin = height * 30 / 298;

            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) avatarStore.getLayoutParams();
            lp.width = scaleToScreen(148);
            lp.height = scaleToScreen(148);

            lp = (android.widget.LinearLayout.LayoutParams) btnCamera.getLayoutParams();
            lp.width = scaleToScreen(148);
            lp.height = scaleToScreen(148);
            // Only the middle camera button gets side margins, which space the three 148-pixel
            // buttons apart: 30 each at width 1280.
            lp.leftMargin = lp.rightMargin = width * 30 / 594;

            lp = (android.widget.LinearLayout.LayoutParams) btnGallery.getLayoutParams();
            lp.width = scaleToScreen(148);
            lp.height = scaleToScreen(148);

            android.widget.FrameLayout.LayoutParams layParam = (android.widget.FrameLayout.LayoutParams) close.getLayoutParams();
            layParam.width = scaleToScreen(90);
            layParam.height = scaleToScreen(90);

            btnGallery.setOnClickListener(new GalleryClickListener(this));
            avatarStore.setOnClickListener(new AvatarStoreClickListener(this));
            btnCamera.setOnClickListener(new CameraClickListener(this));
            close.setOnClickListener(new CloseAvatarDialogClickListener(this));

            // A dialog is shown only while the activity is not finishing, so no window is attached
            // to an activity that is going away.
            if (!isFinishing()) {
                // Show without focus first so the dialog keeps the activity's system UI flags
                avatarDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                avatarDialog.show();
                // The decor view's system UI flags are copied onto the dialog before focus is
                // allowed back, so hidden bars stay hidden when the dialog opens.
                avatarDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                avatarDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
    }

    /**
     * Opens CropImage with both temp paths and a 6:6 aspect ratio, so the crop is square. Its
     * result returns as request 3 to onActivityResult. A failure to start it is printed, and the
     * avatar stays unchanged.
     */
    private void startCrop() {
        try {
            Intent i = new Intent(this, CropImage.class);
            i.putExtra("image-path", tempPhotoFile.getPath());
            i.putExtra("image-path1", tempPhotoFile2.getPath());
            i.putExtra("scale", true);
            i.putExtra("aspectX", 6);
            i.putExtra("aspectY", 6);
            startActivityForResult(i, 3);
            overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the input to the output in 1024-byte chunks until read returns -1. Only bytesRead
     * bytes are written, so the last partial chunk is not padded: a 2500-byte image is written as
     * 1024, 1024 and 452. Neither stream is closed here; the caller owns both.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Request codes are 1 for the gallery, 2 for the camera, 3 for the crop and 101 for app
     * settings. Code 101 and any unknown code fall to default. Any resultCode other than RESULT_OK
     * (-1) is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath;
        if (resultCode != -1)
            return;
        switch (requestCode) {
            default:
                break;
            // Gallery result: the chosen content is copied into tempPhotoFile2 and the crop
            // starts. With no intent or no URI, it returns without cropping.
            case 1:
                try {
                    if (data != null && data.getData() != null) {
                        // The output file is created before the stream is checked. If
                        // openInputStream returns null, tempPhotoFile2 is left empty and the crop
                        // still starts. Both streams are closed, also when the copy fails.
                        try (InputStream is = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fos = new FileOutputStream(tempPhotoFile2)) {
                            if (is != null) {
                                copyStream(is, fos);
                            }
                        }
                        startCrop();
                    }
                    // Returning here skips the break, so the catch path is the only way this case
                    // reaches the break.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Camera result: no data is read here. The crop relies on the capture intent having
            // written its picture to tempPhotoFile2 through EXTRA_OUTPUT.
            case 2:
                startCrop();
                break;

            // Crop result: the returned path is stored as the user picture. The avatar index is
            // set to -1, and the picture is decoded from the stored path and scaled to 256x256. An
            // undecodable file shows the u12 drawable instead. A missing path returns before any
            // preference is changed.
            case 3:
                imagePath = data.getStringExtra("image-path");
                if (imagePath == null)
                    return;
                new StringBuilder("Choose: ").append(imagePath);
                PreferenceManager.setUserPicture(imagePath);
                PreferenceManager.setAvatarIndex(-1);
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(
                            PreferenceManager.getUserPicture());
                    if (bitmap != null) {
                        int w = 256;
                        int h = 256;
                        Bitmap bit = Bitmap.createScaledBitmap(bitmap, w, h,
                                false);
                        avatarImage.setImageBitmap(bit);
                    } else {
                        avatarImage.setImageResource(R.drawable.u12);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns true below API 23, where storage permissions are granted at install, or when write
     * access is already granted. Otherwise it starts a Dexter request for both read and write on
     * the calling thread and returns false right away, so the caller must not go on with the pick.
     * PermissionsListener and PermissionErrorListener handle the outcome.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                if (Build.VERSION.SDK_INT >= 16)  Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionsListener(this)).withErrorListener(new PermissionErrorListener(this)).onSameThread().check();
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(grantResults.length > 0){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(pendingGalleryPick){
                    openGallery();
                }else {
                    openCamera();
                }
            }
        }
    }

    /**
     * Chooses the picker reopened by onRequestPermissionsResult after a grant. The default false
     * means the camera.
     */
    boolean pendingGalleryPick = false;

    /**
     * Asks for any image through a chooser with request code 1. onActivityResult copies the chosen
     * content into tempPhotoFile2 before cropping. If no app can handle the intent, the exception
     * is printed and nothing opens.
     */
    final void openGallery() {
        try {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
            overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri imageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (Build.VERSION.SDK_INT >= 24) {
                    imageCaptureUri = FileProvider.getUriForFile(this, "com.jaldavex.truco.provider", tempPhotoFile2);
                } else {
                    imageCaptureUri = Uri.fromFile(tempPhotoFile2);
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the alert that explains the needed permissions and offers a button that opens the app
     * settings. A previous instance is dismissed only if it is showing; otherwise the reference is
     * just replaced. Like the avatar dialog, it cannot be cancelled with the back key.
     */
    void showPermissionDialog() {
        String title = getResources().getString(R.string.NeedPermissions);
        String message = getResources().getString(R.string.NeedPermissionsMesg);
        String settingsText = getResources().getString(R.string.GOTOSETTINGS);
        String cancelText = getResources().getString(R.string.Cancel);
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new Dialog(this, R.style.Theme_Transparent);
        permissionDialog.setContentView(R.layout.alert);
        permissionDialog.setCancelable(false);
        if (permissionDialog.getWindow() != null) {
            permissionDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        TextView dialogTitle = (TextView) permissionDialog.findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(appUtils.typeface);
        TextView dialogMessage = (TextView) permissionDialog.findViewById(R.id.dialog_message);
        dialogMessage.setTypeface(appUtils.typeface);
        TextView btnSettings = (TextView) permissionDialog.findViewById(R.id.dialog_btn1);
        TextView btnCancel = (TextView) permissionDialog.findViewById(R.id.dialog_btn2);
        btnSettings.setTypeface(appUtils.typeface);
        btnCancel.setTypeface(appUtils.typeface);
        btnSettings.setText(settingsText);
        btnCancel.setText(cancelText);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        dialogTitle.setTextSize(0, scaleToScreen(36));
        dialogMessage.setTextSize(0, scaleToScreen(30));
        btnSettings.setTextSize(0, scaleToScreen(22));
        btnCancel.setTextSize(0, scaleToScreen(24));

        // The outer frame is 610x330 at width 1280. The text frame's bottom margin is
        // height*20/298, which is 22 at that width.
        int width = appUtils.screenWidth * 610 / 1280;
        int height = width * 330 / 610;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) permissionDialog.findViewById(R.id.dialog_frame1)
                .getLayoutParams();
        params.height = height;
        params.width = width;
        ((FrameLayout.LayoutParams) permissionDialog.findViewById(R.id.frm_txt).getLayoutParams()).bottomMargin = height
                * 20 / 298;

        // The divider keeps a 348:51 ratio, with a top margin of 5 at width 1280.
        int lineWidth = appUtils.screenWidth * 348 / 1280;
        int lineHeight = lineWidth * 51 / 348;
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) permissionDialog.findViewById(R.id.dialog_line)
                .getLayoutParams();
        lineParams.height = lineHeight;
        lineParams.width = lineWidth;
        lineParams.topMargin = lineHeight * 5 / 51;

        // The expression is evaluated left to right with truncation. At width 1920 it gives 891,
        // then 447, so the message side margins and the button row's bottom margin are 447*20/298
        // = 30.
        int frameHeight = appUtils.screenWidth * 594 / 1280 * 298 / 594;
        FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) dialogMessage.getLayoutParams();
        int margin = frameHeight * 20 / 298;
        messageParams.leftMargin = margin;
        messageParams.rightMargin = margin;
        ((FrameLayout.LayoutParams) permissionDialog.findViewById(R.id.dialog_linear)
                .getLayoutParams()).bottomMargin = margin;

        // Both buttons are 70 high at width 1280: settings is 260 wide and cancel is 171 wide.
        int settingsWidth = appUtils.screenWidth * 260 / 1280;
        int settingsHeight = settingsWidth * 70 / 260;
        LinearLayout.LayoutParams settingsParams = (LinearLayout.LayoutParams) btnSettings.getLayoutParams();
        settingsParams.width = settingsWidth;
        settingsParams.height = settingsHeight;

        int cancelWidth = appUtils.screenWidth * 171 / 1280;
        int cancelHeight = cancelWidth * 70 / 171;
        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
        cancelParams.width = cancelWidth;
        cancelParams.height = cancelHeight;
        cancelParams.leftMargin = appUtils.scaleByWidth(15);

        btnSettings.setOnClickListener(new OpenSettingsClickListener(this));
        btnCancel.setOnClickListener(new PermissionCancelClickListener(this));

        if (!isFinishing()) {
            // This uses the same focus step as the avatar dialog. FLAG_NOT_FOCUSABLE
            // is cleared after the system UI flags are copied.
            permissionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            permissionDialog.show();
            permissionDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            permissionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Opens this app's details page in system settings, using a package: URI built from
     * getPackageName, with request code 101.
     */
    void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }
}
