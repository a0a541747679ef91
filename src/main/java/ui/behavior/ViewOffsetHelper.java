package ui.behavior;

import P.r_2;
import P.x0_2;

import android.view.View;

/** Utility helper for moving a view to the desired offset from it's layout view. */
public final class ViewOffsetHelper implements r_2 {

  public final View view;

  public int layoutTop;
  public int offsetLeft;

  public ViewOffsetHelper(View view) {
    this.view = view;
  }

  @Override
  public x0_2 i(View v, x0_2 insets) {
      // Takes the top inset from the insets type mask 7.
      int top = insets.a.f(7).b;

      final View view = this.view;
      int layoutTop = this.layoutTop;

      // A negative layoutTop leaves the height unchanged; otherwise the height grows by the inset,
      // e.g. 56 + 24 = 80.
      if (layoutTop >= 0) {
          view.getLayoutParams().height = layoutTop + top;
          view.setLayoutParams(view.getLayoutParams());
      }
      // Top padding is offsetLeft plus the inset, so reapplying insets does not add up padding.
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
