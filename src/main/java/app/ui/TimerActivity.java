package app.ui;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

/**
 * A screen that lists timers with a check box on each row (app.timerlist.TimerListAdapter in its
 * check-box mode): the adapter takes its resources and icons from it and reports every tick to
 * its onCheckedChanged, with the timer id in the check box's tag.
 */
public abstract class TimerActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {
}
