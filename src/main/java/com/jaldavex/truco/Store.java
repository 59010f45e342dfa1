/*
 * Runs a store screen that lists six items in a grid: four chip packs, an ad-removal item and a
 * restore entry, all read from parallel arrays indexed by grid position. onCreate sizes the views
 * from the screen width against a 1280-wide design and installs StoreAdapter. It then binds the
 * in-app billing service and starts BillingHelper setup. Billing results come back through
 * listener objects built with this activity. onPurchaseSuccess credits chips and ad flags in
 * PreferenceManager, and showDialog reports outcomes in one replaceable dialog. onDestroy disposes
 * the helper, unbinds the service and dismisses the dialog.
 */
package com.jaldavex.truco;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavex.billing.util.BillingHelper;


import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

public class Store extends BaseActivity
  implements View.OnClickListener
{
  private TextView titleView;
  private TextView noDataView;
  private ImageView closeButton;
  GridView gridView;
  SoundManager soundManager;
  Animation clickAnimation;
  Dialog dialog;
  private TextView dialogMessageView;
  com.android.vending.billing.IInAppBillingService billingService;
  BillingHelper billingHelper;
  private ServiceConnection serviceConnection;
  private String[] arrProductId;
  private String[] arrProductPrice;
  private AppUtils appUtils = AppUtils.getInstance();
  Bundle skuBundle = new Bundle();

  /**
   * icon, gold, price, skus and offer are parallel six-entry arrays indexed by grid position, and
   * that position is also the index onPurchaseSuccess receives.
   */
  int[] icon = { R.drawable.tr_chips1, R.drawable.tr_chips1, R.drawable.tr_chips1, R.drawable.tr_chips1, R.drawable.ic_removeads, R.drawable.ic_restore };
  /**
   * onPurchaseSuccess adds gold[idx] to the chip count, so index 4 adds none; getView shows the
   * Remove Ads label where gold is 0 and Restore where it is 1 instead of a number.
   */
  int[] gold = { 750000, 250000, 100000, 25000, 0, 1 };

  /**
   * Shown as each row's price text; getView replaces the text at position 5 with the localized
   * Restore string.
   */
  String[] price = { "$9.99", "$4.99", "$2.99", "$0.99", "$2.99", "Restore" };

  /**
   * Product ids per position; onPurchaseSuccess passes skus[idx] to logPurchase.
   */
  String[] skus = { "trucopack4", "trucopack3", "trucopack2", "trucopack1", "trucoremoveads", "Restore" };

  /**
   * A 1 here makes onPurchaseSuccess set both remove-ad flags, so buying position 0, 1 or 4 also
   * removes ads.
   */
  int[] offer = { 1, 1, 0, 0, 1, 0 };

  long selectedGold = 100L;
  boolean removeAdsRequested = false;

  /**
   * The three billing listeners are built with this activity so their callbacks can reach its
   * methods and fields.
   */
  BillingHelper.ConsumeListener consumeListener = new ConsumeFinishedListener(this);

  BillingHelper.QueryInventoryListener inventoryListener = new InventoryListener(this);

  BillingHelper.PurchaseCallback purchaseCallback = new PurchaseFinishedListener(this);
  /**
   * Stays -1 until onPurchaseSuccess stores the bought position.
   */
  int purchaseIdx = -1;

  /**
   * Time of the last accepted click, in elapsedRealtime milliseconds, for onClick's one-second
   * guard.
   */
  private long lastClickTime = 0L;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
    setContentView(R.layout.store_list);

    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

    clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

    this.soundManager = SoundManager.getInstance();

    this.titleView = ((TextView)findViewById(R.id.title));

    this.closeButton = ((ImageView)findViewById(R.id.close));
    this.gridView = ((GridView)findViewById(R.id.grid_message_not));
    this.noDataView = ((TextView)findViewById(R.id.no_data2));
    this.noDataView.setVisibility(View.GONE);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so each text size is a raw pixel value scaled from the
    // 1280-wide design; at 1280 wide the title is 35 px.
    this.titleView.setTextSize(0, scaleWidth(35));
    this.noDataView.setTextSize(0, scaleWidth(34));
    this.titleView.setTypeface(this.appUtils.typeface, Typeface.BOLD);
    this.noDataView.setTypeface(this.appUtils.typeface, Typeface.BOLD);
    this.closeButton.setOnClickListener(this);

    arrProductId = new String[5];
    arrProductPrice = new String[5];

    arrProductId[0] = "0";
    arrProductId[1] = "1";
    arrProductId[2] = "2";
    arrProductId[3] = "3";
    arrProductId[4] = "4";

    arrProductPrice[0] = "9.99";
    arrProductPrice[1] = "4.99";
    arrProductPrice[2] = "2.99";
    arrProductPrice[3] = "0.99";
    arrProductPrice[4] = "2.99";

    FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams)this.titleView.getLayoutParams();
    titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    // The close button is 90/1280 of the screen width and square: 90 x 90 at 1280 wide, 135 x 135
    // at 1920.
    int closeWidth = this.appUtils.screenWidth * 90 / 1280;
    int closeHeight = 90 * closeWidth / 90;
    FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams)this.closeButton.getLayoutParams();
    closeParams.width = closeWidth;
    closeParams.height = closeHeight;
    // Integer division runs left to right and truncates at each step; at 1920 wide the 1380
    // intermediate becomes 1038, and the close button's top margin is 1038 * 10 / 692 = 15.
    int frameHeight = this.appUtils.screenWidth * 920 / 1280 * 692 / 920;
    closeParams.topMargin = frameHeight * 10 / 692;
    int boxWidth = this.appUtils.screenWidth * 820 / 1280;
    // boxHeight is the 820 x 530 design box at screen scale. At 1920 wide it is 795, which gives the grid
    // a top margin of 795 * 100 / 692 = 114.
    int boxHeight = 530 * boxWidth / 820;

    FrameLayout.LayoutParams gridParams = (FrameLayout.LayoutParams)this.gridView.getLayoutParams();
    gridParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
    gridParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
    gridParams.gravity = Gravity.CENTER;
    // Horizontal spacing scales with width on a 1280 base and vertical spacing with height on a
    // 720 base, giving 60 and 30 px at 1280 x 720.
    this.gridView.setHorizontalSpacing(this.appUtils.screenWidth * 60 / 1280);
    this.gridView.setVerticalSpacing(this.appUtils.screenHeight * 30 / 720);
    gridParams.topMargin = boxHeight * 100 / 692;
    this.appUtils.applyLayout(this.noDataView, -1, -2, 0.0F, 0.0F, 0.0F, 20.0F);
    try
    {
      this.gridView.setAdapter(new StoreAdapter());

      // Any exception while binding or starting billing setup is printed and ends onCreate early;
      // the adapter is already set, so the grid still shows.
      try
      {
        // Bind the in-app billing service and set up the billing helper once
        if (this.billingHelper == null)
        {
          // The connection is kept in a field because onDestroy needs the same object to unbind.
          serviceConnection = new BillingServiceConnection(this);
          // The intent names its package explicitly, because bindService requires an explicit
          // intent from Android 5.0 on.
          Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
          serviceIntent.setPackage("com.android.vending");
          bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
          billingHelper = new BillingHelper(this, "YOUR_BASE64_PUBLIC_KEY");
          this.billingHelper.setDebug(true);
          // The result of setup is delivered to StoreSetupListener, which is built with this
          // activity.
          this.billingHelper.startSetup(new StoreSetupListener(this));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Without a helper the result is dropped and super is not called.
    if (this.billingHelper == null) return;
    // handleActivityResult sees the result first; only a result it reports as not handled reaches
    // super.
    if (!this.billingHelper.handleActivityResult(requestCode, resultCode, data))
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    try
    {
      if (this.billingHelper != null)
      {
        this.billingHelper.dispose();
        // With the field nulled, any later onActivityResult returns at its null check.
        this.billingHelper = null;
      }

      // A non-null billingService is taken as the sign the connection completed. Unbinding a connection
      // that was never bound throws.
      if (this.billingService != null)
      {
        unbindService(this.serviceConnection);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // A separate try lets the dialog be dismissed even when billing cleanup throws.
    try {
      if ((this.dialog != null) && (this.dialog.isShowing())) {
        this.dialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void finish()
  {
    super.finish();
  }

  /**
   * Shows a message with only the OK button visible. Any existing dialog is dismissed and
   * replaced, so the field holds at most one dialog. Sizes come from a 594 x 298 design box scaled
   * to the screen width.
   */
  final void showDialog(String title, String message)
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }

    this.dialog = new Dialog(this, R.style.Theme_Transparent);
    this.dialog.setContentView(R.layout.alert);
    if (this.dialog.getWindow() != null)
    {
      this.dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
    }

    TextView titleView = (TextView)this.dialog.findViewById(R.id.dialog_title);
    titleView.setTypeface(this.appUtils.typeface);
    titleView.setText(title);
    this.dialogMessageView = ((TextView)this.dialog.findViewById(R.id.dialog_message));
    this.dialogMessageView.setTypeface(this.appUtils.typeface);
    TextView okBtn = (TextView)this.dialog.findViewById(R.id.dialog_btn1);
    TextView noBtn = (TextView)this.dialog.findViewById(R.id.dialog_btn2);
    okBtn.setTypeface(this.appUtils.typeface);
    noBtn.setTypeface(this.appUtils.typeface);
    okBtn.setText(getResources().getString(R.string.OK));
    noBtn.setText(getResources().getString(R.string.No));
    noBtn.setVisibility(View.GONE);
    titleView.setTextSize(0, scaleWidth(36));
    this.dialogMessageView.setTextSize(0, scaleWidth(30));
    okBtn.setTextSize(0, scaleWidth(24));
    noBtn.setTextSize(0, scaleWidth(24));

    int dialogW = this.appUtils.screenWidth * 594 / 1280;
    // Height keeps the 594:298 ratio of the width: 594 x 298 at 1280 wide, 891 x 447 at 1920.
    int dialogH = 298 * dialogW / 594;
    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)this.dialog.findViewById(R.id.dialog_frame1).getLayoutParams();
    frameParams.height = dialogH;
    frameParams.width = dialogW;

    ((FrameLayout.LayoutParams)this.dialog.findViewById(R.id.frm_txt).getLayoutParams()).bottomMargin = (dialogH * 20 / 298);

    int lineW = this.appUtils.screenWidth * 348 / 1280;
    // The title line keeps the 348:51 design ratio, with a top margin of 5/51 of its height.
    int lineH = 51 * lineW / 348;
    FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams)this.dialog.findViewById(R.id.dialog_line).getLayoutParams();

    lineParams.height = lineH;
    lineParams.width = lineW;
    lineParams.topMargin = (lineH * 5 / 51);

    int defaultW = this.appUtils.screenWidth * 594 / 1280;
    int defaultH = 298 * defaultW / 594;
    FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams)this.dialogMessageView.getLayoutParams();
    // defaultH equals dialogH, so the message side margins and the button row's bottom margin are
    // each 20/298 of the dialog height.
    messageParams.leftMargin = (defaultH * 20 / 298);

    messageParams.rightMargin = (defaultH * 20 / 298);

    ((FrameLayout.LayoutParams)this.dialog.findViewById(R.id.dialog_linear).getLayoutParams()).bottomMargin = (defaultH * 20 / 298);

    int btnW = this.appUtils.screenWidth * 171 / 1280;
    // Both buttons are 171 x 65 at 1280 wide and 256 x 97 at 1920; the No button also gets a
    // 15-unit left margin while it stays hidden.
    int btnH = 65 * btnW / 171;

    LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams)okBtn.getLayoutParams();
    okParams.width = btnW;
    okParams.height = btnH;

    LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams)noBtn.getLayoutParams();
    noParams.width = btnW;
    noParams.height = btnH;
    noParams.leftMargin = this.appUtils.scaleByWidth(15);

    okBtn.setOnClickListener(new StoreDialogDismissListener(this));
    this.dialogMessageView.setText(message);
    // Skipped while the activity is finishing, so no dialog window is added for an activity that
    // is going away.
    if ((!isFinishing()) && (this.dialog != null) && (!this.dialog.isShowing()))
    {
      // Show without focus first so the dialog keeps the activity's system UI flags
      this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      this.dialog.show();
      this.dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
      // FLAG_NOT_FOCUSABLE is cleared after the UI flags are copied so the dialog
      // can take key input again.
      this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
  }

  /**
   * Scales a length on the 1280-wide design to this screen; multiplying before dividing keeps
   * precision and the result is truncated, e.g. 35 at 1920 wide gives 67200 / 1280 = 52.
   */
  private int scaleWidth(int value)
  {
    return this.appUtils.screenWidth * value / 1280;
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // A screen size of zero or less would make every scaled size zero, so the app goes back to
    // Splash.
    if ((this.appUtils.screenHeight <= 0) || (this.appUtils.screenWidth <= 0))
    {
      Intent splashIntent = new Intent(this, Splash.class);
      // If a Splash is already in the task, CLEAR_TOP finishes the activities above it, this one
      // included, and does not stack a second Splash.
      splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(splashIntent);
    }
    // Runs on every resume after the Splash check, so the saved language is applied again each
    // time the store comes to the front.
    LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
  }

  @Override
  public void onClick(View v)
  {
    // Ignore clicks within one second of the previous one
    if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) return;
    // Only an accepted click moves the timestamp, so the one-second window is measured from the
    // last click that was handled.
    this.lastClickTime = SystemClock.elapsedRealtime();

    // The sound plays for any click that passes the guard; only the close button finishes the
    // activity.
    this.soundManager.playSelection();
    if (v == this.closeButton)
    {
      this.closeButton.startAnimation(this.clickAnimation);
      finish();
      // R.anim.none is used for the screen coming back and the scale-exit animation for this one,
      // the same pair onBackPressed uses.
      overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
    }
  }

  @Override
  public void onBackPressed()
  {
    // Back closes the store like the close button, but without the click guard or sound.
    finish();
    overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
  }

  /**
   * runOnUiThread runs SkuDetailsRunnable at once when already on the UI thread and posts it
   * otherwise, so this can be called from any thread.
   */
  void onSkuDetailsReceived(Bundle bundle)
  {
    new StringBuilder("<<<<<<<<<<<< getSkuDetails ").append(bundle);
    runOnUiThread(new SkuDetailsRunnable(this, bundle));
  }

  /**
   * index is a grid position into the parallel arrays, and a value outside 0-5 throws. For index 1
   * the chips grow by 250000. offer[1] is 1, so both remove-ad flags are set, and 4.99 is logged
   * with skus[1].
   */
  void onPurchaseSuccess(int index)
  {
    this.purchaseIdx = index;
    int idx = this.purchaseIdx;
    int offerFlag = this.offer[idx];
    int chips = this.gold[idx];
    new StringBuilder("puchase    sku ..... boot_amt ... ").append(chips).append("... ").append(PreferenceManager.getChips());
    PreferenceManager.setChips(PreferenceManager.getChips() + chips);
    if (offerFlag == 1)
    {
      PreferenceManager.setRemoveAdPurchased(true);
      PreferenceManager.setRemoveAdPurchased1(true);
    }
    // Each index from 0 to 4 logs its own price and sku; index 5 logs nothing.
    if (idx == 3)
    {
      AppUtils.logPurchase(0.99F, this.skus[idx], "1,00,000", "Chips");
    }
    else if (idx == 2)
    {
      AppUtils.logPurchase(2.99F, this.skus[idx], "5,00,000", "Chips");
    }
    else if (idx == 1)
    {
      if (PreferenceManager.isRemoveAdPurchased1()) PreferenceManager.setRemoveAdPurchased(true);
      AppUtils.logPurchase(4.99F, this.skus[idx], "15,00,000", "Chips");
    }
    else if (idx == 0)
    {
      if (PreferenceManager.isRemoveAdPurchased1()) PreferenceManager.setRemoveAdPurchased(true);
      AppUtils.logPurchase(9.99F, this.skus[idx], "50,00,000", "Chips");
    }
    else if (idx == 4)
    {
      AppUtils.logPurchase(2.99F, this.skus[idx], "RemoveAds", "RemoveAds");
    }
    // PurchaseCreditRunnable is queued for the UI thread only after all the preference writes
    // above.
    runOnUiThread(new PurchaseCreditRunnable(this, idx));
  }

  /**
   * Reports a restore from locally stored flags only. Without network it shows the no-internet
   * dialog. With network and isRemoveAdPurchased1 set, it shows success and sets the restored and
   * remove-ad flags. Otherwise it says no pack was bought.
   */
  void showRestoreResult()
  {
    if (PreferenceManager.isNetworkConnected())
    {
      if (PreferenceManager.isRemoveAdPurchased1())
      {
        showDialog(getResources().getString(R.string.Restore), getResources().getString(R.string.RemoveAdsSuccessfully));
        PreferenceManager.setRestored(true);
        PreferenceManager.setRemoveAdPurchased(true);
        return;
      }
      showDialog(getResources().getString(R.string.Restore), getResources().getString(R.string.YouhavenotpurchasedanyPack));
      return;
    }
    showDialog(getResources().getString(R.string.NoInternetAvailable), getResources().getString(R.string.NonetworkisavailablePleasecheckyournetworkconnections));
  }

  /**
   * Supplies one row per icon entry, six in all; rows are built once and reused through ViewHolder
   * tags.
   */
  final class StoreAdapter extends BaseAdapter
  {
    private AppUtils appUtils = AppUtils.getInstance();
    Store store = Store.this;

    StoreAdapter()
    {
    }

    @Override
    public final int getCount()
    {
      return Store.this.icon.length;
    }

    @Override
    public final Object getItem(int position)
    {
      // Items are identified only by position; the data lives in the activity's arrays.
      return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position)
    {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      FrameLayout.LayoutParams rowParams;
      int offWidth;
      int offHeight;
      LinearLayout.LayoutParams iconParams;
      // Sizes, fonts and margins are set only when a row is first inflated; the icon, texts and
      // listener below are set on every call, so a reused row shows its new position.
      if (convertView == null)
      {
        convertView = Store.this.getLayoutInflater().inflate(R.layout.store, parent, false);
        holder = new ViewHolder();

        holder.rowLayout = ((LinearLayout)convertView.findViewById(R.id.ad_Stor_bk1));
        holder.chipsIcon = ((ImageView)convertView.findViewById(R.id.chips_icn));
        holder.chipsText = ((TextView)convertView.findViewById(R.id.chips_get));
        holder.offText = ((TextView)convertView.findViewById(R.id.txt_off));
        holder.priceText = ((TextView)convertView.findViewById(R.id.price));
        holder.chipsText.setTextSize(0, this.appUtils.scaleByWidth(27));
        holder.offText.setTextSize(0, this.appUtils.scaleByWidth(20));
        holder.priceText.setTextSize(0, this.appUtils.scaleByWidth(29));
        holder.chipsText.setTypeface(this.appUtils.typeface, Typeface.BOLD);
        holder.offText.setTypeface(this.appUtils.typeface, Typeface.BOLD);
        holder.priceText.setTypeface(this.appUtils.typeface, Typeface.BOLD);
        rowParams = (FrameLayout.LayoutParams)holder.rowLayout.getLayoutParams();

        // -2 is WRAP_CONTENT; the bottom margin is 8/720 of screen height, 8 px at 720 tall.
        rowParams.width = -2;
        rowParams.height = -2;
        rowParams.bottomMargin = (Store.this.appUtils.screenHeight * 8 / 720);

        // rowWidth is the 821-wide row design at screen scale. At 1280 wide the badge margins are 100 and
        // 80.
        int rowWidth = this.appUtils.screenWidth * 821 / 1280;
        iconParams = (LinearLayout.LayoutParams)holder.chipsIcon.getLayoutParams();
        iconParams.width = -2;
        iconParams.height = -2;
        iconParams.gravity = Gravity.CENTER;
        int chipsWidth = Store.this.scaleWidth(150);
        ((LinearLayout.LayoutParams)holder.chipsText.getLayoutParams()).width = chipsWidth;
        offWidth = this.appUtils.scaleByWidth(192);
        // The off badge keeps its 192:67 ratio and the price button its 165:58 ratio.
        offHeight = offWidth * 67 / 192;
        LinearLayout.LayoutParams offParams = (LinearLayout.LayoutParams)holder.offText.getLayoutParams();
        offParams.width = offWidth;
        offParams.height = offHeight;
        offParams.leftMargin = rowWidth * 100 / 821;
        offParams.rightMargin = rowWidth * 80 / 821;
        int priceWidth = this.appUtils.scaleByWidth(165);
        int priceHeight = priceWidth * 58 / 165;
        LinearLayout.LayoutParams priceParams = (LinearLayout.LayoutParams)holder.priceText.getLayoutParams();
        priceParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        priceParams.bottomMargin = (rowWidth * 20 / 821);
        priceParams.width = priceWidth;
        priceParams.height = priceHeight;
        // The holder is stored as the tag, so a reused view skips every findViewById above.
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      holder.chipsIcon.setBackgroundResource(Store.this.icon[position]);
      holder.priceText.setText(String.valueOf(Store.this.price[position]));

      // Passing through String.valueOf and parseLong yields the same long as gold[position]; the
      // formatted text is then replaced for the 0 and 1 entries.
      holder.chipsText.setText(this.appUtils.formatCount(Long.parseLong(String.valueOf(Store.this.gold[position]))));
      if (Store.this.gold[position] == 1) holder.chipsText.setText(Store.this.getResources().getString(R.string.Restore));
      if (Store.this.gold[position] == 0) holder.chipsText.setText(Store.this.getResources().getString(R.string.RemoveAds));
      if (position == 5) holder.priceText.setText(Store.this.getResources().getString(R.string.Restore));
      holder.offText.setVisibility(View.INVISIBLE);
      if (Store.this.offer[position] == 1)
      {
        holder.offText.setVisibility(View.INVISIBLE);
        if (position == 4) holder.offText.setVisibility(View.INVISIBLE);
      }
      else
      {
        holder.offText.setVisibility(View.INVISIBLE);
      }
      // A fresh listener is set on each bind and replaces the one a reused row carried, so a tap
      // reaches the current position.
      holder.priceText.setOnClickListener(new StoreItemClickListener(this, holder, position));
      return convertView;
    }

    /**
     * Caches the row's views so their lookups happen once per inflated row.
     */
    final class ViewHolder
    {
      LinearLayout rowLayout;
      ImageView chipsIcon;
      TextView chipsText;
      TextView offText;
      TextView priceText;

      ViewHolder()
      {
      }
    }
  }
}
