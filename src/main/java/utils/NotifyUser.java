/*
 * Decides in onReceive whether to post the reward notification, then builds it in one of three
 * ways by SDK level. On O and above a NotificationChannelContext is built first, which registers
 * the channel that the compat builder names, and the post goes through that wrapper's manager.
 * Below O it may play a sound and vibrate, then builds a plain Notification with default sound and
 * vibration before Jelly Bean, or a builder wrapped in BigTextStyle from Jelly Bean on. A tap on
 * any of them opens Splash.
 */
package utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.jaldavex.truco.R;
import com.jaldavex.truco.Splash;

import java.util.List;

/**
 * Posts the daily reward notification only when no task of this app is in front and notifications
 * are enabled in PreferenceManager. Every path uses notification id 0, so a new post replaces the
 * previous one.
 */
public class NotifyUser extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and used by both pre-O paths.
     */
    private NotificationManager notificationManager;
    private MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        try {
            if (broadcastIntent != null) {
                new StringBuilder(">>>>>>< RECEIVE NOTIFY USER:: ").append(broadcastIntent.toString());
            }
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The foreground check comes first: while the app is in front nothing is posted,
            // whatever the preference says.
            if (!isAppInForeground(context) && PreferenceManager.isNotificationEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String title = context.getResources().getString(R.string.app_name);
                    Intent intent = new Intent(context, Splash.class);
                    // Request code 0 and no flags, as in createLaunchIntent, so every post
                    // resolves to the same PendingIntent for Splash.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                    // Constructing the wrapper creates the channel, so it must happen before
                    // notify; its CHANNEL_ID must match the id given to the builder below, or the
                    // post has no channel to go to.
                    NotificationChannelContext channelContext = new NotificationChannelContext(context);

                    Bitmap icon = BitmapFactory.decodeResource(channelContext.getResources(),
                            com.jaldavex.truco.R.mipmap.ic_launcher);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(channelContext, "com.jaldavex.truco.ANDROID")
                            .setSmallIcon(com.jaldavex.truco.R.mipmap.ic_launcher).setContentTitle(title)
                            .setContentText("Your Daily Reward is ready! Claim your Bonus Chips NOW!")
                            .setLargeIcon(icon)
                            .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Your Daily Reward is ready! Claim your Bonus Chips NOW!"))
                            .setPriority(0)
                            .setContentIntent(pendingIntent).setAutoCancel(true);


                    channelContext.getNotificationManager().notify(0, builder.build());

                } else {
                    try {
                        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                        if (mediaPlayer != null && audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                            mediaPlayer.reset();
                            mediaPlayer = MediaPlayer.create(context, com.jaldavex.truco.R.raw.chaal);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        }
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 500 ms only in normal ringer mode; silent and vibrate modes
                        // both skip it.
                        if (vibrator != null && audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                            vibrator.vibrate(500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Before Jelly Bean Notification.Builder has no build(), so getNotification()
                    // is used and auto-cancel is set through the flags field.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        String title = context.getResources().getString(R.string.app_name);
                        PendingIntent pendingIntent = createLaunchIntent(context);
                        Notification.Builder builder = new Notification.Builder(context);
                        builder.setSmallIcon(com.jaldavex.truco.R.mipmap.ic_launcher).setContentTitle(title).setContentText("Your Daily Reward is ready! Claim your Bonus Chips NOW!").setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent);
                        Notification notification = builder.getNotification();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        try {
                            AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                            // Default sound and vibration are added only in normal ringer mode.
                            if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                                notification.defaults |= Notification.DEFAULT_SOUND;
                                notification.defaults |= Notification.DEFAULT_VIBRATE;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.notificationManager.notify(0, notification);
                        // Returning here keeps the Jelly Bean path below from posting a second
                        // time.
                        return;
                    }

                    String title = context.getResources().getString(R.string.app_name);
                    NotificationManager manager = this.notificationManager;
                    PendingIntent appPendingIntent = createLaunchIntent(context);
                    Notification.Builder builder = new Notification.Builder(context);
                    Notification notification = null;
                    // From Lollipop on the builder also gets the large icon and a big text style;
                    // older releases get title, text and small icon only.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), com.jaldavex.truco.R.mipmap.ic_launcher);
                        builder.setContentTitle(title)
                                .setContentText("Your Daily Reward is ready! Claim your Bonus Chips NOW!")
                                .setSmallIcon(com.jaldavex.truco.R.mipmap.ic_launcher)
                                .setAutoCancel(true)
                                .setLargeIcon(icon)
                                .setStyle(new Notification.BigTextStyle().bigText("Your Daily Reward is ready! Claim your Bonus Chips NOW!"))
                                .setContentIntent(appPendingIntent);
                    } else {
                        builder.setContentTitle(title)
                                .setContentText("Your Daily Reward is ready! Claim your Bonus Chips NOW!")
                                .setSmallIcon(com.jaldavex.truco.R.mipmap.ic_launcher)
                                .setAutoCancel(true)
                                .setContentIntent(appPendingIntent);
                    }

                    // This code runs only on Jelly Bean or later, since older releases returned
                    // above, so the test always passes and notification is not null at notify.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Wrapping the builder in a new BigTextStyle replaces any style set above
                        // and produces the finished notification.
                        notification = new Notification.BigTextStyle(builder).bigText("Your Daily Reward is ready! Claim your Bonus Chips NOW!").build();
                    }
                    manager.notify(0, notification);
                }
            }
        } catch (Exception e) {
            // Catches every exception, so a failure never escapes the receiver.
            e.printStackTrace();
        }

    }

    /**
     * Same target, request code and flags as the O path, so all paths resolve to one
     * PendingIntent.
     */
    private static PendingIntent createLaunchIntent(Context context) {
        Intent intent = new Intent(context, Splash.class);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Returns true if the front task's top activity belongs to this package; a task of this app
     * behind another one does not count. A null manager or an empty task list gives false.
     */
    private static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = null;
        if (am != null) {
            // Asks for every task, but only the first, front one is read below.
            tasks = am.getRunningTasks(Integer.MAX_VALUE);
        }
        if (tasks != null && !tasks.isEmpty()) {
            return tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
        }
        return false;
    }

    /**
     * Context wrapper that, on O and above, registers the notification channel when constructed
     * and hands out a cached NotificationManager.
     */
    public final class NotificationChannelContext extends ContextWrapper {

        private NotifyUser owner;
        private NotificationManager notificationManager;

        public NotificationChannelContext(Context base) {
            super(base);
            this.owner = NotifyUser.this;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                final String CHANNEL_ID = "com.jaldavex.truco.ANDROID";
                final String CHANNEL_NAME = "ANDROID CHANNEL";

                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);

                channel.enableLights(true);
                // Vibration is on only if the ringer was in normal mode when the channel was first
                // created; the system keeps an existing channel's vibration setting when the same
                // id is registered again.
                channel.enableVibration(audioManager != null && (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                        && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE));

                channel.setLightColor(Color.GREEN);
                // Private visibility shows the notification on a secure lock screen with its
                // content hidden.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);


                // Runs on every receive; registering an id that already exists does not create a
                // second channel.
                getNotificationManager().createNotificationChannel(channel);
            }
        }

        public final NotificationManager getNotificationManager() {
            // Fetched once per wrapper; on O and above the constructor's call fills it before the
            // O path's notify uses it.
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return this.notificationManager;
        }
    }
}
