package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class MotionUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final LinearOutSlowInInterpolator decelerateInterpolator = new LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }

    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    public static final FastOutLinearInInterpolator accelerateInterpolator = new FastOutLinearInInterpolator();

    /**
     * Linearly interpolates between {@code min} and {@code max}.
     *
     * @param min      the start value
     * @param max      the end value
     * @param fraction the fraction from 0 to 1
     * @return the interpolated value between {@code min} and {@code max}.
     */
    public static float lerp(float min, float max, float fraction) {
        return (max - min) * fraction + min;
    }

    /**
     * Remaps {@code input} from the range {@code start}..{@code stop} into the
     * range {@code min}..{@code max}.
     *
     * <p>
     * This is a clamping linear remapping function, which returns
     * {@code min} when {@code input} is at most {@code start} and
     * {@code max} when {@code input} is at least {@code stop}.
     *
     * @param min   The start value of the range to map the value into.
     * @param max   The stop value of the range to map the value into.
     * @param start The start value of the value's input range for interpolation.
     * @param stop  The stop value of the value's input range for interpolation.
     * @param input The input value that should be remapped.
     * @return The interpolated value, which falls between {@code min} and
     *         {@code max}.
     */
    public static float mapClamped(float min, float max, float start, float stop, float input) {
        // Checking both bounds first also covers start == stop, so the division below never sees a
        // zero range.
        if (input <= start) {
            return min;
        }
        if (input >= stop) {
            return max;
        }
        // For example, start 10, stop 20, input 15 gives fraction (15 - 10) / (20 - 10) = 0.5. A
        // NaN input passes both checks and reaches lerp as NaN.
        return lerp(min, max, (input - start) / (stop - start));
    }

    /**
     * Linearly interpolates between {@code min} and {@code max} based on the given
     * {@code amount}, rounding to the nearest integer.
     *
     * @param amount the fraction to use for interpolation between the two values,
     *               from 0 to 1.
     * @param min    the start value.
     * @param max    the end value.
     * @return the interpolated value between {@code min} and {@code max}.
     */
    public static int lerpInt(float amount, int min, int max) {
        // The amount is not clamped. For example, 0.5 over 10..20 gives round(5.0) + 10 = 15,
        // while 1.5 gives 25. Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
        return Math.round(amount * (max - min)) + min;
    }
}
