package androidx.lifecycle;

/**
 * The registry of an owner's lifecycle: b is the state its last event led to, 1 (initialized)
 * before any.
 */
public final class j_2 {
    public final i_2 c;
    public int b = 1;

    public j_2(i_2 owner) {
        this.c = owner;
    }

    public final void a(d_2 event) {
        this.b = event.a;
    }
}
