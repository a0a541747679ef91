/*
 * A smooth scroller whose behaviour depends on mode. Mode 0 wraps a CarouselLayoutManager and
 * returns 0 from b() and c() and null from f(). Mode 1 wraps a u_2 and changes d(), e() and h().
 * Each method falls back to s_2 for the modes it does not handle, so mode 0 keeps the inherited
 * d(), e() and h(), and mode 1 keeps the inherited b(), c() and f().
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

import s0.S_2;
import s0.s_2;
import s0.u_2;

public final class CarouselSmoothScroller extends s_2
{

    public final int mode;
    public final Object target;
    
    public CarouselSmoothScroller(int mode, Context context, Object target)
    {
        super(context);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public int b(View view, int i)
    {
    	switch(mode)
    	{
    	case 0:
    		((CarouselLayoutManager) target).getClass();
    		return 0;
    		
    	default:
    		return super.b(view, i);
    	}
    }

    @Override
    public int c(View view, int i)
    {
    	switch(mode)
    	{
    	case 0:
    		((CarouselLayoutManager) target).getClass();
    		return 0;
    		
    	default:
    		return super.c(view, i);
    	}
    }

    @Override
    public float d(DisplayMetrics displaymetrics)
    {
    	switch(mode)
    	{
		case 1:
			// For example, at 400 densityDpi this gives 0.25.
			return 100F / displaymetrics.densityDpi;
    	
    	default:
    		return super.d(displaymetrics);
    	}
    }

    @Override
    public int e(int i)
    {
    	switch(mode)
    	{
    	case 1:
    		// Caps the inherited value at 100, which also bounds the duration worked out in h().
    		return Math.min(100, super.e(i));
    		
    	default:
    		return super.e(i);
    	}
    }

    @Override
    public PointF f(int j)
    {
    	switch(mode)
    	{
    	case 0:
    		((CarouselLayoutManager) target).getClass();
    		return null;
    		
    	default:
    		return super.f(j);
    	}
    }

    @Override
    public void h(View view, S_2 action)
    {
    	switch(mode)
    	{	
		case 1:
			u_2 snapHelper = (u_2) target;
			int distances[] = snapHelper.a(snapHelper.a.getLayoutManager(), view);
			int dx = distances[0];
			int dy = distances[1];
			int maxDistance = Math.max(Math.abs(dx), Math.abs(dy));
			// Example: dx 300 and dy -40 give maxDistance 300; with e() at its cap of 100, the
			// duration is ceil(100 / 0.3356) = 298. A result of 0 or less leaves the action
			// unchanged.
			int duration = (int) Math.ceil((double) e(maxDistance) / 0.3356);
			if (duration > 0)
			{
				DecelerateInterpolator decelerateinterpolator = this.j;
                action.a = dx;
                action.b = dy;
                action.c = duration;
                action.e = decelerateinterpolator;
                action.f = true;
			}
			return;
    	
    	default:
    		super.h(view, action);
    	}
    }
}
