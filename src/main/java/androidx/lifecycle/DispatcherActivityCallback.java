/*
 * Application-wide callback that hooks lifecycle reporting into each activity as it is created.
 * From API 29 it registers ReportFragment.LifecycleCallbacks on that activity, and on every API
 * level it adds one tagged ReportFragment through the platform FragmentManager and commits it at
 * once.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listens for activity creation and attaches the lifecycle report fragment to each created activity.
 *
 */
public final class DispatcherActivityCallback extends EmptyActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(
            Activity activity,
            Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // On API 29 and above, lifecycle events are also delivered through registered activity callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A new instance is registered on every call, so a repeated call for the same activity
            // delivers each event twice; because the registry only stores a target state, the
            // result is the same.
            activity.registerActivityLifecycleCallbacks(new ReportFragment.LifecycleCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup keeps one report fragment per activity when a fragment with this tag is
        // already present.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction()
                    .add(new ReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit now rather than later on the main loop, so the fragment is attached
            // before the activity's next lifecycle steps.
            fragmentManager.executePendingTransactions();
        }
    }
}
