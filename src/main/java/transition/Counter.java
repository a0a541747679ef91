package transition;

/**
 * Filter callback handed to app.dialog.AlarmListDialog by AlarmList (kind 5). The dialog only keeps
 * it: the work of the old filter callback (reload the list after OK) is done by
 * app.dialog.AlarmListDialogListener kind 1.
 */
public final class Counter {
    /**
     * kind only tells the uses apart; the class holds nothing else.
     */
    public final int kind;

    public Counter(int kind) {
        this.kind = kind;
    }
}
