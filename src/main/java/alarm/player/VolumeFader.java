/*
 * Runs on its own thread, started by AlarmPlayer.fadeIn, and raises the shared player's volume
 * from 0 towards desiredVolume by step every 100 ms. It rereads alarmPlayer.player on each pass,
 * so the player being set to null ends the loop, as do reaching the target, playback stopping, an
 * interrupt or an IllegalStateException.
 */
package alarm.player;

import android.media.MediaPlayer;

/** Raises the player volume from silence to the desired volume in steps every 100 ms. */
public final class VolumeFader implements Runnable {
  public final AlarmPlayer alarmPlayer;
  public final float desiredVolume;
  public final float step;

  public VolumeFader(AlarmPlayer alarmPlayer, float desiredVolume, float step) {
    this.alarmPlayer = alarmPlayer;
    this.desiredVolume = desiredVolume;
    this.step = step;
  }

  @Override
  public final void run() {
    float currentVolume = 0.0F;

    while (true) {
      AlarmPlayer owner = this.alarmPlayer;
      if ((MediaPlayer) owner.player == null) {
        return;
      }

      float newVolume = desiredVolume;

      if (!(currentVolume < newVolume)) {
        return;
      }

      currentVolume = Math.min(newVolume, currentVolume + step);

      try {
        ((MediaPlayer) owner.player).setVolume(currentVolume, currentVolume);

        if (((MediaPlayer) owner.player).isPlaying()) {
          Thread.sleep(100L);
          continue;
        }
      } catch (InterruptedException interrupted) {
        Thread.currentThread().interrupt();
      } catch (IllegalStateException ignored) {
      }

      return;
    }
  }
}
