/*
 * A RecyclerView that records which adapter position was long-pressed just before a context menu
 * opens, so menu handlers can read it. showContextMenuForChild works out the position and stores
 * it in mContextMenuInfo, and getContextMenuInfo hands that object to the menu framework.
 */
package com.telmelio.timers4meplus.provider;

import app.alarm.ContextMenuPositionInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.timers4meplus.view.SwipeMenuLayout;

import s0.Y_2;

public class RecyclerViewWithContextMenu extends RecyclerView {
    /**
     * Replaced on each successful showContextMenuForChild and null until the first one.
     */
    public ContextMenuPositionInfo mContextMenuInfo;

    public RecyclerViewWithContextMenu(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }


    @Override
    public final boolean showContextMenuForChild(View originalView) {
        final int longPressPosition;

        // A SwipeMenuLayout is looked up as the item view itself; any other view is taken as
        // sitting one level inside the item, so its parent is looked up instead.
        if (originalView instanceof SwipeMenuLayout) {
            Y_2 holder = RecyclerView.M(originalView);
            if (holder != null) {
                RecyclerView recyclerView = holder.A;
                longPressPosition = holder != null && recyclerView != null ?
                        recyclerView.J(holder) : RecyclerView.NO_POSITION;
            } else {
                longPressPosition = RecyclerView.NO_POSITION;
            }
        } else {
            View parent = (View) originalView.getParent();
            Y_2 holder = RecyclerView.M(parent);
            if (holder != null) {
                RecyclerView recyclerView = holder.A;
                longPressPosition = holder != null && recyclerView != null ?
                        recyclerView.J(holder) : RecyclerView.NO_POSITION;
            } else {
                longPressPosition = RecyclerView.NO_POSITION;
            }
        }

        // If no position is found, no menu opens: false is returned and mContextMenuInfo keeps its
        // previous value.
        if (longPressPosition >= 0) {
            // The position and the value the adapter's b returns for it are stored together before
            // the framework builds the menu.
            final long longPressId = getAdapter().b(longPressPosition);
            mContextMenuInfo = new ContextMenuPositionInfo(longPressPosition, longPressId);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }
}
