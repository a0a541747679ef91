/*
 * Reacts to text-to-speech progress for two alarm screens: type 0 drives an AlertActivity, and any
 * other type a TriggerActivity. When speech starts, the alarm's volume percent is applied. When
 * the utterance tagged "FINISHED PLAYING" ends, or any utterance fails, the volume is restored
 * through the stored stream value and ringing or the alarm effects resume.
 */
package app.ui;

import android.app.Activity;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlertActivity;
import com.telmelio.timers4meplus.activity.TriggerActivity;

/**
 * TTS utterance progress listener: type 0 serves AlertActivity, any other type serves TriggerActivity.
 */
public final class SpeechProgressListener extends UtteranceProgressListener {

    /**
     * With 0, every callback casts activity to AlertActivity, and with any other value to
     * TriggerActivity; a mismatched activity fails with ClassCastException.
     */
    public final int           type;
    public final Activity      activity;
    /**
     * Passed unchanged to restoreMediaVolume once speech ends or fails.
     */
    public final int           stream;


    public SpeechProgressListener (Activity activity, int stream, int type) {
        super();
        this.type     = type;
        this.activity = activity;
        this.stream   = stream;
    }


    @Override
    public void onStart (String utteranceId) {
        switch (type) {
            case 0: {
                AlertActivity activity = (AlertActivity)this.activity;
                // On start, the alarm stream is set to the alarm's volume percent (alertType holds
                // the volume column) for type 0, or to the timer's volume otherwise.
                activity.mediaHelper.setMediaVolumePercent(activity.alarm.alertType);
                break;
            }
            default: {
                TriggerActivity activity = (TriggerActivity)this.activity;
                activity.ringtonePlayer.setMediaVolumePercent(activity.alarmInfo.volume);
                break;
            }
        }
    }


    @Override
    public void onDone (String utteranceId) {
        switch (type) {
            case 0: {
                // Only the utterance tagged "FINISHED PLAYING" counts as the end of speech; other
                // utterances leave volume and ringing as they are, and ringing restarts only while
                // isPlayAlarm is set.
                if (utteranceId.equals("FINISHED PLAYING")) {
                    AlertActivity activity = (AlertActivity)this.activity;
                    activity.mediaHelper.restoreMediaVolume(stream);
                    if (activity.isPlayAlarm) {
                        activity.startRinging();
                    }
                }
                break;
            }
            default: {
                TriggerActivity activity = (TriggerActivity)this.activity;
                // Once a key has been pressed, the listener does nothing, so speech ending after
                // the user reacted does not start the effects again.
                if (!activity.keyPressed) {
                    if (utteranceId.equals("FINISHED PLAYING")) {
                        activity.ringtonePlayer.restoreMediaVolume(stream);
                        // Repeat mode is always on for a task; otherwise it needs isRepeating and
                        // a currentBound below repeatTimes. For example, bound 1 of 3 gives true,
                        // and bound 3 of 3 gives false.
                        boolean isRepeatMode = false;
                        if (!activity.isTask) {
                            if (activity.isRepeating) {
                                if (activity.alarmInfo.currentBound < activity.alarmInfo.repeatTimes) {
                                    isRepeatMode = true;
                                }
                            }
                        } else {
                            isRepeatMode = true;
                        }
                        activity.startAlarmEffects(isRepeatMode);
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onError (String utteranceId) {
        switch (type) {
            case 0: {
                AlertActivity activity = (AlertActivity)this.activity;
                // Unlike onDone, any failing utterance restores the volume here; the error toast
                // shows only when ringing restarts.
                activity.mediaHelper.restoreMediaVolume(stream);
                if (activity.isPlayAlarm) {
                    activity.startRinging();
                    Toast.makeText(activity, R.string.tts_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                TriggerActivity activity = (TriggerActivity)this.activity;
                // Uses the same keyPressed guard and repeat decision as onDone, without the
                // utterance check, and adds an error toast.
                if (!activity.keyPressed) {
                    activity.ringtonePlayer.restoreMediaVolume(stream);
                    boolean isRepeatMode = false;
                    if (!activity.isTask) {
                        if (activity.isRepeating) {
                            if (activity.alarmInfo.currentBound < activity.alarmInfo.repeatTimes) {
                                isRepeatMode = true;
                            }
                        }
                    } else {
                        isRepeatMode = true;
                    }
                    activity.startAlarmEffects(isRepeatMode);
                    Toast.makeText(activity, R.string.tts_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
