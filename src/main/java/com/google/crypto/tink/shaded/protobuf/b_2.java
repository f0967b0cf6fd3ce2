package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

/** Base of the protobuf lists. */
public abstract class b_2 extends AbstractList implements A_2 {
    // true while the list may be modified
    public boolean e = true;
}
