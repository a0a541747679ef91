/*
 * Resolves a content Uri to a file-system path by reading the MediaStore DATA column through the
 * application's content resolver, for subclasses to use.
 */
package com.telmelio.timers4meplus.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public abstract class BaseActivity extends Activity {
    protected String getRealPathFromURI(Uri contentUri) {
        Context context = getApplicationContext();
        String path = "";
        String[] data = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, data, null, null, null);
        // Only the first row is read. A null cursor or an empty result leaves the empty string as
        // the result.
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        if (cursor != null) {
            cursor.close();
        }

        return path;
    }
}
