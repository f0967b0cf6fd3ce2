/*
 * Gives each event the state number the registry records after it; pause and stop each step back
 * down one state.
 */
package androidx.lifecycle;

/**
 * The lifecycle events, each with the state it leads to: 0 destroyed, 1 initialized, 2 created,
 * 3 started, 4 resumed.
 */
public enum LifecycleEvent {
    ON_CREATE(2),
    ON_START(3),
    ON_RESUME(4),
    ON_PAUSE(3),
    ON_STOP(2),
    ON_DESTROY(0);

    public final int targetState;

    LifecycleEvent(int state) {
        this.targetState = state;
    }
}
