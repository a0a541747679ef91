/*
 * Dialog fragment that takes a timer duration from one of two picker styles, chosen by a stored
 * preference, and saves it as a new alarm. onCreateView inflates the matching layout, keeps
 * whichever picker it finds, wires the back and quick buttons to panel listeners of kinds 0 to 4,
 * and clears the picker. Those listeners call saveTimer or dismiss; saveTimer reads the active
 * picker, adds the alarm through the helper and, if asked, records its id in the throw-away list.
 */
package app.dialog;

import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmInfo;
import app.prefs.CommonUtils;
import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.ThemeColors;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.dhmspicker.DHmsNoSecPicker;
import com.codetroopers.betterpickers.dhmspicker.DHmsPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;

import androidx.appcompat.app.AppCompatDialogFragment;

public class TimerPickerFragment extends AppCompatDialogFragment {
    public TextView hintView;

    /**
     * Read in onCreateView and decides which of the two picker fields is set; the other stays
     * null.
     */
    public boolean useNewPicker;

    public ImageButton backButton;
    public Button quickButton1, quickButton2, quickButton3, quickButton4;
    public CheckBox syncCheckBox;
    /**
     * Loaded on each view creation; saveTimer adds new ids to this array when the one-time box is
     * ticked.
     */
    public int[] syncIds;
    public DHmsPicker dhmsPicker;
    public DHmsNoSecPicker noSecPicker;
    public SharedPreferences prefs;
    public AlarmManagerHelper timerService;
    public CommonUtils syncHelper;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int themeId = ThemeColors.isDarkTheme ? R.style.DialogTheme_Dark : R.style.DialogTheme_Light;
        // No title (style 1) with the theme-matching resource, applied in onCreate before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, themeId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context ctx = requireContext();
        Timers4MePlus app = (Timers4MePlus) ctx.getApplicationContext();

        this.timerService = new AlarmManagerHelper(ctx, 5);
        String[] dbNames = Timers4MePlus.databaseNames;

        this.prefs = ctx.getSharedPreferences("com.telmelio.timers4me", 0);
        useNewPicker = prefs.getBoolean("switch_timer_picker_style", true);

        int layoutId = ThemeColors.getToggleColorId(useNewPicker);
        View layout = inflater.inflate(layoutId, container, false);

        // Both picker styles share one view id, so only the field that matches useNewPicker is
        // assigned from it.
        if (useNewPicker) {
            dhmsPicker = layout.findViewById(R.id.DHMSPickerDialogView);
        } else {
            noSecPicker = layout.findViewById(R.id.DHMSPickerDialogView);
        }

        hintView = layout.findViewById(R.id.picker_hint);

        Toolbar toolbar = layout.findViewById(R.id.picker_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
            toolbar.setLogo(null);
        }

        View backBtn = layout.findViewById(R.id.action_bar_back_timer);
        backButton = (ImageButton) backBtn;
        // Alpha 0 hides the background while the button stays clickable.
        if (backButton != null && backButton.getBackground() != null) {
            backButton.getBackground().setAlpha(0);
        }

        View syncView = layout.findViewById(R.id.oneTimeCheckbox);
        syncCheckBox = (CheckBox) syncView;

        quickButton1 = layout.findViewById(R.id.quick_button1);
        quickButton2 = layout.findViewById(R.id.quick_button2);
        quickButton3 = layout.findViewById(R.id.quick_button3);
        quickButton4 = layout.findViewById(R.id.quick_button4);

        syncHelper = new CommonUtils(prefs, 1);
        syncIds = CommonUtils.loadThrowAwayIds();

        // Any button may be absent from the chosen layout, so listeners go only on buttons that
        // were found; kinds 0 to 4 map to format chooser, close, save stopped, save and start, and
        // open editor.
        if (backButton != null) {
            backButton.setOnClickListener(new TimerPanelClickListener(this, 0));
        }
        if (quickButton1 != null) {
            quickButton1.setOnClickListener(new TimerPanelClickListener(this, 1));
        }
        if (quickButton2 != null) {
            quickButton2.setOnClickListener(new TimerPanelClickListener(this, 2));
        }
        if (quickButton3 != null) {
            quickButton3.setOnClickListener(new TimerPanelClickListener(this, 3));
        }
        if (quickButton4 != null) {
            quickButton4.setOnClickListener(new TimerPanelClickListener(this, 4));
        }

        // Clear any digits left in the active picker.
        int i;
        if (useNewPicker && dhmsPicker != null) {
            for (i = 0; i < dhmsPicker.j; i++) {
                dhmsPicker.l[i] = 0;
            }
            dhmsPicker.m = -1;
            dhmsPicker.refresh();
        } else if (!useNewPicker && noSecPicker != null) {
            for (i = 0; i < noSecPicker.j; i++) {
                noSecPicker.l[i] = 0;
            }
            noSecPicker.m = -1;
            noSecPicker.refresh();
        }

        if (hintView != null) {
            hintView.setText(R.string.timer);
        }

        return layout;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Width -1 and height -2 make the dialog window span the full width and wrap its content;
        // this runs after super.onStart, when the dialog and its window are available.
        window.setLayout(-1, -2);
    }

    /**
     * Does nothing once detached. A missing picker saves a zero-length timer; start picks ACTIVE
     * or STOP status and the toast text. On success the list reloads and the dialog closes; any
     * exception shows a failure toast and leaves the dialog open.
     */
    public final void saveTimer(boolean start) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        int totalSeconds = 0;
        if (useNewPicker) {
            if (dhmsPicker != null) {
                totalSeconds = dhmsPicker.getTime();
            }
        } else {
            if (noSecPicker != null) {
                totalSeconds = noSecPicker.getTime();
            }
        }

        AlarmInfo alarm = new AlarmInfo();
        alarm.totalTime = totalSeconds;
        alarm.remainTime = totalSeconds;
        alarm.alarmStatus = start ? AlarmStatus.ACTIVE : AlarmStatus.STOP;
        alarm.message = Category.TIMER.getLocalCategoryName(context);

        try {
            timerService.addAlarm(alarm);
            // The id is read from the alarm object after addAlarm, so it is whatever that call
            // leaves there.
            int alarmId = alarm.alarmId;

            if (syncCheckBox != null && syncCheckBox.isChecked()) {
                CommonUtils.addThrowAwayId(syncIds, alarmId);
            }

            int msgId = start ? R.string.start : R.string.saved;
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();

            AlarmList.reloadList();
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Toast.makeText(context, R.string.failed_create_timer, Toast.LENGTH_SHORT).show();
        }
    }
}
