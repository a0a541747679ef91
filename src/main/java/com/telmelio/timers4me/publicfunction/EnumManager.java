/*
 * Maps the app's enums to and from the plain integer codes, string resource ids and drawable
 * resources that other code stores and displays. Each coded enum keeps its int in a field set by
 * its constructor. getValue hands that int out, and a static switch turns an int back into a
 * constant, so a saved code round-trips. Unknown codes mostly fall back to a default constant or
 * resource, but AlarmStatus returns null instead. EnumCategory's name, icon and icon-id lookups
 * all key on the same codes 0 to 19, so a new category needs a constant plus a case in every one
 * of those switches.
 */
package com.telmelio.timers4me.publicfunction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.telmelio.timers4me.R;

/*
 * Put your application all of enum in here, like this,
 * public enum xx {
 *     ...
 * }
 */
public class EnumManager {

    /**
     * Alarm states with fixed int codes 0 to 3. getValue exposes the code, not ordinal(), and
     * getAlarmStatusByValue reads it back; here the two happen to agree with declaration order.
     */
    public static enum AlarmStatus {
        SNOOZE(0),
        ACTIVE(1),
        PAUSE(2),
        STOP(3);
        /**
         * Set once by the constructor and never reassigned, so each constant's code is fixed for
         * the life of the process.
         */
        private int value;

        /**
         * Enum constructors are only invoked by the constant declarations above, so the codes are
         * exactly those written there.
         */
        private AlarmStatus(int value) {
            this.value = value;
        }

        /**
         * Returns the fixed code for storage; passing it to getAlarmStatusByValue gives the same
         * constant back, e.g. STOP gives 3 and 3 gives STOP.
         */
        public int getValue() {
            return value;
        }

        /**
         * Reverses getValue, so 2 maps to PAUSE. Unlike the other lookups in this file there is no
         * fallback: any code outside 0 to 3, for example 4 or -1, yields null, and the caller must
         * check before using the result.
         */
        public static AlarmStatus getAlarmStatusByValue(int value) {
            AlarmStatus result = null;
            switch (value) {
                case 0:
                    result = AlarmStatus.SNOOZE;
                    break;
                case 1:
                    result = AlarmStatus.ACTIVE;
                    break;
                case 2:
                    result = AlarmStatus.PAUSE;
                    break;
                case 3:
                    result = AlarmStatus.STOP;
                    break;
                // Leaves result at its initial null.
                default:
                    break;
            }
            return result;

        }
    }

    /**
     * Vibration choices stored as codes 0 to 2. getVibratePatternByValue and
     * getVibratePatternString both key on these same codes, so both switches must stay in step
     * with the constants.
     */
    public static enum VibratePattern {
        NORMAL(0), LONG_VIBRATE(1), SHORT_VIBRATE(2);
        private int value;
        private VibratePattern(int value) {
            this.value = value;
        }

        /**
         * The code handed to getVibratePatternByValue and getVibratePatternString; NORMAL gives 0.
         */
        public int getValue() {
            return value;
        }
        /**
         * Reverses getValue, but unknown codes such as 7 become NORMAL rather than null, so an
         * unexpected stored value still yields a usable pattern.
         */
        public static VibratePattern getVibratePatternByValue(int value) {
            VibratePattern vibrate = null;
            switch (value) {
                case 0:
                    vibrate = NORMAL;
                    break;
                case 1:
                    vibrate = LONG_VIBRATE;
                    break;
                case 2:
                    vibrate = SHORT_VIBRATE;
                    break;
                default:
                    vibrate = NORMAL;
                    break;
            }

            return vibrate;
        }

        /**
         * Returns a string resource id, not text; the caller resolves it with a Context. It takes
         * the raw code rather than a constant, e.g. 1 gives R.string.long_vibrate.
         */
        public static int getVibratePatternString(int value) {
            // Preset so the empty default branch still returns the NORMAL label for unknown codes,
            // matching the fallback in getVibratePatternByValue.
            int id = R.string.normal;
            switch (value) {
                case 0:
                    id = R.string.normal;
                    break;
                case 1:
                    id = R.string.long_vibrate;
                    break;
                case 2:
                    id = R.string.short_vibrate;
                    break;
                default:
                    break;
            }
            return id;
        }
    }

