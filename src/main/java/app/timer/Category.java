package app.timer;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.telmelio.timers4meplus.R;

public enum Category {
  CUSTOMIZE(0), TIMER(1), ALARM(2), WORK(3), NAP(4), COOK(5), TRAINING(6), SOPRTS(7), MEDICINE(8), DATING(9), HOMEWORK(10), LAUNDRY(11), POTTYTRAINING(12), SCHEDULE(13), SHOPPING(14), YARDWORK(15), PARKING(16), BREAK(17), LUNCH(18), STOPWATCH(19);
  private int value;

  private Category(int value) {
    this.value = value;
  }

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

  public static Drawable getCategoryIcon(Context context, int position) {
    switch (position) {
      default:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231234, null);
      case 0:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231081, null);
      case 1:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231234, null);
      case 2:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231230, null);
      case 3:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231247, null);
      case 4:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231239, null);
      case 5:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231232, null);
      case 6:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231246, null);
      case 7:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231244, null);
      case 8:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231238, null);
      case 9:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231233, null);
      case 10:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231235, null);
      case 11:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231236, null);
      case 12:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231241, null);
      case 13:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231242, null);
      case 14:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231243, null);
      case 15:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231248, null);
      case 16:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231240, null);
      case 17:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231231, null);
      case 18:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231237, null);
      case 19:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231245, null);
    }
  }

  public static int getIconId(int position) {
    switch (position) {
      default:
        return 2131231234;
      case 0:
        return 2131231081;
      case 1:
        return 2131231234;
      case 2:
        return 2131231230;
      case 3:
        return 2131231247;
      case 4:
        return 2131231239;
      case 5:
        return 2131231232;
      case 6:
        return 2131231246;
      case 7:
        return 2131231244;
      case 8:
        return 2131231238;
      case 9:
        return 2131231233;
      case 10:
        return 2131231235;
      case 11:
        return 2131231236;
      case 12:
        return 2131231241;
      case 13:
        return 2131231242;
      case 14:
        return 2131231243;
      case 15:
        return 2131231248;
      case 16:
        return 2131231240;
      case 17:
        return 2131231231;
      case 18:
        return 2131231237;
      case 19:
        return 2131231245;
    }
  }

  public static Drawable getLargerCategoryIcon(Context context, int position) {
    switch (position) {
      default:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230994, null);
      case 0:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230992, null);
      case 1:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230994, null);
      case 2:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230989, null);
      case 3:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231007, null);
      case 4:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231003, null);
      case 5:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230991, null);
      case 6:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231006, null);
      case 7:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231004, null);
      case 8:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230998, null);
      case 9:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230993, null);
      case 10:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230995, null);
      case 11:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230997, null);
      case 12:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231000, null);
      case 13:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231001, null);
      case 14:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231002, null);
      case 15:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231008, null);
      case 16:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230999, null);
      case 17:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230990, null);
      case 18:
        return ResourcesCompat.getDrawable(context.getResources(), 2131230996, null);
      case 19:
        return ResourcesCompat.getDrawable(context.getResources(), 2131231005, null);
    }
  }

  public static int getLargerIconId(int position) {
    switch (position) {
      default:
        return 2131230994;
      case 0:
        return 2131230992;
      case 1:
        return 2131230994;
      case 2:
        return 2131230989;
      case 3:
        return 2131231007;
      case 4:
        return 2131231003;
      case 5:
        return 2131230991;
      case 6:
        return 2131231006;
      case 7:
        return 2131231004;
      case 8:
        return 2131230998;
      case 9:
        return 2131230993;
      case 10:
        return 2131230995;
      case 11:
        return 2131230997;
      case 12:
        return 2131231000;
      case 13:
        return 2131231001;
      case 14:
        return 2131231002;
      case 15:
        return 2131231008;
      case 16:
        return 2131230999;
      case 17:
        return 2131230990;
      case 18:
        return 2131230996;
      case 19:
        return 2131231005;
    }
  }

  public String getLocalCategoryName(Context context) {
    switch (this) {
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

  public int getValue() {
    return this.value;
  }
}
