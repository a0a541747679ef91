package ui.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Behavior that lays a view out and then moves it back to its laid-out position. */
public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior<View> {

  public ViewOffsetHelper offsetHelper;

  /**
   * Layout runs first so the helper records fresh layout positions before any offset is applied.
   */
  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    // First let lay the child out
    layoutChild(parent, child, layoutDirection);

    // The helper is created once, on the first layout, and reused afterwards.
    if (offsetHelper == null) {
      offsetHelper = new ViewOffsetHelper(child);
    }
    ViewOffsetHelper helper = offsetHelper;
    View helperView = helper.view;
    helper.layoutTop = helperView.getTop();
    helper.offsetLeft = helperView.getLeft();

    // Now offset the child as appropriate
    ViewOffsetHelper current = offsetHelper;
    View view = current.view;
    // Moves the view back by its drift from the recorded top; right after recording the drift is
    // zero, so no movement.
    int topOffset = 0 - (view.getTop() - current.layoutTop);
    view.offsetTopAndBottom(topOffset);
    // Same rule horizontally, against the recorded left.
    view.offsetLeftAndRight(0 - (view.getLeft() - current.offsetLeft));

    return true;
  }

  public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    parent.onLayoutChild(child, layoutDirection);
  }
}