    /**
     * Actions carry no explicit code, unlike the enums around them. If ordinal() or name() is ever
     * persisted, reordering or renaming a constant changes what is read back.
     */
    public static enum Command {
        START, PAUSE, STOP, RESTART, VIBERATE, NOVIBERATE, VOLUME_ON, VOLUME_OFF, RINGTONE, SLIENT, RENAME, DELETE, TIME, EDIT,RESETRINGTONE
        , DISMISS, SNOOZE, LABEL_COLOR, TRIGGER, SETICON, NONE,SELECTEDPICTURE,REPEAT,TOP,DUPLICATE
        ,MANUALSORT,NFC
    }

    /**
     * Timer categories with codes 0 to 19 that match declaration order. Every static helper below
     * switches on these codes, and each of them treats an unknown code as TIMER (1).
     */
    public static enum EnumCategory {
        CUSTOMIZE(0), TIMER(1), ALARM(2), WORK(3), NAP(4), COOK(5), TRAINING(6), SOPRTS(7), MEDICINE(8)
        , DATING(9), HOMEWORK(10), LAUNDRY(11), POTTYTRAINING(12), SCHEDULE(13), SHOPPING(14)
        , YARDWORK(15)
        , PARKING(16)
        ,BREAK(17)
        ,LUNCH(18)
        ,STOPWATCH(19)
        ;
        /**
         * Fixed after construction; this is the code the static icon helpers below expect as their
         * int argument.
         */
        private int value;

        private EnumCategory(int value) {
            this.value = value;
        }

        /**
         * Use this code, not ordinal(), when calling the static helpers; e.g. WORK.getValue() is
         * 3, which getCategoryIcon maps to ic_timer_category_work.
         */
        public int getValue() {
            return value;
        }

        /**
         * Resolves the category's display name through the given Context, so the text follows the
         * app's localized resources. The Context must be non-null, since every branch calls
         * getString on it.
         */
        public String getLocalCategoryName(Context context) {

            String name;
            // Switches on the constant itself rather than its code, so this method does not depend
            // on the numbers.
            switch (this) {
                case CUSTOMIZE:
                    name = context.getString(R.string.custom);
                    break;
                case TIMER:
                    name = context.getString(R.string.timer);
                    break;
                case ALARM:
                    name = context.getString(R.string.alarm);
                    break;
                case COOK:
                    name = context.getString(R.string.cook);
                    break;
                case MEDICINE:
                    name = context.getString(R.string.medicine);
                    break;
                case NAP:
                    name = context.getString(R.string.nap);
                    break;
                case SOPRTS:
                    name = context.getString(R.string.sports);
                    break;
                case TRAINING:
                    name = context.getString(R.string.training);
                    break;
                case WORK:
                    name = context.getString(R.string.work);
                    break;
                case DATING:
                    name = context.getString(R.string.dating);
                    break;
                case HOMEWORK:
                    name = context.getString(R.string.homework);
                    break;
                case LAUNDRY:
                    name = context.getString(R.string.laundry);
                    break;
                case POTTYTRAINING:
                    name = context.getString(R.string.pottytraining);
                    break;
                case SCHEDULE:
                    name = context.getString(R.string.schedule);
                    break;
                case SHOPPING:
                    name = context.getString(R.string.shopping);
                    break;
                case YARDWORK:
                    name = context.getString(R.string.yardwork);
                    break;
                case PARKING:
                    name = context.getString(R.string.park);
                    break;
                case BREAK:
                    name = context.getString(R.string.have_a_break);
                    break;
                case LUNCH:
                    name = context.getString(R.string.lunch);
                    break;
                case STOPWATCH:
                    name = context.getString(R.string.stopwatch);
                    break;
                // Every constant has its own case, so this branch only keeps name definitely
                // assigned for the compiler. It would supply the timer label if a constant were
                // added without a case.
                default:
                    name = context.getString(R.string.timer);
                    ;
            }
            return name;
        }

