/*
 * Builds a dialog for editing an alarm's label text and its colour. A single-line text field sits
 * above a colour wheel with saturation/value and opacity bars, and touching any of the three
 * copies the wheel's colour into the text as a preview. Pressing OK writes the text and colour for
 * the alarm's ID through the application object and its database adapter, then refreshes the alarm
 * list. The views are static fields, so each new dialog replaces them and getColor and
 * setColorListener act on the most recently built picker. A nested EditText shows a clear icon
 * while it holds text and empties itself when the icon is tapped.
 */
package com.telmelio.timers4meplus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.provider.AlarmInfo;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;

public class ColorPickerDialog extends AlertDialog {
	/**
	 * 顯示鬧鐘文字訊息的 EditText
	 */
	private static EditTextWithDelete editTextWithDelete;
	/**
	 * The Color Picker
	 */
	private static ColorPicker picker;
	/**
	 * The Sat/Val Picker
	 */
	private static SVBar svBar;
	/**
	 * The Opacity Picker
	 */
	private static OpacityBar opacityBar;
	/**
	 * Timers4Me Plus 專用
	 */
	private static Timers4MePlus timers4MePlus;

	public ColorPickerDialog(Context context, int initialColor,
			final AlarmInfo alarmInfo) {
		super(context);

		// The OK handler later uses this application object to save the message and colour, so the
		// context must belong to the Timers4MePlus application or the cast fails.
		timers4MePlus = (Timers4MePlus) context.getApplicationContext();
		setTitle(R.string.timer_log_label);

		// 左右留白的 layout
		LinearLayout editTextLayout;
		editTextLayout = new LinearLayout(getContext());
		editTextLayout.setOrientation(LinearLayout.VERTICAL);

		// editTextLayout 的 LayoutParams
		LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int horizontalPadding = PublicFunction.dp2px(context, 24);
		int bottomPadding = PublicFunction.dp2px(context, 8); // 底部留空格
		editTextLayoutParams.setMargins(horizontalPadding, bottomPadding,
				horizontalPadding, bottomPadding);

		editTextWithDelete = new EditTextWithDelete(context);
		editTextWithDelete.setSingleLine(true);
		editTextWithDelete.setText(alarmInfo.getMessage());// 顯示原本鬧鐘的名字
		// A stored label colour of -1 means no custom colour: the text takes the theme's default
		// label colour instead of an explicit one.
		if (alarmInfo.getLabelColor() == -1) {
			ThemeSettings.setLabelTextMessageColorStart(editTextWithDelete,
					ThemeSettings.themeID, context);
		} else {
			editTextWithDelete.setTextColor(alarmInfo.getLabelColor());
		}

		editTextWithDelete.setSelection(alarmInfo.getMessage().length()); // EditText
																			// Cursor
																			// at
																			// last
		editTextWithDelete.setLayoutParams(editTextLayoutParams);

		// 將 EditTextWithDelete 加入到 editTextLayout
		editTextLayout.addView(editTextWithDelete, editTextLayoutParams);

		// pickerLayout 的 LayoutParams
		LinearLayout.LayoutParams colorPickerDialogLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		colorPickerDialogLayoutParams.setMargins(horizontalPadding, 0,
				horizontalPadding, bottomPadding);
		colorPickerDialogLayoutParams.gravity = Gravity.CENTER;

		// The inflated layout must hold a ColorPicker, an SVBar and an OpacityBar with these ids,
		// or the casts below fail.
		View colorPickerLayout = getLayoutInflater().inflate(
				R.layout.color_dialog_layout, null);
		picker = (ColorPicker) colorPickerLayout.findViewById(R.id.picker);
		svBar = (SVBar) colorPickerLayout.findViewById(R.id.svbar);
		opacityBar = (OpacityBar) colorPickerLayout
				.findViewById(R.id.opacitybar);

		// Linking both bars to the wheel makes picker.getColor() include saturation, value and
		// opacity, which is why all three touch listeners read only from picker.
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);

		// The saved colour is shown as the wheel's new centre; the OK handler later copies the
		// chosen colour into the old centre.
		picker.setNewCenterColor(alarmInfo.getLabelColor());

