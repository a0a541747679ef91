/*
 * Watches a view's layout. When at least one of its four bounds differs from the previous layout,
 * it posts a BackgroundTask built from the carousel manager with code 11 to that view's message
 * queue, so the task runs later rather than inside the layout callback.
 */
package app.carousel;

import android.view.View;

import app.core.BackgroundTask;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutListener implements android.view.View.OnLayoutChangeListener
{

    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutListener(CarouselLayoutManager CarouselLayoutManager)
    {
        layoutManager = CarouselLayoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        CarouselLayoutManager manager = layoutManager;
        manager.getClass();
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
        {
            view.post(new BackgroundTask(manager, 11));
        }
    }
}