        /**
         * Reverses getValue: for example 16 gives PARKING, while -1 or 20 give TIMER. This is the
         * same fallback the icon helpers use, so an unknown stored code shows consistently as a
         * plain timer.
         */
        public static EnumCategory getCategoryByValue(int value) {
            EnumCategory enumCategory;
            // Codes follow the declaration list one per case, so 0 is CUSTOMIZE and 19 is
            // STOPWATCH.
            switch (value) {
                case 0:
                    enumCategory = EnumCategory.CUSTOMIZE;
                    break;
                case 1:
                    enumCategory = EnumCategory.TIMER;
                    break;
                case 2:
                    enumCategory = EnumCategory.ALARM;
                    break;
                case 3:
                    enumCategory = EnumCategory.WORK;
                    break;
                case 4:
                    enumCategory = EnumCategory.NAP;
                    break;
                case 5:
                    enumCategory = EnumCategory.COOK;
                    break;
                case 6:
                    enumCategory = EnumCategory.TRAINING;
                    break;
                case 7:
                    enumCategory = EnumCategory.SOPRTS;
                    break;
                case 8:
                    enumCategory = EnumCategory.MEDICINE;
                    break;
                case 9:
                    enumCategory = EnumCategory.DATING;
                    break;
                case 10:
                    enumCategory = EnumCategory.HOMEWORK;
                    break;
                case 11:
                    enumCategory = EnumCategory.LAUNDRY;
                    break;
                case 12:
                    enumCategory = EnumCategory.POTTYTRAINING;
                    break;
                case 13:
                    enumCategory = EnumCategory.SCHEDULE;
                    break;
                case 14:
                    enumCategory = EnumCategory.SHOPPING;
                    break;
                case 15:
                    enumCategory = EnumCategory.YARDWORK;
                    break;
                case 16:
                    enumCategory = EnumCategory.PARKING;
                    break;
                case 17:
                    enumCategory = EnumCategory.BREAK;
                    break;
                case 18:
                    enumCategory = EnumCategory.LUNCH;
                    break;
                case 19:
                    enumCategory = EnumCategory.STOPWATCH;
                    break;
                default:
                    enumCategory = EnumCategory.TIMER;
                    break;
            }
            return enumCategory;
        }

