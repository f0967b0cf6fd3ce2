/*
 * Abstract base for lists of primitive longs; subclasses supply getLong and addLong over array and
 * inherit the isMutable flag.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/** A list of {@code long}s stored in a primitive array. */
public abstract class LongArrayList extends AbstractProtobufList implements RandomAccess {
    /**
     * Holds the elements as primitives, so values are not boxed.
     */
    public long[] array;

    public abstract long getLong(int i);

    public abstract void addLong(long i);
}
