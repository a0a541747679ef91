/*
 * Handles the preference click by opening the profile settings screen when a writable storage
 * directory exists, and shows a toast otherwise.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.SettingProfile;

import java.io.File;

public final class ProfileClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    public final Preferences preferences;

    public ProfileClickListener(Preferences preferences1)
    {
        preferences = preferences1;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Context context = preferences;
        Intent intent = new Intent(context, SettingProfile.class);
        // getExternalFilesDir(null) returns null when shared storage is unavailable, so the
        // internal files directory is tried next.
        File dir = context.getExternalFilesDir(null);
        if(dir == null)
        {
            dir = context.getFilesDir();
        }
        // Profiles are only opened when a writable storage directory exists
        if(dir != null && dir.canWrite())
        {
            context.startActivity(intent);
        } else
        {
            Toast.makeText(context, R.string.profile_storage_unavailable, Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the click as handled, even when the screen was not opened.
        return true;
    }
}
