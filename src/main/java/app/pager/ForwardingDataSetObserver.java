package app.pager;

import app.alarm.WrapperAdapter;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.mobeta.android.dslv.DragSortListView;

import app.popup.PopupMenuDialog;

/**
 * One observer type forwards adapter changes to different owners; mode fixes the target's class.
 */
public final class ForwardingDataSetObserver extends DataSetObserver {
    public final int mode;
    public final Object target;

    public ForwardingDataSetObserver(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onChanged() {
        switch (this.mode) {
            case 0:
                ((ViewPager) this.target).f();
                return;
            case 1:
                DragSortListView dragSortListView = (DragSortListView) this.target;
                // The list refreshes only while its state A equals 4; in any other state the
                // change is ignored.
                if (dragSortListView.A == 4) {
                    dragSortListView.e();
                    return;
                }
                return;
            case 2:
                ((WrapperAdapter) this.target).notifyDataSetChanged();
                return;
            default:
                PopupMenuDialog popupMenuDialog = (PopupMenuDialog) this.target;
                // The popup is reshown only while it is already showing, so a change never opens a
                // hidden popup.
                if (popupMenuDialog.popup.isShowing()) {
                    popupMenuDialog.show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.mode) {
            case 0:
                ((ViewPager) this.target).f();
                return;
            case 1:
                DragSortListView dragSortListView = (DragSortListView) this.target;
                if (dragSortListView.A == 4) {
                    dragSortListView.e();
                    return;
                }
                return;
            case 2:
                ((WrapperAdapter) this.target).notifyDataSetInvalidated();
                return;
            default:
                ((PopupMenuDialog) this.target).dismiss();
                return;
        }
    }
}
