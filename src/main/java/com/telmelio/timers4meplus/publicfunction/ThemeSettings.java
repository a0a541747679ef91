/*
 * Maps the app's single day/night flag onto resource ids and applies them to views. A static
 * boolean is loaded from shared preferences when the class is first used, and toggleTheme flips
 * and saves it. That flag picks one entry from each two-element table of colour, drawable, style
 * and layout ids. Most tables keep the day resource at index 0 and the night one at index 1, but
 * themes and the alarm layout tables put day at index 1. Some setters read the shared flag and
 * others take a Boolean from the caller, and colours are resolved through the passed Context's
 * resources at call time.
 */
package com.telmelio.timers4meplus.publicfunction;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Every member is static. The field initializer reads preferences through
 * Timers4MePlus.timers4meplus, so that field must already hold a context when this class is first
 * touched. If nothing has been saved, the flag starts as false, which is the night theme.
 */
public class ThemeSettings {

	// true selects the day (light) theme, false the night theme
	public static boolean themeID = Timers4MePlus.timers4meplus.getSharedPreferences(
			Timers4MePlus.PREFS_NAME, 0).getBoolean(Timers4MePlus.THEME_ID,
			false);

	/**
	 * Index 0 holds the day colour and index 1 the night one. setBottomBarDividerColor chooses by
	 * its Boolean argument rather than by themeID.
	 */
	public static int[] bottomBarDivider = { R.color.bottombar_divider_day,
			R.color.bottombar_divider_night };

	/**
	 * The day entry reuses the bottom bar's day divider colour, so only the night entry differs
	 * from bottomBarDivider.
	 */
	public static int[] listViewDivider = { R.color.bottombar_divider_day,
			R.color.listview_divider_night };

	/**
	 * This pair serves image views and also the list view background in setListViewBackGround.
	 */
	public static int[] imageViewBackGround = {
			R.drawable.clock_selector_day, R.drawable.clock_selector_night };

	public static int[] imageCategoryViewBackGround = {
			R.drawable.category_selector_day,
			R.drawable.category_selector_night };

	public static int[] bottomBarBackGround = {
			R.drawable.bottom_bar_selector_day,
			R.drawable.bottom_bar_selector_night };

	public static int[] categoryLabelSelector = {
			R.drawable.category_label_selector_day,
			R.drawable.category_label_selector_night };

	/**
	 * These are colour ids, which setCategoryEditDialog passes to setBackgroundResource so Android
	 * draws them as a solid colour.
	 */
	public static int[] categoryEditDialog = { R.color.category_dialog_day,
			R.color.category_dialog_night };
	public static int[] startTimeTextValueColor = {
			R.color.text_value_color_start, R.color.start_text_color_night };
	public static int[] timeTextValueColor = { R.color.text_value_color,
			R.color.text_message_color_night };
	public static int[] timeTotalTimeColor = { R.color.text_value_color_start,
			R.color.text_message_color_night };
	public static int[] stopTimeTextValueColor = { R.color.text_value_color,
			R.color.text_lable_message_color_night };
	public static int[] snoozeTimeTextmValueColor = {
			R.color.snooze_start_day, R.color.snooze_text_value_color_night };

	public static int[] startTextmFormatColor = {
			R.color.text_value_color_start, R.color.start_text_color_night };
	public static int[] stopTimeTextmFormatColor = {
			R.color.pause_text_format_color,
			R.color.text_lable_message_color_night };
	public static int[] snoozeTimeTextmFormatColor = {
			R.color.snooze_start_day, R.color.text_format_color_night };

	public static int[] startTimeTextmMessageColor = {
			R.color.pause_text_message_color,
			R.color.start_text_color_night };
	public static int[] startTimeLabelTextmMessageColor = {
			R.color.pause_text_message_color,
			R.color.text_message_color_night };
	public static int[] timeTextmMessageColor = {
			R.color.pause_text_message_colors,
			R.color.text_message_color_night };
	public static int[] timeLableTextmMessageColor = {
			R.color.pause_text_message_color,
			R.color.text_lable_message_color_night };

	public static int[] stopwatchTextGrey = { R.color.stopwatch_text_grey,
			R.color.text_lable_message_color_night };

	/**
	 * The order is reversed here, with night at index 0 and day at index 1. That is why getTheme
	 * reads index 1 when themeID is true.
	 */
	public static int[] themes = { R.style.Theme_Timers4me_Night,
			R.style.Theme_Timers4me_Day };

	/**
	 * This table is also day-last: the _light layout at index 1 is the one picked when themeID is
	 * true.
	 */
	public static int[] alarmTimerLayouts = { R.layout.alarm_timerlayout,
			R.layout.alarm_timerlayout_light };

