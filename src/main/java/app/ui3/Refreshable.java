/*
 * Contract with one method, refresh(), which takes no arguments and returns nothing.
 */
package app.ui3;

public interface Refreshable
{

    public abstract void refresh();
}
