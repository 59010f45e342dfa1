/*
 * Plays short game sound effects through one shared SoundPool, gated on the sound preference and
 * the device state. getInstance creates the single instance, whose constructor reads the
 * application context from PreferenceManager, gets the AudioManager and starts SoundLoadTask. That
 * task builds the pool off the main thread, then loads the raw clips in onPostExecute and keeps
 * their ids in static fields. Each play method checks the sound setting, foreground state, lock
 * screen, ringer mode and pool before playing its id at the music-stream volume, so calls made
 * before the pool exists play nothing.
 */
package com.jaldavex.truco;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;

import java.util.List;

import utils.PreferenceManager;

/***
 * Sound Manager singleton class.
 */
public final class SoundManager {
    /**
     * Shared by every play method; assigned in doInBackground, or on the main thread by the
     * fallback in onPostExecute.
     */
    private static SoundPool soundPool;
    private static SoundManager instance;
    private static Context context;
    /**
     * These ids come from SoundPool.load in onPostExecute and stay 0 until that has run.
     */
    private static int chaalSoundId;
    private static int dealtCardSoundId;
    private static int throwCardSoundId;
    private static int hathComingSoundId;
    /**
     * Used both as the load priority and the play priority of every clip.
     */
    private final int SOUND_PRIORITY = 1;
    private AudioManager audioManager;
    private static int selectionSoundId;

    /**
     * Errors here are printed and swallowed, so getInstance still returns an instance; with a null
     * context or AudioManager, later play calls do nothing, either through isRingerAudible or a
     * caught exception.
     */
    private SoundManager() {
        try {
            if (instance != null) try {
                if (soundPool != null) {
                    soundPool.release();
                    soundPool = null;
                }
            } catch (Exception ignored) {
            }
            context = PreferenceManager.appContext;
            if (soundPool != null) {
                soundPool.release();
            }
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Runs asynchronously, so the constructor returns before any clip is loaded.
            new SoundLoadTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class SoundLoadTask extends AsyncTask {

        private SoundLoadTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // On API 21 and above the pool is built with game-usage attributes and five streams,
            // as the legacy pool has. Older versions use the legacy constructor.
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes audioAttributes;
                SoundPool.Builder builder;
                audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                builder = new SoundPool.Builder();
                soundPool = builder.setMaxStreams(5).setAudioAttributes(audioAttributes).build();
            } else {
                createSoundPool();
            }
            // A false result makes onPostExecute fall back to the legacy constructor on the main
            // thread.
            return soundPool != null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean bool = (Boolean) result;
            super.onPostExecute(bool);
            if (!bool) {
                createSoundPool();
            }
            // Each load call queues a clip and returns its id at once; the ids for chaal,
            // dealt_card, throw_card, hath_coming and selection_sound are kept for the play
            // methods.
            if (soundPool != null) {
                chaalSoundId = soundPool.load(context, R.raw.chaal,
                        SOUND_PRIORITY);
                dealtCardSoundId = soundPool.load(context, R.raw.dealt_card,
                        SOUND_PRIORITY);
                soundPool.load(context, R.raw.user_turns_come,
                        SOUND_PRIORITY);
                throwCardSoundId = soundPool.load(context, R.raw.throw_card,
                        SOUND_PRIORITY);
                hathComingSoundId = soundPool.load(context, R.raw.hath_coming,
                        SOUND_PRIORITY);
                hathComingSoundId = soundPool.load(context, R.raw.hath_coming,
                        SOUND_PRIORITY);
                selectionSoundId = soundPool.load(context, R.raw.selection_sound,
                        SOUND_PRIORITY);
                soundPool.load(context, R.raw.chips_credit_animation,
                        SOUND_PRIORITY);
            }
        }
    }

    /**
     * Legacy pool with five streams on the music stream; the last argument is the sample-rate
     * quality.
     */
    private static void createSoundPool() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Creates the instance on the first call; later calls return the same object and start no new
     * loading.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Compares the package of the top activity in the first task from getRunningTasks with this
     * app's package, ignoring case; a null ActivityManager counts as not in the foreground.
     */
    private static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList;
        if (am != null) {
            runningTaskInfoList = am.getRunningTasks(Integer.MAX_VALUE);
        } else {
            runningTaskInfoList = null;
        }
        return runningTaskInfoList != null && runningTaskInfoList.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
    }

    private static boolean isKeyguardLocked() {
        KeyguardManager kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager counts as unlocked.
        return kgMgr != null && kgMgr.inKeyguardRestrictedInputMode();
    }

    /**
     * Current over maximum music-stream volume, used for both channels; for example, volume 6 of a
     * maximum 15 plays at 0.4.
     */
    private float getVolumeFraction() {
        final float volume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final float max = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volume / max;
    }

    /**
     * True only in normal ringer mode; silent, vibrate or a missing AudioManager mute every
     * effect.
     */
    private boolean isRingerAudible() {
        return !(audioManager == null
                || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager
                .getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * The checks run left to right and stop at the first false one; any exception is printed and
     * swallowed so it never reaches the caller. Loop 0 plays the clip once and rate 1f keeps
     * normal speed.
     */
    public final void playChaal() {
        try {
            if (PreferenceManager
                    .isSoundOn()
                    && isAppInForeground()
                    && !isKeyguardLocked()
                    && isRingerAudible()
                    && soundPool != null) {
                soundPool.play(chaalSoundId, getVolumeFraction(),
                        getVolumeFraction(), SOUND_PRIORITY, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gate and playback settings as playChaal, for the dealt-card clip.
     */
    public final void playDealtCard() {
        try {
            if (PreferenceManager
                    .isSoundOn()
                    && isAppInForeground()
                    && !isKeyguardLocked()
                    && isRingerAudible()
                    && soundPool != null) {
                soundPool.play(dealtCardSoundId, getVolumeFraction(),
                        getVolumeFraction(), SOUND_PRIORITY, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gate as playChaal, for the hath_coming clip.
     */
    public final void playHathComing() {
        try {
            if (PreferenceManager
                    .isSoundOn()
                    && isAppInForeground()
                    && !isKeyguardLocked()
                    && isRingerAudible()
                    && soundPool != null) {
                soundPool.play(hathComingSoundId, getVolumeFraction(),
                        getVolumeFraction(), SOUND_PRIORITY, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gate as playChaal, for the thrown-card clip.
     */
    public final void playThrowCard() {
        try {
            if (PreferenceManager
                    .isSoundOn()
                    && isAppInForeground()
                    && !isKeyguardLocked()
                    && isRingerAudible()
                    && soundPool != null) {
                soundPool.play(throwCardSoundId, getVolumeFraction(),
                        getVolumeFraction(), SOUND_PRIORITY, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Played by the click listeners before their action; same gate as playChaal.
     */
    public final void playSelection() {
        try {
            if (PreferenceManager
                    .isSoundOn()
                    && isAppInForeground()
                    && !isKeyguardLocked()
                    && isRingerAudible()
                    && soundPool != null) {
                soundPool.play(selectionSoundId, getVolumeFraction(),
                        getVolumeFraction(), SOUND_PRIORITY, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
