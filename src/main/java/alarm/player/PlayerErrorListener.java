package alarm.player;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
  public final AlarmPlayer alarmPlayer;

  public PlayerErrorListener(AlarmPlayer alarmPlayer) {
    this.alarmPlayer = alarmPlayer;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    // Stops and releases the player, then clears the reference so other code treats playback as
    // gone.
    try {
      mp.stop();
    } catch (IllegalStateException e) {
      // The player may already be in the error state, where stop() is not allowed.
    }
    mp.release();
    alarmPlayer.player = null;
    // Returning true marks the error as handled.
    return true;
  }
}
