/*
 * Base for adapters that supply pages to a ViewPager. Subclasses give the count and create, match
 * and destroy page objects. notifyDataSetChanged tells the single pager observer first, then every
 * observer registered on observable.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PagerAdapter {
    public DataSetObserver viewPagerObserver;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object obj);

    public abstract void destroyItem(ViewPager viewPager, Object obj);

    public CharSequence getPageTitle(int i) {
        return null;
    }

    public abstract Object instantiateItem(ViewPager viewPager, int i);

    public void onAttachPager(ViewPager viewPager) {
    }

    public void onStartUpdate() {
    }

    public int getItemPosition(Object obj) {
        // By default every object gets -1.
        return -1;
    }

    public void onItemPrimary(Object obj) {
    }

    public final void notifyDataSetChanged() {
        // viewPagerObserver is read under the adapter's monitor, so a writer using the same lock
        // is seen consistently. A null observer is skipped, and the general observers are notified
        // outside the lock.
        synchronized (this) {
            DataSetObserver dataSetObserver = this.viewPagerObserver;
            if (dataSetObserver != null) {
                dataSetObserver.onChanged();
            }
        }
        this.observable.notifyChanged();
    }
}
