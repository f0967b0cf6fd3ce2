package androidx.lifecycle;

import android.app.Activity;
import android.app.Fragment;

/**
 * The report fragment that g_2 attaches to each created activity.
 */
public final class q_2 extends Fragment {
    public static int f;

    // g_2 passes 0.
    public q_2(int kind) {
    }

    /**
     * Registered on the activity from API 29: delivers its lifecycle events through n_2, after
     * the activity's own create, start and resume, and before its pause, stop and destroy.
     */
    public static final class a_2 extends androidx.lifecycle.a_2 {

        @Override
        public void onActivityPostCreated(Activity activity, android.os.Bundle bundle) {
            n_2.a(activity, d_2.ON_CREATE);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            n_2.a(activity, d_2.ON_START);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            n_2.a(activity, d_2.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            n_2.a(activity, d_2.ON_PAUSE);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            n_2.a(activity, d_2.ON_STOP);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            n_2.a(activity, d_2.ON_DESTROY);
        }
    }
}
