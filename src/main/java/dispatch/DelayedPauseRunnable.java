package dispatch;

import androidx.lifecycle.d_2;
import androidx.lifecycle.m_2;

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
        m_2 owner = (m_2) target;
        if (owner.f == 0) {
            owner.g = true;
            owner.j.a(d_2.ON_PAUSE);
        }
        if (owner.e == 0 && owner.g) {
            owner.j.a(d_2.ON_STOP);
            owner.h = true;
        }
    }
}
