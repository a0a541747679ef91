/*
 * Ties the integer codes passed around the app to typed constants and to the resources drawn for
 * them. DisplayMode and EnumCategory each store an explicit int, and their static lookups turn an
 * int back into a constant. Codes they don't know get a fallback (REMAINTIME or TIMER) instead of
 * an error. Category codes 0 to 19 also select a localized label, resolved through a Context, and
 * one of two icon sizes. Each size is available either as a loaded Drawable or as a raw resource
 * ID. Command is a plain set of named actions with no codes attached.
 */
package com.telmelio.timers4meplus.publicfunction;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.telmelio.timers4meplus.R;

/**
 * Enumeration management class - managing various application enums
 */
public class EnumManager {

    // ============================================
    // DISPLAY MODE ENUM
    // ============================================

    public enum DisplayMode {
        /**
         * Codes 0 and 1 are the ones getValue returns and valueOf(int) accepts; keep them in step
         * with that switch when adding a mode.
         */
        REMAINTIME(0),
        ELAPSEDTIME(1);

        /**
         * Set once in the constructor and never reassigned, so getValue always returns the code
         * written beside the constant.
         */
        private int value;

        private DisplayMode(int newValue){
            value = newValue;
        }

        public int getValue(){
            return value;
        }

        /**
         * Get DisplayMode from integer value
         * @param value Integer value
         * @return DisplayMode enum
         */
        public static DisplayMode valueOf(int value){
            // Overloads the compiler-generated valueOf(String) rather than replacing it, so lookup
            // by name still works. Only 1 maps to ELAPSEDTIME; 0 and every other int, e.g. -1 or
            // 7, fall through to REMAINTIME.
            switch (value) {
                case 1:
                    return DisplayMode.ELAPSEDTIME;
                case 0:
                default:
                    return DisplayMode.REMAINTIME;
            }
        }
    }

    // ============================================
    // CATEGORY ENUM
    // ============================================

    public enum EnumCategory {
        /**
         * The codes run 0 to 19 without gaps in declaration order, so here getValue() equals
         * ordinal(). The lookups below switch on the literal codes, though. A new constant needs
         * its own case in getCategoryByValue and in each icon method; otherwise its code is read
         * back as TIMER and shown with the default icons.
         */
        CUSTOMIZE(0),
        TIMER(1),
        ALARM(2),
        WORK(3),
        NAP(4),
        COOK(5),
        TRAINING(6),
        SOPRTS(7),
        MEDICINE(8),
        DATING(9),
        HOMEWORK(10),
        LAUNDRY(11),
        POTTYTRAINING(12),
        SCHEDULE(13),
        SHOPPING(14),
        YARDWORK(15),
        PARKING(16),
        BREAK(17),
        LUNCH(18),
        STOPWATCH(19);

        /**
         * Holds the code used by getCategoryByValue and the icon lookups; those take this int
         * rather than the constant, so a caller holding a constant passes getValue().
         */
        private int value;
        private EnumCategory(int newValue) { value = newValue; }
        public int getValue() { return value; }

        /**
         * Get localized category name from context
         * @param context Application context
         * @return Localized category name string
         */
        public String getLocalCategoryName(Context context) {
            // Resolves the label through the given Context on every call, so it follows that
            // Context's current locale instead of a cached string. TIMER shares R.string.timer
            // with the default branch.
            switch (this) {
                case CUSTOMIZE:
                    return context.getString(R.string.custom);
                case ALARM:
                    return context.getString(R.string.alarm);
                case COOK:
                    return context.getString(R.string.cook);
                case MEDICINE:
                    return context.getString(R.string.medicine);
                case NAP:
                    return context.getString(R.string.nap);
                case SOPRTS:
                    return context.getString(R.string.sports);
                case TIMER:
                    return context.getString(R.string.timer);
                case TRAINING:
                    return context.getString(R.string.training);
                case WORK:
                    return context.getString(R.string.work);
                case DATING:
                    return context.getString(R.string.dating);
                case HOMEWORK:
                    return context.getString(R.string.homework);
                case LAUNDRY:
                    return context.getString(R.string.laundry);
                case POTTYTRAINING:
                    return context.getString(R.string.pottytraining);
                case SCHEDULE:
                    return context.getString(R.string.schedule);
                case SHOPPING:
                    return context.getString(R.string.shopping);
                case YARDWORK:
                    return context.getString(R.string.yardwork);
                case PARKING:
                    return context.getString(R.string.park);
                case BREAK:
                    return context.getString(R.string.have_a_break);
                case LUNCH:
                    return context.getString(R.string.lunch);
                case STOPWATCH:
                    return context.getString(R.string.stopwatch);
                // Reached only by a constant with no case above; such a constant shows the timer
                // label rather than failing.
                default:
                    return context.getString(R.string.timer);
            }
        }

