/*
 * Transition listener with two roles chosen by constructor. Built with a transition (mode 0), it
 * calls createAnimators on that transition when the observed one ends, then detaches itself. Built
 * without arguments (mode 1), its transitionSet field must be set to a TransitionSet before use.
 * On the first start it sees, it starts the set's transitions. It lowers activeCount on each end
 * and ends the set when the count reaches zero.
 */
package transition;

public final class TransitionSetListener extends TransitionListenerAdapter {
    public final int mode;
    public Transition transitionSet;

    public TransitionSetListener() {
        this.mode = 1;
    }

    public TransitionSetListener(Transition transitionSet) {
        this.mode = 0;
        this.transitionSet = transitionSet;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        switch (this.mode) {
            case 0:
                Transition next = this.transitionSet;
                next.createAnimators();
                // Removing itself means this listener reacts to at most one end of each observed
                // transition.
                transition.removeListener(this);
                break;
            default:
                TransitionSet transitionSet2 = (TransitionSet) this.transitionSet;
                // activeCount must already equal the number of observed transitions; e.g. starting
                // at 3, the third end brings it to 0 and ends the set.
                int i = transitionSet2.activeCount - 1;
                transitionSet2.activeCount = i;
                if (i == 0) {
                    transitionSet2.started = false;
                    transitionSet2.endTransitions();
                }
                transition.removeListener(this);
                break;
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
        switch (this.mode) {
            case 1:
                TransitionSet transitionSet = (TransitionSet) this.transitionSet;
                if (!transitionSet.started) {
                    transitionSet.startTransitions();
                    transitionSet.started = true;
                    break;
                }
                break;
        }
    }
}
