/*
 * Lets the user choose or capture a picture for a timer and returns a file path to the caller.
 * onCreate first sets the static imageDir under external storage. It then either shows a choice
 * dialog or goes straight to the capture path (new Gr(1).i) or a gallery pick, depending on the
 * intent extras. For request 1111, onActivityResult resolves the picked URI to a file path,
 * decodes and downsamples it and corrects its EXIF rotation. It then scales, centre-crops and
 * resizes it to a size that depends on the screen, saves it as a JPEG in imageDir and returns that
 * path through finishWithImage. For request 2222 it returns a path built from Gr's static fields.
 * Every exit path puts timerId in the result intent; the back key and a failed capture return
 * result code 0.
 */
package com.telmelio.timers4meplus.activity;

import app.core.DialogCancelListener;

import app.ui.BaseActivity;
import app.ui.PictureDialogListener;

import app.timer.ThemeColors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Gr;
import com.telmelio.timers4meplus.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Objects;

import app.events.StatusBarHelper;

public class PictureManager extends BaseActivity {
    public static final String TAG = "PictureManager";
    /**
     * Static and rewritten by every onCreate; the gallery branch of onActivityResult saves its
     * JPEG here.
     */
    public static String imageDir;
    /**
     * Read from the extras only when the dialog is shown, so it stays 0 when the activity is
     * started straight into camera or gallery mode.
     */
    public int timerId;
    /**
     * The gallery branch sets this to the picked source file's path; the camera branch sets it to
     * the same path as the returned image.
     */
    public String imageIconUri;
    /**
     * The value "icon" switches the choice dialog to the icon item list.
     */
    public String selectIcon;

