/*
 * A process-owner step that is posted on the owner's handler and cancelled by activityResumed.
 * Because pauseSent is set before the ON_STOP check, a single run with both counters at 0 sends
 * ON_PAUSE and then ON_STOP, leaving state 2.
 */
package dispatch;

import androidx.lifecycle.LifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Runs a while after the last activity paused: with none resumed it sends ON_PAUSE, and once the
 * pause is sent and none is started, ON_STOP.
 */
public final class DelayedPauseRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedPauseRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // target must be a ProcessLifecycleOwner; kind is not read.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
        if (owner.resumedCounter == 0) {
            owner.pauseSent = true;
            owner.registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
        }
        if (owner.startedCounter == 0 && owner.pauseSent) {
            owner.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            owner.stopSent = true;
        }
    }
}
