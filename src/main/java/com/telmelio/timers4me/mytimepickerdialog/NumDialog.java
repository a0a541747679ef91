/*
 * Presents an AlertDialog with three NumberPickers that, by default, choose hours, minutes and
 * seconds. The constructor inflates the picker layout, and initView sets ranges, defaults and
 * separators according to dateFormat. The same object acts as formatter, value-change listener and
 * scroll listener for all three pickers. Pressing OK reads the three values as strings and hands
 * them to the registered OnclickLinsterDialog, while Cancel only dismisses. onCreate centres the
 * window and sizes it to a share of the display width.
 */
package com.telmelio.timers4me.mytimepickerdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telmelio.timers4me.R;

import java.util.Calendar;

public class NumDialog extends AlertDialog implements NumberPicker.OnValueChangeListener,
		NumberPicker.OnScrollListener, NumberPicker.Formatter {
	/**
	 * These codes select the picker ranges in initView and the value-jump handling in
	 * onValueChange.
	 */
	public static int YEAR = 1;
	public static int MONTH = 2;
	public static int DATE = 3;
	public static int YEAR_DATE = 4;
	public static int YEAR_MONTH_DATE = 5;
	public static int HOUR_MIN_SECOND=6;

	/**
	 * initView runs inside the constructor, after this initializer, so it always configures the
	 * pickers for HOUR_MIN_SECOND; calling setDateFormat later changes only how onValueChange
	 * reacts.
	 */
	private int dateFormat = HOUR_MIN_SECOND;

	private Context context;
	private View view;
	private NumberPicker hour_numberpicker, min_numberpicker, sec_numberpicker;
	private TextView hour_tv, minute_tv, second_tv;

	public NumDialog(Context context) {
		super(context);
		this.context = context;

		setIcon(0);
		setTitle(R.string.early_ring);
		// getContext returns the dialog's themed context, used here for button labels and the
		// layout inflater.
		Context themeContext = getContext();
		setButton(DialogInterface.BUTTON_NEGATIVE,
				themeContext.getText(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();

					}
				});

		setButton(DialogInterface.BUTTON_POSITIVE,
				themeContext.getText(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Values are converted with String.valueOf, so a picker showing "05"
						// through format passes "5".
						String hour = String.valueOf(hour_numberpicker
								.getValue());
						String min = String.valueOf(min_numberpicker.getValue());
						String sec = String.valueOf(sec_numberpicker.getValue());

						// A listener must be registered with setOnclickLinsterDialog before OK is
						// pressed.
						linsterDialog.choseDate(hour, min, sec);
					}
				});

		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated before initView because initView looks up its children.
		view = inflater.inflate(R.layout.mtime_picker, null);
		initView();
		setView(view);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate installs the content, or Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// Width is nine tenths of the display width; a 1080-pixel display gives 972.
		lp.width = (int) (getWidth() * 9) / 10;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		super.onCreate(savedInstanceState);
	}

	public void setDateFormat(int format) {
		this.dateFormat = format;
	}

	public int getWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	private void initView() {
		hour_tv = (TextView) view.findViewById(R.id.hour_tv);
		minute_tv = (TextView) view.findViewById(R.id.minute_tv);
		second_tv = (TextView) view.findViewById(R.id.second_tv);

		// Supplies today's year, month and day as defaults for the date formats.
		Calendar calendar = Calendar.getInstance();
		hour_numberpicker = (NumberPicker) view.findViewById(R.id.hour);
		hour_numberpicker.setFormatter(this);
		hour_numberpicker.setOnValueChangedListener(this);
		hour_numberpicker.setOnScrollListener(this);
		hour_numberpicker.setEnabled(true);
		min_numberpicker = (NumberPicker) view.findViewById(R.id.minute);
		min_numberpicker.setFormatter(this);
		min_numberpicker.setOnValueChangedListener(this);
		min_numberpicker.setOnScrollListener(this);
		min_numberpicker.setEnabled(true);
		sec_numberpicker = (NumberPicker) view.findViewById(R.id.second);
		sec_numberpicker.setFormatter(this);
		sec_numberpicker.setOnValueChangedListener(this);
		sec_numberpicker.setOnScrollListener(this);
		sec_numberpicker.setEnabled(true);

		if (dateFormat == YEAR) {
			hour_numberpicker.setMaxValue(2100);
			hour_numberpicker.setMinValue(1900);
			hour_numberpicker.setValue(calendar.get(Calendar.YEAR));
			hour_numberpicker.setVisibility(View.VISIBLE);
			hour_tv.setVisibility(View.VISIBLE);
		} else if (dateFormat == MONTH) {
			min_numberpicker.setMaxValue(12);
			min_numberpicker.setMinValue(1);
			min_numberpicker.setValue(calendar.get(Calendar.MONTH));
			min_numberpicker.setVisibility(View.VISIBLE);
			minute_tv.setVisibility(View.VISIBLE);
		} else if (dateFormat == DATE) {
			sec_numberpicker.setMaxValue(31);
			sec_numberpicker.setMinValue(1);
			sec_numberpicker.setValue(calendar.get(Calendar.DATE));
			sec_numberpicker.setVisibility(View.VISIBLE);
			second_tv.setVisibility(View.VISIBLE);
		} else if(dateFormat == YEAR_MONTH_DATE) {
			hour_numberpicker.setMaxValue(2100);
			hour_numberpicker.setMinValue(1990);
			hour_numberpicker.setValue(calendar.get(Calendar.YEAR));
			min_numberpicker.setMaxValue(12);
			min_numberpicker.setMinValue(1);
			// Calendar.MONTH counts from 0, so adding 1 maps March (2) to 3 in the 1–12 range.
			min_numberpicker.setValue(calendar.get(Calendar.MONTH) + 1);
			sec_numberpicker.setMaxValue(31);
			sec_numberpicker.setMinValue(1);
			sec_numberpicker.setValue(calendar.get(Calendar.DATE));
			hour_numberpicker.setVisibility(View.VISIBLE);   
			min_numberpicker.setVisibility(View.VISIBLE);
			sec_numberpicker.setVisibility(View.VISIBLE);
			hour_tv.setVisibility(View.VISIBLE);
		}else if(dateFormat==HOUR_MIN_SECOND) {
			// Inclusive bounds give 25 hour values (0–24) and 61 values (0–60) for minutes and
			// seconds.
			hour_numberpicker.setMaxValue(24);
			hour_numberpicker.setMinValue(0);
			min_numberpicker.setMaxValue(60);
			min_numberpicker.setMinValue(0);
			sec_numberpicker.setMaxValue(60);
			sec_numberpicker.setMinValue(0);
			hour_numberpicker.setVisibility(View.VISIBLE);   
			min_numberpicker.setVisibility(View.VISIBLE);
			sec_numberpicker.setVisibility(View.VISIBLE);
			hour_tv.setVisibility(View.VISIBLE);
			// The two colons sit between the columns, and the text after seconds is cleared.
			hour_tv.setText(":");
			minute_tv.setVisibility(View.VISIBLE);
			minute_tv.setText(":");
			second_tv.setVisibility(View.VISIBLE);
			second_tv.setText("");
		}

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// All three pickers share this listener, so the picker's view id selects the branch.
		switch (picker.getId()) {
		case R.id.hour:
			if (dateFormat == HOUR_MIN_SECOND) {
				// When the hour jumps directly from 24 to 1 it is moved one further step up, and
				// from 1 to 24 one step down.
				if (oldVal == 24 && newVal == 1) {
					hour_numberpicker.setValue(hour_numberpicker.getValue() + 1);
				} else if (oldVal == 1 && newVal == 24) {
					hour_numberpicker.setValue(hour_numberpicker.getValue() - 1);
				}
			}
			break;
		case R.id.minute: 

			// The minute column uses 12↔1 jumps in the year-month-date layout and 60↔1 jumps in
			// the time layout.
			if (dateFormat == YEAR_MONTH_DATE) {
				if (oldVal == 12 && newVal == 1) {
					min_numberpicker.setValue(min_numberpicker.getValue() + 1);
				} else if (oldVal == 1 && newVal == 12) {
					min_numberpicker.setValue(min_numberpicker.getValue() - 1);
				}
			}else if(dateFormat == HOUR_MIN_SECOND){
				if (oldVal == 60 && newVal == 1) {
					min_numberpicker.setValue(min_numberpicker.getValue() + 1);
				} else if (oldVal == 1 && newVal == 60) {
					min_numberpicker.setValue(min_numberpicker.getValue() - 1);
				}
			}
			break;
		case R.id.second: 

			if (dateFormat == YEAR_MONTH_DATE) {
				if (oldVal == 31 && newVal == 1) {
					sec_numberpicker.setValue(min_numberpicker.getValue() + 1);
				} else if (newVal == 31 && oldVal == 1) {
					sec_numberpicker.setValue(min_numberpicker.getValue() - 1);
				}
			}else if(dateFormat ==HOUR_MIN_SECOND){
				if (oldVal == 60 && newVal == 1) {
					sec_numberpicker.setValue(min_numberpicker.getValue() + 1);
				} else if (oldVal == 1 && newVal == 60) {
					sec_numberpicker.setValue(min_numberpicker.getValue() - 1);
				}
			}
			break;
			
		}
	}

	@Override
	public String format(int value) { // 格式化输出内容，若需要添加0或其它的，请在此方法内实现
		String tmpStr = String.valueOf(value);
		// Single digits get a leading zero: 7 becomes "07", while 12 stays "12".
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	@Override 
	public void onScrollStateChange(NumberPicker view, int scrollState) { 
		// Every scroll state is matched, but none of them triggers an action.
		switch (scrollState) {
		case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}
	}

	/**
	 * Set through setOnclickLinsterDialog and called only from the OK button.
	 */
	private OnclickLinsterDialog linsterDialog;

	public void setOnclickLinsterDialog(OnclickLinsterDialog click) {
		linsterDialog = click;
	}

	/**
	 * Receives the three picker values as undecorated decimal strings, in hour, minute, second
	 * order.
	 */
	public interface OnclickLinsterDialog {
		public void choseDate(String hour, String min, String sec);
	}

	public void setValue(int hour, int min, int sec) {
	}

}
