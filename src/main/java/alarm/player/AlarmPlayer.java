/*
 * Plays a chosen ringtone through one shared MediaPlayer on the alarm stream, falls back to a
 * bundled asset when that fails, and sets and restores the alarm stream's system volume. playAlarm
 * and playBuiltInAlarm both reset the player, set the stream level through applyVolume, prepare
 * and start, then hand over to fadeIn. applyVolume records the level it replaces in savedVolume,
 * and releaseAudio puts that level back. fadeIn either sets full player volume at once or starts a
 * VolumeFader thread that raises it over fadeInSeconds. Static helpers give display titles for
 * sound URIs and read or judge the alarm stream level.
 */
package alarm.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.io.IOException;

public final class AlarmPlayer {

  /**
   * Held as Object and cast to Activity where used; playAlarm, playBuiltInAlarm and
   * getSoundDuration need it to be an Activity.
   */
  public Object context;
  /**
   * Shared with the VolumeFader thread; PlayerErrorListener sets it to null after releasing it,
   * and the play methods create a new player when it is null.
   */
  public Object player;
  /**
   * Read once at construction; zero or less makes fadeIn jump straight to full volume.
   */
  public int fadeInSeconds;
  /**
   * releaseAudio, restoreMediaVolume and setMediaVolumePercent check it for null, but applyVolume
   * does not.
   */
  public Object audioManager;
  /**
   * Highest alarm-stream index, used by applyVolume to turn a 0..1 volume into an index.
   */
  public int maxVolume;
  /**
   * Alarm-stream index to restore later; set at construction and overwritten by every applyVolume
   * call with the level it is about to replace.
   */
  public int savedVolume;

  /**
   * The error listener is attached here to the first player only; players created later by the
   * play methods when the field is null get none.
   */
  public AlarmPlayer(Activity activity) {
    context = activity;
    player = new MediaPlayer();

    final String[] databaseNames = Timers4MePlus.databaseNames;
    final SharedPreferences preferences = activity.getSharedPreferences("com.telmelio.timers4me", 0);
    preferences.getInt("headset", 2);

    // Defaults to 30 seconds when the preference was never written.
    fadeInSeconds = preferences.getInt("sound_fade_in_seconds", 30);

    final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

    audioManager = am;
    int max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    maxVolume = max;

    int alarmVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
    savedVolume = alarmVolume;

    am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    am.getStreamVolume(AudioManager.STREAM_MUSIC);
    am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

    ((MediaPlayer) player).setOnErrorListener(new PlayerErrorListener(this));
  }

  /**
   * Maps any float into 0..1: NaN or infinity gives 1, values above 1 are treated as percentages
   * and divided by 100, negatives become 0, and the result is capped at 1. Example: 50 gives 0.5,
   * 150 gives 1.5 and is capped to 1, and 1.5 gives 0.015.
   */
  public static float clampVolume(float volume) {
    if (Float.isNaN(volume) || Float.isInfinite(volume)) {
      return 1f;
    }

    if (volume > 1f) {
      volume = volume / 100f;
    }

    if (volume < 0f) {
      volume = 0f;
    }

    return Math.min(1f, volume);
  }

