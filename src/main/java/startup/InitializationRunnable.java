/*
 * Runnable that the owner builds with itself as target; run calls activityResumed, so the first
 * run sends ON_RESUME. kind is not read here.
 */
package startup;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Reports a resumed activity to the process lifecycle owner.
 */
public final class InitializationRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public InitializationRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((ProcessLifecycleOwner) target).activityResumed();
    }
}
