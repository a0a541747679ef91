/*
 * Shows one page of timer log records from the app database in a list, with the page chosen by the
 * position argument: 0 earlier, 1 a single day, 4 stopwatch, 5 category. newInstance stores the
 * position, onCreate reads preferences and the lap file path, and onActivityCreated builds a
 * TimerLogAdapter and fills it through cursorToList, which every later reload reuses. Pages 0 and
 * 5 page in ten more rows on each pull-to-refresh through GetDataTask. Long press or click opens a
 * delete/share menu, or for stopwatch lap records a lap dialog that writes the stored lap string
 * to an XML file and parses it back into logListStopWatchLap.
 */
package com.telmelio.timers4meplus.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.provider.LapInfo;
import com.telmelio.timers4meplus.provider.LogFragmentAdapter;
import com.telmelio.timers4meplus.provider.LogStopWatchItemAdapter;
import com.telmelio.timers4meplus.provider.MyDataBaseAdapter;
import com.telmelio.timers4meplus.provider.SAXLapInfoService;
import com.telmelio.timers4meplus.provider.TimerLogAdapter;
import com.telmelio.timers4meplus.provider.TimerLogInfo;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.TimeFormatter;
import com.telmelio.timers4meplus.view.PullToRefreshListView;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One class serves every log page; mPagePosition, read once from the arguments, picks the layout,
 * the query and the refresh behaviour in each method below.
 */
public final class LogFragment extends ListFragment{
	
	/**
	 * cursorToList appends rows to this adapter's logInfos list, and notifyDataSetChanged clears
	 * that list first, so the adapter must exist before either runs.
	 */
	private TimerLogAdapter myAdapter;
	private StopWatch.Adapter stopwatchAdapter;
	private LogStopWatchItemAdapter mLogStopWatchItemAdapter;
	TimerLog timerlog;
	private Timers4MePlus timers4Me;
	/**
	 * Menu item ids; items are added with group id mPagePosition so each page can tell its own
	 * menu selections apart.
	 */
	private static final int CONTEXT_MENU_DELETE_ITEM = 0;
	private static final int CONTEXT_MENU_SHARE_ITEM = 1;
	/**
	 * Row id of the last long-pressed item, cast from long to int; delete, share and both lap
	 * dialogs all act on this id.
	 */
	private int selectedTimerLogID;
	private SharedPreferences mSharePreference;
	private int mPagePosition;

	/**
	 * Supplies the day for the single-day query; cursorToList overwrites its time fields on each
	 * call, and the date picker changes its date.
	 */
	private Calendar calendarCurrentDate;
	private boolean is24HoursFormat = true;
	/**用來與資料庫溝通,從資料庫獲取10筆紀錄*/
	private static final String SQL_LIMIT = "0,10";//從0開始存取10筆
	private List<TimerLogInfo> logListToday = new ArrayList<TimerLogInfo>();
	private List<TimerLogInfo> logListStopWatch = new ArrayList<TimerLogInfo>();
	private String mStopWatchLabel;
	private String mLapString;
	/**
	 * XML file in the app files directory used only to pass a lap string through the SAX parser.
	 */
	private String FILEPATHLOG; // 檔案路徑
	private List<LapInfo> logListStopWatchLap = new ArrayList<LapInfo>();
	/**
	 * On page 5, 2 selects the timer query and 3 the clock query; any other value, including the
	 * initial 0, leaves the cursor null and the list unchanged.
	 */
	private int mTimerOrAlarmClock;
	private List<TimerLogInfo> logListEarlier = new ArrayList<TimerLogInfo>();
	private List<TimerLogInfo> logListCategoryShow = new ArrayList<TimerLogInfo>();
	private static final int LOGLIST_ORDER_BY_END_TIME = 4;
	/**
	 * Passed as mValue to the page 5 queries; set by setcontext.
	 */
	private int mCategoryValue = 0;
	/**依據mSharePreference中的值決定今日紀錄的排序*/
	private int LogNowListOrder;


