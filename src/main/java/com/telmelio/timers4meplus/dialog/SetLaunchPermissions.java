/*
 * Reminds the user to grant launch-related permissions and links to the general settings screen.
 * show decides whether anything appears. On Android 6.0 or later it shows this dialog while the
 * stored reminder flag is still true; otherwise, on Android 9 or later, it asks for the battery
 * optimisation exemption when the app lacks it. onCreate builds the reminder text from the device
 * type, and onClick handles the checkbox and the button, storing the flag in the same preferences
 * file that show reads.
 */
package com.telmelio.timers4meplus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.SettingGeneral;

public class SetLaunchPermissions extends Dialog implements View.OnClickListener {

    private TextView reminderText;
    private Button turnToSetBtn;
    private CheckBox noRemindBtn;
    private String mobileType;
    /**
     * A missing value for this key counts as true, so the reminder keeps showing until the user
     * opts out.
     */
    public static final String SHOW_REMIND_DIALOG =	"is_show_remind_dialog";
    public static final String SET_PERMISSIONS_EDIT =	"set_permissions_edit";
    private SharedPreferences.Editor editor;

    public SetLaunchPermissions(Context context) {
        super(context, R.style.Dialog);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_permissions_reminder_dialog);
        setCanceledOnTouchOutside(true);

        reminderText = (TextView)findViewById(R.id.remind_text);
        turnToSetBtn =(Button)findViewById(R.id.dialog_to_set);
        noRemindBtn =(CheckBox)findViewById(R.id.dialog_remind_check);

        editor =getContext().getSharedPreferences(SET_PERMISSIONS_EDIT,Context.MODE_PRIVATE).edit();
        // The device type must not be null, because equals is called on it below.
        mobileType = SettingGeneral.getMobileType();

        String text = getContext().getString(R.string.set_permission_reminder_top)+"\n";

        // The device type picks the extra steps: google gets only the closing line, xiaomi, oppo
        // and vivo get steps 3 to 5, and any other value gets step 3 only.
        if (mobileType.equals("google")) {//google
            text += "\n" + getContext().getString(R.string.set_permission_reminder_button);
        } else if(mobileType.equals("xiaomi")||mobileType.equals("oppo")||mobileType.equals("vivo")) {//小米,OPPO,VIVO
            text += "\n3. "+ getContext().getString(R.string.self_starting)+"\n"+
                    "\n4. "+ getContext().getString(R.string.background_pop_up_interface)+"\n"+
                    "\n5. "+ getContext().getString(R.string.lock_screen_display)+"\n"+
                    "\n" + getContext().getString(R.string.set_permission_reminder_button);
        }else{
            text += "\n3. "+ getContext().getString(R.string.self_starting) +"\n"+
                    "\n"+ getContext().getString(R.string.set_permission_reminder_button);
        }
        reminderText.setText(text);

        turnToSetBtn.setOnClickListener(this);
        noRemindBtn.setOnClickListener(this);
    }

    @Override
    public void show() {

        SharedPreferences sp=getContext().getSharedPreferences(SET_PERMISSIONS_EDIT,Context.MODE_PRIVATE);
        // The flag defaults to true, so the first call shows the reminder; below API 23 neither
        // this dialog nor the battery prompt appears.
        boolean isFirstRun = sp.getBoolean(SHOW_REMIND_DIALOG, true);

        // 判斷是不是6.0以上版本
        if (Build.VERSION.SDK_INT >= 23) {
            if(isFirstRun){
                super.show();
            } else {
                PowerManager powerManager =
                        (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                // Once the reminder is turned off, the battery exemption prompt appears on every
                // show while the app is not exempt, but only from Android 9.
                if (!powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {//沒被加入電池優化清單
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//適用android 9.0以後版本
                        new DialogAdapter(getContext()).createDialogToSetBatteryOptimization();
                    }
                }
            }
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.dialog_remind_check:

                // Stores the inverse of the checkbox: ticking "don't remind" writes false and
                // unticking writes true again; apply saves without blocking.
                editor.putBoolean(SHOW_REMIND_DIALOG, !noRemindBtn.isChecked());
                editor.apply();
                break;

            case R.id.dialog_to_set:
                // Opens the general settings screen and closes the reminder, leaving the stored
                // flag unchanged.
                Intent intent =new Intent(getContext(), SettingGeneral.class);
                getContext().startActivity(intent);
                dismiss();
                break;

        }
    }
}
