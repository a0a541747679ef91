/*
 * Holds a view plus layoutTop and offsetLeft, which ViewOffsetBehavior sets to the view's laid-out
 * top and left, and as an insets listener adds the top of the type-7 insets to the view. With
 * layoutTop 56 and an inset top of 24, the height becomes 80 and the top padding offsetLeft plus
 * 24; a negative layoutTop keeps the height.
 */
package ui.behavior;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Utility helper for moving a view to the desired offset from it's layout view. */
public final class ViewOffsetHelper implements OnApplyWindowInsetsListener {

  public final View view;

  public int layoutTop;
  public int offsetLeft;

  public ViewOffsetHelper(View view) {
    this.view = view;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
      int top = insets.getInsets(7).top;

      final View view = this.view;
      int layoutTop = this.layoutTop;

      if (layoutTop >= 0) {
          view.getLayoutParams().height = layoutTop + top;
          view.setLayoutParams(view.getLayoutParams());
      }
      view.setPadding(view.getPaddingLeft(), offsetLeft + top,
          view.getPaddingRight(), view.getPaddingBottom());

      return insets;
  }

  public ViewOffsetHelper(View view, int layoutTop, int offsetLeft) {
    this.layoutTop = layoutTop;
    this.view = view;
    this.offsetLeft = offsetLeft;
  }
}
