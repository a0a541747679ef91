package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;

import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.StandardMenuPopup;

import widget.AppCompatSpinner;
import widget.DropdownPopup;
import widget.MenuPopupWindow;

/**
 * One listener type serves several targets; kind decides which cast and branch runs, so kind and
 * target must match.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // Selects how the target is handled on layout
    public final int kind;
    public final Object target;

    public GlobalLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0:
                BannerAdView bannerAdView = (BannerAdView) target;
                // The listener is removed before loading so the ad loads once and not on every
                // later layout pass.
                bannerAdView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bannerAdView.showAd();
                return;
            case 1:
                CascadingMenuPopup cascadingMenuPopup = (CascadingMenuPopup) target;
                if (cascadingMenuPopup.isShowing()) {
                    ArrayList showingMenus = cascadingMenuPopup.showingMenus;
                    // Returns with nothing showing or when the first menu is modal, and does not
                    // reposition it.
                    if (showingMenus.size() <= 0 || ((CascadingMenuInfo) showingMenus.get(0)).window.modal) {
                        return;
                    }
                    View anchor = cascadingMenuPopup.shownAnchorView;
                    // An anchor that is gone or hidden closes the popup so it does not float away
                    // from its anchor.
                    if (anchor == null || !anchor.isShown()) {
                        cascadingMenuPopup.dismiss();
                        return;
                    }
                    Iterator it = showingMenus.iterator();
                    while (it.hasNext()) {
                        ((CascadingMenuInfo) it.next()).window.show();
                    }
                    return;
                }
                return;
            case 2:
                StandardMenuPopup standardMenuPopup = (StandardMenuPopup) target;
                if (standardMenuPopup.isShowing()) {
                    MenuPopupWindow popup = standardMenuPopup.popup;
                    // Modal popups are left where they are on layout changes.
                    if (popup.modal) {
                        return;
                    }
                    View anchorView = standardMenuPopup.shownAnchorView;
                    if (anchorView == null || !anchorView.isShown()) {
                        standardMenuPopup.dismiss();
                        return;
                    } else {
                        popup.show();
                        return;
                    }
                }
                return;
            case 3:
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) target;
                // Opens the internal popup once layout has run, then removes itself so it fires
                // only once.
                if (!appCompatSpinner.getInternalPopup().isShowing()) {
                    appCompatSpinner.popup.show(appCompatSpinner.getTextDirection(), appCompatSpinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            default:
                DropdownPopup dropdownPopup = (DropdownPopup) target;
                View spinnerView = dropdownPopup.spinnerView;
                // The dropdown stays open only while its spinner is attached and partly on screen;
                // otherwise it is dismissed.
                if (spinnerView.isAttachedToWindow() && spinnerView.getGlobalVisibleRect(dropdownPopup.visibleRect)) {
                    dropdownPopup.computeContentWidth();
                    dropdownPopup.show();
                    return;
                } else {
                    dropdownPopup.dismiss();
                    return;
                }
        }
    }
}
