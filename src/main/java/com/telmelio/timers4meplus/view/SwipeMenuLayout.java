package com.telmelio.timers4meplus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.ui3.SwipeMenuAnimatorListener;
import app.ui3.SwipeScrollListener;

/**
 * A list row that is swiped to the left to reveal action buttons. The first child is the row's
 * content and fills the width; the other children are the menu, laid out to the right of it. Only
 * one row is open at a time: the open row is kept in {@link #getViewCache()} and is closed when
 * another row is touched.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Length of both the open and the close slide, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;
    /** Horizontal fling speed, in pixels per second, that opens or closes whatever the position. */
    private static final int FLING_VELOCITY = 1000;

    /** The row whose menu is open, or null. */
    private static SwipeMenuLayout viewCache;

    /**
     * Drag distance in pixels that separates a tap from a swipe.
     */
    private final int scaledTouchSlop;
    /**
     * Upper bound passed to the velocity computation, so a fling speed never exceeds the device
     * maximum.
     */
    private final int maxVelocity;
    private View contentView;
    private int contentWidth;
    private int menuWidth;
    /** Swiped further than this, a released row opens. */
    private int openLimit;
    private final PointF lastPoint = new PointF();
    private final PointF firstPoint = new PointF();
    /** The gesture moved sideways, so the release must not count as a click on the content. */
    private boolean swiped;
    private int pointerId;
    private VelocityTracker velocityTracker;
    private ValueAnimator expandAnimator;
    private ValueAnimator closeAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        scaledTouchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** The row whose menu is open, or null when every row is closed. */
    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Being clickable makes the row claim the DOWN even when no child does. Without it the
        // MOVE and UP events would not reach dispatchTouchEvent and the row could not be swiped.
        setClickable(true);
        // Reset on every pass, because the loop adds to them.
        contentWidth = 0;
        menuWidth = 0;
        int height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
            // Child 0 is the content only when it is visible. If it is gone, contentWidth stays 0
            // and the row is as wide as its padding.
            if (i == 0) {
                contentView = child;
                contentWidth = child.getMeasuredWidth();
            } else {
                menuWidth += child.getMeasuredWidth();
            }
        }
        // Only the content sets the width. The menu lies beyond the right edge and is reached by
        // scrolling.
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + contentWidth, getPaddingTop() + getPaddingBottom() + height);
        // Example: menuWidth 200 gives openLimit 60, so a release after 61 px of swipe opens the
        // row.
        openLimit = menuWidth * 3 / 10;
        // Menu buttons that match the parent's height take the row's height.
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 1; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                // Keeps the width measured above and forces the height to the row's inner height.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children sit side by side, so the menu starts at the content's right edge; scrollX
            // from 0 to menuWidth brings it into view.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // One tracker per gesture: it is created here and recycled at UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiped = false;
                firstPoint.set(ev.getRawX(), ev.getRawY());
                lastPoint.set(ev.getRawX(), ev.getRawY());
                // The velocity on release is read for this first pointer.
                pointerId = ev.getPointerId(0);
                // Touching another row closes the open one.
                if (viewCache != null && viewCache != this) {
                    viewCache.closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls the menu into view.
                float gap = lastPoint.x - ev.getRawX();
                // After 10 px sideways, or once the row is partly open, the list must not take the
                // gesture over for vertical scrolling.
                if (Math.abs(gap) > 10 || Math.abs(getScrollX()) > 10) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrollBy((int) gap, 0);
                // Keeps the scroll within 0..menuWidth.
                if (getScrollX() < 0) {
                    scrollTo(0, 0);
                } else if (getScrollX() > menuWidth) {
                    scrollTo(menuWidth, 0);
                }
                lastPoint.set(ev.getRawX(), ev.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Must be set before super.dispatchTouchEvent, which calls onInterceptTouchEvent
                // and reads swiped there.
                if (Math.abs(ev.getRawX() - firstPoint.x) > scaledTouchSlop) {
                    swiped = true;
                }
                // 1000 gives velocity in pixels per second, capped at maxVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                float velocityX = velocityTracker.getXVelocity(pointerId);
                // A fling overrides the position. Negative velocity is a leftward flick, which
                // opens.
                if (Math.abs(velocityX) > FLING_VELOCITY) {
                    if (velocityX < -FLING_VELOCITY) {
                        expandMenu();
                    } else {
                        closeMenu();
                    }
                } else if (getScrollX() > openLimit) {
                    expandMenu();
                } else if (getScrollX() > 0 || this == viewCache) {
                    closeMenu();
                }
                // Any later event obtains a new tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // Events always go on to the children, so taps on the content and the buttons still work.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A sideways drag belongs to the row, not to its children.
                if (Math.abs(ev.getRawX() - firstPoint.x) > scaledTouchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Takes the UP from the children so a swipe does not also count as a click.
                if (swiped) {
                    return true;
                }
                // A tap on the content of an open row only closes the menu.
                if (getScrollX() > scaledTouchSlop && ev.getX() < getWidth() - getScrollX()) {
                    closeMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performLongClick() {
        // No long press while the row is being swiped or is open.
        if (Math.abs(getScrollX()) > scaledTouchSlop) {
            return false;
        }
        return super.performLongClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The static reference would otherwise keep a detached row as the open one.
        if (this == viewCache) {
            clear();
        }
        super.onDetachedFromWindow();
    }

    /** Slides the menu open and makes this the open row. */
    private void expandMenu() {
        // Set before the slide starts, so touching another row mid-slide closes this one.
        viewCache = this;
        if (contentView != null) {
            // The content of an open row takes no long press.
            contentView.setLongClickable(false);
        }
        // Only one animator may drive the scroll at a time.
        cancelAnimators();
        expandAnimator = ValueAnimator.ofInt(getScrollX(), menuWidth);
        expandAnimator.addUpdateListener(new SwipeScrollListener(this, 0));
        // The overshoot briefly scrolls past menuWidth before settling.
        expandAnimator.setInterpolator(new OvershootInterpolator());
        expandAnimator.addListener(new SwipeMenuAnimatorListener(this, 0));
        expandAnimator.setDuration(ANIMATION_DURATION).start();
    }

    /** Slides the menu closed; no row is open afterwards. */
    public void closeMenu() {
        // Only the row that is recorded as open clears the record.
        if (this == viewCache) {
            viewCache = null;
        }
        if (contentView != null) {
            contentView.setLongClickable(true);
        }
        cancelAnimators();
        closeAnimator = ValueAnimator.ofInt(getScrollX(), 0);
        closeAnimator.addUpdateListener(new SwipeScrollListener(this, 1));
        closeAnimator.setInterpolator(new AccelerateInterpolator());
        closeAnimator.addListener(new SwipeMenuAnimatorListener(this, 1));
        closeAnimator.setDuration(ANIMATION_DURATION).start();
    }

    /** Closes the menu at once, without animation, and forgets this row as the open one. */
    public void clear() {
        cancelAnimators();
        // Jumps to closed with no animation.
        scrollTo(0, 0);
        if (contentView != null) {
            contentView.setLongClickable(true);
        }
        if (this == viewCache) {
            viewCache = null;
        }
    }

    private void cancelAnimators() {
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }
    }
}
