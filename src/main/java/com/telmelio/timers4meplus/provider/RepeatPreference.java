/*
 * A list preference that picks repeat weekdays as a bit mask. repeatDays holds the committed mask
 * and savedRepeatDays holds the mask being edited. setRepeatDays sets both. The dialog's
 * checkboxes are handled by a MultiChoiceListener. onDialogClosed either commits savedRepeatDays
 * into repeatDays and calls the change listener, or discards the edits by copying repeatDays back.
 */
package com.telmelio.timers4meplus.provider;

import app.dialog.MultiChoiceListener;

import app.alarm.DaysOfWeek;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RepeatPreference extends ListPreference {
	public final DaysOfWeek repeatDays = new DaysOfWeek(0);
	public final DaysOfWeek savedRepeatDays = new DaysOfWeek(0);
	
	public RepeatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] dayString = dfs.getWeekdays();
		// Entries run Monday first and Sunday last, so index 0 is Monday and index 6 is Sunday.
		// Day names come from DateFormatSymbols for the default locale.
		String[] mDays = new String[]{
				dayString[Calendar.MONDAY],
				dayString[Calendar.TUESDAY],
				dayString[Calendar.WEDNESDAY],
				dayString[Calendar.THURSDAY],
				dayString[Calendar.FRIDAY],
				dayString[Calendar.SATURDAY],
				dayString[Calendar.SUNDAY]};
		
		setEntries(mDays);
		// Entry values are the same day names as the entries.
		setEntryValues(mDays);
	}
	
    public final void setRepeatDays(DaysOfWeek days) {
        repeatDays.mask = days.mask;
        savedRepeatDays.mask = days.mask;
        setSummary(days.describe(getContext(),
                            true));
    }
    
    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
        	repeatDays.mask = savedRepeatDays.mask;
            setSummary(repeatDays.describe(getContext(), true));
            // The change listener receives the DaysOfWeek object itself, and its return value is
            // ignored, so the new mask is kept whatever the listener answers.
            callChangeListener(repeatDays);
        } else {
            savedRepeatDays.mask = repeatDays.mask;
        }
    }
    
	@Override
	public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        getEntryValues();
        
        // For example, mask 5 (binary 101) sets entries 0 and 2, so Monday and Wednesday start
        // checked.
        boolean selected[] = new boolean[7];
        int i = 0;
        // bit i of the mask marks day i as selected
        for(i = 0; i < 7; i++)
        	selected[i] = (repeatDays.mask & 1 << i) > 0;
        
    	builder.setMultiChoiceItems(entries, selected, new MultiChoiceListener(this, 1));
	}
}
