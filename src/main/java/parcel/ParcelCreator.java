/*
 * Turns a parcel back into an Alarm by reading one value per field in a fixed sequence; the parcel
 * itself names no fields, so the position of each read alone decides which field it fills.
 * Booleans travel as ints, where 1 gives true and any other value false, and the long fields take
 * readLong, so swapping an int read and a long read would shift every value after it.
 */
package parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.alarm.Alarm;
import app.alarm.DaysOfWeek;

/**
 * Alarm.CREATOR (kind 15): rebuilds an alarm clock from a parcel, reading the fields in exactly
 * the order Alarm.writeToParcel writes them.
 */
public final class ParcelCreator implements Parcelable.Creator<Alarm> {
    /**
     * Kept from the constructor; neither createFromParcel nor newArray reads it.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Alarm createFromParcel(Parcel parcel) {
        // Every field assigned below is overwritten from the parcel, so the constructor argument
        // only matters for fields this method leaves alone.
        Alarm alarm = new Alarm(0);
        alarm.id = parcel.readInt();
        alarm.vibrate = parcel.readInt() == 1;
        alarm.hour = parcel.readInt();
        alarm.minute = parcel.readInt();
        // The repeat days arrive packed into one int, which DaysOfWeek wraps.
        alarm.days = new DaysOfWeek(parcel.readInt());
        alarm.createdTime = parcel.readLong();
        alarm.enabled = parcel.readInt() == 1;
        alarm.label = parcel.readString();
        // A null loader makes readParcelable fall back to the default class loader, which is
        // enough for a framework type such as Uri.
        alarm.ringtone = (Uri) parcel.readParcelable(null);
        alarm.silent = parcel.readInt() == 1;
        alarm.category = parcel.readInt();
        alarm.imagePath = parcel.readString();
        alarm.txt = parcel.readString();
        alarm.snoozeCount = parcel.readInt();
        alarm.engine = parcel.readString();
        alarm.par_eng = parcel.readString();
        alarm.par_tr = parcel.readString();
        alarm.volume = parcel.readInt();
        alarm.par_ru = parcel.readInt();
        alarm.alertType = parcel.readInt();
        alarm.extraTwo = parcel.readLong();
        alarm.extraThree = parcel.readInt();
        alarm.extraFour = parcel.readLong();
        alarm.extraFive = parcel.readInt() == 1;
        alarm.extraSix = parcel.readInt() == 1;
        alarm.extraSeven = parcel.readInt() == 1;
        alarm.extraEight = parcel.readInt() == 1;
        alarm.extraNine = parcel.readInt() == 1;
        alarm.extraTen = parcel.readLong();
        alarm.extraEleven = parcel.readInt();
        alarm.extraTwelve = parcel.readInt();
        alarm.extraThirteen = parcel.readInt();
        alarm.extraFourteen = parcel.readInt();
        alarm.extraFifteen = parcel.readInt();
        alarm.extraSixteen = parcel.readInt();
        alarm.extraSeventeen = parcel.readInt();
        alarm.extraEighteen = parcel.readInt();
        alarm.extraNineteen = parcel.readLong();
        alarm.extraTwenty = parcel.readInt();
        return alarm;
    }

    @Override
    public Alarm[] newArray(int size) {
        // The slots start as null; the parcel machinery fills them when it reads an array of
        // alarms.
        return new Alarm[size];
    }
}
