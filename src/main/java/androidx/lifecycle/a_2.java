package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * An adapter that provides default implementations for all methods of the [Application.ActivityLifecycleCallbacks] interface.
 * This allows for selective override of only the necessary lifecycle methods without implementing all callbacks, simplifying the code.
 *
 */
public abstract class a_2 implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Each default body only passes its arguments to d1.g_2.e with their names; subclasses
        // override the callbacks they need and inherit these for the rest.
        d1.g_2.e(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        d1.g_2.e(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        d1.g_2.e(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        d1.g_2.e(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        d1.g_2.e(activity, "activity");
        // Unlike the other callbacks, this one also passes the Bundle, under the name "outState".
        d1.g_2.e(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        d1.g_2.e(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        d1.g_2.e(activity, "activity");
    }
}
