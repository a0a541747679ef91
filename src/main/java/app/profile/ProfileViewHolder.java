/*
 * Holds one ProfileList row, whose whole item view is the name TextView, and keeps the owning
 * adapter next to it for the ClickActionListener that ProfileList builds with this holder.
 */
package app.profile;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of ProfileList: the profile's name.
 */
public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final ProfileList adapter;
    public final TextView nameView;

    public ProfileViewHolder(ProfileList adapter, TextView nameView) {
        super(nameView);
        this.adapter = adapter;
        this.nameView = nameView;
    }
}
