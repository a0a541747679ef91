/*
 * Holds one alarm as public fields, filled either from a database cursor by fixed column positions
 * or with defaults by the no-argument constructor, and written to a Parcel so an alarm can travel
 * inside an Intent. The cursor form keeps the ringtone as a text column, while the Parcel form
 * writes a Uri plus an explicit silent flag. getDisplayName shows the label, or the localized
 * category name when the label is empty.
 */
package app.alarm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.timer.Category;
import parcel.ParcelCreator;

import java.util.Calendar;

public final class Alarm implements Parcelable {
    /**
     * Reading back from a Parcel is left to ParcelCreator; whatever it reads must follow the exact
     * order writeToParcel writes in.
     */
    public static final Parcelable.Creator<Alarm> CREATOR = new ParcelCreator(15);
    public int id;
    public int hour;
    public int minute;
    public boolean enabled;
    public DaysOfWeek days;
    public Uri ringtone;
    public int category;
    public int snoozeCount;
    public int volume;
    public boolean vibrate;
    public long createdTime;
    public String label;
    public String imagePath;
    public String txt;
    public String engine;
    public String par_eng;
    public String par_tr;
    public int par_ru;
    public int alertType;
    public long extraTwo;
    public int extraThree;
    public long extraFour;
    public boolean extraFive;
    public boolean extraSix;
    public boolean extraSeven;
    public boolean extraEight;
    public boolean extraNine;
    public long extraTen;
    public int extraEleven;
    public int extraTwelve;
    public int extraThirteen;
    public int extraFourteen;
    public int extraFifteen;
    public int extraSixteen;
    public int extraSeventeen;
    public int extraEighteen;
    public long extraNineteen;
    public int extraTwenty;
    public boolean silent;
    /** 1 while ClockTimerFragmentActivity saves an alarm it has just created; not stored. */
    public int newAlarmFlag;

    /**
     * Reads by position, so the producing query must return columns in this order, id at 0 up to
     * extraTwenty at 37. Columns 5 and 6 are true only for exactly 1, while columns 22 to 26 are
     * true for any positive value: a stored 2 gives false for vibrate but true for extraFive.
     */
    public Alarm(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.vibrate = cursor.getInt(5) == 1;
        this.hour = cursor.getInt(1);
        this.minute = cursor.getInt(2);
        this.days = new DaysOfWeek(cursor.getInt(3));
        this.createdTime = cursor.getLong(4);
        this.enabled = cursor.getInt(6) == 1;
        this.label = cursor.getString(7);
        this.category = cursor.getInt(9);
        this.imagePath = cursor.getString(10);
        this.txt = cursor.getString(11);
        this.snoozeCount = cursor.getInt(12);
        this.engine = cursor.getString(13);
        // Column 8 is the ringtone text; it is read here but only interpreted after all the other
        // columns.
        String string = cursor.getString(8);
        this.par_eng = cursor.getString(14);
        this.par_tr = cursor.getString(15);
        this.volume = cursor.getInt(16);
        this.par_ru = cursor.getInt(17);
        this.alertType = cursor.getInt(18);
        this.extraTwo = cursor.getLong(19);
        this.extraThree = cursor.getInt(20);
        this.extraFour = cursor.getLong(21);
        this.extraFive = cursor.getInt(22) > 0;
        this.extraSix = cursor.getInt(23) > 0;
        this.extraSeven = cursor.getInt(24) > 0;
        this.extraEight = cursor.getInt(25) > 0;
        this.extraNine = cursor.getInt(26) > 0;
        this.extraTen = cursor.getLong(27);
        this.extraEleven = cursor.getInt(28);
        this.extraTwelve = cursor.getInt(29);
        this.extraThirteen = cursor.getInt(30);
        this.extraFourteen = cursor.getInt(31);
        this.extraFifteen = cursor.getInt(32);
        this.extraSixteen = cursor.getInt(33);
        this.extraSeventeen = cursor.getInt(34);
        this.extraEighteen = cursor.getInt(35);
        this.extraNineteen = cursor.getLong(36);
        this.extraTwenty = cursor.getInt(37);
        // The literal "silent" sets silent and leaves ringtone at its field default. Null or empty
        // text also counts as silent. Any other text is parsed as a Uri.
        if ("silent".equals(string)) {
            this.silent = true;
        } else if (string == null || string.length() == 0) {
            this.ringtone = null;
            this.silent = true;
        } else {
            this.ringtone = Uri.parse(string);
            this.silent = false;
        }
    }

    public final String getDisplayName(Context context) {
        String str = this.label;
        // A null or empty label falls back to the localized name of the alarm's category.
        if (str == null || str.length() == 0) {
            return Category.getCategoryByValue(this.category).getLocalCategoryName(context);
        }
        return this.label;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.vibrate ? 1 : 0);
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        parcel.writeInt(this.days.mask);
        parcel.writeLong(this.createdTime);
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeString(this.label);
        parcel.writeParcelable(this.ringtone, i);
        parcel.writeInt(this.silent ? 1 : 0);
        parcel.writeInt(this.category);
        parcel.writeString(this.imagePath);
        parcel.writeString(this.txt);
        parcel.writeInt(this.snoozeCount);
        parcel.writeString(this.engine);
        parcel.writeString(this.par_eng);
        parcel.writeString(this.par_tr);
        parcel.writeInt(this.volume);
        parcel.writeInt(this.par_ru);
        parcel.writeInt(this.alertType);
        parcel.writeLong(this.extraTwo);
        parcel.writeInt(this.extraThree);
        parcel.writeLong(this.extraFour);
        parcel.writeInt(this.extraFive ? 1 : 0);
        parcel.writeInt(this.extraSix ? 1 : 0);
        parcel.writeInt(this.extraSeven ? 1 : 0);
        parcel.writeInt(this.extraEight ? 1 : 0);
        parcel.writeInt(this.extraNine ? 1 : 0);
        parcel.writeLong(this.extraTen);
        parcel.writeInt(this.extraEleven);
        parcel.writeInt(this.extraTwelve);
        parcel.writeInt(this.extraThirteen);
        parcel.writeInt(this.extraFourteen);
        parcel.writeInt(this.extraFifteen);
        parcel.writeInt(this.extraSixteen);
        parcel.writeInt(this.extraSeventeen);
        parcel.writeInt(this.extraEighteen);
        parcel.writeLong(this.extraNineteen);
        parcel.writeInt(this.extraTwenty);
    }

    public Alarm() {
        this.id = -1;
        Calendar calendar = Calendar.getInstance();
        // Hour and minute come from the current local time: created at 18:05, the alarm starts at
        // hour 18, minute 5 (field 11 is the 24-hour hour of day).
        calendar.setTimeInMillis(System.currentTimeMillis());
        this.hour = calendar.get(11);
        this.minute = calendar.get(12);
        this.enabled = true;
        this.days = new DaysOfWeek(0);
        this.ringtone = null;
        this.category = Category.ALARM.getValue();
        this.snoozeCount = -1;
        this.volume = 0;
    }

    public Alarm(int i) {
    }
}
