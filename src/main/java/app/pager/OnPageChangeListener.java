/*
 * Callback contract for page scroll progress, scroll-state changes and page selection.
 */
package app.pager;

public interface OnPageChangeListener {
    void onPageScrolled(float f, int i, int i2);

    void onPageScrollStateChanged(int i);

    void onPageSelected(int i);
}
