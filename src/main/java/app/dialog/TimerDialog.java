package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.CategoryManagement;
import com.telmelio.timers4meplus.activity.PictureManager;

import java.util.Map;

import app.alarm.AlarmColumns;
import app.alarm.Category;
import app.ui.DialogClickHandler;

/**
 * Icon chooser opened by a long press on the icon of a timer or an alarm clock, or a tap on a
 * category: a picture from the gallery or the camera (taken through PictureManager), or back to
 * the default icon. kind says what the id is: "timer" (AlarmInfos row), "alarm" (alarm clock) or
 * "category". The chosen picture is stored on that row and the list on screen is refreshed; the
 * dialog stays open while PictureManager runs and closes when its result is in.
 */
public final class TimerDialog extends DialogFragment implements AdapterView.OnItemClickListener,
        ActivityResultCallback {
    public static final int FROM_GALLERY = 1111;
    public static final int FROM_CAMERA = 2222;

    public int itemId;
    public String kind;
    /** FROM_GALLERY or FROM_CAMERA while the storage permission is being asked for. */
    public int pendingSource;
    public ActivityResultLauncher permissionLauncher;
    public ActivityResultLauncher pictureLauncher;

    /**
     * id and kind travel in the arguments bundle, which survives the fragment being recreated, and
     * are read back in onCreate; context is not used.
     */
    public static TimerDialog newInstance(int id, Context context, String kind) {
        TimerDialog dialog = new TimerDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("kind", kind);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        itemId = args.getInt("id");
        kind = args.getString("kind");
        // Launchers must be registered here, before the fragment starts. Both report to this one
        // callback, which tells them apart by result type.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this);
        pictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        ListView list = new ListView(activity);
        // Gallery, camera, default icon.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                activity.getResources().getStringArray(R.array.edit_icon_picture_dialog)));
        list.setOnItemClickListener(this);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.add_picture)
                .setView(list)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 2 is the default icon: empty URIs clear the picture and nothing has to be
        // opened.
        if (position == 2) {
            saveIcon("", "");
            dismiss();
            return;
        }
        // Any position other than 0 or 2 is taken as the camera.
        pendingSource = position == 0 ? FROM_GALLERY : FROM_CAMERA;
        // From API 33 pictures are chosen through the system picker, which needs no permission.
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        Activity activity = requireActivity();
        // Granted already, or not needed from API 33: open the picture screen straight away.
        if (Build.VERSION.SDK_INT >= 33
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            openPicture();
        } else if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.permission_help_image)
                    .setPositiveButton(R.string.ok, new DialogClickHandler(this, 3))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            askPermissions(new String[]{permission});
        }
    }

    /** Asks for the storage permission; the picture source chosen before opens once granted. */
    public void askPermissions(String[] permissions) {
        permissionLauncher.launch(permissions);
    }

    public void openPicture() {
        Intent intent = new Intent(requireActivity(), PictureManager.class);
        Bundle extras = new Bundle();
        // The source is chosen in this dialog, so PictureManager gets it in "FromCameraOrGallery"
        // together with "IsShowDialog" false.
        extras.putBoolean("IsShowDialog", false);
        extras.putInt("FromCameraOrGallery", pendingSource);
        extras.putInt("timerId", itemId);
        intent.putExtras(extras);
        pictureLauncher.launch(intent);
    }

    @Override
    public void onActivityResult(Object result) {
        if (result instanceof ActivityResult) {
            ActivityResult picture = (ActivityResult) result;
            Intent data = picture.getData();
            // A cancelled result, or one without extras, still closes the dialog and leaves the
            // icon unchanged.
            if (picture.getResultCode() == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                saveIcon(data.getStringExtra("imageUri"), data.getStringExtra("imageIconUri"));
            }
            dismiss();
        } else if (result instanceof Map) {
            // A Map is the permission result. Any denial shows a toast and leaves the dialog open
            // so another choice can be made; full approval opens the picture screen.
            if (((Map) result).containsValue(Boolean.FALSE)) {
                Toast.makeText(requireActivity(), R.string.permission_reject_gallery, Toast.LENGTH_SHORT).show();
            } else {
                openPicture();
            }
        }
    }

    /**
     * Stores the picture (imageUri) and its small icon (iconUri) on the row; empty strings bring
     * back the default icon.
     */
    public void saveIcon(String imageUri, String iconUri) {
        Activity activity = requireActivity();
        Timers4MePlus app = (Timers4MePlus) activity.getApplicationContext();
        // Each kind keeps the two URIs in its own columns. An unknown kind saves nothing, yet the
        // dialog still closes.
        if ("timer".equals(kind)) {
            app.database.updateAlarmColumns(itemId, new String[]{"iconuri", "other1"}, new String[]{imageUri, iconUri});
            AlarmList.reloadList();
        } else if ("alarm".equals(kind)) {
            ContentValues values = new ContentValues();
            values.put("iconuri", imageUri);
            values.put("photorealpath", iconUri);
            activity.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, itemId), values, null, null);
            // The list is refreshed only when the dialog sits on AlarmClock.
            if (activity instanceof AlarmClock) {
                ((AlarmClock) activity).refreshAlarms();
            }
        } else if ("category".equals(kind)) {
            app.database.updateCategoryColumns(itemId, new String[]{"samlliconuri", "largeiconuri"}, new String[]{imageUri, iconUri});
            if (activity instanceof CategoryManagement) {
                CategoryManagement management = (CategoryManagement) activity;
                // The loaded rows are changed in place so the screen matches the database without
                // a reload; small icon takes imageUri and large icon takes iconUri, as in the
                // database write.
                if (management.adapter != null && management.adapter.items != null) {
                    for (Object item : management.adapter.items) {
                        if (item instanceof Category && ((Category) item).id == itemId) {
                            ((Category) item).smallIconUri = imageUri;
                            ((Category) item).largeIconUri = iconUri;
                        }
                    }
                    management.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
