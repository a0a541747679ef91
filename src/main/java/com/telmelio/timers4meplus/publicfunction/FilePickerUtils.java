/*
 * Keeps a picked document-tree URI in a named SharedPreferences file and later turns it back into
 * a folder name for display. saveLocationUri stores the URI string under the caller's key, and
 * updatePreferenceSummary reads that same file and key. It delivers the tree's name, "Not
 * available" when the tree can't be resolved, or "n/a" when nothing was saved.
 */
package com.telmelio.timers4meplus.publicfunction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

public class FilePickerUtils {

    public interface OnLocationSummaryUpdated {
        void onSummaryUpdated(String summary);
    }

    /**
     * 儲存選定資料夾的 URI 到 SharedPreferences
     */
    public static void saveLocationUri(Context context, Uri uri, String prefsName, String key) {
        // 1. 取得持久化的讀寫權限
        try {
            // The persistable grant lets the stored URI keep working after the process restarts;
            // read and write are requested together.
            context.getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            // 無法取得權限時忽略，仍儲存 URI
        }

        // 2. 儲存到 SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, uri.toString());
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    /**
     * 回傳選定資料夾的名稱作為摘要
     * 無法取得時回傳 "Not available"
     */
    public static String getLocationSummary(Context context, Uri uri){
        if (uri == null) return "Not available";

        // A null result and a tree that no longer exists both give the same fallback text.
        DocumentFile file = DocumentFile.fromTreeUri(context, uri);
        if (file == null || !file.exists()) {
            return "Not available";
        }
        return file.getName();
    }

    public static void updatePreferenceSummary(Context context, String prefsName, String key, OnLocationSummaryUpdated onLocationSummaryUpdated) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE); // 儲存路徑用的 SP 名稱
        String savedUriStr = prefs.getString(key, ""); // 預設值 ""

        // An empty string, the default when the key is missing, means no folder was ever saved.
        if (!TextUtils.isEmpty(savedUriStr)) {
            Uri savedUri = Uri.parse(savedUriStr);
            String summary = getLocationSummary(context, savedUri);
            // The callback runs synchronously on the caller's thread before this method returns.
            onLocationSummaryUpdated.onSummaryUpdated(summary);
        } else {
            // 預設摘要：顯示未選擇
            onLocationSummaryUpdated.onSummaryUpdated("n/a");
        }
    }

}
