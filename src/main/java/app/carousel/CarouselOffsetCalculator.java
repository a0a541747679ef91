/*
 * Gives parent bounds for a carousel from its CarouselLayoutManager, with mode 0 and all other
 * modes using the manager's numbers in two different ways. Mode 0 returns 0 to o vertically, D()
 * to n - E() horizontally and a start of 0. Other modes return F() to o - C() vertically, 0 to n
 * horizontally, and a start of n when E0() is true, else 0.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

import s0.H_2;

public final class CarouselOffsetCalculator extends CarouselOrientation
{

    public final int mode;
    public final CarouselLayoutManager layoutManager;

    public CarouselOffsetCalculator(CarouselLayoutManager CarouselLayoutManager, int i)
    {
    	// The superclass gets 0 when mode is 1 and 1 for any other mode, including 0.
    	super(i==1 ? 0 : 1, 0);
        mode = i;
        layoutManager = CarouselLayoutManager;
    }

    @Override
    public final int parentBottom()
    {
    	switch(mode)
    	{
    	case 0:
    		return layoutManager.o;
    		
    	default:
    		H_2 layoutManager1 = layoutManager;
            return layoutManager1.o - layoutManager1.C();
    	}
    }

    @Override
    public final int parentLeft()
    {
    	switch(mode)
    	{
    	case 0:
    		return layoutManager.D();
    		
    	default:
    		return 0;
    	}
    }

    @Override
    public final int parentRight()
    {
    	switch(mode)
    	{
    	case 0:
            H_2 layoutmanager1 = layoutManager;
            return layoutmanager1.n - layoutmanager1.E();
    		
    	default:
    		return layoutManager.n;
    	}
    }

    @Override
    public final int parentStart()
    {
    	switch(mode)
    	{
    	case 0:
    		return 0;
    		
    	default:
    		CarouselLayoutManager carousellayoutmanager = layoutManager;
            return carousellayoutmanager.E0() ? carousellayoutmanager.n : 0;
    	}
    }

    @Override
    public final int parentTop()
    {
    	switch(mode)
    	{
    	case 0:
    		return 0;
    		
    	default:
    		return layoutManager.F();
    	}
    }
}
