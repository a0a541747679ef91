/*
 * Shows one page of a widget configuration list: page 0 lists timers from the app's database
 * adapter, and page 1 lists alarms from the alarm content provider. onCreate reads the page
 * position from the arguments and the widget id from the hosting activity's intent.
 * onActivityCreated then fills a list of string-keyed maps through cursorToList and hands it to
 * the inner adapter, which draws each map according to the page. Separate methods store a chosen
 * timer or alarm id and its category in widget preferences keyed by widget id, then push
 * RemoteViews with a click broadcast to the AppWidgetManager. The decoded widget icon lives in one
 * field and is recycled before each reuse and on destroy.
 */
package com.telmelio.timers4me.appwidgetprovider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.WidgetConfigActivity;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WidgetFragment extends ListFragment {

	/**
	 * Taken from the launching intent's EXTRA_APPWIDGET_ID. It keeps the int default 0 when the
	 * intent has no extras. It is used both as the suffix of the preference keys and as the
	 * PendingIntent request code.
	 */
	private int mAppWidgetId;
	/**
	 * 0 selects timers and 1 selects alarms; any other value leaves the list empty and sets no
	 * adapter.
	 */
	private int mPagePosition;
	private WidgetConfigListAdapter mWidgetConfigListAdapter;
	private Timers4Me timers4Me;
	/**
	 * The timer and alarm lists are handed to the adapter by reference, so rows that cursorToList
	 * adds through the adapter's mAppList show up in these same lists.
	 */
	private List<HashMap<String, Object>> listTimerWidget 	= new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> listAlarmWidget 	= new ArrayList<HashMap<String, Object>>();
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Holds the most recently decoded widget icon, so the previous one can be recycled before it
	 * is replaced.
	 */
	private Bitmap bitmapIcon;

	/**
	 * Sets the page on the passed fragment rather than on this, and returns it; page position
	 * is also kept in the arguments bundle so it survives recreation.
	 */
	public WidgetFragment newInstance(WidgetFragment mWidgetFragment, int position) {
		mWidgetFragment.mPagePosition = position;
		Bundle args = mWidgetFragment.getArguments();
		if (args == null) {
			args = new Bundle();
			mWidgetFragment.setArguments(args);
		}
		args.putInt("page_position", position);
		return mWidgetFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Falls back to the current field value when the key is absent, so a position set
			// directly by newInstance is not lost.
			mPagePosition = getArguments().getInt("page_position", mPagePosition);
		}
		this.timers4Me = ((Timers4Me) getActivity().getApplicationContext());
		mSharedPreferences = getActivity().getSharedPreferences(Timers4Me.WIDGET_PREFS_NAME,  Context.MODE_PRIVATE);
		Intent launchingIntent = getActivity().getIntent();
		Bundle extras = launchingIntent.getExtras();
		if (extras != null) {
			// Without extras the id stays 0 rather than INVALID_APPWIDGET_ID.
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
	}
	
	/**
	 * Appends one map per cursor row without clearing the list, so callers clear it first. Timer
	 * maps carry timerId, labelcolor and totaltime, and alarm maps carry alarmId, hour and
	 * minutes; both carry iconuri, categoryValue and message. getView casts these same keys to the
	 * same types, so any change here must be mirrored there.
	 */
	private void cursorToList(List<HashMap<String, Object>> list) {
		Cursor timerCursor = null;
		if (mPagePosition == 0) {
			try {
				timerCursor = timers4Me.myDataBaseAdapter.fetchAllData();
				if (null != timerCursor ) {
					if (timerCursor.moveToFirst()) {
						do {
		        			int timerId = timerCursor.getInt(timerCursor.getColumnIndex("_id"));
		        			String iconuri = timerCursor.getString(timerCursor.getColumnIndex("iconuri"));
		        			int categoryValue = timerCursor.getInt(timerCursor.getColumnIndex("category"));
		        			int labelcolor = timerCursor.getInt(timerCursor.getColumnIndex("labelcolor"));
		        			long totaltime = timerCursor.getLong(timerCursor.getColumnIndex("totaltime"));
		        			String message = timerCursor.getString(timerCursor.getColumnIndex("message"));
				            HashMap<String, Object> map = new HashMap<String, Object>();
				            map.put("timerId", timerId);
				            map.put("iconuri", iconuri);
				            map.put("categoryValue", categoryValue);
				            map.put("labelcolor", labelcolor);
				            map.put("totaltime", totaltime);
				            map.put("message", message);
				            list.add(map);
				        } while (timerCursor.moveToNext());
			        }
				}
			} finally {
		        if (timerCursor != null) {
		        	timerCursor.close();
		        }
			}
        } else if (mPagePosition == 1) {
			// The cursor is fetched outside the try block, so if the fetch itself throws there is
			// nothing to close.
			Cursor alarmCursor = Alarms.getAlarmsCursor(getActivity().getContentResolver());
			try {
				if (alarmCursor != null ) {
					if (alarmCursor.moveToFirst()) {
						do {
		        			int alarmId = alarmCursor.getInt(alarmCursor.getColumnIndex("_id"));
		        			String iconuri = alarmCursor.getString(alarmCursor.getColumnIndex("iconuri"));
		        			int hour = alarmCursor.getInt(alarmCursor.getColumnIndex("hour"));
		        			int minutes = alarmCursor.getInt(alarmCursor.getColumnIndex("minutes"));
		        			int categoryValue = alarmCursor.getInt(alarmCursor.getColumnIndex("category"));
		        			String message = alarmCursor.getString(alarmCursor.getColumnIndex("message"));
				            HashMap<String, Object> map = new HashMap<String, Object>();
				            map.put("alarmId", alarmId);
				            map.put("iconuri", iconuri);
				            map.put("hour", hour);
				            map.put("minutes", minutes);
				            map.put("categoryValue", categoryValue);
				            map.put("message", message);
				            list.add(map);
				        } while (alarmCursor.moveToNext());
			        }
				} 
			} finally {
		        if (alarmCursor != null) {
		        	alarmCursor.close();
		        }
			}
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.widget_fragment_pager, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The second if is not an else-if, but the positions exclude each other, so at most one
		// branch runs. Clearing first keeps rows from being duplicated if this runs again on the
		// same instance.
		if (mPagePosition == 0) {
			listTimerWidget.clear();
			mWidgetConfigListAdapter = new WidgetConfigListAdapter(getActivity(), listTimerWidget, mPagePosition);
			cursorToList(mWidgetConfigListAdapter.mAppList);
			setListAdapter(mWidgetConfigListAdapter);
		} if (mPagePosition == 1) {
			listAlarmWidget.clear();
			mWidgetConfigListAdapter = new WidgetConfigListAdapter(getActivity(), listAlarmWidget, mPagePosition);
			cursorToList(mWidgetConfigListAdapter.mAppList);
			setListAdapter(mWidgetConfigListAdapter);
		}
		// The list view only exists after onCreateView has inflated the layout, so registering
		// here is safe in order.
		registerForContextMenu(getListView());
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        // Any tap only shows a notice and closes the configuration activity through its static
        // instance; no widget is configured from a list tap.
        Toast.makeText(getActivity(), getString(R.string.cannot_use_notice), Toast.LENGTH_LONG).show();
        WidgetConfigActivity.instance.finish();
	}
	
	private void addNewTimerWidget(int timerId) {
		// The cursor is closed right after AlarmInfo is built, so AlarmInfo must read everything
		// it needs in its constructor.
		Cursor timerCursor = timers4Me.myDataBaseAdapter.fetchTimerData(timerId);
		AlarmInfo alarmInfo = new AlarmInfo(timers4Me, timerCursor);
		if (timerCursor != null) {
			timerCursor.close();
		}
		int id = alarmInfo.getID();
		long starttime = alarmInfo.getStartTime();
		long remaintime = alarmInfo.getRemainTime();
		// The stored remaining time minus the seconds elapsed since starttime gives the live
		// remainder. For example, remaintime 600, starttime 1000 and a current time of 1100
		// seconds give 600 - 100 = 500. The subtraction treats starttime as seconds.
		long tmpRemaintime = remaintime - ((System.currentTimeMillis() / 1000) - starttime);
		String surplusTime = TimeFormatter.getTotalTimeToDHMSForWidget(tmpRemaintime, getActivity());
		String needtotalTime = TimeFormatter.getTotalTimeToDHMSForWidget(remaintime, getActivity());
		//save data into sharedpreference
		mEditor = mSharedPreferences.edit();
		// Keys are the name followed by the widget id; widget 7, for example, is stored under
		// "widget_selected_timer_id7". The category "timer" lets addOtherWidgetClickIntent choose
		// the matching click action later.
		mEditor.putInt("widget_selected_timer_id" + mAppWidgetId, id);
		mEditor.putString("getWidgetCategoryById" + mAppWidgetId, "timer");
		mEditor.commit();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
		RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.widget_timer_item);
		//set the label
		String label = alarmInfo.getMessage();
		// A null or empty message falls back to the localized name of the timer's category.
		if (label == null || label.length() == 0  ) {
			label = EnumManager.EnumCategory.getCategoryByValue(alarmInfo.getCategory().getId()).getLocalCategoryName(getActivity());
		}
		remoteViews.setTextViewText(R.id.widget_label, label);
		// ACTIVE shows the live remainder, while PAUSE and STOP show the stored remaining time.
		// Any other status leaves the time text and indicator as the layout defines them.
		if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
			remoteViews.setTextViewText(R.id.txt_widget_timer, surplusTime);
			remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
		} else if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.PAUSE) {
			remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_pause);
			remoteViews.setTextViewText(R.id.txt_widget_timer, needtotalTime);
		} else if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP) {
			remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
			remoteViews.setTextViewText(R.id.txt_widget_timer, needtotalTime);
		}
		//set the category icon
		String iconPath = alarmInfo.getPhotoRealPath();
		String categoryIconPath = alarmInfo.getCategory().getLargeIconUri();
		//photo
		if (iconPath != null && new File(iconPath).exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			File pictureFile = new File(iconPath);
			long filelen = pictureFile.length();
			long photoSize = 300000;
			// The sample size comes from the file size in whole 300000-byte units, with integer
			// division truncating. A 700000-byte file gives ratio 2, so inSampleSize is 4 (a
			// quarter of the width and height). A file under 300000 bytes gives ratio 0, and null
			// options decode it at full size.
			int ratio = (int)(filelen / photoSize);
			if (ratio == 1) {
				opts.inSampleSize = 2;
			} else if (ratio == 2 || ratio == 3) {
				opts.inSampleSize = 4;
			} else if (ratio >= 4) {
				opts.inSampleSize = 8;
			} else {
				opts = null;
			}
			// The previous bitmap is recycled before the field is overwritten, so only one decoded
			// icon is held at a time.
			if (bitmapIcon != null) {
				bitmapIcon.recycle();
			}
			bitmapIcon = BitmapFactory.decodeFile(iconPath, opts);
			remoteViews.setImageViewBitmap(R.id.imgview_widget_category_icon, bitmapIcon);
		}
		//category photo, decoded with a reduced sample size
		else if (categoryIconPath != null && new File(categoryIconPath).exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			File pictureFile = new File(categoryIconPath);
			long filelen = pictureFile.length();
			long photoSize = 300000;
			int ratio = (int)(filelen / photoSize);
			if (ratio == 1) {
				opts.inSampleSize = 2;
			} else if (ratio == 2 || ratio == 3) {
				opts.inSampleSize = 4;
			} else if (ratio >= 4) {
				opts.inSampleSize = 8;
			} else {
				opts = null;
			}
			if (bitmapIcon != null) {
				bitmapIcon.recycle();
			}
			bitmapIcon = BitmapFactory.decodeFile(categoryIconPath, opts);
			remoteViews.setImageViewBitmap(R.id.imgview_widget_category_icon, bitmapIcon);
		} else if (alarmInfo.getCategory().getId() < 19) {
			int categoryIconId = EnumManager.EnumCategory.getLargerIconId(alarmInfo.getCategory().getId());
			remoteViews.setImageViewResource(R.id.imgview_widget_category_icon, categoryIconId);
		}
        Intent clickIntent = new Intent("action.widget.timer.onclick");
        clickIntent.putExtra("widget_click_id", mAppWidgetId);
        // Using the widget id as the request code gives each widget its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with this widget id.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(getActivity(), mAppWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_layout, clickPendingIntent);
		//update the widget
		appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);
	}
	
	private void addNewAlarmWidget(int alarmId) {
	    // Expects alarmId to name an existing alarm, since the returned object's fields are read
	    // directly.
	    Alarm alarm = Alarms.getAlarm(getActivity().getContentResolver(), alarmId);
		//save data into sharedpreference
		mEditor = mSharedPreferences.edit();
		mEditor.putInt("widget_selected_alarm_id" + mAppWidgetId, alarmId);
		// The category "alarmclock" is what addOtherWidgetClickIntent matches to choose the alarm
		// click action.
		mEditor.putString("getWidgetCategoryById" + mAppWidgetId, "alarmclock");
		mEditor.commit();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
		RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.widget_timer_item);
		//set the category icon and label
		int categoryIconId = EnumManager.EnumCategory.getLargerIconId(alarm.categoryId);
		String iconPath = alarm.photoRealpathString;
    	String displayLabel	= alarm.getLabelOrDefault(getActivity());
		remoteViews.setTextViewText(R.id.widget_label, displayLabel);
		if (iconPath != null && new File(iconPath).exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			File pictureFile = new File(iconPath);
			long filelen = pictureFile.length();
			long photoSize = 300000;
			int ratio = (int)(filelen / photoSize);
			if (ratio == 1) {
				opts.inSampleSize = 2;
			} else if (ratio == 2 || ratio == 3) {
				opts.inSampleSize = 4;
			} else if (ratio >= 4) {
				opts.inSampleSize = 8;
			} else {
				opts = null;
			}
			if (bitmapIcon != null) {
				bitmapIcon.recycle();
			}
			bitmapIcon = BitmapFactory.decodeFile(iconPath, opts);
			remoteViews.setImageViewBitmap(R.id.imgview_widget_category_icon, bitmapIcon);
		} else {
			remoteViews.setImageViewResource(R.id.imgview_widget_category_icon, categoryIconId);
		}
        int hour    = alarm.hour;
        int minutes = alarm.minutes;
        // The calendar holds the current date with only the hour and minute replaced, and only
        // those fields are formatted. For example, hour 19 and minutes 5 with "h:mm" give "7:05".
        Calendar c = Calendar.getInstance();  
        c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
        String format;
		if (Alarms.get24HourModeInAlarmClock(getActivity())) {
	    	format = "kk:mm";
	    } else {
	    	format = "h:mm";
	    }
		CharSequence alarmTime = DateFormat.format(format, c);
		remoteViews.setTextViewText(R.id.txt_widget_timer, alarmTime);
		// An enabled alarm gets the "on" indicator and a disabled one the "off" indicator; there
		// is no pause state here.
		remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, 
				alarm.enabled ? R.drawable.widget_imgview_timer_on:R.drawable.widget_imgview_timer_off);
        Intent clickIntent = new Intent("action.widget.alarm.onclick");
        clickIntent.putExtra("widget_click_id", mAppWidgetId);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(getActivity(), mAppWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_layout, clickPendingIntent);
		//update the widget
		appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);
	}
	
	/**
	 * Rebinds the click broadcast of each placed WidgetProvider widget according to the category
	 * stored for its id. The empty-string default matches neither "timer" nor "alarmclock".
	 */
	private void addOtherWidgetClickIntent() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), WidgetProvider.class));
		RemoteViews rViews = new RemoteViews(getActivity().getPackageName(), R.layout.widget_timer_item);
		for (int i = 0; i < appWidgetIds.length; ++i) {
			String category = mSharedPreferences.getString("getWidgetCategoryById" + appWidgetIds[i], "");
	    	if (category.equals("timer")) {
		        Intent clickIntent = new Intent("action.widget.timer.onclick");
		        clickIntent.putExtra("widget_click_id", appWidgetIds[i]);
		        // Each widget's own id is both the extra and the request code, so widgets do not
		        // overwrite each other's PendingIntent.
		        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(getActivity(), appWidgetIds[i], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        rViews.setOnClickPendingIntent(R.id.widget_layout, clickPendingIntent);
	    	} else if (category.equals("alarmclock")) {
		        Intent clickIntent = new Intent("action.widget.alarm.onclick");
		        clickIntent.putExtra("widget_click_id", appWidgetIds[i]);
		        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(getActivity(), appWidgetIds[i], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        rViews.setOnClickPendingIntent(R.id.widget_layout, clickPendingIntent);
	    	}
	    	appWidgetManager.updateAppWidget(appWidgetIds[i], rViews);
		}
	}
	
	/**
	 * Draws the maps from cursorToList; its own page position decides which keys getView reads, so
	 * it must match the page that filled the list.
	 */
	public class WidgetConfigListAdapter extends BaseAdapter {
		
		private Context context;
		private List<HashMap<String, Object>> mAppList;
		private LayoutInflater mInflater;
		private int mPagePosition;

		public WidgetConfigListAdapter(Context service, List<HashMap<String, Object>> appList, int position) {
			this.context = service;
			mAppList = appList;
			this.mPagePosition = position;
			mInflater = LayoutInflater.from(service);
		}
		
		public class ViewHolder {
			public ImageView imageView;
			public TextView textViewLabel;
			public TextView textViewTime;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mAppList == null ? 0 : mAppList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not the timer or alarm id stored in the map.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			HashMap<String, Object> appInfo = mAppList.get(position);
			// Child views are looked up once per inflated row and cached in the tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.widget_config_list_item, parent, false);
				holder = new ViewHolder();
				holder.imageView 		= (ImageView) convertView.findViewById(R.id.imgview_category_icon);
				holder.textViewLabel 	= (TextView) convertView.findViewById(R.id.txt_item_label);
				holder.textViewTime 	= (TextView) convertView.findViewById(R.id.txt_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (appInfo != null) {
				//傳進來的在這邊取出，放到listitem上顯示
			    Bitmap bitmap;
			    if (mPagePosition == 0) {
				    // These casts match the boxed types that cursorToList stores; a map from the
				    // other page would fail here with a ClassCastException.
				    int timerId 			= (Integer) appInfo.get("timerId");
				    String iconPath 		= (String) appInfo.get("iconuri");
				    int categoryValue 		= (Integer) appInfo.get("categoryValue");
				    int labelcolor 			= (Integer) appInfo.get("labelcolor");
				    long totaltime 			= (Long) appInfo.get("totaltime");
				    String message 			= (String) appInfo.get("message");
					int categoryIcon = EnumManager.EnumCategory.getIconId(categoryValue);
			    	// A photo that exists on disk is decoded at full size on every getView call,
			    	// rounded, then rotated by the angle that PublicFunction.getBitmapDegree
			    	// reports for the file. Otherwise the category's small icon is shown.
			    	if (iconPath != null && new File(iconPath).exists()) {
						File pictureFile = new File(iconPath);
						String filePath = pictureFile.getAbsolutePath();
						int degree = PublicFunction.getBitmapDegree(filePath);
						bitmap = BitmapFactory.decodeFile(iconPath);
				        bitmap = PublicFunction.getRoundedCornerBitmap(bitmap);
			        	bitmap = PublicFunction.rotateBitmapByDegree(bitmap, degree);
			        	holder.imageView.setImageBitmap(bitmap);
					} else {
						holder.imageView.setImageResource(categoryIcon);
					}
					// Timer rows show the message as it is, even when it is empty, in the timer's
					// stored label color.
					holder.textViewLabel.setText(message);
					holder.textViewLabel.setTextColor(labelcolor);
					holder.textViewTime.setText(TimeFormatter.getTotalTimeToDHMS(totaltime, WidgetFragment.this.getActivity()));
			    } else if (mPagePosition == 1) {
				    int alarmId 			= (Integer) appInfo.get("alarmId");
				    String iconPath 		= (String) appInfo.get("iconuri");
				    int categoryValue 		= (Integer) appInfo.get("categoryValue");
				    int hour 				= (Integer) appInfo.get("hour");
				    int minutes 			= (Integer) appInfo.get("minutes");
				    String message 			= (String) appInfo.get("message");
					int categoryIcon = EnumManager.EnumCategory.getIconId(categoryValue);
			    	if (iconPath != null && new File(iconPath).exists()) {
						File pictureFile = new File(iconPath);
						String filePath = pictureFile.getAbsolutePath();
						int degree = PublicFunction.getBitmapDegree(filePath);
						bitmap = BitmapFactory.decodeFile(iconPath);
				        bitmap = PublicFunction.getRoundedCornerBitmap(bitmap);
			        	bitmap = PublicFunction.rotateBitmapByDegree(bitmap, degree);
			        	holder.imageView.setImageBitmap(bitmap);
					} else {
						holder.imageView.setImageResource(categoryIcon);
					}
			    	// Alarm rows, unlike timer rows, fall back to the localized category name when
			    	// the message is null or empty.
			    	if (message != null && !message.equals("")) {
						holder.textViewLabel.setText(message);
			    	} else {
			    		holder.textViewLabel.setText(EnumManager.EnumCategory.getCategoryByValue(categoryValue).getLocalCategoryName(context));
			    	}
			        String format;
			        // The same hour:minute formatting as the alarm widget, following the app's
			        // 24-hour setting.
			        Calendar c = Calendar.getInstance();  
			        c.set(Calendar.HOUR_OF_DAY, hour);
					c.set(Calendar.MINUTE, minutes);
					if (Alarms.get24HourModeInAlarmClock(WidgetFragment.this.getActivity())) {
				    	format = "kk:mm";
				    } else {
				    	format = "h:mm";
				    }
					CharSequence alarmTime = DateFormat.format(format, c);
					holder.textViewTime.setText(alarmTime);
			    }
			}
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		// Releases the last icon decoded for a widget update.
		if (bitmapIcon != null) {
			bitmapIcon.recycle();
		}
		super.onDestroy();
	}
}
