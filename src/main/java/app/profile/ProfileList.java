package app.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.timer.ThemeColors;
import app.ui.ClickActionListener;
import webview.feature.ActivityWrapper;

/**
 * The profile list of SettingProfile: one row per profile name, the profile in use
 * ("checked_profile") in bold. A tap on a row goes to ClickActionListener kind 13, which switches
 * to that profile through clickCallback (the screen's ActivityWrapper, kind 8).
 */
public final class ProfileList extends RecyclerView.Adapter<ProfileViewHolder> {
    /** Profile names in list order; the position is the profile's index. */
    public ArrayList<String> items;
    public HashMap mItemMap;
    public Context mContext;
    public ActivityWrapper clickCallback;

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView nameView = new TextView(context);
        nameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp converted to pixels for this display's density, e.g. 32 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ThemeColors.setTextColorNormal(nameView, ThemeColors.isDarkTheme, context);
        ProfileViewHolder holder = new ProfileViewHolder(this, nameView);
        nameView.setOnClickListener(new ClickActionListener(holder, 13));
        return holder;
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        holder.nameView.setText(items.get(position));
        // Read on every bind, so after notifyDataSetChanged the bold row follows the profile now
        // in use. With nothing saved, the default 0 makes the first row current.
        SharedPreferences prefs = mContext.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
        // checked_profile holds a position, so items must stay in profile-index order or the wrong
        // row turns bold.
        boolean current = prefs.getInt("checked_profile", 0) == position;
        holder.nameView.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return items == null ? 0 : items.size();
    }
}