	public static int[] alarmTimerLayoutsNosecs = {
			R.layout.alarm_timerlayout_nosecs,
			R.layout.alarm_timerlayout_nosecs_light };

	/**
	 * This table and the three button tables below keep day at index 0 and are always chosen by
	 * themeID.
	 */
	public static int[] mBtnBackgroundColor = {
			R.drawable.list_selector_background_day,
			R.drawable.list_selector_background };
	
	public static int[] mDissmissBtnBackgroundColor = {
			R.drawable.btn_raised_dissmiss_day,
			R.drawable.btn_raised_dissmiss};
	
	public static int[] mSnoozeBtnBackgroundColor = {
			R.drawable.btn_raised_snooze_day,
			R.drawable.btn_raised_snooze};
	
	public static int[] mRestartBtnBackgroundColor = {
			R.drawable.btn_raised_restart_day,
			R.drawable.btn_raised_restart};

	/**
	 * value chooses the table and themeID chooses the index. For example, value true with themeID
	 * true returns alarm_timerlayout_light, while value false with themeID false returns
	 * alarm_timerlayout_nosecs.
	 */
	public static int getAlarmTimerLayout(boolean value)
	{
		if(value)return themeID?alarmTimerLayouts[1]:alarmTimerLayouts[0];
		else return themeID?alarmTimerLayoutsNosecs[1]:alarmTimerLayoutsNosecs[0];
	}
	
	public static int getFloatActionButtonResource()
	{
		// The day theme yields the moon drawable and the night theme the sun drawable.
		return themeID?R.drawable.moon:R.drawable.sun;
	}
	
