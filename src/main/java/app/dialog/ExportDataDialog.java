/*
 * Holds the export options for a timer log: a start and end date, each on a button, plus three
 * check boxes. Both date buttons share one ClickActionListener, and DateSetListener writes picked
 * dates back into startDate, endDate and the button labels. showExportConfirm builds the dialog
 * actually shown from builder, which was given the same inflated view, with OK handled by
 * DialogClickListener3 kind 5. shareExport sends a file URI as CSV through a chooser, and static
 * helpers parse lap XML and format dates.
 */
package app.dialog;

import app.alarm.Lap;
import app.timer.DateTimeFormats;
import app.ui.ClickActionListener;
import app.ui.DialogClickListener3;
import app.ui.DialogDismissListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.TimerLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ExportDataDialog
extends AlertDialog {
    public static final int version = 0;
    public final AlertDialog.Builder builder;
    public final Button endButton;
    public final Calendar endDate;
    public final Timers4MePlus app;
    public final SharedPreferences prefs;
    public final Button startButton;
    public final Calendar startDate;
    public final CheckBox autoStartBox;
    public final CheckBox showIconBox;
    public final CheckBox otherBox;
    public final TimerLog log;
    public final int timerIndex;

    /**
     * Pull-parses lap XML. START_DOCUMENT (0) creates the list. Each lapdata start tag (2) makes a
     * Lap whose id is its first attribute, and lapname, laptime and gaptime fill it. The lapdata
     * end tag (3) appends it, and the loop ends at END_DOCUMENT (1). E.g. a lapdata with attribute
     * 3, lapname "null" and laptime 1500 yields one Lap with id 3, the localized lap name and
     * lapTime 1500.
     */
    public static ArrayList parseLapData(TimerLog timerLog, ByteArrayInputStream byteArrayInputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(byteArrayInputStream, "utf-8");
        int n2 = parser.getEventType();
        Lap lap = null;
        ArrayList<Lap> arrayList = null;
        while (n2 != 1) {
            switch (n2) {
                default: {
                    n2 = parser.next();
                    break;
                }
                case 3: {
                    if ("lapdata".equals(parser.getName())) {
                        arrayList.add(lap);
                        lap = null;
                    }
                    n2 = parser.next();
                    break;
                }
                case 2: {
                    if ("lapdata".equals(parser.getName())) {
                        // The attribute is read by position, not name: whatever comes first on the
                        // tag becomes the id.
                        int n = Integer.parseInt(parser.getAttributeValue(0));
                        lap = new Lap();
                        lap.id = n;
                    }
                    if ("lapname".equals(parser.getName())) {
                        String lapName = parser.nextText();
                        // The literal text "null" is replaced by the localized default lap name.
                        if (lapName.equals("null")) {
                            lapName = timerLog.getString(R.string.lap);
                        }
                        lap.lapName = lapName;
                    }
                    if ("laptime".equals(parser.getName())) {
                        // Non-numeric text makes parseLong throw NumberFormatException, which
                        // propagates to the caller.
                        lap.lapTime = Long.parseLong(parser.nextText());
                    }
                    if ("gaptime".equals(parser.getName())) {
                        long gapTime = Long.parseLong(parser.nextText());
                        lap.gapTime = gapTime;
                    }
                    n2 = parser.next();
                    break;
                }
                case 0: {
                    arrayList = new ArrayList<Lap>();
                    n2 = parser.next();
                    break;
                }
            }
        }
        return arrayList;
    }

    public ExportDataDialog(TimerLog timerLog, Timers4MePlus timers4MePlus, SharedPreferences sharedPreferences, int n) {
        super(timerLog);
        // Kind 11 is shared by both date buttons; DateSetListener's mode decides which date a pick
        // changes.
        ClickActionListener clickActionListener = new ClickActionListener(this, 11);
        // The range starts at the values from DateTimeFormats.startOfDay and endOfDay, before any
        // date is picked.
        this.startDate = Calendar.getInstance();
        this.startDate.setTime(DateTimeFormats.startOfDay());
        this.endDate = Calendar.getInstance();
        this.endDate.setTime(DateTimeFormats.endOfDay());
        this.log = timerLog;
        this.app = timers4MePlus;
        this.prefs = sharedPreferences;
        this.timerIndex = n;
        LayoutInflater layoutInflater = (LayoutInflater)timerLog.getSystemService("layout_inflater");
        View view = layoutInflater.inflate(R.layout.timerlog_output_dialog, null);
        this.setView(view);
        this.setTitle(R.string.select_output_title);
        // builder gets the same view that was set on this dialog; it is used later by
        // showExportConfirm.
        this.builder = new AlertDialog.Builder(timerLog);
        this.builder.setView(view);
        this.builder.setTitle(R.string.select_output_title);
        this.startButton = (Button)view.findViewById(R.id.pick_from);
        this.endButton = (Button)view.findViewById(R.id.pick_until);
        this.autoStartBox = (CheckBox)view.findViewById(R.id.export_auto_start_box);
        this.showIconBox = (CheckBox)view.findViewById(R.id.export_show_icon_box);
        this.otherBox = (CheckBox)view.findViewById(R.id.export_other_box);
        this.startButton.setOnClickListener(clickActionListener);
        this.endButton.setOnClickListener(clickActionListener);
        this.startButton.setText(timerLog.getString(R.string.select_start_date) + " " + DateTimeFormats.formatDateSlash(this.startDate.getTime()));
        this.endButton.setText(timerLog.getString(R.string.select_end_date) + " " + DateTimeFormats.formatDateSlash(this.endDate.getTime()));
        // The label joins the two localized names with a literal "&&".
        this.showIconBox.setText(timerLog.getString(R.string.alarm) + "&&" + timerLog.getString(R.string.timer));
    }

    public static String formatDateRange(Calendar calendar, Calendar calendar2, String string) {
        // Pattern yy-MM-dd: two-digit year, month and day, with the two dates joined by "~" and
        // the suffix added unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
        return simpleDateFormat.format(calendar.getTime()) + "~" + simpleDateFormat.format(calendar2.getTime()) + string;
    }

    /**
     * Pads numbers below 10 to two characters; e.g. 7 gives "07" and 12 gives "12".
     */
    public static String padTwoDigits(int n) {
        if (n < 10) {
            return "0" + n;
        }
        return "" + n;
    }

    public final void shareExport(Uri uri) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", "Exported Data");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("application/csv");
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the chosen app may read the shared URI.
        intent.addFlags(1);
        Intent chooser = Intent.createChooser(intent, "Send email...");
        this.log.startActivity(chooser);
    }

    public final void showExportConfirm() {
        // Buttons are set on the shared builder, so each call replaces them before a new dialog is
        // created and shown.
        AlertDialog.Builder builder = this.builder;
        builder.setNegativeButton(R.string.cancel, new DialogDismissListener(5));
        builder.setPositiveButton(R.string.ok, new DialogClickListener3(this, 5));
        builder.create().show();
    }
}