    /**
     * -1 is RESULT_OK. When this activity is embedded in a parent, the result is set on the parent
     * instead, so the caller still receives it.
     */
    public final void finishWithImage(String imageUri) {
        Intent data = new Intent();
        data.putExtra("imageUri", imageUri);
        data.putExtra("imageIconUri", this.imageIconUri);
        data.putExtra("timerId", this.timerId);
        if (getParent() == null) {
            setResult(-1, data);
        } else {
            getParent().setResult(-1, data);
        }
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("dev", "onActivityResult: resultCode" + resultCode);
        // 1111 is the gallery request, started from onCreate or after the storage permission is
        // granted; 2222 is the camera request.
        if (requestCode == 1111) {
            Bitmap bitmap;
            // If data or its URI is null, nothing is done and the activity stays open.
            Uri uri2 = data != null ? data.getData() : null;
            if (uri2 != null) {
                Context context = getApplicationContext();
                String imgPath = null;
                if (DocumentsContract.isDocumentUri(context, uri2)) {
                    String documentId = DocumentsContract.getDocumentId(uri2);
                    // Media document ids have the form "type:id". For example, "image:42" splits
                    // to "42", which is looked up as the _id row in MediaStore images.
                    if ("com.android.providers.media.documents".equals(uri2.getAuthority())) {
                        String id = documentId.split(":")[1];
                        String[] selectionArgs = {id};
                        imgPath = StatusBarHelper.getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                    } else if ("com.android.providers.downloads.documents".equals(uri2.getAuthority())) {
                        // Downloads document ids are parsed as a numeric row id. A non-numeric id
                        // leaves imgPath null.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue());
                            imgPath = StatusBarHelper.getDataColumn(context, contentUri, null, null);
                        } catch (NumberFormatException e) {
                            Log.i("dev", "onActivityResult: documentId " + documentId);
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri2.getScheme())) {
                    imgPath = StatusBarHelper.getDataColumn(context, uri2, null, null);
                } else if ("file".equals(uri2.getScheme())) {
                    imgPath = uri2.getPath();
                }
                // imgPath stays null when the URI fits none of the cases above, and the picture is
                // then not used.
                if (imgPath == null) {
                    Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                this.imageIconUri = imgPath;
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                File imageFile = new File(imgPath);
                int degree = StatusBarHelper.getExifRotation(imageFile.getAbsolutePath());
                // File size in whole megabytes, truncated. For example, 2.5 MB gives 2 and an
                // inSampleSize of 4, which decodes a quarter of the width and height. Under 1 MB,
                // options2 is null and the full image is decoded; 4 MB or more uses 8.
                int size = (int) (imageFile.length() / 1000000);
                if (size == 1) {
                    options2.inSampleSize = 2;
                } else if (size == 2) {
                    options2.inSampleSize = 4;
                } else if (size == 3) {
                    options2.inSampleSize = 4;
                } else if (size >= 4) {
                    options2.inSampleSize = 8;
                } else {
                    options2 = null;
                }
                bitmap = BitmapFactory.decodeFile(imgPath, options2);
                // The bitmap is rotated by the EXIF angle read from the file before decoding, so
                // later cropping works on the upright image.
                Bitmap bitmap2 = StatusBarHelper.rotateBitmap(bitmap, degree);
                try {
                    // Only images larger than 500 px on some side are scaled. The longer side is
                    // scaled to 300 px; for example, 1200×800 gives a ratio of 4 and becomes
                    // 300×200. Equal ratios keep the original aspect, giving 300×300.
                    if (bitmap2.getWidth() > 500 || bitmap2.getHeight() > 500) {
                        float vrity = bitmap2.getWidth() / 300.0f;
                        float hrity = bitmap2.getHeight() / 300.0f;
                        int width = 400, height = 300;
                        if (vrity >= hrity) {
                            height = (int) (bitmap2.getHeight() / vrity);
                            width = (int) (bitmap2.getWidth() / vrity);
                        }
                        if (hrity > vrity) {
                            width = (int) (bitmap2.getWidth() / hrity);
                            height = (int) (bitmap2.getHeight() / hrity);
                        }
                        bitmap2 = Bitmap.createScaledBitmap(bitmap2, width, height, true);
                    }
                    // Centre crop to a square. For example, 300×200 has w > h, so startX = (300 −
                    // 200) / 2 = 50 and w becomes 200, taking a 200×200 square from x = 50.
                    // Because w and h are equal after the crop, the order of h and w in
                    // createBitmap does not matter.
                    int w = bitmap2.getWidth();
                    int h = bitmap2.getHeight();
                    int startX = 0, startY = 0;
                    if (w < h) {
                        startY = (h - w) / 2;
                        h = w;
                    } else if (w > h) {
                        startX = (w - h) / 2;
                        w = h;
                    }
                    Bitmap bitmap3 = Bitmap.createBitmap(bitmap2, startX, startY, h, w);
                    File file = new File(imageDir);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    // The file name is the current time in milliseconds plus ".jpg", inside
                    // imageDir.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String filePaths = imageDir + "/" + fileName;
                    File paths = new File(filePaths);
                    Log.i("dev", "createImage: paths" + paths);
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        // If the file cannot be opened, the error is only logged and the stream
                        // stays null.
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paths));
                    } catch (FileNotFoundException e) {
                        Log.i("dev", "createImage: e1:" + e);
                        e.printStackTrace();
                    }
                    // Target icon side from screen size. 320×480 or smaller gives 48. Otherwise,
                    // width ≤ 480 or height ≤ 800 gives 72. Otherwise, width ≥ 768 or height ≥
                    // 1024 gives 96; for example, 720×1280 gives 96 because the height is at least
                    // 1024. Only screens between 481 and 767 wide and 801 and 1023 tall get 120,
                    // for example 600×900.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width2 = 72;
                    if (metrics.widthPixels <= 320 && metrics.heightPixels <= 480) {
                        width2 = 48;
                    } else if (metrics.widthPixels <= 480 || metrics.heightPixels <= 800) {
                        width2 = 72;
                    } else if (metrics.widthPixels >= 768 || metrics.heightPixels >= 1024) {
                        width2 = 96;
                    } else {
                        width2 = 120;
                    }
                    Matrix matrix = new Matrix();
                    // Scales the square to width2×width2. For example, a 200 px square with width2
                    // = 96 gets a factor of 0.48 on both axes.
                    matrix.postScale((float) width2 / bitmap3.getWidth(), (float) width2 / bitmap3.getHeight());
                    Bitmap bitmap4 = Bitmap.createBitmap(bitmap3, 0, 0, bitmap3.getWidth(), bitmap3.getHeight(), matrix, true);
                    // JPEG at quality 100.
                    bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                    // A flush or close failure only shows a toast; finishWithImage still returns
                    // the path afterwards.
                    try {
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    } catch (Exception e) {
                        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }
                    finishWithImage(filePaths);
                } catch (OutOfMemoryError | Exception e) {
                    Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2222) {
            Log.i("dev", "onActivityResult: camera");
            // Any result other than RESULT_OK returns code 0 (RESULT_CANCELED) with timerId and
            // closes the activity.
            if (resultCode != RESULT_OK) {
                Intent canceled = new Intent();
                canceled.putExtra("timerId", this.timerId);
                if (getParent() == null) {
                    setResult(0, canceled);
                } else {
                    getParent().setResult(0, canceled);
                }
                finish();
                return;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // gCamera.q() runs before Gr's static fields q and o are read to build the returned
            // path.
            Gr gCamera = new Gr(this, metrics);
            gCamera.q();
            // The camera result uses the path built from Gr's static fields for both the image and
            // the icon. A canceled capture returns RESULT_CANCELED above instead.
            this.imageIconUri = new File(Gr.q + "/" + Gr.o).getPath();
            finishWithImage(new File(Gr.q + "/" + Gr.o).getPath());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen from the dark-theme flag.
        if (ThemeColors.isDarkTheme) {
            setTheme(R.style.ThemeDefault_Dark);
        } else {
            setTheme(R.style.ThemeDefault);
        }
        // When storage is mounted on Android 10 (Q) or later, the do-while always climbs at least
        // one parent above getExternalFilesDir("mounted"). It keeps climbing while the path still
        // contains "/Timers4Me", and requireNonNull throws if that directory or any parent is
        // null. Below Q, the external storage root is used; when storage is not mounted, the
        // system root directory is used.
        String sdPath = "";
        if (Environment.getExternalStorageState().equals("mounted")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File externalFileRootDir = getExternalFilesDir("mounted");
                do {
                    Objects.requireNonNull(externalFileRootDir);
                    externalFileRootDir = externalFileRootDir.getParentFile();
                    Log.i("dev", "getSDPath: externalFileRootDir" + externalFileRootDir);
                    Objects.requireNonNull(externalFileRootDir);
                } while (externalFileRootDir.getAbsolutePath().contains("/Timers4Me"));
                sdPath = externalFileRootDir.getAbsolutePath();
                Log.i("dev", "getSDPath: sdPath" + sdPath);
            } else {
                sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            sdPath = Environment.getRootDirectory().toString();
        }
        imageDir = sdPath + "/Timers4Me/image";
        // Extras are required: the bundle is dereferenced without a null check.
        Bundle bundle = getIntent().getExtras();
        // IsShowDialog defaults to true and opens dialog 1. Otherwise, FromCameraOrGallery selects
        // 2222 (shows camera_error if it throws) or 1111 (starts an ACTION_PICK for local images,
        // returning to onActivityResult as 1111). Any other value starts nothing.
        if (bundle.getBoolean("IsShowDialog", true)) {
            this.timerId = bundle.getInt("timerId");
            this.selectIcon = bundle.getString("select_icon");
            showDialog(1);
        } else {
            int index = bundle.getInt("FromCameraOrGallery");
            if (index == 2222) {
                try {
                    new Gr(1).i(this);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.camera_error), Toast.LENGTH_LONG).show();
                }
            } else if (index == 1111) {
                Intent getImageIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getImageIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                getImageIntent.setType("image/*");
                startActivityForResult(getImageIntent, 1111);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (id == 1) {
            if (ThemeColors.isDarkTheme) {
                Drawable getIcon = getResources().getDrawable(android.R.drawable.ic_dialog_info);
                getIcon.setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
                builder.setIcon(getIcon);
            } else {
                builder.setIcon(android.R.drawable.ic_dialog_info);
            }
            builder.setTitle(R.string.add_picture);
            if (this.selectIcon == null || !this.selectIcon.equals("icon")) {
                builder.setTitle(R.string.add_picture);
                builder.setItems(R.array.edit_picture_dialog, new PictureDialogListener(this, 1));
            } else {
                builder.setTitle(R.string.add_picture);
                builder.setItems(R.array.edit_icon_picture_dialog, new PictureDialogListener(this, 0));
            }
            builder.setOnCancelListener(new DialogCancelListener(this, 1));
            builder.setNegativeButton(getString(R.string.cancel), new PictureDialogListener(this, 2));
        }
        return builder.create();
    }

    @Override
    public final void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent data = new Intent();
        data.putExtra("timerId", this.timerId);
        if (getParent() == null) {
            setResult(0, data);
        } else {
            getParent().setResult(0, data);
        }
        finish();
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                finish();
                Toast.makeText(this, R.string.permission_reject_gallery, Toast.LENGTH_SHORT).show();
            } else {
                Intent getImageIntent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                getImageIntent2.addCategory("android.intent.category.OPENABLE");
                getImageIntent2.setType("image/*");
                startActivityForResult(getImageIntent2, 1111);
            }
        } else if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                finish();
                Toast.makeText(this, R.string.permission_reject_camera, Toast.LENGTH_SHORT).show();
            } else {
                new Gr(1).i(this);
            }
        }
    }
}
