package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Reads and writes object fields by their offsets. */
public final class i0_2 {
    private static final Unsafe a;

    public static final i0_2 c = new i0_2();

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            a = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final Object i(long offset, Object target) {
        return a.getObject(target, offset);
    }

    public static void p(Object target, long offset, Object value) {
        a.putObject(target, offset, value);
    }
}
