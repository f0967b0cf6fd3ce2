package com.google.crypto.tink.shaded.protobuf;

/** Returns the list at a field offset, first storing a larger copy when the current list may not be modified. */
public final class F {
    public static A_2 a(long offset, Object message) {
        A_2 list = (A_2) i0_2.c.i(offset, message);
        if (!((b_2) list).e) {
            int size = list.size();
            // The copy is sized 10 for an empty list and double otherwise, so 7 elements give 14.
            list = list.a(size == 0 ? 10 : size * 2);
            i0_2.p(message, offset, list);
        }
        return list;
    }
}
