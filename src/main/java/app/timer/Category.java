/*
 * Maps twenty timer categories to integer codes, small and larger icons, and localized names. Each
 * constant's stored value equals its declaration position, 0 to 19. Every static lookup takes that
 * int rather than a Category, so callers holding a constant pass getValue(), and callers holding a
 * stored int rebuild the constant with getCategoryByValue. The icon methods come in pairs, one
 * loading a Drawable through the Context's resources and one returning the bare drawable id, and
 * the two methods of a pair hold identical switch tables that must be edited together. Positions
 * outside 0 to 19 fall back to the TIMER entries.
 */
package app.timer;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.telmelio.timers4meplus.R;

public enum Category {
  /**
   * Each number passed to the constructor matches the constant's ordinal, and every int switch
   * below is keyed on these numbers. A new constant needs the next free number, 20, and a case in
   * each switch, or lookups for it land on the TIMER defaults.
   */
  CUSTOMIZE(0), TIMER(1), ALARM(2), WORK(3), NAP(4), COOK(5), TRAINING(6), SOPRTS(7), MEDICINE(8), DATING(9), HOMEWORK(10), LAUNDRY(11), POTTYTRAINING(12), SCHEDULE(13), SHOPPING(14), YARDWORK(15), PARKING(16), BREAK(17), LUNCH(18), STOPWATCH(19);
  /**
   * Integer code returned by getValue; only the constructor assigns it.
   */
  private int value;

  private Category(int value) {
    this.value = value;
  }

  /**
   * Turns an int code back into a constant through explicit cases rather than values()[position],
   * so a bad code cannot throw. For example, 7 gives SOPRTS, while -1 or 20 match no case and keep
   * the TIMER preset on the next line.
   */
  public static Category getCategoryByValue(int position) {
    Category category = Category.TIMER;
    switch (position) {
      case 0:
        category = Category.CUSTOMIZE;
        break;
      case 1:
        category = Category.TIMER;
        break;
      case 2:
        category = Category.ALARM;
        break;
      case 3:
        category = Category.WORK;
        break;
      case 4:
        category = Category.NAP;
        break;
      case 5:
        category = Category.COOK;
        break;
      case 6:
        category = Category.TRAINING;
        break;
      case 7:
        category = Category.SOPRTS;
        break;
      case 8:
        category = Category.MEDICINE;
        break;
      case 9:
        category = Category.DATING;
        break;
      case 10:
        category = Category.HOMEWORK;
        break;
      case 11:
        category = Category.LAUNDRY;
        break;
      case 12:
        category = Category.POTTYTRAINING;
        break;
      case 13:
        category = Category.SCHEDULE;
        break;
      case 14:
        category = Category.SHOPPING;
        break;
      case 15:
        category = Category.YARDWORK;
        break;
      case 16:
        category = Category.PARKING;
        break;
      case 17:
        category = Category.BREAK;
        break;
      case 18:
        category = Category.LUNCH;
        break;
      case 19:
        category = Category.STOPWATCH;
        break;
    }
    return category;
  }

