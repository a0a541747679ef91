/*
 * Builds the four-tab bottom bar from a portrait or landscape layout, wires each tab to a
 * TabClickListener holding this bar and the tab's index, and marks the tab of the hosting screen.
 * The hosting screen is found by the exact class of the context: AlarmList, AlarmClock, StopWatch
 * or TimerLog pick tabs 0 to 3. Marking a tab disables its click area, tints its icon as selected
 * and the other three as not, and recolors its label.
 */
package com.telmelio.timers4meplus.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.events.StatusBarHelper;
import app.ui3.TabClickListener;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.StopWatch;
import com.telmelio.timers4meplus.activity.TimerLog;

/**
 * The bottom tab bar of the four main screens (timers, alarm clocks, stopwatch, log). Each tab
 * switches screens through a TabClickListener, which refuses taps closer than 800 ms to the last
 * accepted one (lastClickTime).
 */
public class BottomTabUserController extends LinearLayout{
	/** Time of the last accepted tab switch, in ms; read and set by TabClickListener. */
	public long lastClickTime;
	LayoutInflater layoutInflater;
	/**
	 * Static, so it keeps the bar inflated by the most recently built instance; with attachToRoot
	 * true, inflate returns the root, so this is that instance itself.
	 */
	public static LinearLayout tabLinearLayout;
	private Context context;
	
	/**
	 * Clickable areas for each tab; disabling one stops it from handling clicks.
	 */
	LinearLayout timerLinearLayout;
	LinearLayout alarmClockLinearLayout;
	LinearLayout stopWatchLinearLayout;
	LinearLayout logLinearLayout;
	
	/**
	 * Icons recolored by setSelectedTab.
	 */
	ImageView tabTimerImage;
	ImageView tabAlarmClockImage;
	ImageView tabStopWatchImage;
	ImageView tabLogImage;
	
	/**
	 * Tab indexes passed to TabClickListener; setSelectedTab's case labels 0 to 3 use the same
	 * numbers.
	 */
	public final static int timerTab = 0;
	public final static int alarmClockTab = 1;
	public final static int stopWatchTab = 2;
	public final static int logTab = 3;
	
	/**
	 * Constructor used when the bar is inflated from XML; it does all the inflation and wiring.
	 */
	public BottomTabUserController(Context context,AttributeSet attrs){
		super(context);
		this.context = context;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// If the orientation is neither landscape nor portrait, nothing is inflated here and the
		// static field keeps its earlier value.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){	
			tabLinearLayout = (LinearLayout)layoutInflater.inflate(R.layout.buttom_tab_layout_landscape, this, true);
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			tabLinearLayout = (LinearLayout)layoutInflater.inflate(R.layout.buttom_tab_layout, this, true);	
		}
		
		timerLinearLayout = (LinearLayout) tabLinearLayout.findViewById(R.id.tabTimerLinearLayout);
		alarmClockLinearLayout = (LinearLayout) tabLinearLayout.findViewById(R.id.tabAlarmLinearLayout);
		stopWatchLinearLayout = (LinearLayout) tabLinearLayout.findViewById(R.id.tabStopWatchLinearLayout);
		logLinearLayout = (LinearLayout) tabLinearLayout.findViewById(R.id.tabLogLinearLayout);
		
		tabTimerImage = (ImageView)tabLinearLayout.findViewById(R.id.tabTimersImage);
		tabAlarmClockImage = (ImageView)tabLinearLayout.findViewById(R.id.tabAlarmImage);
		tabStopWatchImage = (ImageView)tabLinearLayout.findViewById(R.id.tabStopWatchImage);
		tabLogImage = (ImageView)tabLinearLayout.findViewById(R.id.tabLogImage);
		
		// Each listener receives this bar so it can read and update lastClickTime, plus the index
		// of the screen to open.
		timerLinearLayout.setOnClickListener(new TabClickListener(this, timerTab, context));
		alarmClockLinearLayout.setOnClickListener(new TabClickListener(this, alarmClockTab, context));
		stopWatchLinearLayout.setOnClickListener(new TabClickListener(this, stopWatchTab, context));
		logLinearLayout.setOnClickListener(new TabClickListener(this, logTab, context));
		
