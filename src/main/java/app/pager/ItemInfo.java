/*
 * Per-page record holding the page object, its position, width factor, offset and a scrolling
 * flag.
 */
package app.pager;

public final class ItemInfo {
    public Object object;
    public int position;
    public float widthFactor;
    public float offset;
    public boolean scrolling;
}
