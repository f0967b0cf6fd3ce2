/*
 * Forwards one event to the registry of an activity that is a LifecycleOwner.
 * ReportFragment.LifecycleCallbacks calls it from each pre or post callback.
 */
package androidx.lifecycle;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches lifecycle events to an `Activity` that owns a lifecycle registry.
 *
 */
public abstract class LifecycleEventDispatcher {

    /**
     * Dispatches a lifecycle event to the activity's associated lifecycle.
     *
     * @param activity The `Activity`; ignored unless it owns a lifecycle registry.
     * @param event The `Event` to dispatch.
     */
    public static void dispatch(Activity activity, LifecycleEvent event) {
        // Only the event is null-checked; a null activity fails the instanceof test and is
        // ignored.
        Intrinsics.checkNotNullParameter(event, "event");

        // Activities that are not a LifecycleOwner are skipped, and a null registry drops the event;
        // neither case throws.
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) activity;
            LifecycleRegistry lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.handleLifecycleEvent(event);
            }
        }
    }
}