  /**
   * Loads the small icon for a category code through the Context's resources with a null theme;
   * for example, 3 gives ic_timer_category_work. The default branch is listed first but is taken
   * only when no case matches, and it returns the same image as code 1.
   */
  public static Drawable getCategoryIcon(Context context, int position) {
    switch (position) {
      default:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_default, null);
      case 0:
        // Code 0, CUSTOMIZE, uses ic_menu_gallery rather than an ic_timer_category_ drawable.
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_menu_gallery, null);
      case 1:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_default, null);
      case 2:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_alarm, null);
      case 3:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_work, null);
      case 4:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_nap, null);
      case 5:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_cook, null);
      case 6:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_training, null);
      case 7:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_sports, null);
      case 8:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_medicine, null);
      case 9:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_dating, null);
      case 10:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_homework, null);
      case 11:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_laundry, null);
      case 12:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_pottytraining, null);
      case 13:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_schedule, null);
      case 14:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_shoping, null);
      case 15:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_yardwork, null);
      case 16:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_park, null);
      case 17:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_break, null);
      case 18:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_lunch, null);
      case 19:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_timer_category_stopwatch, null);
    }
  }

  /**
   * Returns the same drawable ids that getCategoryIcon loads without touching resources, so no
   * Context is needed. For example, 16 gives ic_timer_category_park, and 25 falls to
   * ic_timer_category_default.
   */
  public static int getIconId(int position) {
    switch (position) {
      default:
        return R.drawable.ic_timer_category_default;
      case 0:
        return R.drawable.ic_menu_gallery;
      case 1:
        return R.drawable.ic_timer_category_default;
      case 2:
        return R.drawable.ic_timer_category_alarm;
      case 3:
        return R.drawable.ic_timer_category_work;
      case 4:
        return R.drawable.ic_timer_category_nap;
      case 5:
        return R.drawable.ic_timer_category_cook;
      case 6:
        return R.drawable.ic_timer_category_training;
      case 7:
        return R.drawable.ic_timer_category_sports;
      case 8:
        return R.drawable.ic_timer_category_medicine;
      case 9:
        return R.drawable.ic_timer_category_dating;
      case 10:
        return R.drawable.ic_timer_category_homework;
      case 11:
        return R.drawable.ic_timer_category_laundry;
      case 12:
        return R.drawable.ic_timer_category_pottytraining;
      case 13:
        return R.drawable.ic_timer_category_schedule;
      case 14:
        return R.drawable.ic_timer_category_shoping;
      case 15:
        return R.drawable.ic_timer_category_yardwork;
      case 16:
        return R.drawable.ic_timer_category_park;
      case 17:
        return R.drawable.ic_timer_category_break;
      case 18:
        return R.drawable.ic_timer_category_lunch;
      case 19:
        return R.drawable.ic_timer_category_stopwatch;
    }
  }

  /**
   * Larger counterpart of getCategoryIcon that loads ic_category_larger_ drawables. Code 4 gives
   * ic_category_larger_sleep, and unknown codes give ic_category_larger_default, the same as code
   * 1.
   */
  public static Drawable getLargerCategoryIcon(Context context, int position) {
    switch (position) {
      default:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_default, null);
      case 0:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_custom, null);
      case 1:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_default, null);
      case 2:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_alarmclock, null);
      case 3:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_work, null);
      case 4:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_sleep, null);
      case 5:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_cook, null);
      case 6:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_training, null);
      case 7:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_sports, null);
      case 8:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_medicine, null);
      case 9:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_dating, null);
      case 10:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_homework, null);
      case 11:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_laundry, null);
      case 12:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_pottytraining, null);
      case 13:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_schedule, null);
      case 14:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_shopping, null);
      case 15:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_yardwork, null);
      case 16:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_park, null);
      case 17:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_break, null);
      case 18:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_launch, null);
      case 19:
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_category_larger_stopwatch, null);
    }
  }

  /**
   * Id-only twin of getLargerCategoryIcon with an identical table that must stay in step with it;
   * for example, 18 maps to ic_category_larger_launch in both.
   */
  public static int getLargerIconId(int position) {
    switch (position) {
      default:
        return R.drawable.ic_category_larger_default;
      case 0:
        return R.drawable.ic_category_larger_custom;
      case 1:
        return R.drawable.ic_category_larger_default;
      case 2:
        return R.drawable.ic_category_larger_alarmclock;
      case 3:
        return R.drawable.ic_category_larger_work;
      case 4:
        return R.drawable.ic_category_larger_sleep;
      case 5:
        return R.drawable.ic_category_larger_cook;
      case 6:
        return R.drawable.ic_category_larger_training;
      case 7:
        return R.drawable.ic_category_larger_sports;
      case 8:
        return R.drawable.ic_category_larger_medicine;
      case 9:
        return R.drawable.ic_category_larger_dating;
      case 10:
        return R.drawable.ic_category_larger_homework;
      case 11:
        return R.drawable.ic_category_larger_laundry;
      case 12:
        return R.drawable.ic_category_larger_pottytraining;
      case 13:
        return R.drawable.ic_category_larger_schedule;
      case 14:
        return R.drawable.ic_category_larger_shopping;
      case 15:
        return R.drawable.ic_category_larger_yardwork;
      case 16:
        return R.drawable.ic_category_larger_park;
      case 17:
        return R.drawable.ic_category_larger_break;
      case 18:
        return R.drawable.ic_category_larger_launch;
      case 19:
        return R.drawable.ic_category_larger_stopwatch;
    }
  }

  /**
   * Unlike the static lookups, this is an instance method: it switches on the constant itself and
   * resolves a string resource through the Context, so the text follows the app's current locale.
   * Most names reuse the constant's word, but PARKING reads R.string.park and BREAK reads
   * R.string.have_a_break.
   */
  public String getLocalCategoryName(Context context) {
    switch (this) {
      // Every constant has its own case, so no current constant reaches this branch. The compiler
      // still requires a return after a switch on an enum, and this branch falls back to the TIMER
      // text.
      default:
        return context.getString(R.string.timer);
      case CUSTOMIZE:
        return context.getString(R.string.custom);
      case TIMER:
        return context.getString(R.string.timer);
      case ALARM:
        return context.getString(R.string.alarm);
      case WORK:
        return context.getString(R.string.work);
      case NAP:
        return context.getString(R.string.nap);
      case COOK:
        return context.getString(R.string.cook);
      case TRAINING:
        return context.getString(R.string.training);
      case SOPRTS:
        return context.getString(R.string.sports);
      case MEDICINE:
        return context.getString(R.string.medicine);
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
    }
  }

  /**
   * Returns the code the static lookups expect; getCategoryByValue(c.getValue()) gives back c for
   * every constant.
   */
  public int getValue() {
    return this.value;
  }
}
