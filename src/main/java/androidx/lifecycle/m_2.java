package androidx.lifecycle;

import startup.InitializationRunnable;

import dispatch.DelayedPauseRunnable;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton lifecycle owner backed by its own lifecycle registry.
 */
public final class m_2 implements i_2 {
    public boolean h;
    public boolean g;
    public Handler i;
    public int f;
    public int e;
    public final DelayedPauseRunnable k;
    public final InitializationRunnable l;
    public final j_2 j;
    public static final m_2 m;

    static {
        // Single shared instance, created when the class is first initialised.
        m = new m_2();
    }

    public m_2() {
        this.g = true;
        this.h = true;
        this.j = new j_2(this);
        this.k = new DelayedPauseRunnable(2, this);
        this.l = new InitializationRunnable(5, this);
    }

    @Override
    public final j_2 a() {
        return this.j;
    }

    // On the first increment, dispatches ON_RESUME if still pending, otherwise cancels the delayed pause.
    public final void b() {
        // Only the 0 to 1 transition acts; later calls just count. Because g starts true and i
        // starts null, the first call dispatches ON_RESUME and never touches the handler.
        ++this.f;
        if (this.f == 1) {
            if (this.g) {
                j.a(d_2.ON_RESUME);
                this.g = false;
            } else {
                Handler handler = this.i;
                Intrinsics.checkNotNull(handler);
                handler.removeCallbacks(this.k);
            }
        }
    }
}
