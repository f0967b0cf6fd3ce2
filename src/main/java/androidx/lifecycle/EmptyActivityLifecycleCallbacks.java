/*
 * Base for activity callbacks whose methods only reject a null Activity, through Kotlin's
 * parameter check, which throws NullPointerException naming the parameter. The platform's pre and
 * post callbacks are interface default methods and are not overridden here, so they keep their
 * empty behavior and check nothing; ReportFragment.LifecycleCallbacks overrides those instead.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * An adapter that provides default implementations for all methods of the [Application.ActivityLifecycleCallbacks] interface.
 * This allows for selective override of only the necessary lifecycle methods without implementing all callbacks, simplifying the code.
 *
 */
public abstract class EmptyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The Bundle is not checked here, so a null savedInstanceState is accepted.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Each default body only checks its arguments for null, by name; subclasses override the
        // callbacks they need and inherit these for the rest.
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * The activity is checked first, so when both arguments are null the exception names
     * "activity".
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Unlike the other callbacks, this one also passes the Bundle, under the name "outState".
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