  /** Returns the "_data" column of the first row for {@code uri}, or null. */
  public static String queryDataPath(Context clock, Uri uri, String selection,
      String[] selectionArgs) {
    String[] projection = {"_data"};
    Cursor cursor = null;
    try {
      // The resolver may return null; the finally block closes the cursor on every path, including
      // when getColumnIndexOrThrow throws for a missing column.
      cursor = clock.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /** Returns a name to show for the sound at {@code uri}. */
  public static String getUriTitle(Context context, Uri uri) {
    // Any exception raised below, including from a content query, ends in the default-ringtone
    // label.
    try {
      if (uri == null) {
        return context.getString(R.string.silent);
      }
      // For content URIs the provider's display name is tried first, then the ringtone title; a
      // missing or empty result falls through to the string handling below.
      if ("content".equalsIgnoreCase(uri.getScheme())) {
        Cursor cursor = null;
        try {
          cursor = context.getContentResolver()
              .query(uri, new String[]{"_display_name"}, null, null, null);
          if (cursor != null && cursor.moveToFirst()) {
            String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
            if (displayName != null && !displayName.isEmpty()) {
              return displayName;
            }
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        try {
          Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
          if (ringtone != null) {
            String title = ringtone.getTitle(context);
            if (title != null && !title.isEmpty()) {
              return title;
            }
          }
        } catch (Throwable ignored) {
        }
      }
      // For file URIs only the last path segment is shown, so "/sdcard/Alarms/bell.mp3" gives
      // "bell.mp3".
      if ("file".equalsIgnoreCase(uri.getScheme())) {
        String path = uri.getPath();
        if (path != null) {
          int lastSlash = path.lastIndexOf('/');
          if (lastSlash >= 0) {
            path = path.substring(lastSlash + 1);
          }
          return path;
        }
      }
      // Any other URI is compared as a whole string against the stored markers "Silent" and
      // "Default" before being looked up as a ringtone.
      String value = uri.toString();
      if ("Silent".equals(value)) {
        return context.getString(R.string.silent);
      }
      if (!"Default".equals(value) && !"Default".equals(value)) {
        return getRingtoneTitle(context, value);
      }
      return context.getString(R.string.default_ringtone);
    } catch (Exception e) {
      return context.getString(R.string.default_ringtone);
    }
  }

  /** Returns the title of the ringtone stored as {@code value}, or "" on failure. */
  public static String getRingtoneTitle(Context context, String value) {
    // null, "" and "Silent" all give the silent label, "Default" gives the default-ringtone label,
    // and anything else is parsed as a URI.
    try {
      if (value == null) {
        return context.getString(R.string.silent);
      }
      if (!value.equals("") && !value.equals("Silent")) {
        if (!value.equals("Default") && !value.equals("Default")) {
          // A null Ringtone makes getTitle throw, which lands in the catch below.
          return RingtoneManager.getRingtone(context, Uri.parse(value)).getTitle(context);
        }
        return context.getString(R.string.default_ringtone);
      }
      return context.getString(R.string.silent);
    } catch (Exception e) {
      // Unlike getUriTitle, failure here gives an empty string.
      return "";
    }
  }

  /**
   * Controls the MediaPlayer's own volume, not the stream level; does nothing once the player has
   * been set to null.
   */
  public void fadeIn(boolean force) {
    MediaPlayer localPlayer = (MediaPlayer) player;
    if (localPlayer == null) {
      return;
    }
    // Without force there is no fade and the player plays at full volume.
    if (!force) {
      localPlayer.setVolume(1f, 1f);
      return;
    }
    int seconds = fadeInSeconds;
    if (seconds <= 0) {
      localPlayer.setVolume(1f, 1f);
      return;
    }
    // The target is always 1 here, so the fade runs from silence to the player's full volume,
    // while loudness itself comes from the stream level set by applyVolume.
    float clamped = AlarmPlayer.clampVolume(1f);
    float desiredVolume = clamped;
    MediaPlayer player = (MediaPlayer) this.player;
    if (player == null) {
      return;
    }

    if (desiredVolume <= 0f) {
      player.setVolume(0f, 0f);
      return;
    }

    // Step per 100 ms tick so the fade spans the configured seconds: 30 seconds gives 1/300 per
    // tick and 300 ticks; the max with 1 keeps the divisor from falling below one.
    float step = desiredVolume / Math.max(1f, seconds * 10f);
    // The fade runs on its own thread so this call returns at once; the thread ends by itself when
    // the player stops or is set to null.
    try {
      (new Thread(new VolumeFader(this, desiredVolume, step)))
          .start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Plays uriString at volume, a 0..1 value or a percentage above 1 as clampVolume reads it, and
   * switches to the bundled sound on any failure.
   */
  public void playAlarm(String uriString, float volume, boolean loop, boolean fadeIn) {
    // Records whether applyVolume has already changed the stream level, so the catch block knows
    // whether there is a level to put back.
    boolean volumeApplied = false;
    if (player == null) {
      player = new MediaPlayer();
    }

    try {
      // A reused player must be stopped and reset before it accepts a new data source.
      if (((MediaPlayer) player).isPlaying()) {
        ((MediaPlayer) player).stop();
      }
      ((MediaPlayer) player).reset();

      float newVolume = clampVolume(volume);
      applyVolume(newVolume);
      volumeApplied = true;

      // Alarm usage routes playback through the alarm stream whose level applyVolume has just set.
      AudioAttributes attrs =
          new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_ALARM)
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .build();

      ((MediaPlayer) player).setAudioAttributes(attrs);

      MediaPlayer current = (MediaPlayer) player;

      Uri uri = Uri.parse(uriString);
      Activity activity = (Activity) context;

      // A false result is turned into an exception so the catch block handles it like any other
      // failure.
      if (!setSourceFromUri(current, activity, uri)) {
        throw new SecurityException("Failed to set data source for uri: " + uriString);
      }

      ((MediaPlayer) player).setLooping(loop);
      ((MediaPlayer) player).prepare();
      ((MediaPlayer) player).seekTo(0);
      ((MediaPlayer) player).start();
      // Called only after start, so the fader's isPlaying check sees a running player.
      fadeIn(fadeIn);
    } catch (Exception e) {
      // on failure fall back to the built-in alarm sound
      new Handler(Looper.getMainLooper())
          .post(() -> Toast.makeText((Activity) context,
              "The ringtone could not be played; the built-in alarm sound is used.",
              Toast.LENGTH_SHORT).show());

      // The stream goes back before the fallback so that the fallback's applyVolume records the
      // original level in savedVolume rather than the level set here; otherwise releaseAudio would
      // restore the wrong level.
      if (volumeApplied) {
        restoreMediaVolume(savedVolume);
      }
      // The toast above is posted through a main-looper Handler so it can show even when this
      // method runs off the main thread; the fallback gets the raw volume and clamps it again.
      playBuiltInAlarm(volume, loop, fadeIn);
    }
  }

  /**
   * Returns true when a data source was set and false otherwise; no Exception leaves this method.
   */
  public static boolean setSourceFromUri(MediaPlayer player, Activity activity, Uri uri) {
    try {
      String scheme = uri.getScheme();
      // File URIs are passed in as a plain path.
      if ("file".equalsIgnoreCase(scheme)) {
        player.setDataSource(uri.getPath());
        return true;
      }

      // content provider
      try {
        // Every other scheme is opened through the context's content resolver; an IOException here
        // ends in the outer catch and returns false.
        player.setDataSource(activity, uri);
        return true;
      } catch (SecurityException se) {
        // handle downloads document uri case
        String auth = uri.getAuthority();
        // Only a SecurityException from the downloads documents provider gets a second try, and
        // only when the document id or the last path segment carries a "raw:" prefix before a file
        // path. Example: the id "raw:/sdcard/Download/bell.mp3" is decoded and opened as
        // "/sdcard/Download/bell.mp3".
        if ("com.android.providers.downloads.documents".equals(auth)) {
          try {
            String docId = DocumentsContract.getDocumentId(uri);
            String rawPath = docId != null ? Uri.decode(docId) : null;
            if (rawPath != null && rawPath.startsWith("raw:")) {
              // substring(4) drops the four characters of "raw:".
              player.setDataSource(rawPath.substring(4));
              return true;
            }

            String last = uri.getLastPathSegment();
            String maybePath = last != null ? Uri.decode(last) : null;
            if (maybePath != null && maybePath.startsWith("raw:")) {
              player.setDataSource(maybePath.substring(4));
              return true;
            }
          } catch (Throwable inner) {
            // ignore
          }
        }
      }
    } catch (Exception ign) {
      return false;
    }
    // Reached when the SecurityException came from another provider or no "raw:" form was found.
    return false;
  }

  /**
   * Plays the bundled "cuckooclock.mp3" asset; a failure only shows a toast, with no further
   * fallback.
   */
  public void playBuiltInAlarm(float volume, boolean loop, boolean fadeIn) {
    Context ctx = (Activity) context;
    if (player == null) {
      player = new MediaPlayer();
    }

    try {
      // An asset inside the APK is opened as the package's descriptor plus an offset and length,
      // which is why all three are passed to setDataSource.
      AssetFileDescriptor afd = ctx.getAssets().openFd("cuckooclock.mp3");
      long offset = afd.getStartOffset();
      long length = afd.getLength();

      ((MediaPlayer) player).reset();

      float newVolume = clampVolume(volume);
      applyVolume(newVolume);

      AudioAttributes attrs =
          new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_ALARM)
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .build();

      ((MediaPlayer) player).setAudioAttributes(attrs);
      ((MediaPlayer) player).setDataSource(afd.getFileDescriptor(), offset, length);
      // MediaPlayer no longer needs the descriptor once setDataSource has returned, so it is
      // closed before prepare.
      afd.close();

      ((MediaPlayer) player).setLooping(loop);
      ((MediaPlayer) player).prepare();
      ((MediaPlayer) player).start();
      fadeIn(fadeIn);
    } catch (Exception ex) {
      Toast.makeText(ctx, "Failed to play the build-in alarm sound", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Requests transient alarm focus with no listener, stores the current alarm-stream index in
   * savedVolume and sets the stream to the share of maxVolume given by volume. Example: maxVolume
   * 7 and volume 0.5 give round(3.5) = 4.
   */
  public void applyVolume(float volume) {
    AudioManager am = (AudioManager) audioManager;

    am.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    int cur = am.getStreamVolume(AudioManager.STREAM_ALARM);
    savedVolume = cur;
    int targetVolume = Math.round(maxVolume * volume);
    // A small non-zero volume never rounds down to silence: maxVolume 7 and volume 0.05 give
    // round(0.35) = 0, which is raised to 1.
    if (targetVolume == 0 && volume > 0f) {
      targetVolume = 1;
    }
    // Flags 0 change the level without showing volume UI or playing a sound.
    am.setStreamVolume(AudioManager.STREAM_ALARM, targetVolume, 0);
  }

  /**
   * Returns the length in milliseconds using a throwaway player, leaving the shared player
   * untouched; a null uriString measures the bundled asset, and open or prepare failures propagate
   * to the caller.
   */
  public int getSoundDuration(String uriString) throws IOException {
    MediaPlayer player = new MediaPlayer();
    Activity context = (Activity) this.context;
    try {

    if (uriString == null) {
      AssetFileDescriptor afd = context.getAssets().openFd("cuckooclock.mp3");
      long offset = afd.getStartOffset();
      long length = afd.getLength();

      player.setDataSource(afd.getFileDescriptor(), offset, length);
      afd.close();
    } else {
      Uri uri = Uri.parse(uriString);
      String tag = "TAG";
      final String message = "" + uri;
      Log.i(tag, message);
      player.setDataSource(context, uri);
    }
    player.prepare();

    return player.getDuration();
    } finally {
      // Released in every case, including when prepare throws.
      player.release();
    }
  }

  /**
   * Puts the alarm stream back to savedVolume, gives up audio focus and stops the player without
   * releasing it, so a later play call can reset and reuse it.
   */
  public void releaseAudio() {
    AudioManager audio = (AudioManager) audioManager;

    if (audio != null) {
      audio.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
      audio.abandonAudioFocus(null);
    }

    try {
      MediaPlayer player = (MediaPlayer) this.player;
      // isPlaying and stop can throw IllegalStateException depending on the player's state; the
      // catch below keeps that from escaping.
      if (player != null && player.isPlaying()) {
        ((MediaPlayer) this.player).stop();
      }
      if (audio != null) {
        audio.abandonAudioFocus(null);
      }
    } catch (IllegalStateException exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Takes a raw stream index, as savedVolume holds, not a percentage.
   */
  public void restoreMediaVolume(int currentVolume) {
    AudioManager am = (AudioManager) audioManager;
    if (am != null) {
      Log.d("volumeCurrent", "restoreMediaVolume (Alarm): " + currentVolume);

      am.setStreamVolume(AudioManager.STREAM_ALARM, currentVolume, 0);
    }
  }

  /**
   * Returns the raw alarm-stream index, not a percentage, or 0 when there is no AudioManager.
   */
  public static int getMediaVolume(Activity context) {
    int percentage = 0;
    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audio != null) {
      int current = audio.getStreamVolume(AudioManager.STREAM_ALARM);
      percentage = current;
      Log.d("volumeCurrent", "getMediaCurrent (Alarm): " + current);
    }

    return percentage;
  }

  /**
   * Example: vol 50 with a stream maximum of 7 gives round(3.5) = 4; savedVolume is not changed.
   */
  public void setMediaVolumePercent(int vol) {
    AudioManager am = (AudioManager) audioManager;
    if (am != null) {
      final int max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
      int desiredVolume = Math.round((vol / 100f) * max);
      Log.d("volumeCurrent", "setMediaCurrent (Alarm): percent=" + vol + ", target=" + desiredVolume);
      am.setStreamVolume(AudioManager.STREAM_ALARM, desiredVolume, 0);
    }
  }

  /**
   * Example: index 3 of a maximum of 7 gives round(42.86) = 43; without an AudioManager the answer
   * is 50.
   */
  public static int getVolumePercent(Activity context) {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (am != null) {
      int current = am.getStreamVolume(AudioManager.STREAM_ALARM);
      int max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
      return Math.round(current / (float) max * 100f);
    }
    return 50;
  }

  /**
   * Works on any int, so negative values also count as zero.
   */
  public static boolean isZeroVolume(int percentage) {
    return percentage <= 0;
  }

  /**
   * True below one fifth of the maximum: with a maximum of 7, index 1 (about 0.14) is low and
   * index 2 (about 0.29) is not.
   */
  public static boolean isLowVolume(Activity context) {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (am == null) {
      return false;
    }

    int current = am.getStreamVolume(AudioManager.STREAM_ALARM);
    int max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    float ratio = current / (float) max;
    return ratio < 0.2f;
  }

  /**
   * Leaves every field null or zero; methods that cast context or use audioManager without a null
   * check need the Activity constructor.
   */
  public AlarmPlayer() {}
}