	/**
	 * Each holds the most recent instance made for its position; calling newInstance again for
	 * that position replaces it.
	 */
	public static LogFragment mLogFragmentEarlier;
	public static LogFragment mLogFragmentToday;
	public static LogFragment mLogFragmentStopWatch;
	public static LogFragment mLogFragmentCategoryShow;
	
	/**
	 * Positions 2, 3 and any value not listed return null.
	 */
	public static LogFragment newInstance(int position) {
		switch (position) {
		case 0:
			mLogFragmentEarlier = new LogFragment();
			Bundle args0 = new Bundle();
			args0.putInt("mPagePosition", position);
			mLogFragmentEarlier.setArguments(args0);
			return mLogFragmentEarlier;
		case 1:
			mLogFragmentToday = new LogFragment();
			Bundle args1 = new Bundle();
			args1.putInt("mPagePosition", position);
			mLogFragmentToday.setArguments(args1);
			return mLogFragmentToday;
		case 4:
			mLogFragmentStopWatch = new LogFragment();
			Bundle args2 = new Bundle();
			args2.putInt("mPagePosition", position);
			mLogFragmentStopWatch.setArguments(args2);
			return mLogFragmentStopWatch;
		case 5:
			mLogFragmentCategoryShow = new LogFragment();
			Bundle args3 = new Bundle();
			args3.putInt("mPagePosition", position);
			mLogFragmentCategoryShow.setArguments(args3);
			return mLogFragmentCategoryShow;
	
		default:
			return null;
		}
	}

