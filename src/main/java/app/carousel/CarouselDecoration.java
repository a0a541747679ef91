/*
 * Draws one straight line per entry of items on a RecyclerView canvas, colouring each with a fixed
 * blend of two ARGB values and picking its direction from the view's CarouselLayoutManager. The
 * constructor sets up the shared Paint. c() then overwrites the paint's width and colour on each
 * pass, so the paint keeps the values of the last line drawn.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import s0.F_2;

public final class CarouselDecoration extends F_2
{

    public final List items;
    public final Paint paint;

    public CarouselDecoration()
    {
        // Wrapped read-only, so nothing can be added to the list through this field.
        items = Collections.unmodifiableList(new ArrayList());
        paint = new Paint();
        paint.setStrokeWidth(5F);
        paint.setColor(0xffff00ff);
    }

    @Override
    public final void c(Canvas canvas, RecyclerView recyclerview)
    {
        // The width comes from a dimension resource on every call and replaces the 5px set in the
        // constructor.
        paint.setStrokeWidth(recyclerview.getResources().getDimension(2131165488));

        for (Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            CarouselLine line = (CarouselLine)iterator.next();
            line.getClass();
            
            float f1 = 0f;
            // With f1 at 0 and f2 at 1, each channel takes the first colour in full: red is 255*1
            // + 0*0 = 255, and alpha is 255*1 + 255*0 = 255.
            float f2 = 1f - f1;
            ThreadLocal threadlocal = H.a_2.a;
            paint.setColor(Color.argb((int)((float)Color.alpha(0xffff00ff) * f2 + (float)Color.alpha(0xff0000ff) * f1), (int)((float)Color.red(0xffff00ff) * f2 + (float)Color.red(0xff0000ff) * f1), (int)((float)Color.green(0xffff00ff) * f2 + (float)Color.green(0xff0000ff) * f1), (int)((float)Color.blue(0xffff00ff) * f2 + (float)Color.blue(0xff0000ff) * f1)));
            
            // If the manager's D0() returns true, the line runs along x = 0 from q's parentTop()
            // to parentBottom(); otherwise it runs along y = 0 from parentLeft() to parentRight().
            // The view must use a CarouselLayoutManager, or the cast throws.
            if (((CarouselLayoutManager)recyclerview.getLayoutManager()).D0())
            {
                canvas.drawLine(0f, ((CarouselLayoutManager)recyclerview.getLayoutManager()).q.parentTop(), 0.0F, ((CarouselLayoutManager)recyclerview.getLayoutManager()).q.parentBottom(), paint);
            } else
            {
                canvas.drawLine(((CarouselLayoutManager)recyclerview.getLayoutManager()).q.parentLeft(), 0f, ((CarouselLayoutManager)recyclerview.getLayoutManager()).q.parentRight(), 0f, paint);
            }
        }

    }
}
