/*
 * Reads and writes fields by raw offset through sun.misc.Unsafe, which is fetched reflectively
 * from its private theUnsafe field at class load; if that lookup fails, class initialization fails
 * with ExceptionInInitializerError.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Reads and writes object fields by their offsets. */
public final class UnsafeUtil {
    private static final Unsafe UNSAFE;

    public static final UnsafeUtil MEMORY_ACCESSOR = new UnsafeUtil();

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * The argument order is offset then target, the reverse of putObject and of Unsafe itself.
     */
    public final Object getObject(long offset, Object target) {
        return UNSAFE.getObject(target, offset);
    }

    public static void putObject(Object target, long offset, Object value) {
        UNSAFE.putObject(target, offset, value);
    }
}