        /**
         * Get Category enum from integer value
         * @param nValue Integer value
         * @return EnumCategory
         */
        public static EnumCategory getCategoryByValue(int nValue) {
            // Inverse of getValue for 0 to 19: getCategoryByValue(5) returns COOK, whose
            // getValue() is 5. Any other int, negative or 20 and above, maps to TIMER, so an
            // unknown stored code is read back as a timer.
            switch (nValue) {
                case 0:
                    return CUSTOMIZE;
                case 1:
                    return TIMER;
                case 2:
                    return ALARM;
                case 3:
                    return WORK;
                case 4:
                    return NAP;
                case 5:
                    return COOK;
                case 6:
                    return TRAINING;
                case 7:
                    return SOPRTS;
                case 8:
                    return MEDICINE;
                case 9:
                    return DATING;
                case 10:
                    return HOMEWORK;
                case 11:
                    return LAUNDRY;
                case 12:
                    return POTTYTRAINING;
                case 13:
                    return SCHEDULE;
                case 14:
                    return SHOPPING;
                case 15:
                    return YARDWORK;
                case 16:
                    return PARKING;
                case 17:
                    return BREAK;
                case 18:
                    return LUNCH;
                case 19:
                    return STOPWATCH;
                default:
                    return TIMER;
            }
        }

