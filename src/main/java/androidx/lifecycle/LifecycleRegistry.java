/*
 * Holds its owner and the last state number; each event overwrites state with its target, without
 * looking at the previous state.
 */
package androidx.lifecycle;

/**
 * The registry of an owner's lifecycle: state is the state its last event led to, 1 (initialized)
 * before any.
 */
public final class LifecycleRegistry {
    public final LifecycleOwner owner;
    public int state = 1;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public final void handleLifecycleEvent(LifecycleEvent event) {
        this.state = event.targetState;
    }
}
