/*
 * Throws NullPointerException with name as its message when value is null, and otherwise does
 * nothing.
 */
package com.google.crypto.tink.shaded.protobuf;

public final class Internal {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }
}
