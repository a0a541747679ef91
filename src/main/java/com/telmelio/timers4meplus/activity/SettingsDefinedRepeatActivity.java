/*
 * Edits a custom repeat rule for an alarm. onCreate reads an Alarm passed under "alarmRepeat",
 * copies its repeat fields into static state, and paints the unit spinner, interval field, weekday
 * labels, monthly-option spinner and the three end-mode rows. Taps reach onClick, which toggles
 * weekdays, switches the end mode, or opens number and date pickers whose results come back
 * through listener objects and onDateSet. Back press and the back key run saveAndFinish, which
 * packs the state into a new Alarm and returns it as the activity result under
 * "alarmDefindeRepeat". The static fields outlive the activity and are overwritten on each
 * onCreate, so onCreate must run before selectRadio or toggleDay.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.FieldFocusListener;
import app.ui.RepeatCountListener;
import app.ui.RepeatDaysListener;
import app.ui.RepeatSpinnerListener;
import app.ui.RepeatTextWatcher;

import app.alarm.Alarm;
import app.alarm.AlarmUtils;
import app.alarm.DaysOfWeek;
import app.alarm.LabeledValue;
import app.alarm.WrapperAdapter;

import app.timer.ThemeColors;

import app.picker.ValueListener;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import app.events.StatusBarHelper;

import app.insets.WindowInsetsListener;

public class SettingsDefinedRepeatActivity extends AppCompatActivity implements View.OnClickListener,
		CalendarDatePickerDialogFragment.OnDateSetListener
{
	/**
	 * Incoming rule, read from the "alarmRepeat" extra; only its fields are read, and the result
	 * is a fresh Alarm built in saveAndFinish.
	 */
	public Alarm repeatSettings;
	public EditText unitValue;
	/**
	 * Every-N value for the repeat unit. It is static like the other repeat fields here, so it
	 * keeps the last activity's value until onCreate reloads it from repeatSettings.
	 */
	public static int intervalValue;
	/** 1. Day 2. Week 3. Month 4. Year */
	public static int repeatUnit;
	/**
	 * Value of the chosen monthly LabeledValue: 1 for the same day of each month, 2 for the
	 * week-of-month plus weekday entry, 3 for the entry offered only when the day falls in the
	 * month's last seven days.
	 */
	public static int monthlyOption;
	/**
	 * End mode: 1 for the every row, 2 for the date row (saves startTimeMillis), 3 for the times
	 * row (saves repeatTimes); minus 1 it is also the index into modeButtons.
	 */
	public static int repeatChoice;
	/**
	 * Default date read from extraEleven to extraThirteen; the month is 1-based, as onCreate and
	 * the date picker code subtract 1 before handing it to Calendar.
	 */
	public static int defaultYear;
	public static int defaultMonth;
	public static int defaultDay;
	/** on date */
	public static int selectedYear, selectedMonth, selectedDay;
	public EditText dateValue;
	/**
	 * Epoch milliseconds of the chosen end date, written to extraNineteen only in mode 2.
	 */
	public static long startTimeMillis;
	/** on times */
	public static int repeatTimes;
	public EditText timesValue;
	public RadioButton radioButtonEvery, radioButtonDate, radioButtonTimes;
	public TextView sundayTextView, mondayTextView, tuesdayTextView,
			wednesdayTextView, thursdayTextView, fridayTextView,
			saturdayTextView;
	public Spinner unitSpinner;
	public Spinner optionSpinner;
	public LinearLayout layoutRadioEvery, layoutRadioDate, layoutRadioTimes;
	public LinearLayout panelHiddenOne, panelHiddenTwo, panelHiddenThree;
	public ArrayList<LabeledValue> optionList;
	public static DaysOfWeek weekDays;
	/**
	 * Radio buttons in repeatChoice order; static so that selectRadio, itself static, can uncheck
	 * the others.
	 */
	public static RadioButton[] modeButtons;
	/**
	 * Selected weekdays, index 0 Monday to 6 Sunday, kept in step with weekDays and the look of
	 * dayLabels.
	 */
	public static boolean[] dayFlags = new boolean[7];
	public TextView[] dayLabels;
	/**
	 * Id of the incoming alarm; onCreate treats -1 apart when restoring the end date.
	 */
	public int alarmIndex;
	public Timers4MePlus appInstance;

	@Override
	public void onClick(View v)
	{
		// Every view registered in onCreate lands here and is routed by its id; unmatched ids fall
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.layoutRadioEvery: {
			selectRadio(radioButtonEvery);
			repeatChoice = 1;
			break;
		}

		case R.id.layoutRadioDate: {
			selectRadio(radioButtonDate);
			repeatChoice = 2;
			break;
		}

		// The date field opens the picker only when date mode is already checked; a first tap
		// while another mode is on just switches to date mode.
		case R.id.editValueDate: {
			if (radioButtonDate.isChecked()) {
				FragmentManager dialogFragmentManager= getSupportFragmentManager();
				Calendar calendarNow = Calendar.getInstance();
				// Each part falls back from the picked date to the alarm's default date to today,
				// using Calendar fields 1 (YEAR), 2 (MONTH) and 5 (DAY_OF_MONTH).
				int y = selectedYear;
				if (y <= 0) {
					y = defaultYear;
					if (y <= 0) {
						y = calendarNow.get(1);
					}
				}
				// The picker wants a 0-based month. Stored months are 1-based and lose 1, so 3
				// becomes 2, while calendarNow.get(2) is already 0-based and is used as is.
				int mo = selectedMonth;
				if (mo <= 0) {
					mo = defaultMonth;
					if (mo <= 0) {
						mo = calendarNow.get(2);
					} else {
						mo = mo - 1;
					}
				} else {
					mo = mo - 1;
				}
				int d = selectedDay;
				if (d <= 0) {
					d = defaultDay;
					if (d <= 0) {
						d = calendarNow.get(5);
					}
				}
				CalendarDatePickerDialogFragment dialog = new CalendarDatePickerDialogFragment();
				dialog.setOnDateSetListener(this);
				dialog.setPreselectedDate(y, mo, d);
				dialog.setThemeCustom(R.style.DatePickerThemeCustom);
				if (ThemeColors.isDarkTheme) {
					dialog.setStyle(0, R.style.PickerTheme_Night);
				} else {
					dialog.setStyle(0, R.style.PickerTheme_Day);
				}
				// The range starts at today and has no upper bound, so past days can't be picked.
				dialog.setDateRange(new MonthAdapter.CalendarDay(calendarNow), null);
				dialog.show(dialogFragmentManager, "defined_repeat_date_picker");
				break;
			} else {
				selectRadio(radioButtonDate);
				repeatChoice = 2;
			}
			break;
		}

		case R.id.layoutRadioTimes: {
			selectRadio(radioButtonTimes);
			repeatChoice = 3;
			break;
		}

		// Unlike the date field, this switches to times mode and opens the picker on the same tap.
		case R.id.editValueEndTimes: {
			selectRadio(radioButtonTimes);
			repeatChoice = 3;
			int minValue = 1;
			int value;
			// The start value is the field's number clamped to 1..730, so "900" opens at 730; an
			// empty field falls back to repeatTimes, with 0 or less treated as 1.
			if (timesValue != null && timesValue.getText() != null && timesValue.getText().length() > 0) {
				value = Math.max(1, Math.min(730, Integer.parseInt(timesValue.getText().toString())));
			} else {
				int currentTimes = repeatTimes;
				if (currentTimes <= 0) {
					currentTimes = 1;
				}
				value = Math.max(1, Math.min(730, currentTimes));
			}
			NumberPickerDialogFragment dialog = numberPicker(1002, new BigDecimal(minValue), new BigDecimal(730), getString(R.string.schedule_end_times_prefix), value);
			// The picked number goes to a RepeatDaysListener bound to this activity.
			dialog.setNumberPickerDialogHandlersV2(handlers(new RepeatDaysListener(this)));
			dialog.show(getSupportFragmentManager(), "bp_repeat_times_picker");
		}
			break;

		// Sunday is index 6 because dayFlags and weekDays put Monday first.
		case R.id.dayTextViewSun: {
			toggleDay(sundayTextView, 6);
			break;
		}

		case R.id.dayTextViewMon: {
			toggleDay(mondayTextView, 0);
			break;
		}

		case R.id.dayTextViewTue: {
			toggleDay(tuesdayTextView, 1);
			break;
		}

		case R.id.dayTextViewWed: {
			toggleDay(wednesdayTextView, 2);
			break;
		}

		case R.id.dayTextViewThu: {
			toggleDay(thursdayTextView, 3);
			break;
		}

		case R.id.dayTextViewFri: {
			toggleDay(fridayTextView, 4);
			break;
		}
		case R.id.dayTextViewSta: {
			toggleDay(saturdayTextView, 5);
			break;
		}
		// Interval field: the label and upper bound follow repeatUnit. 2 is weeks up to 52, 3 is
		// months up to 24, 4 is years up to 10, and any other value is days up to 365.
		case R.id.editValue: {
			String prefix;
			int maxValue;
			if (repeatUnit == 2) {
				prefix = getString(R.string.weeks);
				maxValue = 52;
			} else if (repeatUnit == 3) {
				prefix = getString(R.string.months);
				maxValue = 24;
			} else if (repeatUnit != 4) {
				prefix = getString(R.string.days);
				maxValue = 365;
			} else {
				prefix = getString(R.string.years);
				maxValue = 10;
			}
			int minValue = 1;
			int value;

			// Text is clamped into 1..maxValue, so "30" in months mode opens at 24; empty text
			// uses intervalValue, or 1 if that is 0 or less.
			if (unitValue != null && unitValue.getText() != null && unitValue.getText().length() > 0) {
				value = Math.max(1, Math.min(maxValue, Integer.parseInt(unitValue.getText().toString())));
			} else {
				int currentInterval = intervalValue;
				if (currentInterval <= 0) {
					currentInterval = 1;
				}
				value = Math.max(1, Math.min(maxValue, currentInterval));
			}
			NumberPickerDialogFragment dialog = numberPicker(1001, new BigDecimal(minValue),
					new BigDecimal(maxValue), prefix, value);
			// RepeatCountListener also gets maxValue, the same bound the picker was built with.
			dialog.setNumberPickerDialogHandlersV2(handlers(new RepeatCountListener(this, maxValue)));
			dialog.show(getSupportFragmentManager(), "bp_interval_picker");
		}
		break;
		default: break;
		}
	}

	/**
	 * Set by the first saveAndFinish, so a second back event can't post the result or finish
	 * again.
	 */
	public boolean finishing = false;

	/**
	 * Whole-number picker dialog (no sign, no decimals) with the given bounds, label and start
	 * value; reference 1001 is the interval, 1002 the repeat count.
	 */
	public final NumberPickerDialogFragment numberPicker(int reference, BigDecimal min, BigDecimal max, String label, int value) {
		// The dialog style follows ThemeColors.isDarkTheme, as the date picker's does.
		return NumberPickerDialogFragment.newInstance(reference,
				ThemeColors.isDarkTheme ? R.style.BetterPickersDialogFragment : R.style.BetterPickersDialogFragment_Light,
				min, max, View.INVISIBLE, View.INVISIBLE, label, value, null, null);
	}

	/** Hands the number set in the picker on to the listener. */
	public static Vector<NumberPickerDialogFragment.NumberPickerDialogHandlerV2> handlers(ValueListener listener) {
		Vector<NumberPickerDialogFragment.NumberPickerDialogHandlerV2> handlers = new Vector<>();
		// Only fullNumber is forwarded; reference, integer part, decimal part and sign are
		// dropped, which works because each dialog gets its own listener.
		handlers.add((reference, number, decimal, isNegative, fullNumber) -> listener.onValueChanged(fullNumber));
		return handlers;
	}

	public final void saveAndFinish() {
		if (finishing) return;
		finishing = true;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Alarm repeat = new Alarm();
		// The saved interval comes from the field's text, not from intervalValue; empty text saves
		// 1.
		if (unitValue.getText() != null
				&& !"".equals(unitValue.getText().toString())) {
			intervalValue = Integer.valueOf(unitValue
					.getText().toString());
		} else {
			intervalValue = 1;
		}
		// Unit, interval and end mode are always written; weekdays, monthly option, end date and
		// count are written only when the unit or mode uses them.
		repeat.extraFifteen = repeatUnit;
		repeat.extraSixteen = intervalValue;
		repeat.extraEighteen = repeatChoice;
		// weekDays is the same object that toggleDay edits, so the saved Alarm holds the live
		// selection.
		if (repeatUnit == 2)
			repeat.days = weekDays;
		if (repeatUnit == 3) {
			repeat.extraSeventeen = monthlyOption;
		}
		if (repeatChoice == 2) {
			Calendar calendar = Calendar.getInstance();
			// Expects selectedMonth to be 1-based (1..12), as onDateSet and onCreate store it, so 1 is
			// subtracted for Calendar. For example, 2024/3/15 is set as month index 2.
			calendar.set(selectedYear, selectedMonth - 1, selectedDay);
			startTimeMillis = calendar.getTimeInMillis();
			repeat.extraNineteen = startTimeMillis;
		}
		// The count text becomes both repeatTimes and extraTwenty; empty text saves 1.
		if (repeatChoice == 3) {
			if (timesValue.getText() != null
					&& !"".equals(timesValue.getText().toString())) {
				repeatTimes = Integer
						.valueOf(timesValue.getText().toString());
			} else {
				repeatTimes = 1;
			}
			repeat.extraTwenty = repeatTimes;
		}
		// The caller reads the rule back under this key; -1 is Activity.RESULT_OK.
		bundle.putParcelable("alarmDefindeRepeat", repeat);
		intent.putExtras(bundle);
		setResult(-1, intent);
		finish();
	}
	
	/**
	 * Registered in onCreate on API 33 and later, and unregistered in onDestroy.
	 */
	public BackInvokedCallback backCallback;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate and setContentView so the inflated views pick it
		// up.
		setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_repeat_detail);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setLogo(null);
			getSupportActionBar().setDisplayOptions(0, 1);
		}

		StatusBarHelper.applyEdgeToEdgePadding(this);

		View view = findViewById(R.id.repeatCountDate_layout);
		if (view != null) {
			WindowInsetsListener permissionHelper = new WindowInsetsListener();
			ViewCompat.setOnApplyWindowInsetsListener(view, permissionHelper);
		}
		String[] names = Timers4MePlus.databaseNames;
		getSharedPreferences("com.telmelio.timers4me_bundle", 0);
		appInstance = (Timers4MePlus) this.getApplicationContext();
		// The caller must supply an Alarm under "alarmRepeat", because its id is read right away.
		repeatSettings = getIntent().getParcelableExtra("alarmRepeat");
		alarmIndex = repeatSettings.id;
		panelHiddenOne = (LinearLayout) this.findViewById(R.id.layoutValue);
		panelHiddenTwo = (LinearLayout) this
				.findViewById(R.id.layoutRepeatCountDate);
		panelHiddenThree = (LinearLayout) this
				.findViewById(R.id.layoutRepeatCountTimes);
		layoutRadioEvery = (LinearLayout) this.findViewById(R.id.layoutRadioEvery);
		layoutRadioDate = (LinearLayout) this.findViewById(R.id.layoutRadioDate);
		layoutRadioTimes = (LinearLayout) this.findViewById(R.id.layoutRadioTimes);
		unitSpinner = (Spinner) this.findViewById(R.id.spinnerUnit);
		optionSpinner = (Spinner) this.findViewById(R.id.spinnerOption);
		unitValue = (EditText) this.findViewById(R.id.editValue);
		dateValue = (EditText) this.findViewById(R.id.editValueDate);
		timesValue = (EditText) this.findViewById(R.id.editValueEndTimes);
		unitValue = (EditText) this.findViewById(R.id.editValue);
		radioButtonEvery = (RadioButton) this
				.findViewById(R.id.radioRepeatEvery);
		radioButtonDate = (RadioButton) this.findViewById(R.id.radioRepeatDate);
		radioButtonTimes = (RadioButton) this
				.findViewById(R.id.radioRepeatTimes);
		sundayTextView = (TextView) this.findViewById(R.id.dayTextViewSun);
		mondayTextView = (TextView) this.findViewById(R.id.dayTextViewMon);
		tuesdayTextView = (TextView) this.findViewById(R.id.dayTextViewTue);
		wednesdayTextView = (TextView) this.findViewById(R.id.dayTextViewWed);
		thursdayTextView = (TextView) this.findViewById(R.id.dayTextViewThu);
		fridayTextView = (TextView) this.findViewById(R.id.dayTextViewFri);
		saturdayTextView = (TextView) this.findViewById(R.id.dayTextViewSta);
		// Initial checks only; the loop over modeButtons below sets the real state from
		// repeatChoice.
		radioButtonEvery.setChecked(true);
		radioButtonDate.setChecked(false);
		radioButtonTimes.setChecked(false);

		// All taps go to onClick, which tells the views apart by id.
		saturdayTextView.setOnClickListener(this);
		sundayTextView.setOnClickListener(this);
		mondayTextView.setOnClickListener(this);
		tuesdayTextView.setOnClickListener(this);
		wednesdayTextView.setOnClickListener(this);
		thursdayTextView.setOnClickListener(this);
		fridayTextView.setOnClickListener(this);
		layoutRadioEvery.setOnClickListener(this);
		layoutRadioDate.setOnClickListener(this);
		layoutRadioTimes.setOnClickListener(this);

		dateValue.setOnClickListener(this);
		timesValue.setOnClickListener(this);
		unitValue.setOnClickListener(this);

		panelHiddenOne.setVisibility(View.GONE);
		panelHiddenTwo.setVisibility(View.GONE);
		panelHiddenThree.setVisibility(View.GONE);
		
		// In DaysOfWeek order: bit 0 is Monday, as the weekly repeat and the next-ring rules read it.
		dayLabels = new TextView[] { mondayTextView, tuesdayTextView, wednesdayTextView, thursdayTextView, fridayTextView, saturdayTextView, sundayTextView };

		// Both number fields drop cursor, long-press, selection and soft keyboard, so a tap
		// reaches onClick and its picker instead of starting typing.
		EditText editText;
		if (unitValue != null) {
			editText = unitValue;
			editText.setCursorVisible(false);
			editText.setLongClickable(false);
			editText.setTextIsSelectable(false);
			editText.setShowSoftInputOnFocus(false);
		}

		if (timesValue != null) {
			editText = timesValue;
			editText.setCursorVisible(false);
			editText.setLongClickable(false);
			editText.setTextIsSelectable(false);
			editText.setShowSoftInputOnFocus(false);
		}

		// Stored slots map into the static state: extraEleven to Thirteen hold the default date,
		// Fifteen the unit, Sixteen the interval, Seventeen the monthly option, Eighteen the end
		// mode, Nineteen the end date and Twenty the count. saveAndFinish writes the same slots
		// back.
		defaultYear = repeatSettings.extraEleven;
		defaultMonth = repeatSettings.extraTwelve;
		weekDays = repeatSettings.days;
		defaultDay = repeatSettings.extraThirteen;
		intervalValue = repeatSettings.extraSixteen;
		repeatUnit = repeatSettings.extraFifteen;
		monthlyOption = repeatSettings.extraSeventeen;
		repeatTimes = repeatSettings.extraTwenty;
		startTimeMillis = repeatSettings.extraNineteen;
		repeatChoice = repeatSettings.extraEighteen;

		// First guess at the end date from startTimeMillis, with the month shifted to 1-based; the
		// block further down may replace it with today.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startTimeMillis);
		selectedYear = calendar.get(1);
		selectedMonth = calendar.get(2) + 1;
		selectedDay = calendar.get(5);

		// one bit of the mask per day of the week
		boolean[] flags = new boolean[7];
		for (int i = 0; i < 7; i++) {
			// Shift binds tighter than &, so this tests bit i. For example, mask 5 (binary 101)
			// gives true for i 0 and 2, which are Monday and Wednesday.
			flags[i] = (weekDays.mask & 1 << i) > 0;
		}
		dayFlags = flags;

		// Each label is painted from its flag, and setDay writes the flag back, so weekDays and
		// dayFlags agree before any toggle.
		for (int i = 0; i < dayFlags.length; i++) {
			if (dayFlags[i]) {
				dayLabels[i].setSelected(true);
				weekDays.setDay(i, true);
				dayLabels[i].setBackground(getResources().getDrawable(R.drawable.day_label_bg_selector_on));
				dayLabels[i].setTextColor(getResources().getColor(R.color.color_day_on));
			} else {
				dayLabels[i].setSelected(false);
				weekDays.setDay(i, false);
				dayLabels[i].setBackground(getResources().getDrawable(R.drawable.day_label_bg_selector));
				dayLabels[i].setTextColor(getResources().getColor(R.color.color_day));
			}
		}

		modeButtons = new RadioButton[] { radioButtonEvery, radioButtonDate, radioButtonTimes };
		// 0 from an alarm without a mode means mode 1; the loop then checks only button
		// repeatChoice - 1.
		if (repeatChoice==0) {
			repeatChoice = 1;
		}
		for (int i = 0; i < modeButtons.length; i++) {
			if (repeatChoice == (i + 1)) {
				modeButtons[i].setChecked(true);
			} else {
				modeButtons[i].setChecked(false);
			}
		}
		// Spinner positions are unit - 1, so unit 2 (weeks) is position 1; unit 0 selects position
		// 0 and becomes 1.
		if (repeatUnit==0) {
			unitSpinner.setSelection(0);
			repeatUnit = 1;
		}else {
			unitSpinner.setSelection(repeatUnit - 1);
		}

		// Monthly options are built from the alarm's default date, not from the end date.
		int year = defaultYear;
		int month = defaultMonth;
		int day = defaultDay;
		Context context = appInstance;
		ArrayList<LabeledValue> list = new ArrayList<>();
		Calendar optionCalendar = Calendar.getInstance();
		optionCalendar.set(year, month - 1, day);
		String dayText = AlarmUtils.formatDay(day) + context.getString(R.string.of_every_month);
		list.add(new LabeledValue(dayText, 1));
		// Calendar field 8 is DAY_OF_WEEK_IN_MONTH, and option 2 is offered only for the 1st to
		// 4th occurrence. Day 8 of a month is always the 2nd occurrence and gets it; day 29 is the
		// 5th and doesn't.
		int weekInMonth = optionCalendar.get(8);
		if (weekInMonth <= 4) {
			String weekText = AlarmUtils.weekOfMonthText(context, weekInMonth) + " " + AlarmUtils.dayOfWeekText(year, month, day, context);
			list.add(new LabeledValue(weekText, 2));
		}
		// move to the last day of the month to check for the last weekday
		optionCalendar.add(2, 1);
		// Adding a month pins the day to the next month's end, and day 0 of that month is this
		// month's last day. In a 31-day month, 31 - 29 = 2 is under 7, so day 29 gets option 3;
		// day 8 leaves 23 and doesn't.
		optionCalendar.set(5, 0);
		if (optionCalendar.get(5) - day < 7) {
			String lastText = "\u6bcf\u6708\u7684\u6700\u540e\u4e00\u4e2a" + AlarmUtils.dayOfWeekText(year, month, day, context);
			list.add(new LabeledValue(lastText, 3));
		}
		optionList = list;
		// 0 means no option was saved and becomes 1. If the saved value isn't in the list, no item
		// matches below and setSelection isn't called.
		if (monthlyOption==0) {
			monthlyOption = 1;
		}
		WrapperAdapter optionAdapter = new WrapperAdapter();
		optionAdapter.host = this;
		optionAdapter.source = optionList;
		optionSpinner.setAdapter(optionAdapter);
		for (int i = 0; i < optionList.size(); i++) {
			if (optionList.get(i).value == monthlyOption) {
				optionSpinner.setSelection(i);
			}
		}

		unitSpinner.setOnItemSelectedListener(new RepeatSpinnerListener(this, 0));
		optionSpinner.setOnItemSelectedListener(new RepeatSpinnerListener(this, 1));

		if (intervalValue == 0) {
			unitValue.setText("1");
		} else {
			unitValue.setText(String.valueOf(intervalValue));
		}

		// Listeners are added after the text is set, so the initial setText doesn't reach
		// RepeatTextWatcher.
		unitValue.setOnFocusChangeListener(new FieldFocusListener(this, 0));
		unitValue.addTextChangedListener(new RepeatTextWatcher(this, 0));

		// In date mode the end date comes from startTimeMillis, and for an id of -1 the values set
		// above already came from it. Other modes show today.
		if (alarmIndex != -1) {
			if (repeatChoice == 2) {
				calendar = Calendar.getInstance();
				calendar.setTimeInMillis(startTimeMillis);
				selectedYear = calendar.get(1);
				selectedMonth = calendar.get(2) + 1;
				selectedDay = calendar.get(5);
			}
		}
		if (repeatChoice != 2) {
			calendar = Calendar.getInstance();
			selectedYear = calendar.get(1);
			selectedMonth = calendar.get(2) + 1;
			selectedDay = calendar.get(5);
		}
		// Shown as year/month/day with a 1-based month and no zero padding, so month 3 day 5 ends
		// in /3/5.
		dateValue.setText(selectedYear + "/" + selectedMonth + "/"
				+ selectedDay);

		// A count of 0 shows 1, the same default saveAndFinish uses for empty text.
		if (repeatTimes == 0) {
			timesValue.setText("1");
		} else {
			timesValue.setText(String.valueOf(repeatTimes));
		}

		timesValue.setOnFocusChangeListener(new FieldFocusListener(this, 1));
		timesValue.addTextChangedListener(new RepeatTextWatcher(this, 1));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			backCallback = new BackInvokedCallback(this, 8);
			BackCallbacks.bindTimerBackCallback(getOnBackInvokedDispatcher(), backCallback);
		}
	}

	/**
	 * Static and reliant on modeButtons from onCreate; it unchecks, by identity, every button but
	 * the given one.
	 */
	public static void selectRadio(RadioButton selected) {
		selected.setChecked(true);
		for (int i = 0; i < modeButtons.length; i++) {
			if (modeButtons[i] != selected)
				modeButtons[i].setChecked(false);
		}
	}

	/**
	 * Flips one weekday, day 0 Monday to 6 Sunday, together in dayFlags, in weekDays and in the
	 * label's background and text color.
	 */
	public final void toggleDay(TextView view, int day) {
		if (dayFlags[day]) {
			view.setBackground(getResources().getDrawable(R.drawable.day_label_bg_selector));
			view.setTextColor(getResources().getColor(R.color.color_day));
			dayFlags[day] = false;
			weekDays.setDay(day, false);
		} else {
			view.setBackground(getResources().getDrawable(R.drawable.day_label_bg_selector_on));
			view.setTextColor(getResources().getColor(R.color.color_day_on));
			dayFlags[day] = true;
			weekDays.setDay(day, true);
		}
	}

	@Override
	public final void onDestroy() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback != null) {
			getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
		}
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		// Back saves and returns the rule rather than cancelling.
		saveAndFinish();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press saves, and returning true consumes it; key repeats go to
		// super, and finishing blocks a second save from any other back path.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ){
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is 0-based and is stored 1-based, the form saveAndFinish expects.
		selectedYear = year;
		selectedMonth = monthOfYear + 1;
		selectedDay = dayOfMonth;
		dateValue.setText(selectedYear + "/" + selectedMonth + "/"
				+ selectedDay);
	}

}