		// Android runs an OnTouchListener before the view's own onTouchEvent, so each event copies
		// the colour as it stood after the previous event; returning false lets the picker still
		// handle the touch and move its selector.
		picker.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent arg1) {
				arg1.getAction();
				editTextWithDelete.setTextColor(picker.getColor());
				return false;
			}

		});
		// Same colour copy for the saturation/value bar, again returning false so the bar keeps
		// working.
		svBar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent arg1) {
				arg1.getAction();
				editTextWithDelete.setTextColor(picker.getColor());

				return false;
			}

		});
		// Same colour copy for the opacity bar, so transparency changes also show in the text
		// preview.
		opacityBar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent arg1) {
				arg1.getAction();
				editTextWithDelete.setTextColor(picker.getColor());
				return false;

			}

		});

		colorPickerLayout.setLayoutParams(colorPickerDialogLayoutParams);
		editTextLayout.addView(colorPickerLayout, colorPickerDialogLayoutParams);

		// 將 View 加入到 AlertDialog
		setView(editTextLayout);

		// 點選確定後必須在 timers4MePlus 中將資料更新
		setButton(context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					// Saves in this order: the message through the application object, the colour
					// through the database adapter, then the same text as the message column; only
					// after these writes are the alarm list and status icon refreshed, so they
					// read the new values.
					public void onClick(DialogInterface dialog, int which) {
						timers4MePlus.updateAlarmMessage(alarmInfo.getID(),
								editTextWithDelete.getText().toString());
						// 增加 alarmInfo.getID() 這個 EditText 的顏色
						timers4MePlus.myDataBaseAdapter.updateLabelColor(
								alarmInfo.getID(), picker.getColor());

						String[] key = {
								"message"
						};
						String[] value = { editTextWithDelete.getText()
								.toString() };

						timers4MePlus.myDataBaseAdapter.updateColumns(
								alarmInfo.getID(), key, value);

						// Makes the wheel's old-centre half show the colour just saved.
						picker.setOldCenterColor(picker.getColor());

						AlarmList.listChangedRefresh();
						AlarmList.judgeHideStatusIcon();
					}

				});
		// With a null listener, Cancel just closes the dialog and saves nothing.
		setButton2(context.getString(R.string.cancel),
				(OnClickListener) null);
	}

	public interface OnColorChangedListener {
		public void colorChanged(int color);
	}

	/**
	 * Copies the current colour into the picker's old centre; it acts on the static picker, so a
	 * dialog must have been constructed first.
	 */
	public void setColorListener(OnColorChangedListener listener) {
		picker.setOldCenterColor(picker.getColor());
	}

	public int getColor() {
		return picker.getColor();
	}

	/**
	 * EditText that shows a clear icon as its right compound drawable whenever it holds text, and
	 * clears itself when an ACTION_UP lands on that icon.
	 */
	public static class EditTextWithDelete extends EditText implements
			View.OnFocusChangeListener {
		/**
		 * 記錄執行內容
		 */
		private Context context;

		/**
		 * clear Button drawable
		 */
		private Drawable imgEnable;

		public EditTextWithDelete(Context context) {
			super(context);

			this.context = context;
			init();
		}

		public EditTextWithDelete(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);

			this.context = context;
			init();
		}

		public EditTextWithDelete(Context context, AttributeSet attrs) {
			super(context, attrs);

			this.context = context;
			init();
		}

		/**
		 * Initial Object
		 */
		private void init() {
			// The icon colour follows the theme flag: true picks the black icon, false the white
			// one.
			if (ThemeSettings.themeID == true) { // 白天色
				imgEnable = context.getResources().getDrawable(
						R.drawable.ic_clear_black_24dp);
			} else { // 黑夜色
				imgEnable = context.getResources().getDrawable(
						R.drawable.ic_clear_white_24dp);
			}

			// Every text change, including the setText("") done by a clear tap, re-runs
			// setDrawable so the icon appears or disappears with the content.
			addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable arg0) {
					setDrawable();
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			// Sets the icon for the text the view already holds, since no change event has fired
			// yet.
			setDrawable();
		}

		/**
		 * 設置清除圖標的顯示與隱藏，調用setCompoundDrawables為EditText繪製上去
		 */
		private void setDrawable() {
			// Removing the drawable with empty text also brings getTotalPaddingRight back down to
			// getPaddingRight, which leaves no x range for the clear hit test.
			if (this.length() == 0) { // 要判斷有沒有內容可以刪除
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			} else { // 有內容可以刪除
				this.setCompoundDrawablesWithIntrinsicBounds(null, null,
						imgEnable, null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (imgEnable != null) {
				// 所有的 action 要是 UP 才有辦法執行
				boolean isInnerWidth, isInnerHeight;
				int x = (int) event.getX();
				int y = (int) event.getY();

				int eventaction = event.getAction();

				switch (eventaction) {

				case MotionEvent.ACTION_UP:
					// 判斷 touch 到的座標，在按鈕的座標範圍內
					isInnerWidth = (x > getWidth() - getTotalPaddingRight())
							&& (x < getWidth() - getPaddingRight());

					// 判斷點選的範圍在按鈕 Y 軸上
					int image_height = imgEnable.getBounds().height();
					// Centres the icon vertically: with height 48 and a 24-pixel icon, z is 12 and
					// the tap must fall in 12 < y < 36. The bounds are set by
					// setCompoundDrawablesWithIntrinsicBounds, so they are empty until the icon
					// has been shown once.
					int z = (getHeight() - image_height) / 2;
					// 判斷 touch 到的座標，在按鈕的高度範圍內
					isInnerHeight = (y > z) && (y < (z + image_height));

					if (isInnerWidth && isInnerHeight) {
						// Clearing fires the text watcher, which then hides the icon.
						this.setText("");
					}

					break;
				}

			}

			// The event is passed on in every case, so a clear tap still focuses the field and
			// places the cursor as usual.
			return super.onTouchEvent(event);
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}

		/**
		 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
		 *      boolean)
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			// Regaining focus re-checks the text to decide on the icon; losing focus hides it
			// whatever the content.
			if (hasFocus) {
				// 在焦點時 判斷內容是否為空如果沒空則顯示按鈕
				setDrawable();
			} else {
				// 沒有焦點時
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}

	}
}
