/*
 * On every animation frame, scrolls a SwipeMenuLayout horizontally to the animator's current value
 * and keeps its vertical scroll at 0; both modes do the same.
 */
package app.ui3;

import android.animation.ValueAnimator;

import com.telmelio.timers4meplus.view.SwipeMenuLayout;

public final class SwipeScrollListener implements ValueAnimator.AnimatorUpdateListener
{
	public final int mode;
	public final SwipeMenuLayout target;
	
    public SwipeScrollListener(SwipeMenuLayout target, int mode)
    {
        super();
        this.mode = mode;
        this.target = target;
    }
	
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
    	switch(mode)
    	{
		case 0:
		{
			// The cast needs Integer values, such as those from ValueAnimator.ofInt. scrollTo sets
			// an absolute offset, so each frame replaces the last one.
			int i = ((Integer)valueAnimator.getAnimatedValue()).intValue();
	    	target.scrollTo(i, 0);
	    	break;
		}
		
		default:
		{
			int i = ((Integer)valueAnimator.getAnimatedValue()).intValue();
	        target.scrollTo(i, 0);
	        break;
		}
    	}
    }
}
