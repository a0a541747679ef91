package timeinput;

/**
 * Receives the hours, minutes and seconds picked in app.dialog.ListPickerDialog, as unpadded
 * decimal strings ("5", not "05").
 */
public interface TimeSetListener {
    /**
     * Plain decimal text, so Integer.parseInt("5") gives 5.
     */
    void onTimeSet(String hours, String minutes, String seconds);
}
