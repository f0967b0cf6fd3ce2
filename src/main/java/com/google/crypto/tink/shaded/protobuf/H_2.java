package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/** A list of {@code long}s stored in a primitive array. */
public abstract class H_2 extends b_2 implements RandomAccess {
    /**
     * Holds the elements as primitives, so values are not boxed.
     */
    public long[] f;

    public abstract long d(int i);

    public abstract void c(long i);
}
