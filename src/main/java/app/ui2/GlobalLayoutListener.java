package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.MenuPopupWindow;

import android.graphics.Rect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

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
            case 1: {
                // appcompat's cascading menu popup; the class and its menu list are
                // package-private, so it is reached through ShowableListMenu and its fields.
                ShowableListMenu cascadingMenuPopup = (ShowableListMenu) target;
                if (cascadingMenuPopup.isShowing()) {
                    List showingMenus = (List) libraryField(target, "mShowingMenus");
                    // Returns with nothing showing or when the first menu is modal, and does not
                    // reposition it.
                    if (showingMenus.size() <= 0 || ((MenuPopupWindow) libraryField(showingMenus.get(0), "window")).isModal()) {
                        return;
                    }
                    View anchor = (View) libraryField(target, "mShownAnchorView");
                    // An anchor that is gone or hidden closes the popup so it does not float away
                    // from its anchor.
                    if (anchor == null || !anchor.isShown()) {
                        cascadingMenuPopup.dismiss();
                        return;
                    }
                    for (Object menuInfo : showingMenus) {
                        ((MenuPopupWindow) libraryField(menuInfo, "window")).show();
                    }
                    return;
                }
                return;
            }
            case 2: {
                // appcompat's standard menu popup (package-private, like case 1).
                ShowableListMenu standardMenuPopup = (ShowableListMenu) target;
                if (standardMenuPopup.isShowing()) {
                    MenuPopupWindow popup = (MenuPopupWindow) libraryField(target, "mPopup");
                    // Modal popups are left where they are on layout changes.
                    if (popup.isModal()) {
                        return;
                    }
                    View anchorView = (View) libraryField(target, "mShownAnchorView");
                    if (anchorView == null || !anchorView.isShown()) {
                        standardMenuPopup.dismiss();
                        return;
                    } else {
                        popup.show();
                        return;
                    }
                }
                return;
            }
            case 3:
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) target;
                // Opens the internal popup once layout has run, then removes itself so it fires
                // only once. A click on the spinner shows its internal popup (with the spinner's
                // text direction and alignment) when it is not showing yet.
                appCompatSpinner.performClick();
                ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            default:
                // appcompat's spinner dropdown (a ListPopupWindow; its spinner, visible rect and
                // width measuring are package-private).
                ListPopupWindow dropdownPopup = (ListPopupWindow) target;
                View spinnerView = (View) libraryField(target, "this$0");
                // The dropdown stays open only while its spinner is attached and partly on screen;
                // otherwise it is dismissed.
                if (spinnerView.isAttachedToWindow() && spinnerView.getGlobalVisibleRect((Rect) libraryField(target, "mVisibleRect"))) {
                    callLibraryMethod(target, "computeContentWidth");
                    dropdownPopup.show();
                    return;
                } else {
                    dropdownPopup.dismiss();
                    return;
                }
        }
    }

    /**
     * Reads a field the library keeps package-private or private, looking through the owner's
     * class and its superclasses.
     */
    private static Object libraryField(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No field " + name + " in " + owner.getClass());
    }

    /** Calls a no-argument method the library keeps package-private. */
    private static void callLibraryMethod(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name);
                method.setAccessible(true);
                method.invoke(owner);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No method " + name + " in " + owner.getClass());
    }
}
