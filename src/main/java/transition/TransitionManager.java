/*
 * Starts a delayed transition on a FrameLayout scene root. A root already in pendingTransitions,
 * or not yet laid out, is ignored. Otherwise it is added to that list, and a clone of the given
 * transition (or of the default set) captures values from the root. Transitions running on the
 * root, tracked per thread in a weakly held map, are paused first. Last, a SceneRootListener
 * holding the clone and root is registered as both attach-state and pre-draw listener. The default
 * set holds a Fade, a ChangeTransition and another Fade, with playTogether false.
 */
package transition;

import android.widget.FrameLayout;

import collection.SimpleMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TransitionManager {
    public static final TransitionSet defaultTransition;

    public static final ThreadLocal runningTransitions;

    public static final ArrayList pendingTransitions;

    static {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.transitions = new ArrayList();
        transitionSet.started = false;
        transitionSet.currentIndex = 0;
        transitionSet.playTogether = false;
        transitionSet.addTransition(new Fade(2));
        transitionSet.addTransition(new ChangeTransition());
        transitionSet.addTransition(new Fade(1));
        defaultTransition = transitionSet;
        runningTransitions = new ThreadLocal();
        pendingTransitions = new ArrayList();
    }

    public static void beginDelayedTransition(FrameLayout frameLayout, Transition transition) {
        ArrayList pending = pendingTransitions;
        // The pending check keeps a second call for the same root from registering another
        // listener; nothing here removes the root from the list.
        if (!pending.contains(frameLayout) && frameLayout.isLaidOut()) {
            pending.add(frameLayout);
            if (transition == null) {
                transition = defaultTransition;
            }
            // Values are captured on a clone, not on the passed transition or the shared default
            // set.
            Transition clone = transition.clone();
            ArrayList running = (ArrayList) getRunningTransitions().get(frameLayout);
            if (running != null && running.size() > 0) {
                for (Transition runningTransition : (ArrayList<Transition>) running) {
                    runningTransition.pause(frameLayout);
                }
            }
            clone.captureValues(frameLayout, true);
            // Any existing value under this tag has an unexpected type
            if (frameLayout.getTag(2131297304) != null) {
                throw new ClassCastException();
            }
            frameLayout.setTag(2131297304, null);
            SceneRootListener listener = new SceneRootListener();
            listener.transition = clone;
            listener.sceneRoot = frameLayout;
            frameLayout.addOnAttachStateChangeListener(listener);
            frameLayout.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Returns the calling thread's map from root to running transitions. An empty map is created
     * when none exists or the previous one was garbage collected. Since only a WeakReference holds
     * it, the map can vanish between calls unless another reference keeps it.
     */
    public static SimpleMap getRunningTransitions() {
        ThreadLocal threadLocal = runningTransitions;
        WeakReference weakReference = (WeakReference) threadLocal.get();
        if (weakReference != null) {
            SimpleMap map = (SimpleMap) weakReference.get();
            if (map != null) {
                return map;
            }
        }
        SimpleMap map2 = new SimpleMap(0);
        threadLocal.set(new WeakReference(map2));
        return map2;
    }
}
