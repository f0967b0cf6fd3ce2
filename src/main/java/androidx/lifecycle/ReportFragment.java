/*
 * Per-activity marker fragment, plus a callbacks class that turns the platform's API 29 pre and
 * post activity callbacks into LifecycleEvents and passes them to LifecycleEventDispatcher. The
 * fragment itself holds no logic, and the callbacks reach an activity only when they are
 * registered on it.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Fragment;

/**
 * The report fragment that DispatcherActivityCallback attaches to each created activity.
 */
public final class ReportFragment extends Fragment {
    // DispatcherActivityCallback passes 0.
    public ReportFragment(int kind) {
    }

    /**
     * Registered on the activity from API 29: delivers its lifecycle events through
     * LifecycleEventDispatcher, after the activity's own create, start and resume, and before its
     * pause, stop and destroy.
     */
    public static final class LifecycleCallbacks extends EmptyActivityLifecycleCallbacks {

        /**
         * These overrides skip the inherited null checks and ignore the Bundle; a null activity
         * just fails the owner test in dispatch, and the event is dropped.
         */
        @Override
        public void onActivityPostCreated(Activity activity, android.os.Bundle bundle) {
            LifecycleEventDispatcher.dispatch(activity, LifecycleEvent.ON_CREATE);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            LifecycleEventDispatcher.dispatch(activity, LifecycleEvent.ON_START);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            LifecycleEventDispatcher.dispatch(activity, LifecycleEvent.ON_RESUME);
        }

        /**
         * Because this runs before the activity's own onPause, an owner's registry already reads 3
         * inside that method.
         */
        @Override
        public void onActivityPrePaused(Activity activity) {
            LifecycleEventDispatcher.dispatch(activity, LifecycleEvent.ON_PAUSE);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            LifecycleEventDispatcher.dispatch(activity, LifecycleEvent.ON_STOP);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            LifecycleEventDispatcher.dispatch(activity, LifecycleEvent.ON_DESTROY);
        }
    }
}
