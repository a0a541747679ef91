/*
 * Forwards DataSetObserver callbacks to one of four targets chosen by mode: 0 a ViewPager, 1 a
 * DragSortListView, 2 a WrapperAdapter, and any other value a ListPopupWindow. Mode and target are
 * fixed at construction, and the target is cast again on every callback. The two must therefore be
 * given as a matching pair, or the first notification throws ClassCastException.
 */
package app.pager;

import app.alarm.WrapperAdapter;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.viewpager.widget.ViewPager;

import com.mobeta.android.dslv.DragSortListView;

import java.lang.reflect.Method;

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
                // For the pager, a change and an invalidation both end in the same dataSetChanged
                // call.
                dataSetChanged((ViewPager) this.target);
                return;
            case 1:
                DragSortListView dragSortListView = (DragSortListView) this.target;
                // cancelDrag acts only while the list is dragging; in any other state the change
                // is ignored.
                dragSortListView.cancelDrag();
                return;
            // The change is passed on to the wrapper's own observers.
            case 2:
                ((WrapperAdapter) this.target).notifyDataSetChanged();
                return;
            default:
                ListPopupWindow popupMenuDialog = (ListPopupWindow) this.target;
                // A popup that is showing is shown again so it picks up the new data. A hidden
                // popup is left hidden.
                if (popupMenuDialog.isShowing()) {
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
                dataSetChanged((ViewPager) this.target);
                return;
            case 1:
                ((DragSortListView) this.target).cancelDrag();
                return;
            case 2:
                ((WrapperAdapter) this.target).notifyDataSetInvalidated();
                return;
            // An invalidation closes the popup instead of refreshing it.
            default:
                ((ListPopupWindow) this.target).dismiss();
                return;
        }
    }

    /** ViewPager.dataSetChanged() is package-private in androidx.viewpager, so it is reached by reflection. */
    private static void dataSetChanged(ViewPager viewPager) {
        try {
            // The method is looked up on every call. Any reflective failure is rethrown as an
            // IllegalStateException, so it surfaces in the caller's notification.
            Method method = ViewPager.class.getDeclaredMethod("dataSetChanged");
            method.setAccessible(true);
            method.invoke(viewPager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
