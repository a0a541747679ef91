/*
 * Carries the list position and row id of one item as context-menu info, both fixed in the
 * constructor.
 */
package app.alarm;

import android.view.ContextMenu;

/**
 *
 * 上下文菜单基本信息类
 */
public final class ContextMenuPositionInfo implements ContextMenu.ContextMenuInfo {
    public final int position;
    public final long id;

    public ContextMenuPositionInfo(int position, long id) {
        this.position = position;
        this.id = id;
    }
}