	@Override
	public void onStart() {		
		super.onStart();
		// Reread on every start so a changed time format preference shows when the page returns.
		is24HoursFormat = mSharePreference.getBoolean("time_format",  true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Without arguments the page falls back to 0, the earlier-records page.
		mPagePosition = getArguments() != null ? getArguments().getInt("mPagePosition") : 0;
		calendarCurrentDate = Calendar.getInstance();

		// Mode 0 is MODE_PRIVATE; every preference read below uses this file.
		mSharePreference = getActivity().getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
		// The application object owns myDataBaseAdapter, which all queries and deletes in this
		// class go through.
		timers4Me = (Timers4MePlus) getActivity().getApplicationContext();
		mSharePreference.getInt("Sort by", 0);
		// Sort code handed to the single-day query; notifyDataSetChanged reads it again so a new
		// choice applies on reload.
		LogNowListOrder = mSharePreference.getInt("Sort by", 0);
		is24HoursFormat = mSharePreference.getBoolean("time_format", true);//時間格式
		// Gives a path of the form files-dir + "/stopwatchlapdata.xml"; the same file is
		// overwritten for every lap dialog.
		FILEPATHLOG = timers4Me.getFilesDir().getPath() + "/stopwatchlapdata" + ".xml";
		
	}
	
	/** 
	 *依據頁面位置從資料庫讀取紀錄並填入list
	 */	
	private void cursorToList(String limit, List<TimerLogInfo> list, int mValue) {
		// limit is an offset,count string or null; mValue matters only on page 5. Rows are only
		// appended here, so callers clear the list when they want a fresh load.
		Cursor cursor = null;
		setCalendarCurrentDate(calendarCurrentDate);
		// Builds the window of the calendar's day from 00:00:00 to 23:59:59; milliseconds are left
		// as they were, and the shared calendar is left at 23:59:59.
		calendarCurrentDate.set(Calendar.HOUR_OF_DAY, 0);
		calendarCurrentDate.set(Calendar.MINUTE, 0);
		calendarCurrentDate.set(Calendar.SECOND, 0);
		Date startDate = calendarCurrentDate.getTime();
         
		calendarCurrentDate.set(Calendar.HOUR_OF_DAY, 23);
		calendarCurrentDate.set(Calendar.MINUTE, 59);
		calendarCurrentDate.set(Calendar.SECOND, 59);
		Date endDate = calendarCurrentDate.getTime();
		// Single-day page: every record inside the window, in LogNowListOrder, without a row
		// limit.
		if (mPagePosition == 1) {
		   cursor = timers4Me.myDataBaseAdapter.getTimerLogInfo(startDate, endDate, LogNowListOrder, null);
		}
		// Earlier page: only endDate is passed as the bound, ordered by end time and paged by
		// limit.
		if (mPagePosition == 0) {
		   cursor = timers4Me.myDataBaseAdapter.getTimerLogInfo(endDate,
		   LOGLIST_ORDER_BY_END_TIME, limit);
		}
		// Stopwatch page ignores the date window and passes the fixed argument 19 with end-time
		// order.
		if (mPagePosition == 4 ) {
		   cursor = timers4Me.myDataBaseAdapter.getTimerStopWatchLogTimerInfo(19, LOGLIST_ORDER_BY_END_TIME, limit);
		}
		if (mPagePosition == 5) {
			if (mTimerOrAlarmClock == 2){
				cursor = timers4Me.myDataBaseAdapter.getTimerLogTimerInfo(mValue, 0, limit);
			}
			if (mTimerOrAlarmClock == 3){
				cursor = timers4Me.myDataBaseAdapter.getTimerLogClockInfo(mValue, 0, limit);
			}
		}
		

		try {

			// moveToFirst is false for an empty result, so nothing is added.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int logId = cursor.getInt(cursor.getColumnIndex("_id"));
					String iconUri = cursor.getString(cursor
							.getColumnIndex("iconuri"));
					int timerId = cursor.getInt(cursor
							.getColumnIndex("timerid"));
					// Columns 3, 6 and 8 are read by position rather than name, so they depend on
					// the column order the query returns.
					int logType = cursor.getInt(3);
					int labelColor = cursor.getInt(cursor
							.getColumnIndex("timercolor"));
					String timerLabel = cursor.getString(cursor
							.getColumnIndex("timerlabel"));

					EnumManager.AlarmStatus startStatus = EnumManager.AlarmStatus
							.getAlarmStatusByValue(cursor.getInt(6));

					SimpleDateFormat dateformat = MyDataBaseAdapter
							.getDBTimestmpFormat();
					// A ParseException on any row ends the loop: rows already added stay, later
					// rows are dropped, and the cursor is still closed in finally.
					Date startDatetime = dateformat.parse(cursor.getString(cursor
							.getColumnIndex("starttime")));

					EnumManager.AlarmStatus endStatus = EnumManager.AlarmStatus
							.getAlarmStatusByValue(cursor.getInt(8));
					Date endDatetime = dateformat.parse(cursor.getString(cursor
							.getColumnIndex("endtime")));

					int plannedDuration = cursor.getInt(cursor
							.getColumnIndex("plannedduration"));
					int snoozedLength = cursor.getInt(cursor
							.getColumnIndex("snoozeduration"));
					int dismissedLength = cursor.getInt(cursor
							.getColumnIndex("dismissduration"));

					TimerLogInfo log = new TimerLogInfo(logId, iconUri,
							timerId, logType, labelColor, timerLabel,
							startStatus, startDatetime, endStatus,
							endDatetime, plannedDuration, snoozedLength,
							dismissedLength);
					list.add(log);
				} while (cursor.moveToNext());
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Stays null for any position other than 0, 1, 4 or 5.
		View rootView = null;
        
			if (mPagePosition == 0) {
			rootView = inflater.inflate(R.layout.fragment_pager_earlier_list, container, false);
			}
			if (mPagePosition == 1) {
			rootView = inflater.inflate(R.layout.fragment_pager_today_list, container, false);
			}
			if (mPagePosition == 4) {
			rootView = inflater.inflate(R.layout.fragment_pager_stopwatch_list, container, false);
			}
			if (mPagePosition == 5) {
			rootView = inflater.inflate(R.layout.fragment_pager_category_show_list, container, false);
			}
			
		
			
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		// Reset to the current date each time the activity is created, so a day picked earlier is
		// not kept across recreation.
		calendarCurrentDate = Calendar.getInstance();
		if(mPagePosition==1 ){
			
				
					// Cleared before loading so a recreated view does not show each row twice.
					logListToday.clear();
				        myAdapter = new TimerLogAdapter(getActivity(), logListToday, mPagePosition);
					cursorToList(null, myAdapter.logInfos, 0);
					myAdapter.setIs24HoursFormat(is24HoursFormat);
			        setListAdapter(myAdapter);
				
				
			 
				
			
		
		}

		if(mPagePosition==0 ){
	    	  
	    	    
	    	    ((PullToRefreshListView) getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
	    			@Override
	    			public void onRefresh() {
	    				// Do work to refresh the list here.
	    				new GetDataTask().execute();
	    			}
	    		});

	    	        logListEarlier.clear();
	    	        
	                myAdapter = new TimerLogAdapter(getActivity(), logListEarlier, mPagePosition);
				    // Only the first ten rows load here; later pages come from GetDataTask.
				    cursorToList(SQL_LIMIT, myAdapter.logInfos, 0);
				    myAdapter.setIs24HoursFormat(is24HoursFormat);
		            setListAdapter(myAdapter);

				   
				
			
			 
    	}
        
		if(mPagePosition==4 ){
			
				
			logListStopWatch.clear();
			 myAdapter = new TimerLogAdapter(getActivity(), logListStopWatch, mPagePosition);
			// Loaded with a null limit.
			cursorToList(null, myAdapter.logInfos, 0);
				myAdapter.setIs24HoursFormat(is24HoursFormat);
		        setListAdapter(myAdapter);
			
			
		}
		
		
		if(mPagePosition==5 ){
	    	  
	    	    
	    	    ((PullToRefreshListView) getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
	    			@Override
	    			public void onRefresh() {
	    				// Do work to refresh the list here.
	    				new GetDataTask().execute();
	    			}
	    		});

	    	        logListCategoryShow.clear();
	    	        
	                // The adapter gets mode 2 rather than the page position 5.
	                myAdapter = new TimerLogAdapter(getActivity(), logListCategoryShow, 2);
				    // Until setcontext has run, mTimerOrAlarmClock is 0, so this first load adds
				    // no rows.
				    cursorToList(SQL_LIMIT, myAdapter.logInfos, mCategoryValue);
				    myAdapter.setIs24HoursFormat(is24HoursFormat);
		            setListAdapter(myAdapter);

				   
				
			
			 
    	}
		// Needed for both long press and onListItemClick, which calls showContextMenu on the row.
		registerForContextMenu(this.getListView());
	}

	/**
	 * FileOutputStream truncates any earlier content, so the file holds only the latest string,
	 * written in the platform default charset.
	 */
	public void writeDataStopWatchLap(String str)
	{
		File file = new File(FILEPATHLOG);
		try
		{
			if (!file.exists()) 
			file.createNewFile();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		OutputStream out;
		try
		{
			out = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(out);

			osw.write(str);
			osw.close();
			out.close();
		}
		catch (IOException e)
		{
		}
	}
	/**
	 * Parsed laps are appended to logListStopWatchLap without clearing it; showStopWatchLapDialog
	 * clears the list first. Any exception during parsing leaves the laps added so far.
	 */
	public void readDataStopWatchLap()
	{
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(FILEPATHLOG);
		}
		catch (FileNotFoundException e)
		{

			e.printStackTrace();
		}

		try
		{
			List<LapInfo> logInfos = SAXLapInfoService.readXml(in);

			for (int i = 0; i < logInfos.size(); i++)
			{
				
				LapInfo LapInfo = logInfos.get(i);
				logListStopWatchLap.add(LapInfo);

			}
		}
		catch (Exception e) 
		{
			
		}
	}
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		 AdapterView.AdapterContextMenuInfo petrol = (AdapterView.AdapterContextMenuInfo) menuInfo;
		 // For this list the row id is the log record id used by every later query.
		 selectedTimerLogID = (int)(petrol.id);
		// -2 表示碼錶分段紀錄
		if(timers4Me.myDataBaseAdapter.getTimerLogInfoId(selectedTimerLogID) != -2){
		// For lap records the menu stays empty and the lap dialog opens instead.
		menu.add(mPagePosition, CONTEXT_MENU_DELETE_ITEM, 0, R.string.delete);
		menu.add(mPagePosition, CONTEXT_MENU_SHARE_ITEM, 0, R.string.share_log)
				.setIcon(android.R.drawable.ic_dialog_email);
		}else{
			showStopWatchLapDialog();
			
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context item selections are offered to every fragment in turn, so the group id check
		// keeps another log page from acting on this page's menu.
		if (item.getGroupId() == mPagePosition) {
			switch (item.getItemId()) {
			case CONTEXT_MENU_DELETE_ITEM:
				timers4Me.myDataBaseAdapter.deleteTimerLogInfo(selectedTimerLogID);
				// Reloads this page and then the adapter held by TimerLog so both lists drop the
				// deleted record.
				notifyDataSetChanged();
				TimerLog.mAdapter.notifyDataSetChanged();
				break;
			case CONTEXT_MENU_SHARE_ITEM:
				PublicFunction.share(
						getActivity().getString(R.string.app_name) + " " + getActivity().getString(R.string.timer_log),
						getLogTextById(selectedTimerLogID),
						getActivity().getString(R.string.share_log),getActivity());
				break;
			}
			return true;
		}
		return false;
	}
	/**
	 * Lets the user edit the lap list and label of selectedTimerLogID, working on
	 * logListStopWatchLap as filled by showStopWatchLapDialog.
	 */
	public void showEditLogStopWatchDataDialog()
	{
	     final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
		 LayoutInflater inflater = LayoutInflater.from(getActivity());
		 LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.timer_log_stopwatch_edit_lap_dialog, null);
		 ListView mListView = (ListView) layout.findViewById(R.id.lapdialog);
		 final EditText mEditText = (EditText) layout.findViewById(R.id.label_edit);
		 // The current label shows as a hint; leaving the field empty keeps it.
		 mEditText.setHint(mStopWatchLabel);

		 mLogStopWatchItemAdapter = new LogStopWatchItemAdapter(getActivity(), logListStopWatchLap);
		 mListView.setAdapter(mLogStopWatchItemAdapter);
		 dialogBuilder.setTitle(getResources().getString(R.string.edit)).setIcon(null);
		 dialogBuilder.setView(layout);
		 dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		 {
			 public void onClick(DialogInterface dialog, int whichButton)
			 {
				 // Rebuilds the stored lap string from the list, which the item adapter may have
				 // changed.
				 mLapString = StopWatch.getAllLapString(logListStopWatchLap);
				 String editTextLabel = mEditText.getText().toString();
				 if(!TextUtils.isEmpty(editTextLabel)){
					 mStopWatchLabel = editTextLabel;
				 }
				 // Saves first, then reloads the list and reopens the lap view, which reads label
				 // and laps back from the database.
				 timers4Me.myDataBaseAdapter.updateLogLabelAndLap(selectedTimerLogID,mStopWatchLabel,mLapString);
				 notifyDataSetChanged();
				 showStopWatchLapDialog();
			 }
		 });
		 dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		 {
			 public void onClick(DialogInterface dialog, int whichButton)
			 {

				 // The lap view clears and rereads the laps from the database, so edits not saved
				 // with OK are dropped.
				 showStopWatchLapDialog();
			 }
		 });

		 dialogBuilder.create();

		 dialogBuilder.show();
	}
	
	/**
	 * Shows the laps and label of selectedTimerLogID read from the database, with buttons to edit,
	 * close or delete the record.
	 */
	public void showStopWatchLapDialog()
	{  
		final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
		 LayoutInflater inflater = LayoutInflater.from(getActivity());
		 LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.timer_log_stopwatch_lap_dialog, null);
		 ListView mListView = (ListView) layout.findViewById(R.id.lapdialog);
		 mLapString = timers4Me.myDataBaseAdapter.getTimerLogInfoLap(selectedTimerLogID);
		 // The database string is written to the file because the parser reads from a stream.
		 writeDataStopWatchLap(mLapString);

		 // Must run before readDataStopWatchLap, which only appends.
		 logListStopWatchLap.clear();
		 readDataStopWatchLap();// 讀檔案

		 stopwatchAdapter = new StopWatch.Adapter(getActivity(), logListStopWatchLap);// 宣告StopWatch.Adapter物件的adapter
		 mListView.setAdapter(stopwatchAdapter);
		 // Kept in the field so the edit dialog can use it as hint and fallback label.
		 mStopWatchLabel = timers4Me.myDataBaseAdapter.getTimerLogInfoLabel(selectedTimerLogID);
		 dialogBuilder.setIcon(null).setTitle(mStopWatchLabel);
		 dialogBuilder.setView(layout);
		 dialogBuilder.setPositiveButton(R.string.edit, new DialogInterface.OnClickListener()
		 {
			 public void onClick(DialogInterface dialog, int whichButton)
			 {
                 showEditLogStopWatchDataDialog();
				 
			 }
		 });
		 dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		 {
			 public void onClick(DialogInterface dialog, int whichButton)
			 {

			 }
		 });
		 dialogBuilder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 // Deletes at once, then refreshes this page and TimerLog's adapter as the menu
				 // delete does.
				 timers4Me.myDataBaseAdapter.deleteTimerLogInfo(selectedTimerLogID);
			     notifyDataSetChanged();
			     TimerLog.mAdapter.notifyDataSetChanged();
			 }
			 	 });

		dialogBuilder.create();

		dialogBuilder.show();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {  
	     
		// A plain click opens the same menu or lap dialog as a long press.
		v.showContextMenu();
    }
	
    /**
     * Reloads this page from the first row; on the earlier, stopwatch and category pages a reload
     * after refreshes shrinks the list back to ten rows.
     */
    public void notifyDataSetChanged()
    {
    	if (myAdapter != null)
    	{
    		myAdapter.logInfos.clear();
    		mSharePreference.getInt("Sort by", 0);
    		LogNowListOrder = mSharePreference.getInt("Sort by", 0);
    		cursorToList(SQL_LIMIT, myAdapter.logInfos, mCategoryValue);
    		// Time format is read straight from preferences here rather than from is24HoursFormat.
    		myAdapter.setIs24HoursFormat(mSharePreference.getBoolean("time_format", true));
    		myAdapter.notifyDataSetChanged();
    		
    	}
    }


	public void setCalendarCurrentDate(Calendar calendarCurrentDate) {
		this.calendarCurrentDate = calendarCurrentDate;
	}

	public Calendar getCalendarCurrentDate() {
		return calendarCurrentDate;
	}
	
	/**
	 * The picked date goes into this fragment's calendar before the reload, so it should be called
	 * on the single-day page instance.
	 */
	public void showDatePickerDialog(final ViewPager mPager,final TitlePageIndicator indicator, Context context) {
		 DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				getCalendarCurrentDate().set(year, monthOfYear, dayOfMonth);
				
				notifyDataSetChanged();
				
				// monthOfYear is zero-based, hence the +1: year, monthOfYear 0 and dayOfMonth 5
				// give year + "/1/5" as the title of page 1.
				String mStringAlpha = Integer.toString(year) + '/'
						+ Integer.toString(monthOfYear + 1) + '/'
						+ Integer.toString(dayOfMonth);
				// Writes the shared title array entry for page 1, then refreshes the indicator and
				// moves the pager there.
				LogFragmentAdapter.CONTENT[1] = mStringAlpha;
				indicator.notifyDataSetChanged();
				mPager.setCurrentItem(1);

			}

		}, getCalendarCurrentDate().get(Calendar.YEAR), getCalendarCurrentDate().get(Calendar.MONTH), getCalendarCurrentDate().get(Calendar.DAY_OF_MONTH));
	    datePickerDialog.show();
	    // Buttons exist only once the dialog is shown, so this must follow show().
	    Button button = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    button.setText(R.string.ok);
	}
	
	/**
	 * Pull-to-refresh loader: waits in the background, then appends the next ten rows on the UI
	 * thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				
				// A fixed half-second wait; an interrupt only ends it early, and the result is
				// always null.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The current row count is the offset: with 10 rows shown, "10,10" fetches rows 11 to
			// 20 and appends them.
			int count = myAdapter.getCount();
			// Values 2 and 3 mean a category query, which needs mCategoryValue.
			if(mTimerOrAlarmClock == 2 ||mTimerOrAlarmClock == 3){
		    	 cursorToList(count + "," + 10, myAdapter.logInfos, mCategoryValue);
		      }else{
		    		 cursorToList(count + "," + 10, myAdapter.logInfos, 0);
		    	  }
				myAdapter.notifyDataSetChanged();
				((PullToRefreshListView) getListView()).onRefreshComplete();
			

			super.onPostExecute(result);
		}
	}
	public String getLogTextById(int log_id) {
		StringBuilder sb = new StringBuilder();
		// Builds the share text for selectedTimerLogID.
		Cursor cursor = timers4Me.myDataBaseAdapter.getTimerLogInfo(selectedTimerLogID);
		if (cursor != null && cursor.moveToFirst()) {
			SimpleDateFormat dateformat = MyDataBaseAdapter.getDBTimestmpFormat();
			Date startOfDay   = TimeFormatter.getStartDatetimeOfDay();
			Date endOfDay = TimeFormatter.getEndDatetimeOfDay();
			Date mStartTime   = null;
			Date mEndTime = null;
			try {
				// Times are read by column position; a parse failure leaves them null for
				// formatWithSecond.
				mStartTime= dateformat.parse(cursor.getString(7)); // START_TIME
				mEndTime = dateformat.parse(cursor.getString(9));  // END_TIME
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SharedPreferences preferences = getActivity().getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
			int mDateFormat = preferences.getInt("date_format", 0);// 獲得時間日期顯示格式
			sb.append(""+cursor.getString(4)); // TIMER_LABEL
			sb.append(""+getString(R.string.total_time_text));
			sb.append(TimeFormatter.getStanardLength(cursor.getInt(10), getActivity()) + "\n");//PLANNEDDURATION
			sb.append(""+getString(R.string.running_time));
			String timeString=TimeFormatter.formatWithSecond(is24HoursFormat, startOfDay, endOfDay, mStartTime,mEndTime,mDateFormat);
			if (timeString != null) {
				sb.append(timeString + "\n");
				
			}
			sb.append(getString(R.string.snoozed) + ":");
			int snoozed = cursor.getInt(11);// SNOOZEDDDURATION
			// Values of zero or below print " -" plus the length of the negated value: -30 gives "
			// -" and the length of 30, and 0 gives " -" and the length of 0.
			if (snoozed > 0)
				sb.append(TimeFormatter.getStanardLength(snoozed, getActivity()));
			else {
				sb.append(" -");
				sb.append(TimeFormatter.getStanardLength(-snoozed, getActivity()));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return sb.toString();
	}

	/**
	 * Needs myAdapter, so it must run after onActivityCreated; the new category and query type
	 * take effect in the reload at the end.
	 */
	public void setcontext(int position, int timerOrAlarmClock) {
		mTimerOrAlarmClock = timerOrAlarmClock;
		mCategoryValue = position;
		myAdapter.setIs24HoursFormat(is24HoursFormat);
		myAdapter.notifyDataSetChanged();
		this.notifyDataSetChanged();
		
	}
	
	/**
	 * Reloads the list; the same as calling notifyDataSetChanged.
	 */
	public void update() {
		this.notifyDataSetChanged();
	}
}