        /**
         * Loads the small category icon by code from the Context's resources, with a null theme.
         * Code 0 uses the gallery icon, and out-of-range codes get the same default icon as code
         * 1. getIconId returns the ids of these same drawables for the same codes.
         */
        public static Drawable getCategoryIcon(Context context, int category) {
            Drawable drawable;
            switch (category) {
                case 0:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_menu_gallery, null);
                    break;
                case 1:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_default, null);
                    break;
                case 2:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_alarm, null);
                    break;
                case 3:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_work, null);
                    break;
                case 4:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_nap, null);
                    break;
                case 5:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_cook, null);
                    break;
                case 6:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_training, null);
                    break;
                case 7:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_sports, null);
                    break;
                case 8:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_medicine, null);
                    break;
                case 9:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_dating, null);
                    break;
                case 10:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_homework, null);
                    break;
                case 11:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_laundry, null);
                    break;
                case 12:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_pottytraining, null);
                    break;
                case 13:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_schedule, null);
                    break;
                case 14:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_shoping, null);
                    break;
                case 15:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_yardwork, null);
                    break;
                case 16:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_park, null);
                    break;
                case 17:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_break,null);
                    break;
                case 18:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_lunch,null);
                    break;
                case 19:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_stopwatch, null);
                    break;
                default:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_default, null);
                    break;
            }
            return drawable;
        }

        /**
         * Uses the same code-to-drawable scheme as getCategoryIcon, but with the larger icon set.
         * getLargerIconId returns the ids of these same drawables, and unknown codes fall back to
         * the drawable of code 1.
         */
        public static Drawable getLargerCategoryIcon(Context context, int category) {
            Drawable drawable;
            switch (category) {
                case 0:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_custom, null);
                    break;
                case 1:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_default, null);
                    break;
                case 2:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_alarmclock, null);
                    break;
                case 3:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_work, null);
                    break;
                case 4:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_sleep, null);
                    break;
                case 5:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_cook, null);
                    break;
                case 6:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_training, null);
                    break;
                case 7:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_sports, null);
                    break;
                case 8:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_medicine, null);
                    break;
                case 9:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_dating, null);
                    break;
                case 10:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_homework, null);
                    break;
                case 11:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_laundry, null);
                    break;
                case 12:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_pottytraining, null);
                    break;
                case 13:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_schedule, null);
                    break;
                case 14:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_shopping, null);
                    break;
                case 15:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_yardwork, null);
                    break;
                case 16:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_park, null);
                    break;
                case 17:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_break,null);
                    break;
                case 18:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_launch,null);
                    break;
                case 19:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_stopwatch, null);
                    break;
                default:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_default, null);
                    break;
            }
            return drawable;
        }

        /**
         * Returns the small icon's resource id instead of loading it, for callers that need an
         * int. Codes match getCategoryIcon one to one, e.g. 5 gives ic_timer_category_cook.
         */
        public static int getIconId(int category) {
            // Preset to the default icon, so codes outside 0 to 19 fall through the empty default
            // branch and still return it.
            int result = R.drawable.ic_timer_category_default;
            switch (category) {
                case 0:
                    result = R.drawable.ic_menu_gallery;
                    break;
                case 1:
                    result = R.drawable.ic_timer_category_default;
                    break;
                case 2:
                    result = R.drawable.ic_timer_category_alarm;
                    break;
                case 3:
                    result = R.drawable.ic_timer_category_work;
                    break;
                case 4:
                    result = R.drawable.ic_timer_category_nap;
                    break;
                case 5:
                    result = R.drawable.ic_timer_category_cook;
                    break;
                case 6:
                    result = R.drawable.ic_timer_category_training;
                    break;
                case 7:
                    result = R.drawable.ic_timer_category_sports;
                    break;
                case 8:
                    result = R.drawable.ic_timer_category_medicine;
                    break;
                case 9:
                    result = R.drawable.ic_timer_category_dating;
                    break;
                case 10:
                    result = R.drawable.ic_timer_category_homework;
                    break;
                case 11:
                    result = R.drawable.ic_timer_category_laundry;
                    break;
                case 12:
                    result = R.drawable.ic_timer_category_pottytraining;
                    break;
                case 13:
                    result = R.drawable.ic_timer_category_schedule;
                    break;
                case 14:
                    result = R.drawable.ic_timer_category_shoping;
                    break;
                case 15:
                    result = R.drawable.ic_timer_category_yardwork;
                    break;
                case 16:
                    result = R.drawable.ic_timer_category_park;
                    break;
                case 17:
                    result = R.drawable.ic_timer_category_break;
                    break;
                case 18:
                    result = R.drawable.ic_timer_category_lunch;
                    break;
                case 19:
                    result = R.drawable.ic_timer_category_stopwatch;
                    break;
                default:
                    ;
            }
            return result;
        }

        /**
         * The id counterpart of getLargerCategoryIcon, using the same codes; e.g. 2 gives
         * ic_category_larger_alarmclock.
         */
        public static int getLargerIconId(int category) {
            // The initial value doubles as the fallback for codes the switch does not list.
            int result = R.drawable.ic_category_larger_default;
            switch (category) {
                case 0:
                    result = R.drawable.ic_category_larger_custom;
                    break;
                case 1:
                    result = R.drawable.ic_category_larger_default;
                    break;
                case 2:
                    result = R.drawable.ic_category_larger_alarmclock;
                    break;
                case 3:
                    result = R.drawable.ic_category_larger_work;
                    break;
                case 4:
                    result = R.drawable.ic_category_larger_sleep;
                    break;
                case 5:
                    result = R.drawable.ic_category_larger_cook;
                    break;
                case 6:
                    result = R.drawable.ic_category_larger_training;
                    break;
                case 7:
                    result = R.drawable.ic_category_larger_sports;
                    break;
                case 8:
                    result = R.drawable.ic_category_larger_medicine;
                    break;
                case 9:
                    result = R.drawable.ic_category_larger_dating;
                    break;
                case 10:
                    result = R.drawable.ic_category_larger_homework;
                    break;
                case 11:
                    result = R.drawable.ic_category_larger_laundry;
                    break;
                case 12:
                    result = R.drawable.ic_category_larger_pottytraining;
                    break;
                case 13:
                    result = R.drawable.ic_category_larger_schedule;
                    break;
                case 14:
                    result = R.drawable.ic_category_larger_shopping;
                    break;
                case 15:
                    result = R.drawable.ic_category_larger_yardwork;
                    break;
                case 16:
                    result = R.drawable.ic_category_larger_park;
                    break;
                case 17:
                    result = R.drawable.ic_category_larger_break;
                    break;
                case 18:
                    result = R.drawable.ic_category_larger_launch;
                    break;
                case 19:
                    result = R.drawable.ic_category_larger_stopwatch;
                    break;
                default:
                    ;
            }
            return result;
        }

    }

    /**
     * Two display modes with codes 0 and 1.
     */
    public static enum DisplayMode {
        REMAINTIME(0), ELAPSEDTIME(1);
        private int value;
        private DisplayMode(int value) {
            this.value = value;
        }
        /**
         * 0 for REMAINTIME and 1 for ELAPSEDTIME; this is the code read by valueOf(int).
         */
        public int getValue() {
            return value;
        }
        /**
         * Overloads the valueOf(String) that every enum already has; this one takes the stored
         * code. Anything other than 1 maps to REMAINTIME, so 0, 5 and -1 all give REMAINTIME.
         */
        public static DisplayMode valueOf(int value) {
            DisplayMode mode;
            switch (value) {
                case 0:
                    mode = DisplayMode.REMAINTIME;
                    break;
                case 1:
                    mode = DisplayMode.ELAPSEDTIME;
                    break;
                default:
                    mode = DisplayMode.REMAINTIME;
                    break;
            }
            return mode;
        }
    }

    /**
     * Each constant pairs a list position with a snooze length in minutes, e.g. FIVE_MINUTE is
     * position 3 and 5 minutes. The static helpers below convert between the two and also cover
     * positions 7 and 8 (60 and 120 minutes), which no constant represents.
     */
    public static enum SnoozeTime {
        CUSTOME(0, 0), ONE_MINUTE(1, 1), TWO_MINUTE(2, 2), FIVE_MINUTE(3, 5), TEN_MINUTE(4, 10)
        , FIFTEEN_MINUTE(5, 15), TWENTY_MINUTE(6, 30)
        ;

        /**
         * Unlike the other enums' codes, these fields have setters. Each enum constant is a single
         * shared instance, so a call to setPosition or setTime changes the value for every user of
         * that constant.
         */
        private int position;
        private int time;

        /**
         * Index of this entry among the snooze choices; it matches the case numbers of
         * getSnoozeTime and getSnoozeTimeString.
         */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Snooze length in minutes for this constant; CUSTOME holds 0.
         */
        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * Invoked only for the constant declarations above; the setters can later replace both
         * values.
         */
        private SnoozeTime(int position, int time) {
            this.position = position;
            this.time = time;
        }

        /**
         * Takes a position (0 to 8), not a minute count, and returns the label's string resource
         * id. To start from minutes, convert with getSnoozePosition first: 30 minutes gives
         * position 6, and position 6 gives R.string.m30_minute.
         */
        public static int getSnoozeTimeString(int value) {
            int snoozeTime;
            switch (value) {
                case 0:
                    snoozeTime = R.string.custom_when_alarm;
                    break;
                case 1:
                    snoozeTime = R.string.m1_minute;
                    break;
                case 2:
                    snoozeTime = R.string.m2_minute;
                    break;
                case 3:
                    snoozeTime = R.string.m5_minute;
                    break;
                case 4:
                    snoozeTime = R.string.m10_minute;
                    break;
                case 5:
                    snoozeTime = R.string.m15_minute;
                    break;
                case 6:
                    snoozeTime = R.string.m30_minute;
                    break;
                case 7:
                    snoozeTime = R.string.m1_hour;
                    break;
                case 8:
                    snoozeTime = R.string.m2_hour;
                    break;
                // Unknown positions get the five-minute label. This matches the five-minute
                // fallback of getSnoozeTime and the position 3 fallback of getSnoozePosition.
                default:
                    snoozeTime = R.string.m5_minute;
                    break;
            }
            return snoozeTime;
        }

        /**
         * Converts a position to minutes, the inverse of getSnoozePosition: 4 gives 10, 8 gives
         * 120, and 0 gives 0 for the custom entry.
         */
        public static int getSnoozeTime(int position) {
            int result;
            switch (position) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    result = 1;
                    break;
                case 2:
                    result = 2;
                    break;
                case 3:
                    result = 5;
                    break;
                case 4:
                    result = 10;
                    break;
                case 5:
                    result = 15;
                    break;
                case 6:
                    result = 30;
                    break;
                case 7:
                    result = 60;
                    break;
                case 8:
                    result = 120;
                    break;
                // Any other position is read as 5 minutes.
                default:
                    result = 5;
                    break;
            }
            return result;
        }

        /**
         * Converts minutes to a position. Only the nine listed lengths round-trip:
         * getSnoozeTime(getSnoozePosition(15)) is 15, while a length like 45 becomes position 3
         * and reads back as 5 minutes.
         */
        public static int getSnoozePosition(int snoozeTime) {
            int result;
            switch (snoozeTime) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    result = 1;
                    break;
                case 2:
                    result = 2;
                    break;
                case 5:
                    result = 3;
                    break;
                case 10:
                    result = 4;
                    break;
                case 15:
                    result = 5;
                    break;
                case 30:
                    result = 6;
                    break;
                case 60:
                    result = 7;
                    break;
                case 120:
                    result = 8;
                    break;
                // Unlisted lengths land on position 3, the five-minute entry.
                default:
                    ;
                    result = 3;
            }
            return result;
        }

    }

}
