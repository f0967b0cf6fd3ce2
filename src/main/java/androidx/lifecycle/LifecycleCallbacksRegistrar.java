/*
 * Static helper that null-checks an activity and a callback, then registers the callback on that
 * single activity rather than on the whole application.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper for registering lifecycle callbacks on an [Activity].
 *
 */
public abstract class LifecycleCallbacksRegistrar {

    /**
     * Registers a callback to be invoked when the activity's lifecycle state changes.
     *
     * @param activity The `Activity` to register the callback with.
     * @param callback The `ActivityLifecycleCallbacks` implementation that will receive lifecycle events.
     */
    public static final void registerIn(
            Activity activity,
            Application.ActivityLifecycleCallbacks callback) {
        // Both checks run before registering, so a null argument throws NullPointerException
        // naming "activity" or "callback", and nothing is registered.
        Intrinsics.checkNotNullParameter(
                activity,
                "activity");
        Intrinsics.checkNotNullParameter(
                callback,
                "callback");
        // Registers on the activity itself, so only that activity's events arrive. This Activity
        // method exists from API 29, which is why DispatcherActivityCallback checks the version
        // first.
        activity.registerActivityLifecycleCallbacks(callback);
    }
}
