/*
 * Handles taps in the category editor. An instance of type 0 saves the category, and an instance
 * of any other type handles the icon buttons, told apart by the tapped view's id. Saving copies
 * the typed name and the two icon paths from the CategoryEdit activity into its category object.
 * It then shows an error toast when the label or either path is missing, updates the row when the
 * activity has a positive category id, or inserts a new Category row otherwise, and finishes the
 * activity. The camera and gallery buttons open PictureManager for a result once read-storage
 * permission is held, and the clear button drops the chosen picture.
 */
package app.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.alarm.AlarmDatabase;
import app.timer.Category;
import app.timer.ThemeColors;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CategoryEdit;
import com.telmelio.timers4meplus.activity.PictureManager;

/**
 * OnClickListener for CategoryEdit: type 0 saves the category, any other type handles the icon buttons.
 */
public final class CategoryEditClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 for the save button, and any other value for the icon
     * buttons, which are then told apart by view id.
     */
    public final int           type;
    /**
     * The editor whose fields every click reads and writes; the listener keeps no other state.
     */
    public final CategoryEdit  edit;


    public CategoryEditClickListener (CategoryEdit edit, int type) {
        super();
        this.type   = type;
        this.edit   = edit;
    }


    @Override
    public void onClick (View v) {
        switch (type) {
            case 0:
                CategoryEdit activity = edit;
                // A blank name field keeps whatever activity.name already holds, so saving an
                // existing category without retyping its name does not wipe its label; a typed
                // name replaces it.
                if (activity.nameEdit.getText().toString() != null
                    && !activity.nameEdit.getText().toString().equals("")) {
                    activity.name = activity.nameEdit.getText().toString();
                }

                activity.category.label = activity.name;
                activity.category.smallIconUri = activity.imageUri;
                activity.category.largeIconUri = activity.iconUri;

                // An empty string counts as a missing label, but the icon paths are only checked
                // for null, so the empty paths set by the clear button still pass this check.
                if (activity.category.label == null
                    || activity.category.label.equals("")
                    || activity.category.smallIconUri == null
                    || activity.category.largeIconUri == null) {
                    Toast.makeText(activity, R.string.toast_cateedit_saveerror, Toast.LENGTH_SHORT).show();
                } else if (activity.categoryId > 0) {
                    activity.category.id = activity.categoryId;
                    activity.app.database.updateCategory(activity.category);
                } else {
                    // A new category is written directly through the database handle, with column
                    // names matching the Category table created below; ischecked starts at 0.
                    AlarmDatabase database = activity.app.database;
                    ContentValues values = new ContentValues();
                    values.put("label", activity.category.label);
                    values.put("ischecked", Integer.valueOf(0));
                    values.put("samlliconuri", activity.category.smallIconUri);
                    values.put("largeiconuri", activity.category.largeIconUri);
                    // If the insert throws, the four tables are created with execSQL and the same
                    // values are inserted once more; an exception from that second attempt is not
                    // caught here.
                    try {
                        database.db.insert("Category", null, values);
                    } catch (Exception e) {
                        /** On failure, create the tables and insert again */
                        database.db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY,category INTEGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),taskmodel INTEGER,ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
                        database.db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY,iconuri VARCHAR(100),timerid INTEGER,category INTERGER,timerlabel VARCHAR(30),timercolor INTEGER,startstatus INTEGER,starttime TIMESTAMP,endstatus INTEGER,endtime TIMESTAMP,plannedduration INTEGER,snoozeduration INTEGER,dismissduration INTEGER,other1 VARCHAR(100),other2 VARCHAR(100));");
                        database.db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY,category INTERGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),parentid INTEGER,tasksort INTEGER,other3  INTEGER,other4 VARCHAR(100),ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
                        database.db.execSQL("CREATE TABLE Category(_id INTEGER PRIMARY KEY,ischecked INTEGER,label VARCHAR(30),samlliconuri VARCHAR(100),largeiconuri VARCHAR(100));");
                        database.db.insert("Category", null, values);
                    }
                }
                // Runs after every save branch, including the one that only shows the error toast,
                // so the editor closes in each case.
                activity.finish();
                break;
            default:
                // Both picture buttons share this intent and extras bundle; IsShowDialog is always
                // false, and only FromCameraOrGallery differs between them.
                Intent startPictureManager = new Intent(edit, PictureManager.class);
                Bundle extras = new Bundle();
                extras.putBoolean("IsShowDialog", false);

                switch (v.getId()) {
                    case R.id.cameraButton:
                        Context appCtx = edit.getApplicationContext();

                        // Without read-storage permission, the helper asks for it with request
                        // code 1 and the tag "camera", and PictureManager is not started on this
                        // tap. With the permission, PictureManager starts under request code 11
                        // with FromCameraOrGallery set to 2222.
                        if (!edit.permissionHelper.hasPermission(appCtx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            edit.permissionHelper.requestPermission(edit, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    1,
                                    false, "camera");
                        } else {
                            extras.putInt("FromCameraOrGallery", 2222);
                            startPictureManager.putExtras(extras);
                            edit.startActivityForResult(startPictureManager, 11);
                        }
                        break;

                    case R.id.galleryButton:
                        Context appCtx2 = edit.getApplicationContext();

                        // Same flow as the camera button, except that the permission request uses
                        // code 0 and the tag "image" and the extra is 1111; the activity result
                        // still comes back under request code 11.
                        if (!edit.permissionHelper.hasPermission(appCtx2, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            edit.permissionHelper.requestPermission(edit, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    0,
                                    false, "image");
                        } else {
                            extras.putInt("FromCameraOrGallery", 1111);
                            startPictureManager.putExtras(extras);
                            edit.startActivityForResult(startPictureManager, 11);
                        }
                        break;

                    case R.id.clearButton:
                        // Replaces any chosen picture with the built-in larger icon for this
                        // category id, removing the picture padding and tinting it with state 3.
                        edit.iconView.setPadding(0, 0, 0, 0);
                        ThemeColors.tintIconByState(edit.iconView, 3, edit);
                        edit.iconView.setImageDrawable(Category.getLargerCategoryIcon(edit, edit.categoryId));

                        // Sets empty strings rather than null, so a following save passes the null
                        // checks and stores empty icon paths.
                        edit.imageUri = "";
                        edit.iconUri = "";
                        break;
                }
                break;
        }
    }
}
