/*
 * Builds an animation spec from an animator resource or a list of animators. loadFromResource
 * inflates the resource, then either takes the direct children of an AnimatorSet or wraps a single
 * animator in a list, and passes them to fromAnimators. For each ObjectAnimator, fromAnimators
 * stores the value holders and a MotionTiming under the animator's property name, swapping
 * platform interpolators for the MotionUtils ones. Equality and hashing look only at the timings.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import s.k_2;

public final class MotionSpec {
    public final k_2 propertyValues;

    public final k_2 timings;

    /**
     * Returns null when inflation throws or yields null. The failure is logged with the id in hex,
     * so id 2130837504 appears as 0x7f020000.
     */
    public static MotionSpec loadFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                // Only direct children are taken. A nested set reaches fromAnimators as a
                // non-ObjectAnimator, and the IllegalArgumentException it throws is caught below,
                // so the method logs and returns null.
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList<Animator> animatorList = new ArrayList<Animator>();
                animatorList.add(animator);
                return fromAnimators(animatorList);

            }
        } catch (Exception ex) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), ex);
        }

        return null;
    }

    /**
     * Stops at the first element that is not an ObjectAnimator. Each accepted animator adds one
     * value entry and one timing entry, both keyed by its property name.
     */
    public static MotionSpec fromAnimators(ArrayList<Animator> animators) {
        MotionSpec spec = new MotionSpec();

        for (int i = 0; i < animators.size(); i++) {
            Animator animator = animators.get(i);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }

            ObjectAnimator objectAnimator = (ObjectAnimator) animator;

            String propertyName = objectAnimator.getPropertyName();
            PropertyValuesHolder[] holders = objectAnimator.getValues();

            spec.propertyValues.put(propertyName, holders);

            propertyName = objectAnimator.getPropertyName();
            long delay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();
            // A null or accelerate-decelerate interpolator becomes fast-out-slow-in, accelerate
            // becomes fast-out-linear-in, and decelerate becomes linear-out-slow-in. Any other
            // interpolator instance is kept unchanged.
            if ((interpolator instanceof AccelerateDecelerateInterpolator) || interpolator == null) {
                interpolator = MotionUtils.fastOutSlowInInterpolator;
            } else if (interpolator instanceof AccelerateInterpolator) {
                interpolator = MotionUtils.accelerateInterpolator;
            } else if (interpolator instanceof DecelerateInterpolator) {
                interpolator = MotionUtils.decelerateInterpolator;
            }

            MotionTiming timing = new MotionTiming();

            // These repeat defaults are overwritten below by the animator's own repeat count and
            // mode.
            timing.repeatCount = 0;
            timing.repeatMode = 1;
            timing.delay = delay;
            timing.duration = duration;
            timing.interpolator = interpolator;

            timing.repeatCount = objectAnimator.getRepeatCount();
            timing.repeatMode = objectAnimator.getRepeatMode();
            spec.timings.put(propertyName, timing);
        }

        return spec;
    }

    public MotionSpec() {
        this.timings = new k_2(0);
        this.propertyValues = new k_2(0);
    }

    /**
     * propertyValues is not compared, so two specs with equal timings but different values count
     * as equal; hashCode matches this.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof MotionSpec)) {
            return false;
        } else {
            MotionSpec motionSpec = (MotionSpec) obj;
            return timings.equals(motionSpec.timings);
        }
    }

    @Override
    public final int hashCode() {
        return timings.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the identity hash in hex and the timings, but not the property values.
        return "\n"
                + getClass().getName()
                + "{"
                + Integer.toHexString(System.identityHashCode(this))
                + " timings: "
                + timings
                + "}\n";
    }
}