        /**
         * Get category icon drawable by category value
         * @param ctx Context
         * @param i Category value
         * @return Drawable for category
         */
        public static Drawable getCategoryIcon(Context ctx, int i){
            // Loads the small icon for a code on each call, with no caching. Its mapping matches
            // getIconId case for case, so change both together. getIconId returns the ID instead
            // of the drawable. Passing null as the theme loads the drawable without applying any
            // theme.
            switch(i){
                case 0:
                    // Code 0, CUSTOMIZE, uses ic_menu_gallery rather than an ic_timer_category_
                    // drawable.
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_menu_gallery, null);
                case 2:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_alarm, null);
                case 3:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_work, null);
                case 4:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_nap, null);
                case 5:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_cook, null);
                case 6:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_training, null);
                case 7:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_sports, null);
                case 8:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_medicine, null);
                case 9:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_dating, null);
                case 10:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_homework, null);
                case 11:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_laundry, null);
                case 12:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_pottytraining, null);
                case 13:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_schedule, null);
                case 14:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_shoping, null);
                case 15:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_yardwork, null);
                case 16:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_park, null);
                case 17:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_break, null);
                case 18:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_lunch, null);
                case 19:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_stopwatch, null);
                // Code 1, TIMER, has no icon of its own: it shares the default drawable with every
                // unknown code, e.g. 42.
                case 1:
                default:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_timer_category_default, null);
            }
        }

        /**
         * Get larger category icon drawable by category value
         * @param ctx Context
         * @param i Category value
         * @return Drawable for larger category icon
         */
        public static Drawable getLargerCategoryIcon(Context ctx, int i){
            // Large-icon counterpart of getCategoryIcon, mirrored case for case by
            // getLargerIconId. The large set uses its own names: code 4 (NAP) loads
            // ic_category_larger_sleep, and code 2 (ALARM) loads ic_category_larger_alarmclock.
            switch(i){
                case 0:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_custom, null);
                case 2:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_alarmclock, null);
                case 3:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_work, null);
                case 4:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_sleep, null);
                case 5:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_cook, null);
                case 6:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_training, null);
                case 7:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_sports, null);
                case 8:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_medicine, null);
                case 9:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_dating, null);
                case 10:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_homework, null);
                case 11:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_laundry, null);
                case 12:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_pottytraining, null);
                case 13:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_schedule, null);
                case 14:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_shopping, null);
                case 15:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_yardwork, null);
                case 16:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_park, null);
                case 17:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_break, null);
                case 18:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_launch, null);
                case 19:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_stopwatch, null);
                case 1:
                default:
                    return ResourcesCompat.getDrawable(ctx.getResources(),R.drawable.ic_category_larger_default, null);
            }
        }

        /**
         * Get icon resource ID for category value
         * @param i Category value
         * @return Drawable resource ID
         */
        public static int getIconId(int i){
            // Returns only the ID, so it needs no Context and loads nothing; the caller resolves
            // it when needed. Code 3 gives R.drawable.ic_timer_category_work, the same drawable
            // getCategoryIcon(ctx, 3) loads.
            switch(i){
                case 0: return R.drawable.ic_menu_gallery;
                case 2: return R.drawable.ic_timer_category_alarm;
                case 3: return R.drawable.ic_timer_category_work;
                case 4: return R.drawable.ic_timer_category_nap;
                case 5: return R.drawable.ic_timer_category_cook;
                case 6: return R.drawable.ic_timer_category_training;
                case 7: return R.drawable.ic_timer_category_sports;
                case 8: return R.drawable.ic_timer_category_medicine;
                case 9: return R.drawable.ic_timer_category_dating;
                case 10: return R.drawable.ic_timer_category_homework;
                case 11: return R.drawable.ic_timer_category_laundry;
                case 12: return R.drawable.ic_timer_category_pottytraining;
                case 13: return R.drawable.ic_timer_category_schedule;
                case 14: return R.drawable.ic_timer_category_shoping;
                case 15: return R.drawable.ic_timer_category_yardwork;
                case 16: return R.drawable.ic_timer_category_park;
                case 17: return R.drawable.ic_timer_category_break;
                case 18: return R.drawable.ic_timer_category_lunch;
                case 19: return R.drawable.ic_timer_category_stopwatch;
                case 1:
                default:
                    return R.drawable.ic_timer_category_default;
            }
        }

        /**
         * Get larger icon resource ID for category value
         * @param i Category value
         * @return Drawable resource ID
         */
        public static int getLargerIconId(int i){
            // ID form of getLargerCategoryIcon. Code 1 and any code outside 0 to 19 give
            // ic_category_larger_default.
            switch(i){
                case 0: return R.drawable.ic_category_larger_custom;
                case 2: return R.drawable.ic_category_larger_alarmclock;
                case 3: return R.drawable.ic_category_larger_work;
                case 4: return R.drawable.ic_category_larger_sleep;
                case 5: return R.drawable.ic_category_larger_cook;
                case 6: return R.drawable.ic_category_larger_training;
                case 7: return R.drawable.ic_category_larger_sports;
                case 8: return R.drawable.ic_category_larger_medicine;
                case 9: return R.drawable.ic_category_larger_dating;
                case 10: return R.drawable.ic_category_larger_homework;
                case 11: return R.drawable.ic_category_larger_laundry;
                case 12: return R.drawable.ic_category_larger_pottytraining;
                case 13: return R.drawable.ic_category_larger_schedule;
                case 14: return R.drawable.ic_category_larger_shopping;
                case 15: return R.drawable.ic_category_larger_yardwork;
                case 16: return R.drawable.ic_category_larger_park;
                case 17: return R.drawable.ic_category_larger_break;
                case 18: return R.drawable.ic_category_larger_launch;
                case 19: return R.drawable.ic_category_larger_stopwatch;
                case 1:
                default:
                    return R.drawable.ic_category_larger_default;
            }
        }
    }

    // ============================================
    // COMMAND ENUM
    // ============================================

    public enum Command {
        /**
         * Unlike the other two enums, these constants carry no int code, so only the name or
         * ordinal identifies one. Inserting a constant before others shifts their ordinal()
         * values; appending at the end leaves existing ordinals unchanged.
         */
        START,
        PAUSE,
        STOP,
        RESTART,
        VIBERATE,
        NOVIBERATE,
        VOLUME_ON,
        VOLUME_OFF,
        RINGTONE,
        SLIENT,
        RENAME,
        DELETE,
        TIME,
        EDIT,
        RESETRINGTONE,
        DISMISS,
        SNOOZE,
        LABEL_COLOR,
        TRIGGER,
        SETICON,
        NONE,
        SELECTEDPICTURE,
        REPEAT,
        TOP,
        DUPLICATE,
        MANUALSORT,
        NFC
    }

}