	/**
	 * The in-memory flag changes first and is then saved, so getters and themeID-based setters see
	 * the new value at once. Nothing here restyles views that are already on screen; they change
	 * only when a setter runs again or a screen is rebuilt.
	 */
	public static void toggleTheme() {
		themeID = !themeID;

		SharedPreferences settings = Timers4MePlus.timers4meplus
				.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Timers4MePlus.THEME_ID, themeID);
		// commit writes synchronously, unlike apply. setTheme therefore reads the new value from
		// preferences as soon as this method returns.
		editor.commit();
	}

	public static int getTheme() {
		// Through the reversed themes table, true resolves to Theme_Timers4me_Day and false to
		// Theme_Timers4me_Night.
		return themeID ? themes[1] : themes[0];
	}

	public static void setTheme(Context context) {
		// The flag is read from the given context's preferences rather than from themeID, with
		// false (night) as the default. The two agree after toggleTheme because it commits before
		// returning.
		boolean BackGroundBoolean = context.getSharedPreferences(
				Timers4MePlus.PREFS_NAME, 0)
				.getBoolean(Timers4MePlus.THEME_ID,
						false);

		// Context.setTheme only affects views inflated after it, so this method has to run before
		// the screen's layout is created.
		if (BackGroundBoolean) {
			context.setTheme(R.style.Theme_Timers4me_Day);
		} else {
			context.setTheme(R.style.Theme_Timers4me_Night);
		}
	}

	/**
	 * The caller's flag decides here: true takes the day colour at index 0. Passing a null Boolean
	 * throws NullPointerException when it is unboxed, and that holds for every setter here that
	 * takes a Boolean.
	 */
	public static void setBottomBarDividerColor(LinearLayout linear,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			linear.setBackgroundColor(context.getResources().getColor(
					bottomBarDivider[0]));
		} else {
			linear.setBackgroundColor(context.getResources().getColor(
					bottomBarDivider[1]));
		}
	}

	/**
	 * The whole background drawable is swapped according to themeID, and the three button setters
	 * that follow work the same way with their own tables.
	 */
	public static void setBtnBackGround(Button button, Context context) {

		if (themeID) {
			button.setBackgroundResource(mBtnBackgroundColor[0]);
		} else {
			button.setBackgroundResource(mBtnBackgroundColor[1]);
		}
	}
	
	public static void setDissmissBtnBackGround(Button button, Context context) {

		if (themeID) {
			button.setBackgroundResource(mDissmissBtnBackgroundColor[0]);
		} else {
			button.setBackgroundResource(mDissmissBtnBackgroundColor[1]);
		}
	}
	
	public static void setSnoozeBtnBackGround(Button button, Context context) {

		if (themeID) {
			button.setBackgroundResource(mSnoozeBtnBackgroundColor[0]);
		} else {
			button.setBackgroundResource(mSnoozeBtnBackgroundColor[1]);
		}
	}
	
	public static void setRestartBtnBackGround(Button button, Context context) {

		if (themeID) {
			button.setBackgroundResource(mRestartBtnBackgroundColor[0]);
		} else {
			button.setBackgroundResource(mRestartBtnBackgroundColor[1]);
		}
	}

	/**
	 * A drawable is loaded from the context and set with the deprecated setBackgroundDrawable. The
	 * View overload below passes the same ids through setBackgroundResource instead.
	 */
	@SuppressWarnings("deprecation")
	public static void setImageViewBackGround(LinearLayout linearLayout,
			Context context) {

		if (themeID) {
			linearLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(imageViewBackGround[0]));
		} else {
			linearLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(imageViewBackGround[1]));
		}
	}

	/**
	 * The LinearLayout overload and the ImageButton overload below share categoryLabelSelector and
	 * both pick by themeID.
	 */
	public static void setCategoryLabelSelctor(LinearLayout linearLayout,
			Context context) {

		if (themeID) {
			linearLayout.setBackgroundResource(categoryLabelSelector[0]);
		} else {
			linearLayout.setBackgroundResource(categoryLabelSelector[1]);
		}
	}

	public static void setCategoryLabelSelctor(ImageButton button,
			Context context) {

		if (themeID) {
			button.setBackgroundResource(categoryLabelSelector[0]);
		} else {
			button.setBackgroundResource(categoryLabelSelector[1]);
		}
	}

	public static void setCategoryEditDialog(LinearLayout linearLayout,
			Context context) {

		if (themeID) {
			linearLayout.setBackgroundResource(categoryEditDialog[0]);
		} else {
			linearLayout.setBackgroundResource(categoryEditDialog[1]);
		}
	}

	public static void setCategoryImageViewBackGround(ImageView imageView,
			Context context) {

		if (themeID) {
			imageView.setBackgroundResource(imageCategoryViewBackGround[0]);
		} else {
			imageView.setBackgroundResource(imageCategoryViewBackGround[1]);
		}
	}

	/**
	 * The list reuses imageViewBackGround, selected by the caller's flag rather than by themeID.
	 */
	public static void setListViewBackGround(ListView listView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			listView.setBackgroundResource(imageViewBackGround[0]);
		} else {
			listView.setBackgroundResource(imageViewBackGround[1]);
		}
	}

	/**
	 * This is the View overload, so any view type can take the selector. Java picks the
	 * LinearLayout overload above when the argument's static type is LinearLayout.
	 */
	public static void setImageViewBackGround(View imageView, Context context) {

		if (themeID) {
			imageView.setBackgroundResource(imageViewBackGround[0]);
		} else {
			imageView.setBackgroundResource(imageViewBackGround[1]);
		}
	}

	/**
	 * getColor turns the colour id into an ARGB value before it is used as a flat background.
	 */
	public static void setListViewDivider(LinearLayout linearLayout,
			Context context) {

		if (themeID) {
			linearLayout.setBackgroundColor(context.getResources().getColor(
					listViewDivider[0]));
		} else {
			linearLayout.setBackgroundColor(context.getResources().getColor(
					listViewDivider[1]));
		}

	}

	/**
	 * The bottom bar background is chosen by the caller's flag, the same kind of flag
	 * setBottomBarDividerColor takes.
	 */
	public static void setBottomBarBackGround(LinearLayout linearLayout,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			linearLayout.setBackgroundResource(bottomBarBackGround[0]);
		} else {
			linearLayout.setBackgroundResource(bottomBarBackGround[1]);
		}
	}

	/**
	 * Every text colour setter from here through setTextMessageColor resolves index 0 for true
	 * (day) and index 1 otherwise. Several tables share ids; for example, start value and start
	 * format both use text_value_color_start by day and start_text_color_night at night.
	 */
	public static void setTextValueColorStart(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					startTimeTextValueColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					startTimeTextValueColor[1]));
		}
	}

	/**
	 * The day colour matches the start value colour, while the night colour matches
	 * timeTextValueColor's night entry.
	 */
	public static void setTotaleTimeColor(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					timeTotalTimeColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					timeTotalTimeColor[1]));
		}
	}

	public static void setTextValueColor(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					timeTextValueColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					timeTextValueColor[1]));
		}
	}

	public static void setTextValueColorStop(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					stopTimeTextValueColor[0]));
		} else {

			textView.setTextColor(context.getResources().getColor(
					stopTimeTextValueColor[1]));
		}
	}

	/**
	 * At day, the snooze value and the snooze format use the same snooze_start_day colour. They
	 * differ only at night.
	 */
	public static void setTextValueColorSnooze(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					snoozeTimeTextmValueColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					snoozeTimeTextmValueColor[1]));
		}
	}

	public static void setTextFormatColorStart(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					startTextmFormatColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					startTextmFormatColor[1]));
		}
	}

	public static void setTextFormatColorStop(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					stopTimeTextmFormatColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					stopTimeTextmFormatColor[1]));
		}
	}

	public static void setTextFormatColorSnooze(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					snoozeTimeTextmFormatColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					snoozeTimeTextmFormatColor[1]));
		}
	}

	public static void setTextMessageColorStart(TextView textView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			textView.setTextColor(context.getResources().getColor(
					startTimeTextmMessageColor[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					startTimeTextmMessageColor[1]));
		}
	}

	public static void setLabelTextMessageColorStart(TextView labelTextView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			labelTextView.setTextColor(context.getResources().getColor(
					startTimeLabelTextmMessageColor[0]));
		} else {
			labelTextView.setTextColor(context.getResources().getColor(
					startTimeLabelTextmMessageColor[1]));
		}
	}

	public static void setTextMessageColor(TextView labelTextView,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {

			labelTextView.setTextColor(context.getResources().getColor(
					timeTextmMessageColor[0]));
		} else {

			labelTextView.setTextColor(context.getResources().getColor(
					timeTextmMessageColor[1]));
		}
	}

	/**
	 * Unlike its neighbours, this setter reads themeID rather than a Boolean argument.
	 */
	public static void setLableTextMessageColor(TextView labelTextView,
			Context context) {

		if (themeID) {
			labelTextView.setTextColor(context.getResources().getColor(
					timeLableTextmMessageColor[0]));
		} else {
			labelTextView.setTextColor(context.getResources().getColor(
					timeLableTextmMessageColor[1]));
		}
	}

	/**
	 * The page indicator titles take the same label message colours as setLableTextMessageColor.
	 */
	public static void setLogIndicatorColor(TitlePageIndicator indicator,
			Context context) {

		if (themeID) {
			indicator.setTextColor(context.getResources().getColor(timeLableTextmMessageColor[0]));
		} else {
			indicator.setTextColor(context.getResources().getColor(timeLableTextmMessageColor[1]));
		}
	}

	/**
	 * stopwatchTextGrey's night entry is the same label message colour used by several tables
	 * above.
	 */
	public static void setStopWatchTotalTimeTextColor(TextView textView,
			Context context) {

		if (themeID) {
			textView.setTextColor(context.getResources().getColor(
					stopwatchTextGrey[0]));
		} else {
			textView.setTextColor(context.getResources().getColor(
					stopwatchTextGrey[1]));
		}
	}

	/**
	 * indexOfGridButton selects a colour set: 0 uses snooze colours, 1 play, 2 pause, and any
	 * other value, including negatives, falls to default.
	 */
	public static void setImageColor(ImageView imageView, int indexOfGridButton,
			Context context) {
		switch (indexOfGridButton) {
		case 0:
			if (themeID) {
				// The day branches tint with SRC_IN, which keeps the image's shape and alpha and
				// replaces its colour.
				imageView.setColorFilter(context.getResources().getColor(
						R.color.snooze_start_day), PorterDuff.Mode.SRC_IN);
			} else {
				// For indexes 0 and 1 at night, the branch sets a colour background instead of
				// tinting, and any filter already on the view is left as it is.
				imageView.setBackgroundResource(R.color.snooze_start_night);
			}
			break;

		case 1:
			if (themeID) {
				imageView.setColorFilter(context.getResources().getColor(
						R.color.play_start_day), PorterDuff.Mode.SRC_IN);
			} else {
				imageView.setBackgroundResource(R.color.play_start);
			}
			break;

		case 2:
			if (themeID) {
				imageView.setColorFilter(context.getResources().getColor(
						R.color.pause_start_day), PorterDuff.Mode.SRC_IN);
			} else {
				// Only index 2 at night tints, here with pause_start_night.
				imageView.setColorFilter(context.getResources().getColor(
						R.color.pause_start_night), PorterDuff.Mode.SRC_IN);
			}
			break;

		default:
			if (themeID) {
				imageView.setColorFilter(context.getResources().getColor(
						R.color.default_start_day), PorterDuff.Mode.SRC_IN);
			} else {
				// Any earlier tint is cleared first, so at night the image shows its own colours
				// over the tran_white background.
				imageView.clearColorFilter();
				imageView.setBackgroundResource(R.color.tran_white);
			}
			break;
		}
	}

	/**
	 * This setter chooses by switchValue rather than themeID. true tints with the day pause
	 * colour, and false replaces the image with ic_indicator_on.
	 */
	public static void setBarOnOffColorPause(ImageView barOnOffImage,
			Boolean switchValue, Context context) {
		if (switchValue) {
			barOnOffImage.setColorFilter(context.getResources().getColor(
					R.color.pause_start_day), PorterDuff.Mode.SRC_IN);
		} else {
			barOnOffImage.setImageResource(R.drawable.ic_indicator_on);
		}

	}

	/**
	 * Day tints whatever image is present. Night replaces the image with ic_indicator_on, the same
	 * icon the pause setter uses for false.
	 */
	public static void setBarOnOffColorActive(ImageView barOnOffImage,
			Context context) {
		if (themeID) {
			barOnOffImage.setColorFilter(context.getResources().getColor(
					R.color.play_start_day), PorterDuff.Mode.SRC_IN);
		} else {
			barOnOffImage.setImageResource(R.drawable.ic_indicator_on);
		}

	}

	/**
	 * Day tints with the snooze colour, while night swaps in the ic_indicator_snooze image.
	 */
	public static void setBarOnOffColorSnooze(ImageView barOnOffImage,
			Context context) {
		if (themeID) {
			barOnOffImage.setColorFilter(context.getResources().getColor(
					R.color.snooze_start_day), PorterDuff.Mode.SRC_IN);
		} else {
			barOnOffImage.setImageResource(R.drawable.ic_indicator_snooze);
		}
	}

	/**
	 * Day tints with the default colour, while night swaps in the ic_indicator_off image.
	 */
	public static void setBarOnOffColorStop(ImageView barOnOffImage,
			Context context) {
		if (themeID) {
			barOnOffImage.setColorFilter(context.getResources().getColor(
					R.color.default_start_day), PorterDuff.Mode.SRC_IN);
		} else {
			barOnOffImage.setImageResource(R.drawable.ic_indicator_off);
		}
	}

	/**
	 * The whole progress drawable is replaced rather than tinted. The three progress setters each
	 * have their own day and night drawable and pick by the caller's flag.
	 */
	public static void setProgressBarColorStop(ProgressBar progressBar,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_stop_day));
		} else {
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_stop_night));
		}

	}

	public static void setProgressBarColorPlay(ProgressBar progressBar,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_play_day));
		} else {
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_play_night));
		}

	}

	public static void setProgressBarColorPause(ProgressBar progressBar,
			Boolean BackGroundBoolean, Context context) {

		if (BackGroundBoolean) {
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_pause_day));
		} else {
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_pause_night));
		}

	}

	/**
	 * Only the day theme applies a tint. At night the view keeps whatever filter it already had.
	 */
	public static void setMenuItemColor(ImageView imageView, Context context) {
		if (themeID) {
			imageView.setColorFilter(context.getResources().getColor(
					R.color.menu_image_day), PorterDuff.Mode.SRC_IN);
		}

	}

	/**
	 * Day uses plain black and night uses repeat_number_color.
	 */
	public static void setRepeateNumberColor(TextView textView, Context context) {
		if (themeID) {
			textView.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			textView.setTextColor(context.getResources().getColor(
					R.color.repeat_number_color));
		}
	}

	/**
	 * Day uses the play_start_day colour and night uses play_end.
	 */
	public static void setCurrentRoundNumberColor(TextView textView,
			Context context) {
		if (themeID) {
			textView.setTextColor(context.getResources().getColor(
					R.color.play_start_day));
		} else {
			textView.setTextColor(context.getResources().getColor(
					R.color.play_end));
		}
	}
	
	/**
	 * Only states 1 (play colours) and 0 (snooze colours) are handled, and any other value leaves
	 * the view unchanged. For example, state 0 at night tints with snooze_start_night.
	 */
	public static void setImageClockColor(ImageView imageView,int state,Context context)
	{
		switch (state)
		{
		case 1:
			
			if(themeID)imageView.setColorFilter(context.getResources().getColor(R.color.play_start_day), PorterDuff.Mode.SRC_IN);
			else imageView.setColorFilter(context.getResources().getColor(R.color.play_start), PorterDuff.Mode.SRC_IN);	
			break;
			
		case 0:
			if(themeID)imageView.setColorFilter(context.getResources().getColor(R.color.snooze_start_day), PorterDuff.Mode.SRC_IN);
			else imageView.setColorFilter(context.getResources().getColor(R.color.snooze_start_night), PorterDuff.Mode.SRC_IN);
			break;
		}
	}

}
