/*
 * Supplies the six pages of a log pager, each with a localized title. Positions 2 and 3 are
 * category logs and the rest are plain logs, each built with its position. setCount can reduce the
 * number of visible pages, and each notifyDataSetChanged refreshes the existing fragments.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CategoryLogFragment;
import com.telmelio.timers4meplus.activity.LogFragment;

public class LogFragmentAdapter extends FragmentPagerAdapter {
    
	private Context context;

    /**
     * Static, so the titles set by the most recent constructor are shared by every instance.
     */
    public static String[] CONTENT = new String[6];

    /**
     * Initialized from the static array before the constructor body runs; its length is 6 either
     * way.
     */
    private int mCount = CONTENT.length;

    public LogFragmentAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        context = ctx;
        CONTENT = new String[]{
        		context.getString(R.string.indicator_earlier),
        		context.getString(R.string.today),
        		context.getString(R.string.indicator_timer),
        		context.getString(R.string.indicator_clock),
        		context.getString(R.string.stopwatch),
        		" "};
    }

    @Override
    public Fragment getItem(int position) {
    	switch(position) {
    	case 0:
    		return LogFragment.newInstance(position);
    	case 1:
    		return LogFragment.newInstance(position);
    	case 2:
    		return CategoryLogFragment.newInstance(context, position);
    	case 3:
    		return CategoryLogFragment.newInstance(context, position);
    	case 4:
    		return LogFragment.newInstance(position);
    	case 5:
    		return LogFragment.newInstance(position);
    	default:
    		return null;
    	}
    }

    @Override
    public int getCount() {
    	return mCount;
    }

    @Override
    public String getPageTitle(int position) {
        // A position of 6 or more throws ArrayIndexOutOfBoundsException.
        return CONTENT[position];
    }

    public void setCount(int count) {
        // Counts outside 1 to 6 are ignored, so the pager never asks for a page that getItem
        // cannot build.
        if (count > 0 && count <= 6) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemPosition(Object object) {
    	if(object instanceof LogFragment) {
    		LogFragment f = (LogFragment)object;
    		f.update();
    	} else if(object instanceof CategoryLogFragment) {
    		CategoryLogFragment f = (CategoryLogFragment)object;
    		f.update();
    	}
        // update first refreshes each page's data. Returning POSITION_NONE then makes the
        // ViewPager treat every page as changed when notifyDataSetChanged runs.
        return (POSITION_NONE);
    }

}
