/*
 * Animator end listener built with a SwipeMenuLayout and a mode number. It overrides only
 * onAnimationEnd, so every other callback keeps AnimatorListenerAdapter's empty default.
 */
package app.ui3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.telmelio.timers4meplus.view.SwipeMenuLayout;

public final class SwipeMenuAnimatorListener extends AnimatorListenerAdapter
{
	/**
	 * Any value other than 0 selects the default branch.
	 */
	public final int mode;
	public final SwipeMenuLayout target;
	
    public SwipeMenuAnimatorListener(SwipeMenuLayout target, int mode)
    {
        super();
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final void onAnimationEnd(Animator animation)
    {
    	// Neither mode does any work when the animation ends.
    	switch(mode)
    	{
		case 0:
		{
	        break;
		}
		
		default:
		{
	        break;
		}
    	}
    }
}
