/*
 * Process-wide lifecycle owner whose registry moves on the first activity resume and, later, on a
 * delayed pause and stop. activityResumed and DelayedPauseRunnable share the counters and the
 * pauseSent and stopSent flags through public fields. Both flags start true, so the process counts
 * as paused and stopped until something resumes. handler holds the posted delayed pause that a
 * resume cancels.
 */
package androidx.lifecycle;

import startup.InitializationRunnable;

import dispatch.DelayedPauseRunnable;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton lifecycle owner backed by its own lifecycle registry.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    public boolean stopSent;
    public boolean pauseSent;
    public Handler handler;
    public int resumedCounter;
    public int startedCounter;
    public final DelayedPauseRunnable delayedPauseRunnable;
    public final InitializationRunnable initializationListener;
    public final LifecycleRegistry registry;
    public static final ProcessLifecycleOwner INSTANCE;

    static {
        // Single shared instance, created when the class is first initialised.
        INSTANCE = new ProcessLifecycleOwner();
    }

    public ProcessLifecycleOwner() {
        this.pauseSent = true;
        this.stopSent = true;
        this.registry = new LifecycleRegistry(this);
        // Each runnable gets this owner as its target; the kind number is stored in the runnable
        // and is not read by the code here.
        this.delayedPauseRunnable = new DelayedPauseRunnable(2, this);
        this.initializationListener = new InitializationRunnable(5, this);
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return this.registry;
    }

    // On the first increment, dispatches ON_RESUME if still pending, otherwise cancels the delayed pause.
    public final void activityResumed() {
        // Only the 0 to 1 transition acts; later calls just count. Because pauseSent starts true
        // and handler starts null, the first call dispatches ON_RESUME and never touches the handler.
        ++this.resumedCounter;
        if (this.resumedCounter == 1) {
            if (this.pauseSent) {
                registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                this.pauseSent = false;
            } else {
                Handler handler = this.handler;
                // Reached when the count dropped back to 0 before the delayed pause ran; handler
                // must already be set, or checkNotNull throws NullPointerException.
                Intrinsics.checkNotNull(handler);
                handler.removeCallbacks(this.delayedPauseRunnable);
            }
        }
    }
}
