/*
 * Row model for the manual sort list; ArrayAdapter shows its toString, the title.
 */
package app.ui;

public final class AlarmItem {
    public int position;
    public long id;
    public String title;
    public int iconRes;
    public String iconPath;
    public int color;

    @Override
    public final String toString() {
        return title;
    }
}
