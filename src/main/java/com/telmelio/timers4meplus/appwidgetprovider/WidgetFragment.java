/*
 * Shows one page of a widget configuration list and binds the chosen entry to the widget being set
 * up. Page position 0 lists timers from the application's database adapter and 1 lists alarms from
 * the Alarms content resolver. cursorToList copies each row into a map, which the nested adapter
 * renders and onListItemClick reads back by position. A click stores the chosen id and kind in the
 * widget preferences, pushes a RemoteViews for widget_timer_item through AppWidgetManager, then
 * returns RESULT_OK and finishes the configuration activity. onCreate must run first, because it
 * sets the application, preferences and widget id used later.
 */
package com.telmelio.timers4meplus.appwidgetprovider;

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
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.WidgetConfigActivity;
import com.telmelio.timers4meplus.provider.Alarm;
import com.telmelio.timers4meplus.provider.AlarmInfo;
import com.telmelio.timers4meplus.provider.Alarms;
import com.telmelio.timers4meplus.publicfunction.EnumManager.AlarmStatus;
import com.telmelio.timers4meplus.publicfunction.EnumManager.EnumCategory;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WidgetFragment extends ListFragment {

	/**
	 * Application object cast in onCreate; its myDataBaseAdapter supplies the timer rows and
	 * single-timer lookups.
	 */
	private Timers4MePlus timers4MePlus;
	/**
	 * Handed by reference to the adapter as its mAppList, so filling the adapter's list fills this
	 * one, which onListItemClick indexes by row position.
	 */
	private List<HashMap<String, Object>> listTimerWidget = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> listAlarmWidget = new ArrayList<HashMap<String, Object>>();
	private WidgetConfigListAdapter mWidgetConfigListAdapter;
	/**
	 * 0 selects the timer page and 1 the alarm page; for any other value no adapter is set and a
	 * click updates no widget.
	 */
	private int mPagePosition;
	/**
	 * Stays at the int default of 0 when the launching intent has no extras, and becomes
	 * INVALID_APPWIDGET_ID when extras exist without the widget id key.
	 */
	private int mAppWidgetId;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Most recently decoded widget icon; each add method recycles the previous one before decoding
	 * again, and onDestroy recycles the last.
	 */
	private Bitmap bitmapIcon;
	
	/**
	 * Instance method that sets the page position on the given fragment and returns that same
	 * fragment; onSaveInstanceState keeps the value across recreation.
	 */
	public WidgetFragment newInstance(WidgetFragment f,int position) {
		f.mPagePosition = position;

		return f;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Key must match the one read in onCreate, or the page falls back to position 0 after
		// recreation.
		outState.putInt("page_position", mPagePosition);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The current field value is the fallback, so a bundle without the key leaves the
			// position unchanged.
			mPagePosition = savedInstanceState.getInt("page_position", mPagePosition);
		}

		// Requires the app's Application class to be Timers4MePlus, or this cast throws
		// ClassCastException.
		timers4MePlus = (Timers4MePlus) this.getActivity()
				.getApplicationContext();

		// Mode 0 is MODE_PRIVATE; the add methods write each widget's selection to this file.
		mSharedPreferences = this.getActivity().getSharedPreferences(
				Timers4MePlus.WIDGET_PREFS_NAME, 0);

		Bundle extras = this.getActivity().getIntent().getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
	}

	
	/**
	 * Appends one map per cursor row to the given list, choosing the source by page position. A
	 * null or empty cursor leaves the list unchanged, and the finally block closes the cursor even
	 * when a column read throws. The map keys and boxed types must match what the adapter's
	 * getView and onListItemClick cast them back to.
	 */
	private void cursorToList(List<HashMap<String, Object>> listTimer) {
		if(mPagePosition == 0){
			Cursor myDataCursor = timers4MePlus.myDataBaseAdapter.fetchAllData();
			
			try {
				if (myDataCursor != null && myDataCursor.moveToFirst()) 
				{ 
					do {
						int id = myDataCursor.getInt(myDataCursor.getColumnIndex("_id"));
						String photoString = myDataCursor.getString(myDataCursor.getColumnIndex("iconuri"));
					    int categoryValue = myDataCursor.getInt(myDataCursor.getColumnIndex("category"));
					    
					    int labelColor = myDataCursor.getInt(myDataCursor.getColumnIndex("labelcolor"));
					    
					    long totalTime = myDataCursor.getLong(myDataCursor.getColumnIndex("totaltime"));
					    
					    String userDefinedCategoryName = myDataCursor.getString(myDataCursor.getColumnIndex("message"));
					    
					        HashMap<String, Object> map = new HashMap<String, Object>();
					        // totaltime is boxed as Long and the other numbers as Integer; getView
					        // casts them to exactly these types.
					        map.put("timerId", id);
							map.put("iconuri", photoString);
							map.put("categoryValue", categoryValue);
							map.put("labelcolor", labelColor);
							map.put("totaltime", totalTime);
							map.put("message", userDefinedCategoryName);
							
							listTimer.add(map);
					     
					} while (myDataCursor.moveToNext()); 
				}
			} finally {
				if (myDataCursor != null) {
			        myDataCursor.close();
			    }
			}
		}
		else if(mPagePosition == 1){
			// Alarm rows come from the content resolver, not from the application's database
			// adapter used for timers.
			Cursor alarmCursor = Alarms.getAlarmsCursor(this.getActivity().getContentResolver());
			try {
				if (alarmCursor != null && alarmCursor.moveToFirst()) 
				{ 
					do {
						int id = alarmCursor.getInt(alarmCursor.getColumnIndex("_id"));
						String photoString = alarmCursor.getString(alarmCursor.getColumnIndex("iconuri"));
					    int hour = alarmCursor.getInt(alarmCursor.getColumnIndex("hour"));
					    int minutes = alarmCursor.getInt(alarmCursor.getColumnIndex("minutes"));
					    int category = alarmCursor.getInt(alarmCursor.getColumnIndex("category"));
					    String userDefinedCategoryName = alarmCursor.getString(alarmCursor.getColumnIndex("message"));
					    
					        HashMap<String, Object> map = new HashMap<String, Object>();
					        // Stored under "alarmId", not "timerId", so the click handler and
					        // adapter read the key that matches the page.
					        map.put("alarmId", id);
							map.put("iconuri", photoString);
							map.put("hour", hour);
							map.put("minutes", minutes);
							map.put("categoryValue", category);
							map.put("message", userDefinedCategoryName);
							
							listTimer.add(map);
					     
					} while (alarmCursor.moveToNext()); 
				}
			} 
			finally {
				if (alarmCursor != null) {
			        alarmCursor.close();
			    }
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ListFragment requires a custom layout to hold a ListView with id android.R.id.list, and
		// getListView in onActivityCreated depends on it.
		View v = inflater.inflate(R.layout.widget_fragment_pager, container, false);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Clearing first prevents duplicate rows when onActivityCreated runs again on the same
		// fragment instance.
		if (mPagePosition == 0) {
			listTimerWidget.clear();
			// This name resolves to the adapter class nested in this fragment, not the same-named
			// top-level class in this package.
			mWidgetConfigListAdapter = new WidgetConfigListAdapter(
					this.getActivity(), listTimerWidget, mPagePosition);
			// mAppList is the same object as listTimerWidget, so this one call fills both the
			// adapter's rows and the list used for clicks.
			cursorToList(mWidgetConfigListAdapter.mAppList);
			this.setListAdapter(mWidgetConfigListAdapter);

		}
		if (mPagePosition == 1) {
			listAlarmWidget.clear();
			mWidgetConfigListAdapter = new WidgetConfigListAdapter(
					this.getActivity(), listAlarmWidget, mPagePosition);
			cursorToList(mWidgetConfigListAdapter.mAppList);
			this.setListAdapter(mWidgetConfigListAdapter);

		}
	
		registerForContextMenu(this.getListView());
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Starts as an empty map, so for a page position other than 0 or 1 neither add method
		// runs, yet the result is still set and the activity finished.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (mPagePosition == 0) {
			map = listTimerWidget.get(position);
		} else if (mPagePosition == 1) {
			map = listAlarmWidget.get(position);
		}
		
		if (mPagePosition == 0) {
			// Unboxes the Integer stored by cursorToList; position indexes the same list the
			// adapter displayed.
			int timer_ID = (Integer) map.get("timerId");
			
			addNewTimerWidget(timer_ID);
		}
		else if (mPagePosition == 1) {
			int alarm_ID = (Integer) map.get("alarmId");
			addNewAlarmWidget(alarm_ID);
		}
		
		// The widget host keeps the new widget only if the configuration activity returns
		// RESULT_OK with EXTRA_APPWIDGET_ID.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				mAppWidgetId);
		
		this.getActivity().setResult(this.getActivity().RESULT_OK, resultValue);
		
		// Finishes the activity through its static instance field rather than through
		// getActivity().
		WidgetConfigActivity.instance.finish();
	}

	/**
	 * Loads one timer and renders its label, time, status icon and picture into the widget, after
	 * recording the timer as this widget's selection.
	 */
	private void addNewTimerWidget(int timerId) {
		Cursor timerCursor = this.timers4MePlus.myDataBaseAdapter.fetchTimerData(timerId);
		// The cursor is closed immediately after AlarmInfo is constructed, so every later value is
		// read from alarmInfo.
		AlarmInfo alarmInfo = new AlarmInfo(this.timers4MePlus,timerCursor);
		if (timerCursor != null) {
			timerCursor.close();
		}
		
		int timer_id = alarmInfo.getID();
		long startTime = alarmInfo.getStartTime();
		long remainTime = alarmInfo.getRemainTime();
		
		// Epoch seconds; the elapsed-time subtraction treats startTime as epoch seconds too.
		// Example: remainTime 600, startTime 1000, now 1150 gives 600 - (1150 - 1000) = 450
		// seconds shown.
		long nowTime = System.currentTimeMillis() / 1000;
		
		long second = remainTime - (nowTime - startTime);
		String strTime = TimeFormatter.getTotalTimeToDHMSForWidget(second, this.getActivity());
		
		// Remaining time without the elapsed deduction, shown for paused and stopped timers.
		String strTime2 = TimeFormatter.getTotalTimeToDHMSForWidget(remainTime, this.getActivity());
		
		mEditor = mSharedPreferences.edit();
		// Keys carry the widget id as a suffix, so widget 42 stores "widget_selected_timer_id42"
		// and "getWidgetCategoryById42" = "timer"; addOtherWidgetClickIntent reads that category
		// key. commit writes synchronously.
		mEditor.putInt("widget_selected_timer_id" + mAppWidgetId, timer_id);
		mEditor.putString("getWidgetCategoryById" + mAppWidgetId,"timer");
		mEditor.commit();
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getActivity());
		RemoteViews rv = new RemoteViews(this.getActivity().getPackageName(),R.layout.widget_timer_item); 
		
		String alarmCategory = "";
		String strTimerLabelName = alarmInfo.getMessage();
		// An empty or null user label falls back to the localized name of the timer's category.
		if(strTimerLabelName == null || strTimerLabelName.length() == 0){
			alarmCategory = EnumCategory.getCategoryByValue(alarmInfo.getCategory().getId()).getLocalCategoryName(this.getActivity());
		}else{
			alarmCategory = strTimerLabelName;
		}
		rv.setTextViewText(R.id.widget_label, alarmCategory);
		
		// For any status other than these three, the time text and on/off image keep the layout's
		// defaults.
		if (alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE) {
			rv.setTextViewText(R.id.txt_widget_timer, strTime);
			rv.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
		}else if (alarmInfo.getAlarmStatus() == AlarmStatus.PAUSE) {
			rv.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_pause);
			rv.setTextViewText(R.id.txt_widget_timer, strTime2);
		} else if (alarmInfo.getAlarmStatus() == AlarmStatus.STOP) {
			rv.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
			rv.setTextViewText(R.id.txt_widget_timer, strTime2);
		}
		
		String photoString = alarmInfo.getPhotoRealPath();
		String largeIconUriString = alarmInfo.getCategory().getLargeIconUri();

			
			// Picture priority: the user's photo file, then the category's large icon file, then a
			// built-in drawable.
			if (photoString != null && new File(photoString).exists())
			{    
				// Downsample larger files: one step per ~300 KB
				BitmapFactory.Options options=new BitmapFactory.Options();                     
                long fileLength=new File(photoString).length();                   
                // Integer division by 300000 picks the sample size. Example: a 750,000-byte file
                // gives cal 2 and inSampleSize 4 (a quarter of the width and height); anything
                // under 300,000 bytes gives cal 0 and null options, which decodes at full size.
                int cal = (int)(fileLength/300000);
                if(cal==1)
                    options.inSampleSize=2;
                else if(cal==2||cal==3)
                	options.inSampleSize=4;     
                else if(cal>=4)
                	options.inSampleSize=8;
                else
                	options = null;
                
                // The old bitmap is recycled before the field is overwritten, so only one decoded
                // icon is held at a time.
                if (this.bitmapIcon != null)
           		 	this.bitmapIcon.recycle();

            	this.bitmapIcon = BitmapFactory.decodeFile(photoString, options);
				rv.setImageViewBitmap(R.id.imgview_widget_category_icon, this.bitmapIcon);
								
			}else if(largeIconUriString!=null && new File(largeIconUriString).exists()){

				BitmapFactory.Options options=new BitmapFactory.Options();                     
                long fileLength=new File(largeIconUriString).length();                   
                int cal = (int)(fileLength/300000);
                if(cal==1)
                    options.inSampleSize=2;              
                else if(cal==2||cal==3)
                	options.inSampleSize=4;     
                else if(cal>=4)
                	options.inSampleSize=8;
                else
                	options = null;
				
        		if (this.bitmapIcon != null)
        		 	this.bitmapIcon.recycle();

            	this.bitmapIcon = BitmapFactory.decodeFile(largeIconUriString, options);
				rv.setImageViewBitmap(R.id.imgview_widget_category_icon, this.bitmapIcon);
			}
			else{
				// Only category ids below 19 get a built-in large icon here; higher ids keep the
				// layout's default image.
				if (alarmInfo.getCategory().getId() < 19){
					rv.setImageViewResource(R.id.imgview_widget_category_icon, EnumCategory.getLargerIconId(alarmInfo.getCategory().getId()));
				}
				
			}
			
		// The broadcast is made explicit by setting the class to WidgetProvider, and it carries
		// this widget's id so the provider can tell which widget was tapped.
		Intent intent = new Intent("action.widget.timer.onclick");
		intent.putExtra("widget_click_id", mAppWidgetId);
		intent.setClass(getContext(), WidgetProvider.class);
		
		// The widget id doubles as the request code, giving each widget its own PendingIntent;
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one, and recent Android versions
		// require a mutability flag.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this.getActivity(), mAppWidgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		rv.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
		// Replaces the widget's whole view with the RemoteViews built above.
		appWidgetManager.updateAppWidget(mAppWidgetId, rv);
	}

	/**
	 * Renders the chosen alarm into the widget: label, photo or category icon, formatted time and
	 * an enabled/disabled image, after recording it as this widget's selection.
	 */
	private void addNewAlarmWidget(int alarm_id) {
		Alarm alarm = Alarms.getAlarm(this.getActivity().getContentResolver(), alarm_id);
		
		mEditor = mSharedPreferences.edit();
		// Same per-widget key scheme as the timer path, with category value "alarmclock".
		mEditor.putInt("widget_selected_alarm_id" + mAppWidgetId, alarm_id);
		mEditor.putString("getWidgetCategoryById" + mAppWidgetId,"alarmclock");
		mEditor.commit();
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getActivity());
		RemoteViews rv = new RemoteViews(this.getActivity().getPackageName(),R.layout.widget_timer_item); 
		
		int catid = alarm.categoryId;
		int largercategoryIconId = EnumCategory.getLargerIconId(catid);
		
		String photoString = alarm.photoRealpathString;
        
		String userDefinedLabelName = alarm.getLabelOrDefault(this.getActivity());
		rv.setTextViewText(R.id.widget_label, userDefinedLabelName);
		
		// Uses the same 300,000-byte sampling steps as the timer path; without a usable photo, the
		// category's large icon drawable is used.
		if (photoString !=null && new File(photoString).exists()) {
			BitmapFactory.Options options=new BitmapFactory.Options();                     
            long fileLength=new File(photoString).length();                   
            int cal = (int)(fileLength/300000);
            if(cal==1)
                options.inSampleSize=2;
            else if(cal==2||cal==3)
            	options.inSampleSize=4;     
            else if(cal>=4)
            	options.inSampleSize=8;
            else 
            	options = null;
            
            if (this.bitmapIcon != null)
       		 	this.bitmapIcon.recycle();

        	this.bitmapIcon = BitmapFactory.decodeFile(photoString, options);
			rv.setImageViewBitmap(R.id.imgview_widget_category_icon, this.bitmapIcon);	
		}
		else{
			rv.setImageViewResource(R.id.imgview_widget_category_icon, largercategoryIconId);
		}
		
		int tempHour = alarm.hour;
		int tempMinute = alarm.minutes;
		
		// Only the hour and minute are set on today's calendar, and the chosen format shows only
		// those fields. Example: hour 14 and minute 5 in 12-hour mode format as "2:05".
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, tempHour);
		calendar.set(Calendar.MINUTE, tempMinute);

		CharSequence timeString = DateFormat.format(Alarms.get24HourModeInAlarmClock(this.getActivity()) ? "kk:mm" : "h:mm", calendar);
		rv.setTextViewText(R.id.txt_widget_timer, timeString);
		
		// Alarms have only enabled or disabled, so the pause image is never used here.
		if (alarm.enabled) {
			rv.setImageViewResource(R.id.imgview_widget_on_or_off,R.drawable.widget_imgview_timer_on);
		} else {
			rv.setImageViewResource(R.id.imgview_widget_on_or_off,R.drawable.widget_imgview_timer_off);
		}
		
		Intent intent = new Intent("action.widget.alarm.onclick");
		intent.putExtra("widget_click_id", mAppWidgetId);
		intent.setClass(getContext(), WidgetProvider.class);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this.getActivity(), mAppWidgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		rv.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
		appWidgetManager.updateAppWidget(mAppWidgetId, rv);
	}

	/**
	 * Re-attaches a click broadcast to every WidgetProvider widget according to the category
	 * stored for its id. One RemoteViews object is reused across the loop, and each widget
	 * receives an update.
	 */
	private void addOtherWidgetClickIntent() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getActivity());
		int[] currentWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.getActivity(), WidgetProvider.class));
		
		RemoteViews rv = new RemoteViews(this.getActivity().getPackageName(),R.layout.widget_timer_item);
		for(int i = 0; i < currentWidgetIds.length; i++) {
			// Defaults to an empty string, so a widget with no stored category matches neither
			// branch.
			String widgetCategory = mSharedPreferences.getString("getWidgetCategoryById" + currentWidgetIds[i], "");
			if(widgetCategory.equals("timer")) {
				Intent intent = new Intent("action.widget.timer.onclick");
				intent.putExtra("widget_click_id", currentWidgetIds[i]);
				intent.setClass(getContext(), WidgetProvider.class);
				
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						this.getActivity(), currentWidgetIds[i], intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				rv.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
			} else if(widgetCategory.equals("alarmclock")) {
				Intent intent = new Intent("action.widget.alarm.onclick");
				intent.putExtra("widget_click_id", currentWidgetIds[i]);
				intent.setClass(getContext(), WidgetProvider.class);
				
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						this.getActivity(), currentWidgetIds[i], intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				rv.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
			}
			
			appWidgetManager.updateAppWidget(currentWidgetIds[i], rv);
		}
	}
	
	/**
	 * Releases the last decoded widget icon before the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		if(this.bitmapIcon != null)
			this.bitmapIcon.recycle();
		super.onDestroy();
	}
	
	/**
	 * Renders the maps built by cursorToList; the page position it receives decides which keys are
	 * read and how the time column is formatted.
	 */
	public class WidgetConfigListAdapter extends BaseAdapter {
		private Context context;
		private List<HashMap<String, Object>> mAppList;
		private LayoutInflater mInflater;
		private int mPagePosition;
		
		public WidgetConfigListAdapter(Context context,
				List<HashMap<String, Object>> mAppList, int a_mPagePosition) {
			this.context = context;
			this.mAppList = mAppList;
			this.mPagePosition = a_mPagePosition;
			this.mInflater = LayoutInflater.from(context);
		}
		

		@Override
		public int getCount() {
			// A null backing list yields zero rows instead of a NullPointerException.
			if (mAppList == null)
				return 0;
			return mAppList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id; onListItemClick likewise locates its map by
			// position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> map = mAppList.get(position);

			ViewHolder holder;
			// The view-holder pattern: a new row is inflated and its views cached in the tag,
			// while a recycled row reuses the cached holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.widget_config_list_item,
						parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView)convertView.findViewById(R.id.imgview_category_icon);
				holder.textViewLabel = (TextView) convertView
						.findViewById(R.id.txt_item_label);
				holder.textViewTime = (TextView) convertView.findViewById(R.id.txt_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (map != null ) {
				if(mPagePosition == 0){
					
					// The casts must match the boxed types cursorToList stored (Integer for ints,
					// Long for totaltime); a mismatch throws ClassCastException.
					int timerID = (Integer) map.get("timerId");
					
					String photoString = (String) map.get("iconuri");
					int categoryValue = (Integer) map.get("categoryValue");
					int labelcolor = (Integer) map.get("labelcolor");
					long total_time = (Long) map.get("totaltime");
					
					String userDefinedCategoryName = (String) map.get("message");
					
					int thumbnailCategoryIconId = EnumCategory.getIconId(categoryValue);
					
					
					if (photoString != null && new File(photoString).exists()) 
					{ 	
						// The photo is decoded at full size for every bind, rounded, then rotated
						// by the angle getBitmapDegree reads from the file.
						int matrixRotate=PublicFunction.getBitmapDegree(new File(photoString).getAbsolutePath());
						Bitmap bit=PublicFunction.getRoundedCornerBitmap(BitmapFactory.decodeFile(photoString));
						
						Bitmap bitmapThumbnail = bit;
						bitmapThumbnail = PublicFunction.rotateBitmapByDegree(bitmapThumbnail, matrixRotate);

						
						holder.imageView.setImageBitmap(bitmapThumbnail);
					} else {

						holder.imageView.setImageResource(thumbnailCategoryIconId);
					}
					
					holder.textViewLabel.setText(userDefinedCategoryName);
					// The stored value is applied directly as a color int.
					holder.textViewLabel.setTextColor(labelcolor);
					
					String timeString = TimeFormatter.getTotalTimeToDHMS(total_time, WidgetFragment.this.getActivity());
					
					holder.textViewTime.setText(timeString);
					
					
				} else if(mPagePosition == 1){
					int alarmID = (Integer) map.get("alarmId");
					
					String photoString = (String) map.get("iconuri");
			    	int categoryValue = (Integer) map.get("categoryValue");
			    	int hour = (Integer) map.get("hour");
			    	int minute = (Integer) map.get("minutes");
			    	
			    	String userDefinedLabelName = (String) map.get("message");
			    	
			    	int thumbnailCategoryIconId = EnumCategory.getIconId(categoryValue);
			    	
			    	
			        
			        if (photoString != null && new File(photoString).exists()) 
					{
			           
						int matrixRotate=PublicFunction.getBitmapDegree(new File(photoString).getAbsolutePath());
						Bitmap bit=PublicFunction.getRoundedCornerBitmap(BitmapFactory.decodeFile(photoString));
						
						Bitmap bitmapThumbnail = bit;
						bitmapThumbnail = PublicFunction.rotateBitmapByDegree(bitmapThumbnail, matrixRotate);
		                
		                holder.imageView.setImageBitmap(bitmapThumbnail);
		            }               
					else 
					{
						holder.imageView.setImageResource(thumbnailCategoryIconId);
					}
			        
			        // A null or empty user label falls back to the localized category name,
			        // resolved with the adapter's context.
			        if (userDefinedLabelName != null && !userDefinedLabelName.equals("")) {
						holder.textViewLabel.setText(userDefinedLabelName);
			        } else {

			        	String strCategoryName = EnumCategory.getCategoryByValue(categoryValue).getLocalCategoryName(context);
			        	
						holder.textViewLabel.setText(strCategoryName);
			        }
			        
			        Calendar calendar = Calendar.getInstance();
			        calendar.set(Calendar.HOUR_OF_DAY, hour);
			        calendar.set(Calendar.MINUTE, minute);
			        // Uses the same 24-hour check as the widget, so the list and the widget show
			        // the time in the same style.
			        CharSequence inputTimeString = DateFormat.format(Alarms.get24HourModeInAlarmClock(WidgetFragment.this.getActivity()) ? "kk:mm" : "h:mm", calendar);
			        holder.textViewTime.setText(inputTimeString);
				}

			}


			// Returns the new or recycled row.
			return convertView;
		}

		/**
		 * Holds one row's icon, label and time views, cached in the row's tag.
		 */
		public class ViewHolder {
			public ImageView imageView;
			public TextView textViewLabel;
			public TextView textViewTime;
			
		}
	}
}
