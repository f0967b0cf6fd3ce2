/*
 * Implemented by anything that exposes a LifecycleRegistry for events to be recorded in.
 */
package androidx.lifecycle;

/**
 * Owner of a lifecycle registry.
 */
public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
