/*
 * Gives several widget kinds accessibility behavior from one class, chosen by mode. Mode 0 is a
 * ViewPager, 1 a MaterialButtonToggleGroup, 2 a CheckableImageButton, 3 a NavigationMenuItemView,
 * 4 a datepicker j_2 object and 5 a RecyclerViewHolderBinding. onInitializeAccessibilityNodeInfo
 * also treats any mode above 4 as 5. Every override switches on mode and casts target to that
 * mode's type, so mode and target must match. Modes without special handling fall back to the
 * superclass or to the inherited originalDelegate.
 */
package app.pager;

import app.compat.AccessibilityDelegateCompat;
import app.compat.accessibility.AccessibilityNodeInfoCompat;
import app.compat.accessibility.CollectionItemInfoCompat;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import app.list.RecyclerAdapterCallback;
import app.list.RecyclerViewHolderBinding;

import app.recycler.RecyclerAdapter;
import app.recycler.RecyclerViewHolder;

public final class ViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int mode;
    public final Object target;

    public ViewAccessibilityDelegate(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.mode) {
            case 0:
                // The superclass fills the event first. The pager then sets its class name and
                // marks the event scrollable only when the PagerAdapter in n exists and has more
                // than one page.
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setClassName(ViewPager.class.getName());
                ViewPager viewPager = (ViewPager) this.target;
                PagerAdapter pagerAdapter = viewPager.n;
                accessibilityEvent.setScrollable(pagerAdapter != null && pagerAdapter.getCount() > 1);
                // 4096 is TYPE_VIEW_SCROLLED. Only scroll events get the item count and an index
                // range, and both ends of the range are set to o. With a null adapter nothing is
                // added.
                if (accessibilityEvent.getEventType() == 4096) {
                    PagerAdapter currentAdapter = viewPager.n;
                    if (currentAdapter != null) {
                        accessibilityEvent.setItemCount(currentAdapter.getCount());
                        accessibilityEvent.setFromIndex(viewPager.o);
                        accessibilityEvent.setToIndex(viewPager.o);
                        return;
                    }
                    return;
                }
                return;
            // These modes leave the event exactly as the superclass built it.
            case 1:
            case 3:
            case 4:
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
            case 2:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                // Mode 2 also copies the button's m flag into the event's checked state.
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).m);
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        boolean scrollable = false;
        int index = -1;
        // originalDelegate, inherited from the superclass, fills the raw node for modes 0 to 4
        // before each adds its own data.
        View.AccessibilityDelegate accessibilityDelegate = this.originalDelegate;
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                AccessibilityNodeInfo pagerInfo = accessibilityNodeInfoCompat.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, pagerInfo);
                accessibilityNodeInfoCompat.setClassName(ViewPager.class.getName());
                ViewPager viewPager = (ViewPager) obj;
                PagerAdapter pagerAdapter = viewPager.n;
                // A null adapter, or one with a single page, leaves the node not scrollable.
                if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                    scrollable = true;
                }
                pagerInfo.setScrollable(scrollable);
                // 4096 and 8192 are ACTION_SCROLL_FORWARD and ACTION_SCROLL_BACKWARD. Each is
                // offered only when the pager can scroll in that direction.
                if (viewPager.canScrollHorizontally(1)) {
                    accessibilityNodeInfoCompat.addAction(4096);
                }
                if (viewPager.canScrollHorizontally(-1)) {
                    accessibilityNodeInfoCompat.addAction(8192);
                    return;
                }
                return;
            case 1:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.info);
                int toggleGroupValue = MaterialButtonToggleGroup.t;
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                materialButtonToggleGroup.getClass();
                // Counts the earlier children that are MaterialButtons and pass c. Example: with
                // children [A, B, view], where A passes and B does not, index becomes 1. If the
                // view is not among the children, index stays -1.
                if (view instanceof MaterialButton) {
                    int childIndex = 0;
                    int buttonIndex = 0;
                    while (true) {
                        if (childIndex >= materialButtonToggleGroup.getChildCount()) {
                            break;
                        }
                        if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                            index = buttonIndex;
                            break;
                        }
                        if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.c(childIndex)) {
                            buttonIndex++;
                        }
                        childIndex++;
                    }
                }
                accessibilityNodeInfoCompat.setCollectionItemInfo(CollectionItemInfoCompat.obtain(((MaterialButton) view).x, 0, 1, index, 1));
                return;
            case 2:
                AccessibilityNodeInfo buttonInfo = accessibilityNodeInfoCompat.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, buttonInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                // Checkable and checked are read from the button's n and m fields each time the
                // node is built.
                buttonInfo.setCheckable(checkableImageButton.n);
                buttonInfo.setChecked(checkableImageButton.m);
                return;
            case 3:
                AccessibilityNodeInfo menuItemInfo = accessibilityNodeInfoCompat.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, menuItemInfo);
                // Only checkable is set, from G_3. The checked state stays as the original
                // delegate left it.
                menuItemInfo.setCheckable(((NavigationMenuItemView) obj).G_3);
                return;
            case 4:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.info);
                com.google.android.material.datepicker.j_2 calendarFragment = (com.google.android.material.datepicker.j_2) obj;
                // One of two string resources is chosen as the hint, depending on whether r0 is
                // VISIBLE (0).
                accessibilityNodeInfoCompat.setHintText(calendarFragment.r0.getVisibility() == 0 ? calendarFragment.w(2131755491) : calendarFragment.w(2131755489));
                return;
            default:
                // Here the binding's defaultDelegate fills the node and receives the compat
                // wrapper. index is set from the owner's J only when M yields a holder that has an
                // owner; otherwise it stays -1. That index is then passed to getItem when the
                // adapter is a RecyclerAdapterCallback.
                RecyclerViewHolderBinding binding = (RecyclerViewHolderBinding) obj;
                binding.defaultDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                RecyclerView recyclerView = binding.recyclerView;
                RecyclerViewHolder holder = RecyclerView.M(view);
                if (holder != null) {
                    RecyclerView ownerRecyclerView = holder.ownerRecyclerView;
                    if (ownerRecyclerView != null) {
                        index = ownerRecyclerView.J(holder);
                    }
                }
                RecyclerAdapter adapter = recyclerView.getAdapter();
                if (adapter instanceof RecyclerAdapterCallback) {
                    ((RecyclerAdapterCallback) adapter).getItem(index);
                    return;
                }
                return;
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                // The superclass gets the first chance. Only when it declines does the pager
                // handle forward (4096) and backward (8192) by calling setCurrentItem with o plus
                // or minus one. If the pager cannot scroll that way, or the action is anything
                // else, it returns false.
                boolean handled = super.performAccessibilityAction(view, action, bundle);
                if (handled) {
                    return handled;
                }
                ViewPager viewPager = (ViewPager) obj;
                if (action != 4096) {
                    if (action != 8192 || !viewPager.canScrollHorizontally(-1)) {
                        return false;
                    }
                    viewPager.setCurrentItem(viewPager.o - 1);
                    return true;
                } else if (!viewPager.canScrollHorizontally(1)) {
                    return false;
                } else {
                    viewPager.setCurrentItem(viewPager.o + 1);
                    return true;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                return super.performAccessibilityAction(view, action, bundle);
            // Mode 5 hands the action to the binding's defaultDelegate instead of the superclass.
            case 5:
                return ((RecyclerViewHolderBinding) obj).defaultDelegate.performAccessibilityAction(view, action, bundle);
        }
    }
}
