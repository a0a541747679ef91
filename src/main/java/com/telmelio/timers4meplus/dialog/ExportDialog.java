/*
 * Builds an export dialog that writes logged timer, alarm and stopwatch records for a chosen date
 * range to CSV files in a folder the user picked earlier, and can pass each new file to a share
 * chooser. The constructor inflates the layout, binds the date buttons and checkboxes, and sets
 * the default range to today. The date pickers then change startCalendar and endCalendar in place.
 * showDialog builds a separate AlertDialog from the stored builder. Its OK handler queries the
 * database adapter for the range and writes one CSV per checked box through opencsv; for stopwatch
 * rows it first parses each row's lap XML with GetLapInfo.
 */
package com.telmelio.timers4meplus.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import au.com.bytecode.opencsv.CSVWriter;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.StopWatch;
import com.telmelio.timers4meplus.provider.LapInfo;
import com.telmelio.timers4meplus.provider.MyDataBaseAdapter;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.TimeFormatter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ExportDialog extends AlertDialog
{
    /**
     * Used for inflating, string lookups, toasts, the content resolver and starting the share
     * chooser.
     */
    private final Context                  mContext;

    /**
     * Supplies myDataBaseAdapter, which the OK handler queries for both kinds of export.
     */
    private final Timers4MePlus            mTimers4Me;
    /**
     * Holds the folder tree URI under "export_location_uri". The date format is read from a
     * different preferences file, opened by name in the OK handler.
     */
    private final SharedPreferences        mSharePreference;

    private Button                         btnStartTime;
    private Button                         btnEndTime;
    private CheckBox                       cbxMailExport;
    /**
     * Controls the timer and alarm export; setText labels it with the alarm and timer strings
     * joined by "&&".
     */
    private CheckBox                       mCheckBoxTimerAndAlarm;
    /**
     * Bound to R.id.log_record; when checked, the OK handler writes the stopwatch CSV.
     */
    private CheckBox                       mCheckboxStopWatch;
    /**
     * Carries the same inflated view and title as this dialog; createDialog adds the buttons and
     * builds the dialog that is actually shown.
     */
    private final AlertDialog.Builder               builder;

    /**
     * Mutable range bounds shared by the date pickers, setText, createFilename and the OK handler,
     * so a picked date takes effect in later exports.
     */
    private final Calendar                          startCalendar = Calendar.getInstance();
    private final Calendar                          endCalendar;

    
    /**
     * Dispatches on the clicked view's id, so one listener serves both date buttons.
     */
    View.OnClickListener                   btnClickListener = new View.OnClickListener()
    {
        public void onClick(final View v)
        {
            switch (v.getId())
            {
            case R.id.btn_start_time:
                // Calendar.set(year, month, day) leaves the hour fields alone, so the start keeps
                // the time of day the constructor gave it and only the date moves. The picker
                // opens on the current start date.
                new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
                    startCalendar.set(year, month, dayOfMonth);
                    // Refreshes the button label with the same prefix and format as setText, so
                    // the label matches the stored range.
                    btnStartTime.setText(mContext.getString(R.string.select_output_start_time) + " " + TimeFormatter.formatWithoutTime(startCalendar.getTime()));
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.btn_end_time:
                // Same as the start picker, but it moves the end date and keeps the end-of-day
                // time set in the constructor.
                new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
                    endCalendar.set(year, month, dayOfMonth);
                    btnEndTime.setText(mContext.getString(R.string.select_output_end_time) + " " + TimeFormatter.formatWithoutTime(endCalendar.getTime()));
                }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();

                break;
            }
        }
    };

    /**
     * Sort order passed unchanged to both database queries.
     */
    private final int mDefaultLogOrder;

    /**
     * Order matters: the calendars must be set before setText reads them, and findView must run
     * before setListener and setText, because both use the fields it fills.
     */
    public ExportDialog(final Context context, final Timers4MePlus timers4Me, final SharedPreferences sharePreference, final int logOrder)
    {
        super(context);

        startCalendar.setTime(TimeFormatter.getStartDatetimeOfDay());//默认开始日期为当天
        endCalendar = Calendar.getInstance();   
        endCalendar.setTime(TimeFormatter.getEndDatetimeOfDay());//默认结束日期为当天

        this.mContext = context;
        this.mTimers4Me = timers4Me;
        this.mSharePreference = sharePreference;
        this.mDefaultLogOrder = logOrder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and shared by this dialog and the builder. Only the dialog
        // from createDialog is shown through showDialog.
        View mView = inflater.inflate(R.layout.timerlog_output_dialog, null);
        setView(mView);
        setTitle(R.string.select_output_title);
        builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        builder.setTitle(R.string.select_output_title);

        findView(mView);
        setListener();
        setText();
    }

    /**
     * Formats both bounds as two-digit year, month and day, joins them with "~" and appends the
     * suffix as given. Callers add ".csv" afterwards, so the suffix is only a label such as the
     * localized stopwatch name.
     */
    public String createFilename(final Calendar start, final Calendar end, final String suffix)
    {
        final SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
        return format.format(start.getTime()) + "~" + format.format(end.getTime()) + suffix;
    }

    /**
     * Sends the document URI as EXTRA_STREAM. The read grant flag lets the receiving app open the
     * content URI without its own access to the export folder.
     */
    private void sendExportedDataByEmail(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND); // 设置Intent
        intent.putExtra(Intent.EXTRA_SUBJECT, "Exported Data");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/csv");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授权读取文件

        mContext.startActivity(Intent.createChooser(intent, "Send email..."));
    }


    /**
     * Pull-parses lap XML into LapInfo objects. A lapdata start tag creates a LapInfo whose id
     * comes from its first attribute. Nested lapname, laptime and gaptime tags fill that object,
     * so they must appear inside a lapdata element. The lapdata end tag appends the object. Parse
     * and number errors are thrown to the caller.
     */
    public static List<LapInfo> GetLapInfo(Context context, InputStream xml)throws Exception 
    {
        XmlPullParser parser = Xml.newPullParser(); //创建XML pull解析器
        parser.setInput(xml, "utf-8"); //从输入流中读取和使用parser定义的解析器，预定义的字符换编码utf-8
        int eventType = parser.getEventType();//获取当前事件
        LapInfo chapter = null;
        List<LapInfo> MyDataList = null;
        // Each pass handles the current event, then advances with parser.next() at the bottom of
        // the loop. The loop ends at END_DOCUMENT.
        while (eventType != XmlPullParser.END_DOCUMENT) 
        {
            switch (eventType) 
            {
                case XmlPullParser.START_DOCUMENT:
                    // The parser starts on START_DOCUMENT, so the list is created before any
                    // element is read. A document with no lapdata elements therefore returns an
                    // empty list.
                    MyDataList = new ArrayList<LapInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("lapdata".equals(parser.getName())) 
                    {
                        int lastid=Integer.parseInt(parser.getAttributeValue(0));   //读取第一个属性的值作为ID
                        chapter = new LapInfo();
                        chapter.setId(lastid);
                    }
                    // nextText consumes the element's text and moves to its end tag. A stored
                    // literal "null" is shown as the localized lap name instead.
                    if ("lapname".equals(parser.getName()))
                    {
                        String tmpstr=parser.nextText();
                        if (tmpstr.equals("null"))
                            tmpstr=context.getString(R.string.lap);
                        chapter.setLapName(tmpstr);
                    }
                    if ("laptime".equals(parser.getName()))
                    {
                        // Lap and gap times are parsed as longs. They are later turned into text
                        // by StopWatch.getLapString.
                        chapter.setLapTime(Long.parseLong(parser.nextText()));
                    }
                    if ("gaptime".equals(parser.getName()))
                    {
                        chapter.setGapTime(Long.parseLong(parser.nextText()));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("lapdata".equals(parser.getName())) {
                        // The object is appended only when its closing tag is reached. chapter is
                        // then cleared so the next lapdata starts fresh.
                        MyDataList.add(chapter);
                        chapter = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return MyDataList;
    }

    /**
     * Each call sets both buttons on the shared builder and creates a new dialog. All export work
     * runs in the OK handler when the user confirms.
     */
    private AlertDialog createDialog()
    {
        final AlertDialog dlg;

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {

        });

        // Runs the timer and alarm export first, then the stopwatch export. Any early return
        // inside this lambda, such as a missing folder URI, ends the whole handler, so the
        // stopwatch export is skipped as well.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            final Date startTime = startCalendar.getTime();
            final Date endTime = endCalendar.getTime();
            Cursor alarmout = null;
            if( mCheckBoxTimerAndAlarm.isChecked())
            {
                try
                {
                    // Fetches timer and alarm rows between the two calendar instants. An empty or
                    // null cursor leads to the no-data toast instead of creating a file.
                    alarmout = mTimers4Me.myDataBaseAdapter.getAlarmAndTimer(startTime, endTime, mDefaultLogOrder, null);
                    if (alarmout != null && alarmout.getCount() > 0)
                    {
                        String filename = null; // Filename for storing log data

                        // Get the directory URI from SharedPreferences
                        String directoryUriString = mSharePreference.getString("export_location_uri", null);

                        if (directoryUriString == null) {
                            // If the URI is not set, handle it appropriately
                            Toast.makeText(mContext, "Export path not set", Toast.LENGTH_SHORT).show();
                            return; // Exit the method if no directory is set
                        }

                        // Convert the directory URI string to a Uri object
                        Uri directoryUri = Uri.parse(directoryUriString);

                        // Obtain DocumentFile from directory URI
                        DocumentFile directory = DocumentFile.fromTreeUri(mContext, directoryUri);
                        if (directory != null && directory.canWrite()) { // Additional check to ensure directory is writable
                            String append = mContext.getResources().getString(R.string.alarm)+"&&"+mContext.getResources().getString(R.string.timer);

                            // The file name combines the date range with the localized alarm and
                            // timer names and a .csv extension.
                            filename = createFilename(startCalendar, endCalendar, append) + ".csv";

                            // createFile returns null when the provider can't create the document;
                            // the handler then reports failure and stops.
                            DocumentFile newDocument = directory.createFile("text/csv", filename);
                            if (newDocument == null)
                            {
                                Toast.makeText(mContext, mContext.getString(R.string.output_failed), Toast.LENGTH_LONG).show();
                                return;
                            }
                            Uri fileUri = newDocument.getUri();

                            // try-with-resources closes the output stream. cvsWriter.close() below
                            // also flushes the buffered writer before the success toast.
                            try (OutputStream os =  mContext.getContentResolver().openOutputStream(fileUri))
                            {
                                CSVWriter cvsWriter = new CSVWriter(new OutputStreamWriter(os));
                                SimpleDateFormat df = MyDataBaseAdapter.getDBTimestmpFormat();

                                String[] NamePara = {mContext.getString(R.string.output_lable_title),mContext.getString(R.string.output_plannedduration_title),
                                        mContext.getString(R.string.output_start_time_title),mContext.getString(R.string.output_end_time_title),
                                        mContext.getString(R.string.output_pause_time_title),mContext.getString(R.string.output_snoozed_title),
                                        mContext.getString(R.string.output_category_title)};

                                // Fixed cursor column indices that getInt and getString use below.
                                // They must match the column order returned by getAlarmAndTimer.
                                int labelColumn = 4; //sqlite column 4
                                int categoryColumn = 3;
                                int plannedDurationColumn = 10;
                                int pauseTimeColumn = 11;
                                int startTimeColumn = 7;
                                int endTimeColumn =9;
                                cvsWriter.writeNext(NamePara);
                                SharedPreferences sharedPreference = mContext.getSharedPreferences(Timers4MePlus.PREFS_NAME, Context.MODE_PRIVATE);
                                // Date display style read from the app's named preferences,
                                // defaulting to 0. It is passed to TimeFormatter.format for the
                                // start and end columns.
                                int dateformat = sharedPreference.getInt("date_format", 0);

                                // moveToFirst is checked so that a cursor with no first row still
                                // gets the header row.
                                if (alarmout.moveToFirst())
                                {
                                    do
                                    {
                                        String[] spl=new String[7];
                                        int category_value=alarmout.getInt(categoryColumn);

                                        String snoozedTime = "";
                                        int snoozedTimeDB = alarmout.getInt(pauseTimeColumn);
                                        // A value of zero or less gets a leading "-" and is
                                        // formatted as a positive period. For example, -45 is
                                        // written as "-" followed by the formatting of 45.
                                        if (snoozedTimeDB <= 0) {
                                            snoozedTime = "-" + TimeFormatter.getDoubleFormatedTimePeriod(-snoozedTimeDB);
                                        } else {
                                            snoozedTime = TimeFormatter.getDoubleFormatedTimePeriod(snoozedTimeDB);
                                        }
                                        java.util.Date StartDatetime=df.parse(alarmout.getString(startTimeColumn));
                                        java.util.Date EndDatetime=df.parse(alarmout.getString(endTimeColumn));
                                        // Elapsed seconds between the stored timestamps, minus the
                                        // planned duration. Example: a start-to-end gap of 700 s
                                        // with a planned 600 gives 100. Subtracting a pause of 30
                                        // in the next line then formats 70.
                                        long TotalTimeData= (EndDatetime.getTime()-StartDatetime.getTime())/1000 - alarmout.getInt(plannedDurationColumn);
                                        String TotalTimeStr=  TimeFormatter.getDoubleFormatedTimePeriod(TotalTimeData - alarmout.getInt(pauseTimeColumn));

                                        spl[0]=alarmout.getString(labelColumn);
                                        spl[1]=TimeFormatter.getTotalTimeToDHMS(alarmout.getInt(plannedDurationColumn), mContext);
                                        spl[2]=TimeFormatter.format(true, StartDatetime, dateformat);
                                        spl[3]=TimeFormatter.format(true, EndDatetime, dateformat);
                                        spl[4]=TotalTimeStr;
                                        spl[5]=snoozedTime;
                                        // Turns the stored category number into its enum, then
                                        // into a localized name for the last column.
                                        spl[6]=EnumManager.EnumCategory.getCategoryByValue(alarmout.getInt(categoryColumn)).getLocalCategoryName(mContext);

                                        // category 19 rows go to the stopwatch export instead
                                        if (category_value != 19) {
                                            cvsWriter.writeNext(spl);
                                        }

                                    } while (alarmout.moveToNext());
                                }

                                cvsWriter.close();
                                Toast.makeText(mContext, mContext.getString(R.string.output_success),Toast.LENGTH_LONG).show();

                                if(cbxMailExport.isChecked() == true) {
                                    sendExportedDataByEmail(fileUri);
                                }
                            } catch (IOException e) {
                                Toast.makeText(mContext, mContext.getString(R.string.output_failed), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        } else {
                            // Handle the case where the directory is not accessible
                            Toast.makeText(mContext, "Can't access the folder or it's not writable", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                        Toast.makeText(mContext, mContext.getString(R.string.output_no_data),Toast.LENGTH_LONG).show();

                    // Closes the cursor on the normal path, both after writing and after the
                    // no-data toast.
                    if(alarmout != null){
                        alarmout.close();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getString(R.string.output_no_data),Toast.LENGTH_LONG).show();
                }
            }

            //stopwatch save
            if( mCheckboxStopWatch.isChecked())
            {
                // The cursor is a resource of this try, so it is closed even when an exception
                // leaves the block. A null cursor is allowed here and falls through to the no-data
                // toast.
                try(Cursor cursor1  = mTimers4Me.myDataBaseAdapter.getLaplog(startTime, endTime, mDefaultLogOrder, null))
                {
                    if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst())
                    {
                        String filename = null; // Filename for storing log data
                        Uri fileUri = null;

                        // Get the directory URI from SharedPreferences
                        String directoryUriString = mSharePreference.getString("export_location_uri", null);

                        if (directoryUriString == null) {
                            // If the URI is not set, handle it appropriately
                            Toast.makeText(mContext, "Export path not set", Toast.LENGTH_SHORT).show();
                            return; // Exit the method if no directory is set
                        }

                        // Convert the directory URI string to a Uri object
                        Uri directoryUri = Uri.parse(directoryUriString);

                        // Obtain DocumentFile from directory URI
                        DocumentFile directory = DocumentFile.fromTreeUri(mContext, directoryUri);
                        // Unlike the timer export, this path returns early when the folder is
                        // missing or not writable, so nothing below runs.
                        if (directory == null || !directory.canWrite()) { // Additional check to ensure directory is writable
                            // Handle the case where the directory is not accessible
                            Toast.makeText(mContext, "Can't access the folder or it's not writable", Toast.LENGTH_SHORT).show();
                            return; // Exit the method if the directory is not accessible
                        }

                        String append = mContext.getResources().getString(R.string.stopwatch);

                        filename = createFilename(startCalendar, endCalendar, append) + ".csv";

                        DocumentFile newDocument = directory.createFile("text/csv", filename);
                        if (newDocument == null)
                        {
                            Toast.makeText(mContext, mContext.getString(R.string.output_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                        fileUri = newDocument.getUri();

                        try(OutputStream os =  mContext.getContentResolver().openOutputStream(fileUri))
                        {
                            CSVWriter cvsWriter = new CSVWriter(new OutputStreamWriter(os));

                            SimpleDateFormat df = MyDataBaseAdapter.getDBTimestmpFormat();

                            // Six header cells; the lap string appears twice, and the last column
                            // holds the multi-line lap text built below.
                            String[] NamePara = {mContext.getString(R.string.output_lable_title),mContext.getString(R.string.output_start_time_title),
                                    mContext.getString(R.string.output_end_time_title),"total time",mContext.getString(R.string.lap),mContext.getString(R.string.lap)};
                            // Same column indices as the timer export, so getLaplog must return
                            // the same column layout.
                            int labelColumn = 4; //sqlite column 4
                            int categoryColumn = 3;
                            int plannedDurationColumn = 10;
                            int pauseTimeColumn = 11;
                            int startTimeColumn = 7;
                            int endTimeColumn =9;
                            cvsWriter.writeNext(NamePara);
                
                            SharedPreferences sharedPreference = mContext.getSharedPreferences(Timers4MePlus.PREFS_NAME, Context.MODE_PRIVATE);
                            int dateformat = sharedPreference.getInt("date_format", 0);
                            // The do-while runs on the first row without moving, because the if
                            // condition above has already called moveToFirst.
                            do
                            {
                                String LapNameText="";
                                int category_value=cursor1.getInt(categoryColumn);

                                ByteArrayInputStream xmlSubInputStream=null;
                                List<LapInfo> infoList = null;
                                int otherColumnIndex = -1;
                                // rows without lap data are skipped
                                if ((otherColumnIndex = cursor1.getColumnIndex("other2")) != -1 &&
                                        cursor1.getString(otherColumnIndex)!=null)
                                {
                                    xmlSubInputStream = new ByteArrayInputStream((cursor1.getString(otherColumnIndex)).getBytes(StandardCharsets.UTF_8));
                                    // If parsing fails, infoList is left empty and the row is
                                    // written without lap text.
                                    try {
                                        infoList = GetLapInfo(mContext, xmlSubInputStream);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        infoList = new ArrayList<LapInfo>();
                                    }
                                    for (int i=0;i<infoList.size();i++)
                                    {
                                        // Entries with id 0 add nothing. Each other lap adds a new
                                        // line holding its id, name, lap time and gap time,
                                        // separated by tabs.
                                        if (infoList.get(i).getId()==0)
                                            continue;
                                        LapNameText=LapNameText+"\n"+infoList.get(i).getId()+"\t"+infoList.get(i).getLapName()+"\t"
                                            +StopWatch.getLapString(infoList.get(i).getLapTime()) + "\t"
                                            + StopWatch.getLapString(infoList.get(i).getGapTime());
                                    }

                                    // Written as the raw stored integer, without time formatting.
                                    String sPauseTime = String.valueOf(cursor1.getInt(pauseTimeColumn));
                                    java.util.Date StartDatetime=df.parse(cursor1.getString(startTimeColumn));
                                    java.util.Date EndDatetime=df.parse(cursor1.getString(endTimeColumn));
                                    // The planned duration column is treated as hundredths of a
                                    // second. Example: 372550 gives hours 1, minutes
                                    // 372550/100%3600/60 = 2, seconds 3725%60 = 5 and hundredths
                                    // 50, which becomes "01:02:05.50".
                                    int d1=cursor1.getInt(plannedDurationColumn);
                                    int BaseTime=d1/360000;
                                    int tmp2= d1/100%3600/60;
                                    int tmp3=d1/100%60;
                                    int tmp4=d1%100;
                                    String basetimeStr=  formatString(BaseTime)+":"+
                                            formatString(tmp2)+":"+
                                            formatString(tmp3)+"."+formatString(tmp4);

                                    String[] spl=new String[6];
                                    spl[0]=cursor1.getString(labelColumn);
                                    spl[1]=TimeFormatter.format(true, StartDatetime, dateformat);
                                    spl[2]=TimeFormatter.format(true, EndDatetime, dateformat);
                                    spl[3]=basetimeStr;
                                    spl[4]=sPauseTime;
                                    spl[5]=LapNameText;
                                    // only category 19 rows are exported here
                                    if (category_value == 19)
                                    {
                                        cvsWriter.writeNext(spl);}
                                }

                            } while (cursor1.moveToNext());

                            // Closing the writer flushes the CSV before the success toast and the
                            // optional share.
                            cvsWriter.close();
                            Toast.makeText(mContext, mContext.getString(R.string.output_success), Toast.LENGTH_LONG).show();

                            if(cbxMailExport.isChecked() == true) {
                                sendExportedDataByEmail(fileUri);
                            }
                            // Closing this cursor here is harmless: the try-with-resources that
                            // owns it closes it again when the block exits.
                            cursor1.close();
                        }
                        catch (IOException | ParseException e) {
                            Toast.makeText(mContext, mContext.getString(R.string.output_failed), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                    else
                        Toast.makeText(mContext, mContext.getString(R.string.output_no_data),Toast.LENGTH_LONG).show();
                }
            }

        });

        dlg = builder.create();
        return dlg;
    }
    
    /**
     * Pads numbers below 10 with one leading zero, so 5 becomes "05" and 12 stays "12". Used for
     * every field of the hh:mm:ss.cc duration.
     */
    private String formatString(final int num)
    {
        if (num<10)
            return "0"+num;
        return num+"";
    }

    /**
     * Shows the builder's dialog, not this instance, so the OK and Cancel buttons exist only on
     * the dialog shown here.
     */
    public void showDialog()
    {
        createDialog().show();
    }

    private void findView(final View view)
    {
        // The ids must exist in timerlog_output_dialog, because every later method uses these
        // fields without null checks.
        this.btnStartTime = (Button) view.findViewById(R.id.btn_start_time);
        this.btnEndTime = (Button) view.findViewById(R.id.btn_end_time);
        this.cbxMailExport = (CheckBox) view.findViewById(R.id.cbx_output_mail);
        this.mCheckBoxTimerAndAlarm  =(CheckBox) view.findViewById(R.id.timer_alarm);
        this.mCheckboxStopWatch = (CheckBox) view.findViewById(R.id.log_record);
    }

    private void setListener()
    {
        // Both date buttons share one listener, which tells them apart by view id.
        btnStartTime.setOnClickListener(btnClickListener);
        btnEndTime.setOnClickListener(btnClickListener);
    }

    private void setText()
    {
        // Shows the initial range from the constructor. The date pickers later rewrite these
        // labels with the same pattern.
        btnStartTime.setText(mContext.getString(R.string.select_output_start_time) + " " + TimeFormatter.formatWithoutTime(startCalendar.getTime()));
        btnEndTime.setText(mContext.getString(R.string.select_output_end_time) + " " + TimeFormatter.formatWithoutTime(endCalendar.getTime()));
        mCheckBoxTimerAndAlarm.setText(mContext.getString(R.string.alarm) + "&&" + mContext.getString(R.string.timer));
    }
}