        // equals on the class matches only these exact activity classes, not subclasses; for any
        // other context no tab is marked and all four stay enabled.
        if (context.getClass().equals(AlarmList.class)) {
        	setSelectedTab(timerTab);
        }
        else if(context.getClass().equals(AlarmClock.class)){
        	setSelectedTab(alarmClockTab);
        }
        else if(context.getClass().equals(StopWatch.class)){
        	setSelectedTab(stopWatchTab);
        }
        else if(context.getClass().equals(TimerLog.class)){
        	setSelectedTab(logTab);
        }
	}
	
	/**
	 * Inflates and wires nothing, so every view field stays null and setSelectedTab must not be
	 * called on an instance made this way.
	 */
	public BottomTabUserController(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Only 0 to 3 have cases; any other value changes nothing.
	 */
	private void setSelectedTab(int tabNumber){
		switch(tabNumber){
			case 0:
				// The current screen's tab is disabled so tapping it does not reopen the screen
				// already shown.
				timerLinearLayout.setEnabled(false);
				// The third argument is true only for the selected tab's icon; all four icons are
				// redrawn each time, so the result does not depend on their earlier state.
				tabTimerImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_timer_unselected, true));
				tabAlarmClockImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_alarm_unselected, false));
				tabStopWatchImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_stopwatch_unselected, false));
				tabLogImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_log_unselected, false));
				
				TextView tabTimerTextView = (TextView)tabLinearLayout.findViewById(R.id.tabTimerTextView);
				// Only the selected label is recolored; the other labels keep the colors set in
				// the layout.
				tabTimerTextView.setTextColor(context.getResources().getColor(R.color.buttom_bar_click));				
			break;
			
			case 1:
				// Same steps as case 0, with the alarm clock tab as the selected one.
				alarmClockLinearLayout.setEnabled(false);
				tabTimerImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context,R.drawable.ic_tab_timer_unselected, false));
				tabAlarmClockImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_alarm_unselected, true));
				tabStopWatchImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context,R.drawable.ic_tab_stopwatch_unselected, false));
				tabLogImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_log_unselected, false));
				
				TextView tabClockTextView = (TextView)tabLinearLayout.findViewById(R.id.tabAlarmTextView);
				tabClockTextView.setTextColor(context.getResources().getColor(R.color.buttom_bar_click));
			break;
				
			case 2:
				// Same steps as case 0, with the stopwatch tab as the selected one.
				stopWatchLinearLayout.setEnabled(false);
				tabTimerImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context,R.drawable.ic_tab_timer_unselected, false));
				tabAlarmClockImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_alarm_unselected, false));
				tabStopWatchImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context,R.drawable.ic_tab_stopwatch_unselected, true));
				tabLogImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_log_unselected, false));
				
				TextView tabStopWatchTextView = (TextView)tabLinearLayout.findViewById(R.id.tabStopWatchTextView);
				tabStopWatchTextView.setTextColor(context.getResources().getColor(R.color.buttom_bar_click));
			break;
				
			case 3:
				// Same steps as case 0, with the log tab as the selected one.
				logLinearLayout.setEnabled(false);
				tabTimerImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context,R.drawable.ic_tab_timer_unselected, false));
				tabAlarmClockImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_alarm_unselected, false));
				tabStopWatchImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context,R.drawable.ic_tab_stopwatch_unselected, false));
				tabLogImage.setImageBitmap(StatusBarHelper.createTintedBitmap(context, R.drawable.ic_tab_log_unselected, true));
				
				// Labels are looked up here on each call, not stored in fields like the icons.
				TextView tabLogTextView = (TextView)tabLinearLayout.findViewById(R.id.tabLogTextView);
				tabLogTextView.setTextColor(context.getResources().getColor(R.color.buttom_bar_click));
			break;
		}
	}
}
