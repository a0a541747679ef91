package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Toolbar navigation ("back") for the settings screens, and the optional close button of the
 * permission reminder dialog.
 * 1: AlarmRepeatSetting, 2: AlarmRingSetting, 4: SettingGeneral - act as the back key, so each
 * screen's own onBackPressed (saving its result where it has one) runs.
 * 5: a Dialog - dismiss it.
 */
public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every kind other than 5 is cast to Activity, so a target of another type fails with
        // ClassCastException on the click, not when the listener is built.
        switch (this.kind) {
            case 5:
                ((Dialog) this.target).dismiss();
                return;
            default:
                ((Activity) this.target).onBackPressed();
                return;
        }
    }
}
