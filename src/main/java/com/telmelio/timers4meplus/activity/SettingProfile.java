/*
 * Manages named profiles: it lists them in a RecyclerView and swaps a profile's database through
 * the system document pickers. Names come from one '#'-joined preference string parsed in
 * onCreate. exportBackup opens a create-document picker (request 100). Its result copies the
 * chosen profile's database into that document and then opens an open-document picker (request
 * 200). That result copies the picked file over the same database, records checked_profile,
 * reopens the app database and restarts AlarmList. selectedPosition links these three steps. A
 * cancelled pick or a failed copy shows a toast and stops the animation. onCreate must run first,
 * since the fields these steps use are set there.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.DialogClickListener3;
import app.ui.MultiDialogClickListener;

import webview.feature.ActivityWrapper;

import app.timer.ThemeColors;

import app.profile.ProfileList;

import app.insets.WindowInsetsListener;

import app.events.StatusBarHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.alarm.BackupManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class SettingProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * 当前选中的配置文件位置索引
     */
    public int selectedPosition;

    public ProfileList adapter;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Built once in onCreate; the adapter's items field refers to this same list.
     */
    public ArrayList<String> profileNames;

    /**
     * Refers to this activity itself and is set in onCreate; the toasts in onActivityResult use
     * it.
     */
    public SettingProfile context;

    /**
     * Taken from animationView's drawable in onCreate and stopped on each failure path in
     * onActivityResult.
     */
    public AnimationDrawable animation;
    public ImageButton addButton;
    public ImageView animationView;
    public Toolbar toolbar;

    public RecyclerView recyclerView;

    public Timers4MePlus app;

    public static final int DEFAULT_VALUE = 0;

    public SettingProfile() {
        Environment.getDataDirectory().toString();
    }

    /*
     * 通过反射设置对话框的 mShowing 字段，showing 为 0 时标记为正在显示
     */
    public static void setDialogShowing(DialogInterface d, int showing) {
        // Looks up mShowing on the direct superclass of the dialog's runtime class, so it depends
        // on that class hierarchy.
        Field field = null;
        try {
            field = d.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // 0 writes true into the field; any other value writes false.
        if (showing == 0) {
            try {
                field.set(d, true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                field.set(d, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 解析profile names并进行返回
    public static ArrayList<String> getProfileNameList(SettingProfile mContext, SharedPreferences mPreferences) {

        ArrayList<String> list = new ArrayList<>();

        // Used when no profile_name is stored, giving a one-item list holding the default name.
        String defaultDisplayName = mContext.getResources().getString(R.string.default_display_name);
        Log.d("SSS", "getProfileNameList: " + defaultDisplayName);

        String splitter = "#";
        String[] sp = Timers4MePlus.databaseNames;

        String profileList = mPreferences.getString("profile_name", defaultDisplayName);

        Log.d("SSS", "getProfileNameList: " + Arrays.toString(profileList.split(splitter)));

        // "Work#Home" gives ["Work", "Home"]; String.split drops trailing empty strings, so
        // "Work#" gives ["Work"], while "A##B" keeps an empty middle entry.
        Collections.addAll(list, profileList.split(splitter));

        return list;

    }

    public final void exportBackup(int selection) {
            // ACTION_CREATE_DOCUMENT lets the user choose where the new file goes; the result
            // arrives with request code 100.
            Intent createIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            createIntent.addCategory(Intent.CATEGORY_OPENABLE);
            createIntent.setType("*/*");
            // 设置备份文件的名称
            createIntent.putExtra(Intent.EXTRA_TITLE, "Timer4MePlusBackup_Position_" + selection + ".db");
            startActivityForResult(createIntent, 100);
        // Setting this after startActivityForResult still works, because the result is delivered
        // later, after this method returns.
        selectedPosition = selection;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or null data falls to the else branch; a null Uri inside this branch
        // does nothing and shows no toast.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();

            String[] databaseNames = Timers4MePlus.databaseNames;

            if (uri != null) {
                if (requestCode == 100) {
                    // 导出：把所选配置文件的数据库写入新建的文档
                    try {
                        // If the database file cannot be opened, the exception is printed and flow
                        // still continues to the open-document picker.
                        BackupManager.copyStreamToUri(this, new FileInputStream(getDatabasePath(databaseNames[selectedPosition])), uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 选取要替换的配置文件
                    Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    openIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    openIntent.setType("*/*");
                    startActivityForResult(openIntent, 200);

                } else if (requestCode == 200) {
                    // 导入：打开的文档替换所选配置文件的数据库
                    File dbFile = getDatabasePath(databaseNames[selectedPosition]);
                    // The copy goes to a sibling .tmp file first, so the database file is replaced
                    // only after a complete copy.
                    File tmpFile = new File(dbFile.getPath() + ".tmp");
                    boolean copied = false;
                    try (FileOutputStream out = new FileOutputStream(tmpFile)) {
                        copied = BackupManager.copyUriToStream(this, uri, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Short-circuit: when the copy fails, the rename is never tried; the temp file
                    // is deleted either way.
                    if (!copied || !tmpFile.renameTo(dbFile)) {
                        tmpFile.delete();
                        Toast.makeText(context, "切换配置文件失败", Toast.LENGTH_SHORT).show();
                        animation.stop();
                        return;
                    }
                    // 保存当前profile所选编号到全局配置文件择中
                    editor.putInt("checked_profile", selectedPosition);
                    editor.apply();
                    // 重新打开数据库，切换到所选配置文件的数据
                    app.database.open();

                    Intent refreshIntent = new Intent(this, AlarmList.class);
                    // CLEAR_TOP removes any activities above an existing AlarmList in the task,
                    // including this screen.
                    refreshIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(refreshIntent);
                }
            }
        } else {
            // Other request codes are ignored; only the two picker requests report a failure.
            if (requestCode == 100 || requestCode == 200) {
                Toast.makeText(context, "切换配置文件失败", Toast.LENGTH_SHORT).show();
                animation.stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; other views routed here do nothing.
        if (v.getId() == R.id.add_Profile_Button) {

            LayoutInflater layoutInflater = LayoutInflater.from(this);

            // Inflated with no parent because it becomes the dialog's content view; the
            // SuppressLint covers the null root.
            @SuppressLint("InflateParams") View addProfileView = layoutInflater.inflate(getResources().getLayout(R.layout.menu_profile_rename), null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // The inflated view is passed to the positive-button listener.
            alertDialogBuilder.setTitle(getResources().getString(R.string.new_profile_dialog_title)).setView(addProfileView).setPositiveButton(getResources().getString(R.string.add_dialog), new MultiDialogClickListener(this, 5, addProfileView)).setNegativeButton(getResources().getString(R.string.cancel_button), new DialogClickListener3(this, 3)).create().show();

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Theme and status bar setup run before super.onCreate so the window is created with them.
        setTheme(ThemeColors.getSwitchColorId());

        StatusBarHelper.applyTransparentStatusBar(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_profile);

        addButton = findViewById(R.id.add_Profile_Button);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.settingProfile_RecyclerView);

        animationView = findViewById(R.id.animationView);

        // 适配刘海屏
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new WindowInsetsListener());

        addButton.setOnClickListener(this);

        // The theme's action bar is hidden; the layout's own toolbar is colored further down.
        getSupportActionBar().hide();

        // Alpha 0 makes the button background fully transparent.
        addButton.getBackground().setAlpha(0);

        context = (this);

        String[] databaseNames = Timers4MePlus.databaseNames;

        // Same file and mode (0, MODE_PRIVATE) as the alarm-clock settings screen.
        preferences = getSharedPreferences("com.telmelio.timers4me", 0);
        editor = preferences.edit();

        app = ((Timers4MePlus) this.getApplicationContext());
        Timers4MePlus applicationContext = (Timers4MePlus) getApplicationContext();

        // 动画效果
        animation = (AnimationDrawable) animationView.getDrawable();

        // Reads the field assigned just above, so this must follow the preferences assignment.
        SharedPreferences context_preferences = context.preferences;
        profileNames = getProfileNameList(context, context_preferences);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ProfileList profileList = new ProfileList();
        // The adapter's fields are set directly before it is attached to the RecyclerView.
        profileList.mItemMap = new HashMap<>();
        profileList.items = profileNames;
        profileList.mContext = this;
        adapter = profileList;
        recyclerView.setAdapter(profileList);
        // The click callback is assigned after setAdapter, on the same adapter instance.
        adapter.clickCallback = new ActivityWrapper(this, 8);

        // The dark flag picks the toolbar color and the status bar style, whose last argument is
        // true only for the dark theme.
        if (ThemeColors.isDarkTheme) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.black_main_generic));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.black_main_generic), this, true);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue_main_generic));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.blue_main_generic), this, false);
        }

    }

}
