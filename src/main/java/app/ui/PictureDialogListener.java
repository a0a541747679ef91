package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Gr;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.PictureManager;

/**
 * The picture source dialog of PictureManager. kind 1 lists gallery and camera; kind 0 (choosing
 * an icon) adds a third item that goes back to the default icon; kind 2 is the Cancel button, which
 * returns RESULT_CANCELED with the timer id. Without the storage permission it is asked for
 * first (request 0 gallery, 1 camera) and PictureManager carries on when it is granted.
 */
public final class PictureDialogListener implements DialogInterface.OnClickListener {
    public final PictureManager manager;
    public final int kind;

    public PictureDialogListener(PictureManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PictureManager pm = this.manager;
        // kind 2 is a button, not a list, so which is not read.
        if (kind == 2) {
            dialog.dismiss();
            Intent data = new Intent();
            data.putExtra("timerId", pm.timerId);
            // timerId goes back with the cancel so the caller can tell which timer's picker
            // closed.
            pm.setResult(PictureManager.RESULT_CANCELED, data);
            pm.finish();
            return;
        }
        // Storage is only asked for before API 33; later the system picker needs no permission.
        boolean mayRead = Build.VERSION.SDK_INT >= 33
                || pm.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        switch (which) {
            case 0:
                if (!mayRead) {
                    pm.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pick.setType("image/*");
                    // 1111 is the request code the gallery pick's result comes back with.
                    pm.startActivityForResult(pick, 1111);
                }
                break;
            case 1:
                if (!mayRead) {
                    pm.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    // Any exception here shows the camera error toast, and the dialog is still
                    // dismissed below.
                    try {
                        new Gr(1).i(pm);
                    } catch (Exception e) {
                        Toast.makeText(pm, pm.getString(R.string.camera_error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Item 2 exists only in the kind 0 list; for kind 1 it does nothing.
            case 2:
                if (kind == 0) {
                    // Empty paths with RESULT_OK: the caller goes back to the default icon.
                    pm.imageIconUri = "";
                    pm.finishWithImage("");
                }
                break;
        }
        // Reached for every item, including a pending permission request, which shows its own
        // system dialog.
        dialog.dismiss();
    }
}
