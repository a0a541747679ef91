package app.picker;

import java.math.BigDecimal;

/**
 * Receives the number entered in the repeat-count number picker (days or times on the custom
 * repeat screen); the listener clamps it to its own range.
 */
public interface ValueListener {
    /**
     * value arrives as the picker gives it and may lie outside the listener's range.
     */
    void onValueChanged(BigDecimal value);
}
