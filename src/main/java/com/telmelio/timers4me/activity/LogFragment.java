/*
 * Shows timer log entries in a list fragment that is created in one of four modes: earlier days, a
 * chosen day, stopwatch records, or one category. The mode is the page position from newInstance,
 * and it picks both the layout inflated in onCreateView and the database query in cursorToList.
 * Each reload clears the adapter's list and refills it from a cursor, and pull-to-refresh appends
 * rows ten at a time. A long press or tap records selectedTimerLogID, which the delete, share and
 * stopwatch lap dialogs then act on. Lap data passes from the database to a file and is parsed
 * back into logListStopWatchLap before it is shown.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.LapInfo;
import com.telmelio.timers4me.provider.LogFragmentAdapter;
import com.telmelio.timers4me.provider.LogStopWatchItemAdapter;
import com.telmelio.timers4me.provider.MyDataBaseAdapter;
import com.telmelio.timers4me.provider.SAXLapInfoService;
import com.telmelio.timers4me.provider.TimerLogAdapter;
import com.telmelio.timers4me.provider.TimerLogInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.view.PullToRefreshListView;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class LogFragment extends ListFragment {
	
	/**
	 * Sort order used for the earlier, stopwatch and category queries, whatever the "Sort by"
	 * preference holds.
	 */
	private final static int LOGLIST_ORDER_BY_END_TIME   = 4;
	/**
	 * Offset and row count in SQLite LIMIT form: the first ten rows.
	 */
	private final static String SQL_LIMIT = "0,10";
	
	private static final int CONTEXT_MENU_DELETE_ITEM = 0;
	private static final int CONTEXT_MENU_SHARE_ITEM  = 1;
	
	/**
	 * Page mode from the arguments: 0 earlier, 1 chosen day, 4 stopwatch, 5 category.
	 */
	private int mPagePosition;
	/**
	 * Each static field holds the instance newInstance last made for that position, so other code
	 * can reach the live page.
	 */
	public  static LogFragment mLogFragmentEarlier;
	public  static LogFragment mLogFragmentToday;
	public  static LogFragment mLogFragmentCategoryShow;
	public  static LogFragment mLogFragmentStopWatch;
	/**
	 * Row id of the entry whose context menu was opened; every later delete, share or lap action
	 * uses it.
	 */
	private int selectedTimerLogID;
	private TimerLogAdapter myAdapter; 
	private SharedPreferences mSharePreference;
	private LogStopWatchItemAdapter mLogStopWatchItemAdapter;
	private StopWatch.Adapter stopwatchAdapter;
	TimerLog timerlog ;
	/**
	 * Picked day for the chosen-day page; cursorToList leaves its time at 23:59:59 after each
	 * query.
	 */
	private Calendar calendarCurrentDate;
	private boolean is24HoursFormat = true;
	private Timers4Me timers4Me;
	private SharedPreferences sharePreference;
	private String mLapString;
	private String mStopWatchLabel;
	private int LogNowListOrder;
	private List<TimerLogInfo> logListToday = new ArrayList<TimerLogInfo>();
	private List<TimerLogInfo> logListEarlier = new ArrayList<TimerLogInfo>();
	private List<TimerLogInfo> logListStopWatch = new ArrayList<TimerLogInfo>();
	private List<LapInfo> logListStopWatchLap = new ArrayList<LapInfo>();
	private List<TimerLogInfo> logListCategoryShow = new ArrayList<TimerLogInfo>();
	/**
	 * Chooses the category query on page 5: 2 uses getTimerLogTimerInfo, 3 uses
	 * getTimerLogClockInfo, and any other value runs no query.
	 */
	private int mTimerOrAlarmClock ;
	private int mCategoryValue = 0;
	
	/**
	 * Only positions 0, 1, 4 and 5 give a fragment; any other position returns null.
	 */
	public static LogFragment newInstance(int position) {
		switch(position){
		case 0:
			mLogFragmentEarlier = new LogFragment();
			Bundle args = new Bundle();
			args.putInt("mPagePosition", position);
			mLogFragmentEarlier.setArguments(args);
			return mLogFragmentEarlier;
		case 1:
			mLogFragmentToday = new LogFragment();
			args = new Bundle();
			args.putInt("mPagePosition", position);
			mLogFragmentToday.setArguments(args);
			return mLogFragmentToday;
		case 4:
			mLogFragmentStopWatch = new LogFragment();
			args = new Bundle();
			args.putInt("mPagePosition", position);
			mLogFragmentStopWatch.setArguments(args);
			return mLogFragmentStopWatch;
		case 5:
			mLogFragmentCategoryShow = new LogFragment();
			args = new Bundle();
			args.putInt("mPagePosition", position);
			mLogFragmentCategoryShow.setArguments(args);
			return mLogFragmentCategoryShow;
		default:
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fragment falls back to the earlier-days mode.
		mPagePosition = getArguments() != null ? getArguments().getInt("mPagePosition") : 0;
		calendarCurrentDate = Calendar.getInstance();
		timers4Me = (Timers4Me)getActivity().getApplicationContext();
		sharePreference = getActivity().getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		LogNowListOrder = sharePreference.getInt("Sort by", 0);
		LogNowListOrder = sharePreference.getInt("Sort by", 0);
		is24HoursFormat = sharePreference.getBoolean("time_format", true);
	}

	/**
	 * Appends rows to list instead of replacing them, so callers clear the list first for a full
	 * reload. The picked day is turned into bounds of 00:00:00 and 23:59:59. Page 1 queries rows
	 * inside those bounds, page 0 queries with dateEnd as the bound, and pages 4 and 5 query
	 * without dates. On page 5 with mTimerOrAlarmClock not 2 or 3 the cursor stays null and
	 * nothing is added.
	 */
	private void cursorToList(String limit,List<TimerLogInfo> list, int categoryValue){

		Cursor cursor = null;

		setCalendarCurrentDate(calendarCurrentDate);
		calendarCurrentDate.set(Calendar.HOUR_OF_DAY,0);
		calendarCurrentDate.set(Calendar.MINUTE,0);
		calendarCurrentDate.set(Calendar.SECOND,0);
		Date dateStart = calendarCurrentDate.getTime();
		calendarCurrentDate.set(Calendar.HOUR_OF_DAY,23);
		calendarCurrentDate.set(Calendar.MINUTE,59);
		calendarCurrentDate.set(Calendar.SECOND,59);
		Date dateEnd = calendarCurrentDate.getTime();
		// The chosen-day page ignores limit and loads every row for the day.
		if(mPagePosition == 1){

			//get log info from SqLite
			cursor = timers4Me.myDataBaseAdapter.getTimerLogInfo(dateStart, dateEnd, LogNowListOrder, null);
		}
		if(mPagePosition == 0){

			//get log info from SqLite
			cursor = timers4Me.myDataBaseAdapter.getTimerLogInfo(dateEnd, LOGLIST_ORDER_BY_END_TIME, limit);
		}
		if(mPagePosition == 4){

			//get log info from SqLite
			cursor = timers4Me.myDataBaseAdapter.getTimerStopWatchLogTimerInfo(19,LOGLIST_ORDER_BY_END_TIME,limit);
		}
		if(mPagePosition == 5){
			if(mTimerOrAlarmClock == 2){
				cursor = timers4Me.myDataBaseAdapter.getTimerLogTimerInfo(categoryValue, 0, limit);
			}
			if(mTimerOrAlarmClock == 3){
				cursor = timers4Me.myDataBaseAdapter.getTimerLogClockInfo(categoryValue, 0, limit);
			}
		}
			// store log info into list
		try {

			// An empty cursor adds nothing; the finally block still closes it.
			if ((cursor != null)&&cursor.moveToFirst()) {

				do { 
					int    id           = cursor.getInt(cursor.getColumnIndex("_id"));
					String iconuri      = cursor.getString(cursor.getColumnIndex("iconuri"));
					int    timerid      = cursor.getInt(cursor.getColumnIndex("timerid"));
					// Columns 3, 6 and 8 are read by position, so this depends on the query's
					// column order.
					int    categoryId   = cursor.getInt(3);
					int    timercolor   = cursor.getInt(cursor.getColumnIndex("timercolor"));
					String timerlabel   = cursor.getString(cursor.getColumnIndex("timerlabel"));
					EnumManager.AlarmStatus startstatus = EnumManager.AlarmStatus.getAlarmStatusByValue(cursor.getInt(6));
					SimpleDateFormat mDBTimestmpFormat = MyDataBaseAdapter.getDBTimestmpFormat();
					String strstarttime = cursor.getString(cursor.getColumnIndex("starttime"));
					Date starttime = mDBTimestmpFormat.parse(strstarttime);
					EnumManager.AlarmStatus endstatus   = EnumManager.AlarmStatus.getAlarmStatusByValue(cursor.getInt(8));
					String strendtime = cursor.getString(cursor.getColumnIndex("endtime"));
					Date endtime      = mDBTimestmpFormat.parse(strendtime);
					int    plannedduration = cursor.getInt(cursor.getColumnIndex("plannedduration"));
					int    snoozeduration  = cursor.getInt(cursor.getColumnIndex("snoozeduration"));
					int    dismissduration = cursor. getInt(cursor.getColumnIndex("dismissduration"));
					TimerLogInfo timerlogin = new TimerLogInfo(id, iconuri, timerid, categoryId, timercolor, timerlabel,
															 startstatus, starttime, endstatus, endtime,
															 plannedduration, snoozeduration, dismissduration);
					list.add(timerlogin);

				} while(cursor.moveToNext());
			}
		} catch (ParseException e){
			e.printStackTrace();
		} finally {  
			if( cursor != null ) 
				cursor.close();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A position outside 0, 1, 4 and 5 returns a null view.
		View v = null;
		if(mPagePosition == 0) {
			v = inflater.inflate(R.layout.fragment_pager_earlier_list, container, false);
		}
		if(mPagePosition == 1) {
			v = inflater.inflate(R.layout.fragment_pager_today_list, container, false);
		}
		if(mPagePosition == 4) {
			v = inflater.inflate(R.layout.fragment_pager_stopwatch_list, container, false);
		}
		if(mPagePosition == 5) {
			v = inflater.inflate(R.layout.fragment_pager_category_show_list, container, false);
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Resets the picked day to now, so a recreated fragment starts on the current day.
		calendarCurrentDate = Calendar.getInstance();
		if(mPagePosition == 1) {
			// create adapter for the TimerLogList
			logListToday.clear();
			myAdapter = new TimerLogAdapter(this.getActivity(), logListToday, mPagePosition);
			// add selected log info to list
			cursorToList(null, myAdapter.logInfos, 0);
			myAdapter.setIs24HoursFormat(is24HoursFormat);
			this.setListAdapter(myAdapter);
		}
		if(mPagePosition == 0) {
			((PullToRefreshListView)getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetDataTask().execute();
				}
			});
			// create adapter for the TimerLogList
			logListEarlier.clear();
			myAdapter = new TimerLogAdapter(this.getActivity(), logListEarlier, mPagePosition);
			// add selected log info to list
			cursorToList(SQL_LIMIT, myAdapter.logInfos, 0);
			myAdapter.setIs24HoursFormat(is24HoursFormat);
			this.setListAdapter(myAdapter);
		}
		if(mPagePosition == 4) {
			// create adapter for the TimerLogList
			logListStopWatch.clear();
			myAdapter = new TimerLogAdapter(this.getActivity(), logListStopWatch, mPagePosition);
			// add selected log info to list
			cursorToList(null, myAdapter.logInfos, 0);
			myAdapter.setIs24HoursFormat(is24HoursFormat);
			this.setListAdapter(myAdapter);
		}
		if(mPagePosition == 5) {
			((PullToRefreshListView)getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetDataTask().execute();
				}
			});
			// create adapter for the TimerLogList
			logListCategoryShow.clear();
			myAdapter = new TimerLogAdapter(this.getActivity(), logListCategoryShow, 2);
			// add selected log info to list
			cursorToList(SQL_LIMIT, myAdapter.logInfos, mCategoryValue);
			myAdapter.setIs24HoursFormat(is24HoursFormat);
			this.setListAdapter(myAdapter);
		}
		// Needed for onListItemClick, which opens the same context menu on a tap.
		this.registerForContextMenu(getListView());
	}

	//----------------------the following is add for StopWatchLap-----------------------------
	public void writeDataStopWatchLap(String lapString){
		File file = new File(StopWatch.FILEPATHLOG);
		try{
			if(!file.exists()){
				file.createNewFile();
				}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		try {
			OutputStream os = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(os);
			osw.write(lapString);
			osw.close();
			os.close();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
	}
	

	/**
	 * Parses the lap file with SAXLapInfoService and adds each LapInfo to logListStopWatchLap
	 * without clearing it. If the file cannot be opened, a null stream goes to the parser, and any
	 * parse exception is caught, so the list keeps what it held before.
	 */
	public void readDataStopWatchLap(){
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(StopWatch.FILEPATHLOG);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} 
		try {

			List<LapInfo> readInfos = SAXLapInfoService.readXml(inStream);
			for (int i = 0; i < readInfos.size(); i++) {
				LapInfo lapInfo = readInfos.get(i);
				logListStopWatchLap.add(lapInfo);
			}
		} catch (Exception e) {

		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// this method gets called just before a context menu is displayed
		// it creates and registers the context menu for the view.
		// the menu will be presented as a list with the provided menu options
		// menu is the ContextMenu into which the menu items should be placed.
		// v is the View for which the context menu is being built
		// menuInfo provides extra information about the item for which the
		//          context menu should be shown
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		selectedTimerLogID = (int) info.id;
		// A lookup result of -2 gets no menu; the stopwatch lap dialog opens instead.
		if(timers4Me.myDataBaseAdapter.getTimerLogInfoId(selectedTimerLogID) != -2){
		// create the menu
			menu.add(mPagePosition, CONTEXT_MENU_DELETE_ITEM, 0, R.string.delete);
			menu.add(mPagePosition, CONTEXT_MENU_SHARE_ITEM,  0, R.string.share_log).setIcon(android.R.drawable.ic_dialog_email);
		}
		else{
			showStopWatchLapDialog();
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// this method gets called when one of the context menu items has been selected.
		// it gets the menu item that has been selected and can take action accordingly (Delete) 
		// item is the selected menu item
		boolean retValue = true;
		// Context item clicks reach every fragment in the activity, so only the page whose
		// position matches the group id acts. Returning false lets the other fragments look at the
		// item.
		if(item.getGroupId() == mPagePosition){
			switch (item.getItemId()) {
				case CONTEXT_MENU_DELETE_ITEM:
					timers4Me.myDataBaseAdapter.deleteTimerLogInfo(selectedTimerLogID);
					// Reloads this page, then tells TimerLog's shared adapter that the data
					// changed.
					this.notifyDataSetChanged();
					TimerLog.mAdapter.notifyDataSetChanged();
					break;
				case CONTEXT_MENU_SHARE_ITEM:
					// The text comes from getLogTextById and is sent through PublicFunction.share.
					PublicFunction.share(getActivity().getString(R.string.app_name) + " " + getActivity().getString(R.string.timer_log), getLogTextById(selectedTimerLogID), getActivity().getString(R.string.share_log), getActivity());
					break;
				default:
					break;
			}
		}
		else
			retValue = false;
		return retValue;
	}

	/**
	 * Edits the label and laps of the entry shown by showStopWatchLapDialog and uses the same
	 * logListStopWatchLap, so that dialog must fill the list first. The old label is only a hint,
	 * so an empty field keeps the label unchanged.
	 */
	public void showEditLogStopWatchDataDialog(){
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.timer_log_stopwatch_edit_lap_dialog, null);
		ListView listView = (ListView) layout.findViewById(R.id.lapdialog);
		final EditText editText = (EditText) layout.findViewById(R.id.label_edit);
		editText.setHint(mStopWatchLabel);
		mLogStopWatchItemAdapter = new LogStopWatchItemAdapter(getActivity(), logListStopWatchLap);
		listView.setAdapter(mLogStopWatchItemAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.edit))
		.setIcon(null)
		.setView(layout)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Rebuilds the lap string from the list as it now stands, after any edits made
				// through the item adapter.
				mLapString = StopWatch.getAllLapString(logListStopWatchLap);
				// get the log label
				String newLabel = editText.getText().toString();
				if (!TextUtils.isEmpty(newLabel)) {	

					mStopWatchLabel = newLabel;
				}
				// Saves label and laps, reloads the list, and reopens the lap dialog so it shows
				// the saved values.
				timers4Me.myDataBaseAdapter.updateLogLabelAndLap(selectedTimerLogID, mStopWatchLabel, mLapString);
				LogFragment.this.notifyDataSetChanged();
				showStopWatchLapDialog();
			}
		})
		.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel reopens the lap dialog, which reloads laps from the database.
				showStopWatchLapDialog();
			}
		}).create();
		builder.show();
	}
	
	public void showStopWatchLapDialog(){
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.timer_log_stopwatch_lap_dialog, null);
		ListView listView = (ListView) layout.findViewById(R.id.lapdialog);
		// Lap data goes from the database into the lap file, and then readDataStopWatchLap parses
		// it back into list items.
		mLapString = timers4Me.myDataBaseAdapter.getTimerLogInfoLap(selectedTimerLogID);
		// write the stored laps to the lap file
		writeDataStopWatchLap(mLapString);
		// read them back into the lap list
		logListStopWatchLap.clear();
		readDataStopWatchLap();
		
		stopwatchAdapter = new StopWatch.Adapter(getActivity(),logListStopWatchLap);
		listView.setAdapter(stopwatchAdapter);	
		//get stopwatch label
		mStopWatchLabel = timers4Me.myDataBaseAdapter.getTimerLogInfoLabel(selectedTimerLogID);
		//show dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(null)
		.setTitle(mStopWatchLabel)
		.setView(layout)
		.setPositiveButton(R.string.edit, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showEditLogStopWatchDataDialog();
			}
		})
		.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
			}
		})
		.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {  

			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				// Deletes the entry, then reloads this page and TimerLog's adapter, as the context
				// menu delete does.
				timers4Me.myDataBaseAdapter.deleteTimerLogInfo(selectedTimerLogID);
				LogFragment.this.notifyDataSetChanged();
				TimerLog.mAdapter.notifyDataSetChanged();
			}  
		})  
		.create();
		builder.show();
	}
	//----------------------the above is add for StopWatchLap----------------
	public void onListItemClick(ListView l, View v, int position, long id) {
		// this method is called when one of the items in the rounds list has been selected
		// it calls for the selected item's context menu to be displayed.
		// l is the ListView for which the selection was made
		// v is the View that was selected
		// position is the position index of the selected item
		// id is the row id of the selected item (if mapped to a sqlite db;otherwise the adpter supplied id)
		v.showContextMenu();
	}

	/**
	 * Clears the adapter's list and fills it again with the first ten rows, so rows loaded by
	 * pull-to-refresh are dropped. The sort order and 24-hour setting are read again from
	 * preferences each time.
	 */
	public void notifyDataSetChanged() {
		// this method forces the timer log items list to be redisplayed on screen
		// build the list of all timer log items		
		myAdapter.logInfos.clear();
		LogNowListOrder = sharePreference.getInt("Sort by", 0);
		cursorToList(SQL_LIMIT, myAdapter.logInfos, mCategoryValue);
		myAdapter.setIs24HoursFormat(sharePreference.getBoolean("time_format", true));
		// load the new timer list
		myAdapter.notifyDataSetChanged();
	}

	public void setCalendarCurrentDate(Calendar calendarCurrentDate) {
		this.calendarCurrentDate = calendarCurrentDate;
	}

	public Calendar getCalendarCurrentDate() {
		return calendarCurrentDate;
	}

	/**
	 * Date chosen in the picker goes into calendarCurrentDate before the reload, so the chosen-day
	 * query uses it.
	 */
	public void showDatePickerDialog(final ViewPager mPager, final TitlePageIndicator indicator, Context context){
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int years, int monthOfYears, int dayOfMonths) {
				getCalendarCurrentDate().set(years, monthOfYears, dayOfMonths);
	
				LogFragment.this.notifyDataSetChanged();
				// Month from the picker starts at 0, so 1 is added: month index 0 shows as 1. The
				// text is page 1's title.
				LogFragmentAdapter.CONTENT[1] = years + "/"+ (monthOfYears + 1) + "/" + dayOfMonths;

				// refresh the page titles
				indicator.notifyDataSetChanged();
				// Switches the pager to the chosen-day page.
				mPager.setCurrentItem(1);
			}
			
		},
		getCalendarCurrentDate().get(Calendar.YEAR), 
		getCalendarCurrentDate().get(Calendar.MONTH),
		getCalendarCurrentDate().get(Calendar.DATE));   
		datePickerDialog.show();
		// The positive button exists only once the dialog is shown, so its text is set after
		// show().
		datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.ok);

		
	}

	@Override
	public void onStart() {
		super.onStart();
		// The new value reaches the adapter only at the next load or reload.
		is24HoursFormat = sharePreference.getBoolean("time_format", true);
	}
	
	/**
	 * Builds the share text from the row of selectedTimerLogID: label, total time, running span
	 * and snooze. Columns 4, 7, 9, 10 and 11 are read by position.
	 */
	public String getLogTextById(int logId) {
		StringBuilder sb = new StringBuilder();
		Cursor cursor = timers4Me.myDataBaseAdapter.getTimerLogInfo(selectedTimerLogID);
		if ((cursor != null)&&cursor.moveToFirst()) {
			SimpleDateFormat mDBTimestmpFormat = MyDataBaseAdapter.getDBTimestmpFormat();
			Date startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay(); 
			Date endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
			Date startDatetime = null, endDatetime = null;
			// If either timestamp fails to parse it stays null and is still passed to
			// formatWithSecond.
			try {
				startDatetime = mDBTimestmpFormat.parse(cursor.getString(7));
				endDatetime = mDBTimestmpFormat.parse(cursor.getString(9));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SharedPreferences mSharePreference = getActivity().getSharedPreferences(Timers4Me.PREFS_NAME, 0);
			int dateFormat = mSharePreference.getInt("date_format", 0);
			sb.append("" + cursor.getString(4));
			sb.append("" + getString(R.string.total_time_text));
			sb.append(TimeFormatter.getStanardLength(cursor.getInt(10), getActivity()) + "\n");
			sb.append("" + getString(R.string.running_time));
			String startToEndTimeString = TimeFormatter.formatWithSecond(is24HoursFormat, startDatetimeOfToday, endDatetimeOfToday, startDatetime, endDatetime, dateFormat);
			// A null result leaves the running-time line without a value.
			if (startToEndTimeString != null) {
				sb.append(startToEndTimeString + "\n");
			}
			sb.append(getString(R.string.snoozed) + ":");
			int snoozeDuration = cursor.getInt(11);
			// Positive snooze is printed as is. Zero or negative gets " -" and then the length of
			// the negated value, so -30 prints " -" and then the length of 30.
			if (snoozeDuration > 0) {
				sb.append(TimeFormatter.getStanardLength(snoozeDuration, getActivity()));
			}
			else {
				sb.append(" -");
				sb.append(TimeFormatter.getStanardLength(-snoozeDuration, getActivity()));
			}
		}
		if (cursor != null) cursor.close();
		return sb.toString();
	}
	
	/**
	 * Gives the category page its category value and query mode (2 or 3) and then reloads it. The
	 * adapter refresh here runs before the reload, which refreshes it again.
	 */
	public void setcontext(int categoryValue, int pagePosition){
		mTimerOrAlarmClock = pagePosition;
		mCategoryValue = categoryValue;
		myAdapter.setIs24HoursFormat(is24HoursFormat);
		myAdapter.notifyDataSetChanged();
		notifyDataSetChanged();
	}
	// reload the list, e.g. after a setting changed
	public void update(){
		notifyDataSetChanged();
	}
	
	// loads the next page of logs when the list is pulled to refresh
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int count = myAdapter.getCount();
			if(mTimerOrAlarmClock != 2 && mTimerOrAlarmClock != 3)
			{
				// Offset is the count of rows already shown: with 10 shown the limit is "10,10",
				// which adds rows 11 to 20.
				cursorToList(count + ",10", myAdapter.logInfos, 0);
			}
			else
			{
				cursorToList(count + ",10", myAdapter.logInfos, mCategoryValue);
			}
			

			myAdapter.notifyDataSetChanged();
			((PullToRefreshListView) getListView()).onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
