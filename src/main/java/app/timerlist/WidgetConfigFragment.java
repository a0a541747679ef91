/*
 * Shows one page of the widget setup screen: a list of timers (mode 0, from the app database) or
 * alarm clocks (mode 1, from AlarmUtils). Tapping a row saves that choice in SharedPreferences
 * under keys suffixed with the widget id. It then builds RemoteViews with the row's text, time,
 * status icon, picture and click broadcast, and pushes them through AppWidgetManager. Finally it
 * returns RESULT_OK and finishes the activity. The pager adapter sets mode before the fragment is
 * attached, and instance state carries it across recreation; onCreate sets up app and prefs, which
 * the later methods use.
 */
package app.timerlist;

import app.alarm.Alarm;
import app.alarm.AlarmInfo;
import app.alarm.AlarmUtils;

import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.DateTimeFormats;

import app.util.SqlUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViews;

import androidx.fragment.app.ListFragment;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.WidgetConfigActivity;
import com.telmelio.timers4meplus.appwidgetprovider.WidgetProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class WidgetConfigFragment extends ListFragment {
	public Timers4MePlus app;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * mode picks the data source: 0 timers, 1 alarms, anything else leaves the list without an
	 * adapter. widgetId stays 0 when the launching intent has no extras.
	 */
	public int mode, widgetId;
	/**
	 * Last decoded row picture, kept so the next selection and onDestroy can recycle it.
	 */
	public Bitmap iconBitmap;
	public TimerListAdapter adapter;

	/**
	 * Each row is a HashMap built by loadItems; onListItemClick reads these lists by position, so
	 * they must hold the rows the adapter shows, in the same order.
	 */
	public final ArrayList timerItems = new ArrayList();
	public final ArrayList alarmItems = new ArrayList();

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate; without it a recreated page would fall back to mode 0.
		outState.putInt("mode", mode);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A page the fragment manager recreates gets no mode from the pager adapter.
		if (bundle != null) {
			mode = bundle.getInt("mode", mode);
		}
		app = (Timers4MePlus) requireActivity().getApplicationContext();
		// Mode 0 is Context.MODE_PRIVATE; the one file holds the choices of every widget, told
		// apart by the widgetId suffix on each key.
		prefs = requireActivity().getSharedPreferences("com.telmelio.timers4me_widget", 0);

		final Bundle extras = requireActivity().getIntent().getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.widgetconfig, container, false);
	}

	@Override
	public final void onDestroy() {
		if (iconBitmap!=null) {
			iconBitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		if (mode==0) {
			// Clearing first matters because loadItems only appends, and onActivityCreated runs
			// again whenever the view is rebuilt.
			timerItems.clear();
			adapter = new TimerListAdapter(this, requireActivity(), timerItems, mode);
			loadItems((ArrayList) adapter.items);
			setListAdapter(adapter);
		}
		if (mode==1) {
			alarmItems.clear();
			adapter = new TimerListAdapter(this, requireActivity(), alarmItems, mode);
			loadItems((ArrayList) adapter.items);
			setListAdapter(adapter);
		}
		registerForContextMenu(getListView());
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onListItemClick(ListView listView, View view, int i, long id) {
		final Context context = this.requireActivity();
		final AppWidgetManager appWidgetManager;
		appWidgetManager = AppWidgetManager.getInstance(context);
		final RemoteViews rv;
		rv = new RemoteViews(context.getPackageName(), R.layout.widget);
		if (mode==0) {
			final HashMap map = new HashMap();
			map.putAll((HashMap) timerItems.get(i));
			final int timerId = (Integer) map.get("timerId");
			// The cursor is closed only after AlarmInfo has read it.
			Cursor cursor = app.database.queryAlarm(timerId);
			final AlarmInfo alarm = new AlarmInfo(app, cursor);
			if (cursor != null) {
				cursor.close();
			}

			String message = alarm.message;
			// An empty or missing message falls back to the localized category name.
			if (message==null || message.length()==0)
				message = Category.getCategoryByValue(alarm.category.id).getLocalCategoryName(context);

			String photoPath;
			photoPath=alarm.photoRealPath;
			final String categoryPhotoPath = alarm.category.largeIconUri;
			final long startTime = alarm.startTime;
			// Seconds elapsed since the timer started are taken from its stored duration: started
			// at 1000 s, now 1090 s, duration 300 s gives 210 s left. That value is shown only
			// while ACTIVE.
			final long delta = System.currentTimeMillis()/1000-startTime;
			final long totaltime = alarm.remainTime;
			final long remainTime = totaltime-delta;
			final String remainText = DateTimeFormats.formatSecondsCompact(remainTime, requireActivity());
			final String totalText = DateTimeFormats.formatSecondsCompact(totaltime, requireActivity());
			// commit writes synchronously, so the selection is stored before the widget is
			// updated; "getWidgetCategoryById" records whether the widget follows a timer or an
			// alarm clock.
			prefsEditor = prefs.edit();
			prefsEditor.putInt("widget_selected_timer_id"+widgetId, alarm.alarmId);
			prefsEditor.putString("getWidgetCategoryById"+widgetId, "timer");
			prefsEditor.commit();

			rv.setTextViewText(R.id.widget_msg, message);
			final AlarmStatus status = alarm.alarmStatus;
			// Running timers show the remaining time and a stop icon; paused and stopped ones show
			// the full duration with reset or start icons. Any other status leaves the layout's
			// defaults.
			if (status==AlarmStatus.ACTIVE) {
				rv.setTextViewText(R.id.widget_time, remainText);
				rv.setImageViewResource(R.id.widget_alarm_icon, R.drawable.ic_btn_alarm_stop);
			}
			else if (status==AlarmStatus.PAUSE) {
				rv.setImageViewResource(R.id.widget_alarm_icon, R.drawable.ic_btn_alarm_reset);
				rv.setTextViewText(R.id.widget_time, totalText);
			}
			else if (status==AlarmStatus.STOP) {
				rv.setImageViewResource(R.id.widget_alarm_icon, R.drawable.ic_btn_alarm_start);
				rv.setTextViewText(R.id.widget_time, totalText);
			}
			// Picture priority: the timer's own photo, then the category's large icon file, then a
			// built-in category icon.
			if (photoPath!=null && SqlUtils.fileExists(photoPath)) {
				BitmapFactory.Options opts = null;
				final File file = new File(photoPath);
				final long length = file.length();
				// File size in 300000-byte steps picks the downscale. Under 300000 bytes decodes
				// at full size (opts stays null), 1 step halves each side, 2–3 steps quarter it,
				// and 4 or more divide it by 8; e.g. 750000 bytes gives 2, so inSampleSize 4.
				final int inSampleSize = (int) (length/300000);
				if (inSampleSize == 1) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
				}
				else if (inSampleSize==2 || inSampleSize==3) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;
				}
				else if (inSampleSize>=4) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 8;
				}
				// The previous bitmap is recycled before it is replaced, so repeated taps do not
				// keep old pixel buffers.
				if (iconBitmap!=null) {
					iconBitmap.recycle();
				}
				iconBitmap = BitmapFactory.decodeFile(photoPath, opts);
				rv.setImageViewBitmap(R.id.widget_cat_icon, iconBitmap);
			}
			else if (categoryPhotoPath!=null && SqlUtils.fileExists(categoryPhotoPath)) {
				BitmapFactory.Options opts = null;
				final File file = new File(categoryPhotoPath);
				final long length = file.length();
				// Same size-to-sample mapping as for the timer's photo.
				final int inSampleSize = (int) (length/300000);
				if (inSampleSize == 1) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
				}
				else if (inSampleSize==2 || inSampleSize==3) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;
				}
				else if (inSampleSize>=4) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 8;
				}
				if (iconBitmap!=null) {
					iconBitmap.recycle();
				}
				iconBitmap = BitmapFactory.decodeFile(categoryPhotoPath, opts);
				rv.setImageViewBitmap(R.id.widget_cat_icon, iconBitmap);
			}
			else {
				final int category = alarm.category.id;
				// Built-in icons are looked up only for ids below 19; higher ids keep the layout's
				// default picture.
				if (category<19) {
					final int icon = Category.getLargerIconId(category);
					rv.setImageViewResource(R.id.widget_cat_icon, icon);
				}
			}

			final Intent clickIntent = new Intent("action.widget.timer.onclick");
			clickIntent.putExtra("widget_click_id",widgetId);
			clickIntent.setClass(requireContext(),WidgetProvider.class);
			final PendingIntent pendingIntent3;
			// Request code widgetId keeps one PendingIntent per widget, and FLAG_UPDATE_CURRENT
			// refreshes its widget_click_id extra. The explicit class delivers the broadcast only
			// to WidgetProvider.
			pendingIntent3 = PendingIntent.getBroadcast(this.requireActivity(),widgetId,clickIntent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.widget_container,pendingIntent3);

			appWidgetManager.updateAppWidget(widgetId, rv);

		}
		else if (mode==1) {
			final HashMap map = new HashMap();
			map.putAll((HashMap) alarmItems.get(i));
			final int alarmId = (Integer) map.get("alarmId");
			final Alarm alarm = AlarmUtils.loadAlarm(requireActivity().getContentResolver(), alarmId);

			prefsEditor = prefs.edit();
			prefsEditor.putInt("widget_selected_alarm_id"+widgetId, alarmId);
			prefsEditor.putString("getWidgetCategoryById"+widgetId, "alarmclock");
			prefsEditor.commit();

			final int category = alarm.category;
			final int icon = Category.getLargerIconId(category);
			final CharSequence title = alarm.getDisplayName(context);

			final String photoPath;
			// Alarm clocks keep their picture path in txt; a missing file falls back to the
			// category icon.
			photoPath=alarm.txt;

			rv.setTextViewText(R.id.widget_msg, title);
			if (photoPath!=null && SqlUtils.fileExists(photoPath)) {
				BitmapFactory.Options opts = null;
				final File file = new File(photoPath);
				final long length = file.length();
				// Same size-to-sample mapping as for timers, e.g. 1200000 bytes gives 4 and
				// inSampleSize 8.
				final int inSampleSize = (int) (length/300000);
				if (inSampleSize == 1) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
				}
				else if (inSampleSize==2 || inSampleSize==3) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;
				}
				else if (inSampleSize>=4) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = 8;
				}
				if (iconBitmap!=null) {
					iconBitmap.recycle();
				}
				iconBitmap = BitmapFactory.decodeFile(photoPath, opts);
				rv.setImageViewBitmap(R.id.widget_cat_icon, iconBitmap);
			}
			else {
				rv.setImageViewResource(R.id.widget_cat_icon, icon);
			}
			final int hour = alarm.hour;
			final int minute = alarm.minute;

			// Today's date with the alarm's hour and minute; only the time fields are formatted.
			final Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			CharSequence timeDisplay;
			final boolean is24HourFormat = AlarmUtils.is24HourFormat(this.requireActivity());
			// The 12-hour pattern has no AM/PM marker.
			final String defaultFormat = (is24HourFormat)?"kk:mm":"h:mm";
			timeDisplay = DateFormat.format(defaultFormat, cal);

			rv.setTextViewText(R.id.widget_time, timeDisplay);
			// The vibrate flag alone decides between the stop and start icons.
			if (alarm.vibrate) {
				rv.setImageViewResource(R.id.widget_alarm_icon, R.drawable.ic_btn_alarm_stop);
			}
			else {
				rv.setImageViewResource(R.id.widget_alarm_icon, R.drawable.ic_btn_alarm_start);
			}

			final Intent clickIntent = new Intent("action.widget.alarm.onclick");
			clickIntent.putExtra("widget_click_id",widgetId);
			clickIntent.setClass(requireContext(),WidgetProvider.class);
			final PendingIntent pendingIntent2;
			// Same per-widget PendingIntent scheme as for timers, with the alarm click action.
			pendingIntent2 = PendingIntent.getBroadcast(this.requireActivity(),widgetId,clickIntent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.widget_container,pendingIntent2);

			appWidgetManager.updateAppWidget(widgetId, rv);

		}

		// The host keeps a newly placed widget only if the configuration activity returns
		// RESULT_OK with its widget id. This runs for every mode, even when no widget update was
		// pushed.
		final Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		requireActivity().setResult(Activity.RESULT_OK, resultValue);
		// Finishes through the static activity instance rather than requireActivity().
		WidgetConfigActivity.instance.finish();
	}

	/**
	 * Appends one HashMap per cursor row to items without clearing it; the key names must match
	 * those onListItemClick reads ("timerId" or "alarmId"). An empty or null cursor adds nothing,
	 * and each finally block closes the cursor even if a read throws.
	 */
	public final void loadItems(ArrayList items) {
		if (mode==0) {
			final Cursor c = app.database.queryAlarmsByStatus();
			if (c!=null) {
				try {
					if (c.moveToFirst()) {

						do {
							final int timerId = c.getInt(c.getColumnIndex("_id"));
							final String iconuri = c.getString(c.getColumnIndex("iconuri"));
							final int category = c.getInt(c.getColumnIndex("category"));
							final int color = c.getInt(c.getColumnIndex("labelcolor"));
							final long totaltime=c.getLong(c.getColumnIndex("totaltime"));
							final String msg = c.getString(c.getColumnIndex("message"));

							final HashMap map = new HashMap();
							map.put("timerId", timerId);
							map.put("iconuri", iconuri);
							map.put("categoryValue", category);
							map.put("labelcolor", color);
							map.put("totaltime", totaltime);
							map.put("message", msg);

							items.add(map);
						} while (c.moveToNext());
					}
				}
				finally {
					c.close();
				}
			}
		}
		else if (mode==1) {
			final Cursor c = AlarmUtils.queryAllAlarms(requireActivity().getContentResolver());
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						do {
							int alarmId = c.getInt(c.getColumnIndex("_id"));
							final String iconuri = c.getString(c.getColumnIndex("iconuri"));
							int hour = c.getInt(c.getColumnIndex("hour"));
							// The alarm column is "minutes", and the map keeps that key.
							int minute = c.getInt(c.getColumnIndex("minutes"));
							int category = c.getInt(c.getColumnIndex("category"));
							final String msg = c.getString(c.getColumnIndex("message"));

							final HashMap map = new HashMap();
							map.put("alarmId", alarmId);
							map.put("iconuri", iconuri);
							map.put("hour", hour);
							map.put("minutes", minute);
							map.put("categoryValue", category);
							map.put("message", msg);

							items.add(map);
						} while (c.moveToNext());
					}
				}
				finally {
					c.close();
				}
			}
		}
	}


}
