/*
 * Runs a four-state header machine over an ordinary ListView. While the finger drags the header
 * into view, onScroll moves the state between tap, pull and release. On release, onTouchEvent
 * either starts the refresh or hides the header again. beginRefresh and onRefreshComplete bracket
 * the refresh itself. The header is hidden by selecting position 1, the first row after it, on
 * attach, on a new adapter and after a reset. The view is its own scroll listener and forwards
 * each scroll callback to the caller's listener, so refreshState, currentScrollState and
 * bounceHack are shared by the touch and scroll paths.
 */
package com.telmelio.timers4meplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;

import app.ui.ClickActionListener;

/**
 * A list with a refresh header above its first row: pulling the list down past the header and
 * releasing, or tapping the header, starts a refresh and calls the {@link OnRefreshListener}; the
 * owner calls {@link #onRefreshComplete()} when the new rows are in. The header stays scrolled out
 * of sight otherwise.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** Called when the list should be refreshed. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * These values must match the numbers listed on refreshState, which is public.
     */
    private static final int TAP_TO_REFRESH = 1;
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    public OnRefreshListener onRefreshListener;
    /** 1 tap to refresh, 2 pull to refresh, 3 release to refresh, 4 refreshing. */
    public int refreshState;

    private OnScrollListener onScrollListener;
    private final ViewGroup refreshView;
    private final TextView refreshViewText;
    private final ImageView refreshViewImage;
    private final ProgressBar refreshViewProgress;
    private final RotateAnimation flipAnimation;
    private final RotateAnimation reverseFlipAnimation;
    /**
     * Measured once with unspecified specs, so it is the header's natural height before any
     * padding stretch; the release thresholds compare the header's bottom against it.
     */
    private final int refreshViewHeight;
    /**
     * The layout's top padding, restored whenever the stretch from applyHeaderPadding is undone.
     */
    private final int refreshOriginalTopPadding;
    private int currentScrollState;
    /**
     * Y of the last ACTION_DOWN; it is the origin for the stretch in applyHeaderPadding.
     */
    private int lastMotionY;
    /**
     * Set when a fling reaches the header, so the rest of that fling keeps snapping back to row 1;
     * cleared on each touch event and when scrolling goes idle.
     */
    private boolean bounceHack;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);

        // Inflated without attaching, since a ListView takes no direct children; it joins the list
        // through addHeaderView below.
        refreshView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_list_view_header, this, false);
        refreshViewText = (TextView) refreshView.findViewById(R.id.pull_to_refresh_list_view_text);
        refreshViewImage = (ImageView) refreshView.findViewById(R.id.pull_to_refresh_list_view_image);
        refreshViewProgress = (ProgressBar) refreshView.findViewById(R.id.pull_to_refresh_list_view_progress);
        refreshViewText.setText(R.string.pull_to_refresh_tap_label);
        refreshView.setOnClickListener(new ClickActionListener(this, 15));
        refreshOriginalTopPadding = refreshView.getPaddingTop();
        refreshState = TAP_TO_REFRESH;
        addHeaderView(refreshView);
        // Calls the superclass because the override below only stores the caller's listener; this
        // way the list's own scroll events reach this class.
        super.setOnScrollListener(this);

        refreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        refreshViewHeight = refreshView.getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Position 0 is the header, so selecting 1 opens the list with the header scrolled away.
        setSelection(1);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setSelection(1);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored and fed from onScroll and onScrollStateChanged, so this view stays the list's
        // real scroll listener.
        onScrollListener = l;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        // Any touch event ends the fling snap-back.
        bounceHack = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Turns the scroll bar back on after applyHeaderPadding may have turned it off
                // during a stretch.
                if (!isVerticalScrollBarEnabled()) {
                    setVerticalScrollBarEnabled(true);
                }
                // Acts only while the header row is on screen and no refresh is running.
                if (getFirstVisiblePosition() == 0 && refreshState != REFRESHING) {
                    // Refresh needs the release state set by onScroll and a header that is fully
                    // shown, either because its bottom reaches its natural height or because its
                    // top is not above the list.
                    if ((refreshView.getBottom() >= refreshViewHeight || refreshView.getTop() >= 0) && refreshState == RELEASE_TO_REFRESH) {
                        // Released far enough: refresh.
                        beginRefresh();
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else if (refreshView.getBottom() < refreshViewHeight || refreshView.getTop() <= 0) {
                        // Not pulled far enough: hide the header again.
                        resetHeader();
                        setSelection(1);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                applyHeaderPadding(event);
                break;
            default:
                break;
        }
        // The list still handles every event, so ordinary scrolling goes on.
        return super.onTouchEvent(event);
    }

    /** Stretches the header with the pull while it is in the release-to-refresh state. */
    private void applyHeaderPadding(MotionEvent ev) {
        // Walks the batched historical points of this move; only the last one's padding stays.
        int historySize = ev.getHistorySize();
        for (int p = 0; p < historySize; p++) {
            if (refreshState == RELEASE_TO_REFRESH) {
                if (isVerticalFadingEdgeEnabled()) {
                    setVerticalScrollBarEnabled(false);
                }
                int historicalY = (int) ev.getHistoricalY(p);
                // The header grows more slowly than the finger moves.
                int topPadding = (int) (((historicalY - lastMotionY) - refreshViewHeight) / 1.7);
                refreshView.setPadding(refreshView.getPaddingLeft(), topPadding, refreshView.getPaddingRight(), refreshView.getPaddingBottom());
            }
        }
    }

    private void resetHeaderPadding() {
        refreshView.setPadding(refreshView.getPaddingLeft(), refreshOriginalTopPadding, refreshView.getPaddingRight(), refreshView.getPaddingBottom());
    }

    /** Back to the tap-to-refresh header. */
    private void resetHeader() {
        // Guarded so an already reset header is not reset again; this is the only state that hides
        // both the arrow and the spinner.
        if (refreshState != TAP_TO_REFRESH) {
            refreshState = TAP_TO_REFRESH;
            resetHeaderPadding();
            refreshViewText.setText(R.string.pull_to_refresh_tap_label);
            refreshViewImage.clearAnimation();
            refreshViewImage.setVisibility(View.GONE);
            refreshViewProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the finger pulls the header into view, the text and arrow follow how far it is.
        if (currentScrollState == SCROLL_STATE_TOUCH_SCROLL && refreshState != REFRESHING) {
            if (firstVisibleItem == 0) {
                refreshViewImage.setVisibility(View.VISIBLE);
                // Release needs 20 pixels of pull past the natural height, so with a 60-pixel
                // header the bottom must reach 80. The state checks start each flip animation only
                // once per change.
                if ((refreshView.getBottom() >= refreshViewHeight + 20 || refreshView.getTop() >= 0) && refreshState != RELEASE_TO_REFRESH) {
                    refreshViewText.setText(R.string.pull_to_refresh_release_label);
                    refreshViewImage.clearAnimation();
                    refreshViewImage.startAnimation(flipAnimation);
                    refreshState = RELEASE_TO_REFRESH;
                } else if (refreshView.getBottom() < refreshViewHeight + 20 && refreshState != PULL_TO_REFRESH) {
                    refreshViewText.setText(R.string.pull_to_refresh_pull_label);
                    // Coming from the tap state there is no flipped arrow to turn back.
                    if (refreshState != TAP_TO_REFRESH) {
                        refreshViewImage.clearAnimation();
                        refreshViewImage.startAnimation(reverseFlipAnimation);
                    }
                    refreshState = PULL_TO_REFRESH;
                }
            } else {
                // Once the drag moves the header off screen, the header drops back to the tap
                // state.
                refreshViewImage.setVisibility(View.GONE);
                resetHeader();
            }
        } else if (currentScrollState == SCROLL_STATE_FLING && firstVisibleItem == 0 && refreshState != REFRESHING) {
            // A fling does not open the header.
            setSelection(1);
            bounceHack = true;
        } else if (bounceHack && currentScrollState == SCROLL_STATE_FLING) {
            // Keeps snapping to row 1 for the rest of the same fling, even after the first visible
            // row is no longer the header.
            setSelection(1);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
        // Going idle ends the fling that bounceHack guards.
        if (currentScrollState == SCROLL_STATE_IDLE) {
            bounceHack = false;
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /** Shows the header as refreshing (prepareForRefresh); the caller then runs the listener. */
    public void beginRefresh() {
        // Undoes any stretch, so the header shows the progress bar at its natural size.
        resetHeaderPadding();
        refreshViewImage.setVisibility(View.GONE);
        refreshViewImage.clearAnimation();
        refreshViewProgress.setVisibility(View.VISIBLE);
        refreshViewText.setText(R.string.pull_to_refresh_refreshing_label);
        refreshState = REFRESHING;
    }

    /** Ends the refresh: resets the header and scrolls it out of sight again. */
    public void onRefreshComplete() {
        resetHeader();
        // Only a header that is still on screen needs the list redrawn and scrolled past it.
        if (refreshView.getBottom() > 0) {
            invalidateViews();
            setSelection(1);
        }
    }
}
