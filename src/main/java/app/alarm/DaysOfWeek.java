/*
 * Wraps a weekday bit mask, bit 0 Monday to bit 6 Sunday, that can be set day by day, scanned
 * forward from a date and rendered as localized day names.
 */
package app.alarm;

import android.content.Context;

import com.telmelio.timers4meplus.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class DaysOfWeek {
    // Bit index (0 = Monday) to Calendar weekday constant
    public static final int[] DAY_ORDER = {2, 3, 4, 5, 6, 7, 1};
    public int mask;

    public DaysOfWeek(int packedBits) {
        mask = packedBits;
    }

    /**
     * Returns the days from the calendar's date to the next set day: 0 if today is set, -1 for an
     * empty mask. On a Wednesday (index 2) with only Friday (bit 4) set, it returns 2.
     */
    public final int daysUntilNextSet(Calendar calendar) {
        if (mask == 0) {
            return -1;
        }
        // Calendar weekday to Monday-based bit index
        int i = (calendar.get(7) + 5) % 7;
        int i2 = 0;
        while (i2 < 7 && ((1 << ((i + i2) % 7)) & mask) <= 0) {
            i2++;
        }
        return i2;
    }

    public final boolean hasDays() {
        return mask != 0;
    }

    public final void setDay(int i, boolean value) {
        if (value) {
            mask |= 1 << i;
        } else {
            mask &= ~(1 << i);
        }
    }

    /**
     * An empty mask gives the date-picker text when z is true, else an empty string; 127 gives the
     * every-day text. Otherwise set days are listed Monday first and joined by commas in the
     * default locale: mask 5 lists Monday and Wednesday in short form, while a single day uses its
     * full name.
     */
    public final String describe(Context context, boolean z) {
        StringBuilder sb = new StringBuilder();
        int i = mask;
        if (i == 0) {
            return z ? context.getText(R.string.style_date_pick_wheel).toString() : "";
        } else if (i == 127) {
            return context.getText(R.string.every_trigger).toString();
        } else {
            int i2 = 0;
            for (; i > 0; i >>= 1) {
                if ((i & 1) == 1) {
                    i2++;
                }
            }
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
            String[] shortWeekdays = i2 > 1 ? dateFormatSymbols.getShortWeekdays() : dateFormatSymbols.getWeekdays();
            int i4 = 0;
            while (i4 < 7) {
                if ((mask & (1 << i4)) != 0) {
                    sb.append(shortWeekdays[DAY_ORDER[i4]]);
                    int i5 = i2 - 1;
                    if (i5 > 0) {
                        sb.append(", ");
                        i2 = i5;
                    } else {
                        i2 = i5;
                    }
                }
                i4++;
            }
            return sb.toString();
        }
    }
}
