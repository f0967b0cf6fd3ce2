package androidx.lifecycle;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches lifecycle events to an `Activity` that owns a lifecycle registry.
 *
 */
public abstract class n_2 {

    /**
     * Dispatches a lifecycle event to the activity's associated lifecycle.
     *
     * @param activity The `Activity`; ignored unless it owns a lifecycle registry.
     * @param event The `Event` to dispatch.
     */
    public static void a(Activity activity, d_2 event) {
        Intrinsics.checkNotNullParameter(event, "event");

        // Activities that are not an i_2 are skipped, and a null registry drops the event; neither
        // case throws.
        if (activity instanceof i_2) {
            i_2 owner = (i_2) activity;
            j_2 lifecycle = owner.a();
            if (lifecycle != null) {
                lifecycle.a(event);
            }
        }
    }
}
