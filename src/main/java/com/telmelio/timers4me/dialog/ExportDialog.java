/*
 * Lets the user pick a date range and export logged records from the database into CSV files on
 * external storage, optionally handing each file to a send intent. The constructor inflates the
 * layout, seeds both calendars from TimeFormatter's day bounds and wires the two date buttons,
 * whose pickers change only the date part of those calendars. showDialog builds an AlertDialog
 * from the shared builder; its OK handler runs the timer-and-alarm export and then the stopwatch
 * export, each gated by its own checkbox and querying with the stored calendars and sort order.
 * Stopwatch lap details come from XML parsed by GetLapInfo, and file paths come from getCSVInSd.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.StopWatch;
import com.telmelio.timers4me.provider.LapInfo;
import com.telmelio.timers4me.provider.MyDataBaseAdapter;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ExportDialog extends AlertDialog{
	/**
	 * Used as the SharedPreferences key for the export folder, not as the path itself; when unset,
	 * the folder comes from a string resource.
	 */
	public static final String Log_Export_Path = "sdcard/Timers4Me";
	private Context mContext;
	private Button btnStartTime;
	private Button btnEndTime;
	private CheckBox cbxMailExport;
	private CheckBox mCheckBoxTimerandAlarm;
	private CheckBox mCheckBoxStopWatch;
	private Timers4Me mTimers4Me;
	private Calendar startCalendar = Calendar.getInstance();
	/**
	 * The range bounds are shared by the date pickers, the button labels, both queries and the
	 * file name. They start from TimeFormatter.getStartDatetimeOfDay and getEndDatetimeOfDay.
	 */
	private Calendar endCalendar;
	private SharedPreferences mSharePreference;
	private Builder builder;
	/**
	 * Sort order, passed unchanged to both log queries.
	 */
	private int mDefaultLogOrder;
	
	public ExportDialog(Context context, Timers4Me timers4Me, SharedPreferences sharePreference, int defaultLogOrder) {
		super(context);
		startCalendar.setTime(TimeFormatter.getStartDatetimeOfDay());
		endCalendar = Calendar.getInstance();
		endCalendar.setTime(TimeFormatter.getEndDatetimeOfDay());
		
		mContext = context;
		mTimers4Me=timers4Me;
		mSharePreference=sharePreference;
		mDefaultLogOrder=defaultLogOrder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View outputView = inflater.inflate(R.layout.timerlog_output_dialog, null);
		setView(outputView);
		setTitle(R.string.select_output_title);
		
		// The view goes to this dialog and to the builder; showDialog shows the builder's dialog,
		// so the builder's dialog is the one the user sees.
		builder = new Builder(mContext);
		builder.setView(outputView);
		builder.setTitle(R.string.select_output_title);
		// Views must be looked up before the listeners and labels are set, since both use them.
		findView(outputView);
		setListener();
		setText();
	}  


	/**
	 * Each call adds the buttons to the shared builder and creates a fresh dialog from it.
	 */
	private AlertDialog createDialog() {
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dates are read at click time, so any picker changes made before OK apply.
				Date startDate= startCalendar.getTime();
				Date endDate= endCalendar.getTime();
				
				Cursor logCur;
				if ( mCheckBoxTimerandAlarm.isChecked()) {
					logCur =mTimers4Me.myDataBaseAdapter
									.getAlarmAndTimer(startDate,endDate,mDefaultLogOrder,null);
					
					// A null or empty cursor ends in the no-data toast without touching storage.
					if(logCur!=null && logCur.getCount()>0){
						String logExportPath=mSharePreference.getString(Log_Export_Path, mContext.getString(R.string.default_timer_log_folder));
						
						if(!Environment.getExternalStorageDirectory().canRead()){
							Toast.makeText(mContext, mContext.getString(R.string.no_sdcard), Toast.LENGTH_LONG).show();
						}else{
							// The file name suffix joins the alarm and timer labels, matching the
							// checkbox text set in setText.
							String filename=mContext.getResources().getString(R.string.alarm)+"&&"+mContext.getResources().getString( R.string.timer);
							
							File tempFile = getCSVInSd(logExportPath, startCalendar, endCalendar,filename);
							// The cursor is moved to its first row before the do-while so that row
							// is exported; the count check above guarantees that one exists.
							logCur.moveToFirst();
							try{
								// FileWriter opens without append, so an earlier export over the
								// same range and name is replaced.
								CSVWriter writer = new CSVWriter(new FileWriter(tempFile));
								SimpleDateFormat mDBTimestmpFormat=MyDataBaseAdapter.getDBTimestmpFormat();
								String[] head = { mContext.getString(R.string.output_lable_title)
												, mContext.getString(R.string.output_plannedduration_title)
												, mContext.getString(R.string.output_start_time_title)
												, mContext.getString(R.string.output_end_time_title)
												, mContext.getString(R.string.output_pause_time_title)
												, mContext.getString(R.string.output_snoozed_title)
												, mContext.getString(R.string.output_category_title)};
								writer.writeNext(head);
								// The date display format comes from the app preferences,
								// defaulting to 0, and is passed to TimeFormatter for the start
								// and end columns.
								int format = mContext.getSharedPreferences(Timers4Me.PREFS_NAME, Context.MODE_PRIVATE).getInt("date_format", 0);
								do{
									int catogoty= logCur.getInt(3);								
									// Column 11 is a signed snooze amount. Zero or negative values
									// get a leading minus on their magnitude: -30 becomes "-" plus
									// the period for 30, and 0 becomes "-" plus the period for 0.
									int snoozeDuration = logCur.getInt(11);
									String snoozed;
									if (snoozeDuration>0){
										snoozed = TimeFormatter.getDoubleFormatedTimePeriod(snoozeDuration);
									}else{
										snoozed ="-"+TimeFormatter.getDoubleFormatedTimePeriod(-snoozeDuration);
									}
												
									Date dateStart=mDBTimestmpFormat.parse(logCur.getString(7));
									Date dateEnd=mDBTimestmpFormat.parse(logCur.getString(9));
									// Pause is the wall-clock span in seconds minus columns 10 and
									// 11. For example, a start of 10:00:00 and an end of 10:05:00
									// give 300; with 240 and 30 stored, the pause is 30.
									String pauseString= TimeFormatter.getDoubleFormatedTimePeriod
													((dateEnd.getTime()-dateStart.getTime())/1000 - logCur.getInt(10)-logCur.getInt(11));
													
												
									// Values line up with the header: label (column 4), planned
									// duration (column 10), start, end, pause, snooze, then the
									// localized name of the category in column 3.
									String writeDate[] = {	logCur.getString(4)
													, TimeFormatter.getTotalTimeToDHMS(logCur.getInt(10),mContext)
													, TimeFormatter.format(true,dateStart, format)
													, TimeFormatter.format(true,dateEnd, format)
													, pauseString
													, snoozed
													, EnumManager.EnumCategory.getCategoryByValue(logCur.getInt(3)).getLocalCategoryName(mContext)};
									// category 19 holds stopwatch records, exported separately
									if(catogoty!=19){
										writer.writeNext(writeDate);
									}
								}while(logCur.moveToNext());
								
								Toast.makeText(mContext,mContext.getString(R.string.output_success)+logExportPath+"/"+tempFile.getName(), Toast.LENGTH_LONG).show();
								// Sharing happens only after all rows are written; a failed launch
								// only shows a toast, and the file is kept.
								if (cbxMailExport.isChecked()){
									try{
										final Intent intent = new Intent(Intent.ACTION_SEND);
										intent.putExtra("subject", tempFile.getName());
										intent.putExtra("body", "");
										intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
										intent.setType("application/octet-stream");
										mContext.startActivity(intent);
									}catch(Exception e){
										Toast.makeText(mContext,mContext.getString(R.string.unable_open_mail), Toast.LENGTH_LONG).show();
									}
								}
								
								writer.close();
							}catch(IOException e){
								Toast.makeText(mContext,mContext.getString(R.string.output_failed), Toast.LENGTH_LONG).show();
							}catch(ParseException e){
								Toast.makeText(mContext,mContext.getString(R.string.output_no_data), Toast.LENGTH_LONG).show();
							}
						}
					}else{
						Toast.makeText(mContext,mContext.getString(R.string.output_no_data), Toast.LENGTH_LONG).show();
					}
					// The cursor is closed whether or not anything was exported.
					if (logCur!=null)
						logCur.close();
				}
				// Runs independently after the timer export, with its own cursor and file, so one
				// click can produce both files.
				if(mCheckBoxStopWatch.isChecked()){
					logCur =mTimers4Me.myDataBaseAdapter.getLaplog(startDate,endDate, mDefaultLogOrder,null);
					if(logCur!=null && logCur.getCount()>0){
						String logExportPath=mSharePreference.getString(Log_Export_Path,	mContext.getString(R.string.default_timer_log_folder));
						if(!Environment.getExternalStorageDirectory().canRead()){
							Toast.makeText(mContext, mContext.getString(R.string.no_sdcard), Toast.LENGTH_LONG).show();
						}else{
							String filename=mContext.getResources().getString(R.string.stopwatch);
							File tempFile = getCSVInSd(logExportPath, startCalendar, endCalendar,filename);
							logCur.moveToFirst();
							try{
								CSVWriter writer = new CSVWriter(new FileWriter(tempFile));
								SimpleDateFormat mDBTimestmpFormat=MyDataBaseAdapter.getDBTimestmpFormat();
								String[] head = { mContext.getString(R.string.output_lable_title)
												, mContext.getString(R.string.output_start_time_title)
												, mContext.getString(R.string.output_end_time_title)
												, "total time"
												, mContext.getString(R.string.lap)
												, mContext.getString(R.string.lap)};
								writer.writeNext(head);
								int format = mContext.getSharedPreferences(Timers4Me.PREFS_NAME, Context.MODE_PRIVATE).getInt("date_format", 0);
								do{	
									int catogoty= logCur.getInt(3);
									// Lap data is XML held in the other2 column; rows without it
									// are skipped entirely.
									String data= logCur.getString(logCur.getColumnIndex("other2"));
									if(data!=null){
										String str ="";
										List<LapInfo> list=null;
										InputStream in = new ByteArrayInputStream(data.getBytes("UTF-8"));
										try {
											// A parse failure is printed and leaves the list null,
											// so the row is still written with an empty lap cell.
											list = GetLapInfo(mContext, in);
										} catch (Exception e) {
											e.printStackTrace();
										}
										for(int j=0;list!=null && j<list.size();j++){
											// Entries with id 0 add nothing. Each other lap
											// appends a new line of id, name, lap time and gap
											// time separated by tabs, so the lap cell holds a
											// multi-line block.
											if(list.get(j).getId() ==0){
												
											}else{
												str = str+"\n"+list.get(j).getId()+"\t"+
														  list.get(j).getLapName()+"\t"+
														  StopWatch.getLapString(list.get(j).getLapTime())+"\t"+
														  StopWatch.getLapString(list.get(j).getGapTime());
											}
										}

										String snoozeDuration = String.valueOf(logCur.getInt(11));
										int  hourcount, minutecount, secondcount, millsecondCount;
										String disPlayString;
										Date dateStart=mDBTimestmpFormat.parse(logCur.getString(7));
										Date dateEnd=mDBTimestmpFormat.parse(logCur.getString(9));
										
										// total time is stored in hundredths of a second
										int time=logCur.getInt(10);
										// For example, 372545 hundredths is 3725 seconds: 1 hour,
										// 2 minutes, 5 seconds and 45 hundredths, shown as
										// "01:02:05.45".
										hourcount=0 + time / 100 / 3600;
										minutecount= time/100 % 3600 /60 ;
										secondcount = time/100 % 60 ;
										millsecondCount = time%100 ;
										disPlayString = formatString(hourcount)	+":"+ formatString(minutecount) +":" + formatString(secondcount) +"."+formatString(millsecondCount);
										
										// The fifth value is column 11 as a plain number, and the
										// sixth is the lap block built above.
										String writeDate[] = {	logCur.getString(4)
												, TimeFormatter.format(true,dateStart, format)
												, TimeFormatter.format(true,dateEnd, format)
												, disPlayString
												, snoozeDuration
												, str};
										// Only stopwatch-category rows reach this file, the mirror
										// image of the exclusion in the timer export.
										if(catogoty==19){
											writer.writeNext(writeDate);
										}
									}
								}while(logCur.moveToNext());
								
								Toast.makeText(mContext,mContext.getString(R.string.output_success)+logExportPath+"/"+tempFile.getName(), Toast.LENGTH_LONG).show();
								
								
								if (cbxMailExport.isChecked()){
									try{
										final Intent intent = new Intent(Intent.ACTION_SEND);
										intent.putExtra("subject", tempFile.getName());
										intent.putExtra("body", "");
										intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
										intent.setType("application/octet-stream");
										mContext.startActivity(intent);
									}catch(Exception e){
										Toast.makeText(mContext,mContext.getString(R.string.unable_open_mail), Toast.LENGTH_LONG).show();
									}
								}
								
								writer.close();
								
							}catch(IOException e){
								Toast.makeText(mContext,mContext.getString(R.string.output_failed), Toast.LENGTH_LONG).show();
							}catch(ParseException e){
								Toast.makeText(mContext,mContext.getString(R.string.output_no_data), Toast.LENGTH_LONG).show();
							}
						}
				
					}else{
						Toast.makeText(mContext,mContext.getString(R.string.output_no_data), Toast.LENGTH_LONG).show();
					}
					if (logCur!=null)
						logCur.close();
				}
			}

			
		});
		return builder.create();
	}

	/**
	 * Parses lap XML into LapInfo objects. Each lapdata element opens one entry whose id is its
	 * first attribute; its lapname, laptime and gaptime children fill that entry, and its end tag
	 * appends it to the list. The list is created on START_DOCUMENT, which the parser reports
	 * first. A lap name equal to the text "null" becomes the localized lap label. A non-numeric id
	 * or time throws out to the caller. Child tags must sit inside lapdata, since they write into
	 * the open entry.
	 */
	public static List<LapInfo> GetLapInfo(Context context, InputStream xml) throws Exception{  
        List<LapInfo> lapInfoList = null;  
        LapInfo lapInfo = null;  
        XmlPullParser pullParser = Xml.newPullParser();  
        pullParser.setInput(xml, "utf-8"); 
        
        int event = pullParser.getEventType(); 
        String lapname;
        while(event != pullParser.END_DOCUMENT)
        {
        	switch(event)
            {
                case XmlPullParser.START_DOCUMENT:
                	lapInfoList = new ArrayList<LapInfo>();
                break;
                case XmlPullParser.START_TAG:  
                    if ("lapdata".equals(pullParser.getName())) {  
                    	int id = new Integer(pullParser.getAttributeValue(0)); 
                    	lapInfo = new LapInfo();
                        lapInfo.setId(id);  
                    }  
                    if("lapname".equals(pullParser.getName())){ 
                    	
                    	lapname=pullParser.nextText();
						if(lapname.equals("null")){
				        	lapname=context.getString(R.string.lap);
				        }	
                    	lapInfo.setLapName(lapname);  
                    }  
                    if("laptime".equals(pullParser.getName())){ 
                        String laptime = pullParser.nextText();  
                        lapInfo.setLapTime(Long.parseLong(laptime));  
                    } 
                    
                    if("gaptime".equals(pullParser.getName())){ 
                    	String gaptime = pullParser.nextText();  
                    	lapInfo.setGapTime(Long.parseLong(gaptime));  
                	} 
                    
                 break;  
                case XmlPullParser.END_TAG:  
                    if ("lapdata".equals(pullParser.getName())) {  
                    	lapInfoList.add(lapInfo); 
                    	lapInfo = null;  
                    }  
                    break;  
            } 
            
            event = pullParser.next();
        }
        return lapInfoList;  
    }  
	
	

	/**
	 * Pads single digits to two places: 5 gives "05" and 12 stays "12". Values of 100 or more keep
	 * all their digits.
	 */
	private String formatString(int num) {
		if( num < 10 ) 
			return "0" + num;
		else
			return "" + num;
	}
	
	/**
	 * Each call builds and shows a new dialog from the shared builder.
	 */
	public void showDialog() {
		createDialog().show();
	}
	

	private void findView(View view) {
		btnStartTime = (Button) view.findViewById(R.id.btn_start_time);
		btnEndTime = (Button) view.findViewById(R.id.btn_end_time);
		cbxMailExport = (CheckBox) view.findViewById(R.id.cbx_output_mail);
		mCheckBoxTimerandAlarm= (CheckBox) view.findViewById(R.id.timer_alarm);
		mCheckBoxStopWatch= (CheckBox) view.findViewById(R.id.log_record);
	}
	
	private void setListener() {
		btnStartTime.setOnClickListener(btnClickListener);
		btnEndTime.setOnClickListener(btnClickListener);
	}
	
	private void setText() {
		btnStartTime.setText(mContext.getString(R.string.select_output_start_time) 
							+ " " 
							+ TimeFormatter.formatWithoutTime(startCalendar.getTime()));
		
		btnEndTime.setText(mContext.getString(R.string.select_output_end_time) 
							+ " " 
							+ TimeFormatter.formatWithoutTime(endCalendar.getTime()));
		
		mCheckBoxTimerandAlarm.setText(mContext.getString(R.string.alarm) + "&&" + mContext.getString(R.string.timer));
	}
	
	/**
	 * Both date buttons share this listener. The view id decides which calendar the picker edits,
	 * and the picker opens on that calendar's current date.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_start_time:
				new DatePickerDialog(mContext,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// set(year, month, day) leaves the time-of-day fields alone, so
								// the start keeps the time set in the constructor.
								startCalendar.set(year, monthOfYear, dayOfMonth);
								btnStartTime
										.setText(mContext.getString(R.string.select_output_start_time)
												+ " "
												+ TimeFormatter
														.formatWithoutTime(startCalendar
																.getTime()));
							}

						}, startCalendar.get(Calendar.YEAR),
						startCalendar.get(Calendar.MONTH), startCalendar
								.get(Calendar.DATE)).show();
				break;
			case R.id.btn_end_time:
				new DatePickerDialog(mContext,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Likewise, the end keeps the time of day set in the constructor.
								endCalendar.set(year, monthOfYear, dayOfMonth);
								btnEndTime
										.setText(mContext.getString(R.string.select_output_end_time)
												+ " "
												+ TimeFormatter
														.formatWithoutTime(endCalendar
																.getTime()));
							}
						},  endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DATE)).show();
				break;
			}
		}
	};
	
	/**
	 * Creates the folder if it is not already a directory; any failure there is only printed. It
	 * then returns, without creating it, a file named start~endNAME.csv, with both dates formatted
	 * as yy-MM-dd.
	 */
	public File getCSVInSd(String folderPath, Calendar start, Calendar end, String FileName) {
		File fPath = new File(folderPath);
		try{
			if (!fPath.isDirectory()) {
				fPath.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
		File logFile = new File(folderPath+"/"+sdf.format(start.getTime())+"~"+sdf.format(end.getTime()) +FileName+".csv");
		return logFile;
	}
}
